/*
 * Holds the start-up checks' shared state: the passed flag, which is volatile so that a write on
 * one thread is seen by the others, and the su paths probed for root. fail always throws a
 * SecurityException, as its Nothing type promises callers.
 */
package integrity

/**
 * The outcome of LimaApplication's start-up checks. A failed check stops the start: [fail] throws, so
 * onCreate never completes and the app does not run.
 */
object IntegrityCheck {
    @JvmStatic
    @Volatile
    var passed: Boolean = false

    /** Files whose presence shows a rooted device. */
    @JvmField
    val rootPaths = arrayOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
        "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su",
    )

    @JvmStatic
    fun fail(reason: String): Nothing = throw SecurityException("Integrity check failed: $reason")
}
