/*
 * Single-method contract for types that supply a String label.
 */
package app.chat;

public interface LabelProvider {
    String getLabel();
}
