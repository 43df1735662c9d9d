/*
 * Each call writes the same fixed index, so repeated taps on one chip change nothing further.
 */
package app.studio

import androidx.compose.runtime.MutableIntState

/** A chip's tap in ReferralScreenLambda kind 10's row: [selected] becomes the chip's [index]. */
class SelectIndexAction(private val index: Int, private val selected: MutableIntState) : () -> Unit {
    override fun invoke() {
        selected.intValue = index
    }
}
