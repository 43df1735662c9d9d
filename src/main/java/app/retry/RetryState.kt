/*
 * A single mutable flag; it starts false and nothing here resets it.
 */
package app.retry

/** Set once a write has failed with an IOException, so the owner knows to retry or rebuild. */
class RetryState {
    var failed = false
}
