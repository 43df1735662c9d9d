/*
 * Forwards a chosen filter to AssistantUtils.onRecordingFinished, together with the caller's
 * loading, error, list, file and page states.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class SearchFilterHandler(val hasCache: Boolean, val hasFilter: Boolean, val onSelected: (String) -> Unit, val loading: MutableState<*>, val error: MutableState<*>, val empty: MutableState<*>, val selected: MutableState<*>, val pager: MutableIntState) : (String) -> Unit {
    override fun invoke(filter: String) {
        // Keyword mode is on when either flag is set: hasCache false with hasFilter true still
        // gives true, and only both false gives false.
        val isKeyword = hasCache || hasFilter
        @Suppress("UNCHECKED_CAST")
        AssistantUtils.onRecordingFinished(
            onSelected,
            loading as MutableState<String>,
            error as MutableState<String>,
            empty as MutableState<List<Any?>>,
            selected as MutableState<java.io.File?>,
            pager,
            filter,
            isKeyword
        )
    }
}
