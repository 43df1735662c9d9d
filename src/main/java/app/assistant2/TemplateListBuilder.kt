/*
 * Builds the contents of a lazy list. A header item always comes first, then exactly one branch
 * chosen from shared state: a loading item, an error item wired to onRetry, an empty item, or the
 * populated layout. Each check depends on templatesState being empty, so stored templates win over
 * loading or a stale error. The populated layout adds notice items depending on the constructor's
 * categories and templates, then one row per template.
 */
package app.assistant2

import androidx.compose.foundation.lazy.LazyListScope
import app.chat.ComingSoonLambda
import app.chat.ReferralScreenLambda
import app.chat.ResultMapper
import app.media.ContentSlots
import app.media.TemplateSlots
import app.support.ListItemContent
import A.KeyLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import app.lima.theme.LimaColors as AppTheme
import org.json.JSONObject

class TemplateListBuilder(
    private val categories: ArrayList<JSONObject>,
    private val templates: List<JSONObject>,
    private val theme: AppTheme,
    private val isLoading: MutableState<Boolean>,
    private val templatesState: MutableState<List<JSONObject>>,
    private val errorState: MutableState<String?>,
    private val onRetry: MutableIntState,
    private val onSelect: MutableState<Any>,
    private val response: JSONObject,
    private val onTemplateClick: MutableIntState,
    private val onItemClick: (Any) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val theme = theme
        scope.item(content = TemplateSlots(theme, 2))
        val loading = isLoading.value
        // Loading only blanks the list when nothing is stored; e.g. a refresh with two templates
        // already stored falls through to render them.
        if (loading && templatesState.value.isEmpty()) {
            scope.item(content = ButtonStyles.primaryStyle)
        } else {
            val error = errorState.value
            if (error != null && templatesState.value.isEmpty()) {
                scope.item(content = ComingSoonLambda(errorState, 13, onRetry))
            } else {
                if (templatesState.value.isEmpty()) {
                    scope.item(content = ButtonStyles.secondaryStyle)
                } else {
                    scope.item(content = ContentSlots(onSelect, 3))
                    val isEmpty = categories.isEmpty()
                    // Shown only when categories exist but the passed templates list is empty.
                    if (!isEmpty && templates.isEmpty()) {
                        scope.item(content =  ButtonStyles.tertiaryStyle)
                    }
                    val isEmpty2 = categories.isEmpty()
                    if (isEmpty2) {
                        scope.item(content = ReferralScreenLambda(templatesState, response, onTemplateClick as Any, 10))
                    }
                    /// templates
                    val resultMapper: ResultMapper = ResultMapper(25)
                    val templates = templates
                    // count, key and itemContent all read the same templates list, so indices stay
                    // within range for that snapshot.
                    scope.items(
                        count = templates.size,
                        key = KeyLambda(resultMapper, 26, templates),
                        contentType = IndexedLambda(0, templates),
                        itemContent = ListItemContent(2, onItemClick, theme, templates)
                    )
                }
            }
        }
    }
}
