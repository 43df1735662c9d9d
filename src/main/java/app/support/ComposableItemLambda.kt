/*
 * Supplies three item bodies for a lazy list (a loading row, an error row and a header), each a
 * LazyItemScope lambda that can be passed as item content.
 */
package app.support

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.support.ui.SupportScreens
import app.text.ErrorText
import app.ui.components.ModelPickerComponents

// Full-width row with a centered progress indicator.
internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        contentAlignment = Alignment.Center
    ) {
        // The 24dp indicator sits centered in a row padded 48dp above and below, so the row is
        // about 120dp tall.
        ModelPickerComponents.LoadingIndicator(size = 24.dp)
    }
}

internal val errorItem: @Composable LazyItemScope.() -> Unit = {
    ErrorText(null)
}

/**
 * width(672.dp) comes first, so the later fillMaxWidth fills only that 672dp limit, or less when
 * the parent is narrower.
 */
internal val headerItem: @Composable LazyItemScope.() -> Unit = {
    SupportScreens.Header(Modifier.width(672.dp).fillMaxWidth())
}
