// Bridge: the kit's button, card and spinner and foundation's LazyColumn in the compiled form the share dialog
// and the list body call them (package components); each hands on to the kit or the library.
package components

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.components.Buttons
import app.lima.theme.AppCard
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.Spinner
import app.ui.helpers.composeIn

object AuthButton {
    /** The kit's AppButton (app.components.Buttons.button, the same form). */
    fun button(
        onClick: () -> Any?, modifier: Modifier?, text: String, variant: ButtonVariant?, size: ButtonSize?, enabled: Boolean, loading: Boolean,
        icon: ImageVector?, p8: Any?, p9: Any?, p10: Any?, p11: Any?, p12: Boolean, p13: Boolean, p14: Any?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = Buttons.button(onClick, modifier, text, variant, size, enabled, loading, icon, p8, p9, p10, p11, p12, p13, p14, composer, changed, changed1, defaults)

    /** LazyColumn; a set bit of [defaults] leaves that parameter at its default (3 reverseLayout, 6 flingBehavior, 7 userScrollEnabled). */
    fun list(
        modifier: Modifier, state: LazyListState, contentPadding: PaddingValues, reverseLayout: Boolean, verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Alignment.Horizontal, flingBehavior: FlingBehavior?, userScrollEnabled: Boolean, content: (Any?) -> Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        fun given(index: Int) = defaults and (1 shl index) == 0
        LazyColumn(
            modifier, state, contentPadding, given(3) && reverseLayout, verticalArrangement, horizontalAlignment,
            flingBehavior?.takeIf { given(6) } ?: ScrollableDefaults.flingBehavior(), !given(7) || userScrollEnabled,
        ) { content(this) }
    }

    /**
     * LazyColumn in the form SectionsScreenLambda calls it; a set bit of [defaults] leaves that parameter at its
     * default (1 state, 3 reverseLayout, 5 horizontalAlignment, 6 flingBehavior, 7 userScrollEnabled).
     */
    @JvmStatic
    fun Button(
        modifier: Modifier, state: LazyListState?, contentPadding: PaddingValues, reverseLayout: Boolean, verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Alignment.Horizontal?, flingBehavior: FlingBehavior?, userScrollEnabled: Boolean, content: (Any?) -> Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeIn(composer) {
        fun given(index: Int) = defaults and (1 shl index) == 0
        LazyColumn(
            modifier, state?.takeIf { given(1) } ?: androidx.compose.foundation.lazy.rememberLazyListState(), contentPadding, given(3) && reverseLayout,
            verticalArrangement, horizontalAlignment?.takeIf { given(5) } ?: Alignment.Start,
            flingBehavior?.takeIf { given(6) } ?: ScrollableDefaults.flingBehavior(), !given(7) || userScrollEnabled,
        ) { content(this) }
    }
}

object CardFrame {
    /** The kit's AppCard around [content], a composable lambda of (Composer, Int). */
    @Suppress("UNCHECKED_CAST")
    fun show(content: Any, composer: Composer, changed: Int) = composeIn(composer) { AppCard { (content as (Composer, Int) -> Any?)(currentComposer, 0) } }
}

object ModelPickerComponents {
    /** The kit's spinner while a request runs. */
    fun loading(modifier: Modifier?, composer: Composer, changed: Int) = composeIn(composer) { Box(modifier ?: Modifier) { Spinner(24.dp) } }
}
