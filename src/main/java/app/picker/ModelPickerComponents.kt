package app.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.content.PickableModel

/** The kit pieces of the name ArgDispatcher calls. */
object ModelPickerComponents {
    /** A model's row (ArgDispatcher kind 4 restarts it): [item] marked while [selected]; a tap picks it. */
    @JvmStatic
    @Composable
    fun ModelPicker(item: PickableModel, selected: Boolean, onPick: (Any?) -> Any?, modifier: Modifier) =
        androidx.compose.foundation.layout.Box(modifier) { app.ui.helpers.ModelPickerComponents.PickableItem(item, selected) { onPick(item) } }
}
