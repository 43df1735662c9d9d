package app.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Holds a chart canvas that may be wider than the screen: it scrolls sideways. */
@Composable
fun ChartContainer(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) { content() }
}
