package app.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.content.ModelItemData

/** The kit pieces of the name ArgDispatcher calls. */
object ModelPickerComponents {
    /** The row ArgDispatcher kind 4 restarts (an item, a flag, a pick, a modifier): nothing calls it and none shows what it draws; run, it fails. */
    @JvmStatic
    @Composable
    fun ModelPicker(item: ModelItemData, flag: Boolean, onPick: (Any?) -> Any?, modifier: Modifier): Unit = throw UnsupportedOperationException("ModelPicker")
}
