/*
 * Two function objects stand in for compiled composable bodies for the templates page's first
 * rows. Each takes (scope, composer, changed), casts the composer, emits its row through composeIn
 * and returns Unit. The heading only reads the theme's colours, while the search field both reads
 * and writes the shared query state.
 */
package app.media

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.lima.theme.AppTextField
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors
import app.ui.helpers.composeIn

/**
 * The templates page's heading row in compiled form (scope, composer, changed), in [theme]'s colours
 * (TemplateListBuilder's first row, kind 2; no other kind is built).
 */
class TemplateSlots(private val theme: LimaColors, private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composeIn(composer as Composer) {
            Column {
                Text("قالب‌ها", style = AppTypography.title, color = theme.foreground)
                Text("یک قالب را بردارید تا پیام تازه با آن شروع شود.", style = AppTypography.caption, color = theme.mutedForeground)
            }
        }
        return Unit
    }
}

/**
 * The templates page's search row in compiled form (scope, composer, changed): a text field over [query]
 * (TemplateListBuilder's second row, kind 3; no other kind is built).
 */
class ContentSlots(private val query: MutableState<*>, private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // query is star-projected, so it is cast to writable before the field's callback assigns
        // the typed text to it; its value must be a String or the cast below throws.
        val text = query as MutableState<Any?>
        composeIn(composer as Composer) {
            AppTextField(text.value as String, { text.value = it }, Modifier.fillMaxWidth(), placeholder = "جست‌وجو در قالب‌ها")
        }
        return Unit
    }
}
