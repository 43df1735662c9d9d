/*
 * Gives every implementing type a DEFAULTS constant bound to Defaults.INSTANCE.
 */
package app.session;

public interface HasDefaults {
    Defaults DEFAULTS = Defaults.INSTANCE;
}
