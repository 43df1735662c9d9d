/*
 * A JUnit ExternalResource. before registers a global write observer and flushes the applies
 * already pending, and after disposes that observer.
 */
package standin

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.rules.ExternalResource

/**
 * Compose starts its global snapshot manager once per Robolectric sandbox, on the main looper of the
 * first test that shows Compose; in later test classes its apply step never runs, so state written off
 * the main thread stays pending and Compose never gets idle. This rule posts that step on the current
 * main looper for the length of a test.
 */
class SnapshotApplyRule : ExternalResource() {
    private var handle: ObserverHandle? = null

    override fun before() {
        val main = Handler(Looper.getMainLooper())
        val scheduled = AtomicBoolean()
        handle = Snapshot.registerGlobalWriteObserver {
            // The AtomicBoolean lets many writes share one posted apply. Only the write that flips
            // it to true posts, and the posted task clears it before sending notifications, so
            // writes made after that schedule again.
            if (scheduled.compareAndSet(false, true)) main.post { scheduled.set(false); Snapshot.sendApplyNotifications() }
        }
        Snapshot.sendApplyNotifications()
    }

    override fun after() {
        handle?.dispose()
    }
}
