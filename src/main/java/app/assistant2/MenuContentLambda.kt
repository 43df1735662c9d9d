package app.assistant2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of an AnimatedVisibility block: the given content laid out in a tightly spaced column.
fun animatedColumnContent(content: @Composable () -> Unit): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // Items are spaced 2dp apart; the menu variant also adds 6dp padding around them.
        content()
    }
}

// Content of a DropdownMenu: the given items in a padded, tightly spaced column.
fun dropdownMenuColumnContent(content: @Composable ColumnScope.() -> Unit): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(6.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        content()
    }
}
