/*
 * Reacts to lifecycle events in one of two ways chosen by kind. Kind 0 runs whatever callback the
 * MutableState holds at each ON_STOP. Any other kind sets the flag c on ON_START and clears it on
 * ON_STOP, and other events are ignored.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import O1.e_2
import O1.c

class LifecycleStateObserver(val kind: Int, val owner: Any?) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (kind != 0) {
            val provider = owner as e_2
            if (event == Lifecycle.Event.ON_START) {
                provider.c = true
            } else if (event == Lifecycle.Event.ON_STOP) {
                provider.c = false
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            ((owner as MutableState<*>).value as () -> Any?)()
        }
    }
}
