/*
 * Callback type with one method, notifyChanged, that takes no arguments and returns nothing.
 */
package app.cache;

public interface ConnectivityNotifier {
    void notifyChanged();
}
