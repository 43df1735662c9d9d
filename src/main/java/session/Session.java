/*
 * An interface whose inject default does nothing, so an implementer need not override it.
 */
package session;

/** The application's singleton component; inject() fills the application's injected fields (it has none). */
public interface Session {
    default void inject() {
    }
}
