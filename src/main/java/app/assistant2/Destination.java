/*
 * Common type whose implementations each report a route name string.
 */
package app.assistant2;

public interface Destination {
    String getRouteName();
}
