// Bridge: savedstate's SavedStateRegistry under its renamed name (O1.e_2), and its flag that allows saving
// state between ON_START and ON_STOP (isAllowingSavingState, read and set as c).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package O1

import androidx.savedstate.SavedStateRegistry

typealias e_2 = SavedStateRegistry

/**
 * The setter writes the registry's own flag, so every user of this registry sees the change.
 */
var SavedStateRegistry.c: Boolean
    get() = isAllowingSavingState
    set(value) { isAllowingSavingState = value }
