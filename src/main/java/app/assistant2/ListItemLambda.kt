/*
 * Produces lazy-list item lambdas bound to Compose state: a conversation search field that reads
 * and writes a shared query, and a status line that shows a nullable message. The state values are
 * read inside the lambdas, so each item recomposes when its state changes.
 */
package app.assistant2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppTypography as AppTextStyles
import app.lima.theme.LimaColors as AppColors
import app.ui.components.SearchTextField

/**
 * The clear button exists only while the query is non-empty. Tapping it empties the query, and the
 * next recomposition removes the button again.
 */
internal fun conversationSearchItem(
    query: MutableState<String>,
    colors: AppColors
): @Composable LazyItemScope.() -> Unit = {
    val value = query.value
    val trailingIcon: (@Composable () -> Unit)? = if (query.value.isEmpty()) null else {
        {
            IconButton(onClick = { query.value = "" }) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    }
    SearchTextField(
        value = value,
        onValueChange = { query.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = "\u062c\u0633\u062a\u200c\u0648\u062c\u0648 \u062f\u0631 \u06af\u0641\u062a\u06af\u0648\u0647\u0627",
        singleLine = true,
        leadingIcon = {
            Icon(Icons.Default.Search, contentDescription = null, tint = colors.textSecondary)
        },
        trailingIcon = trailingIcon,
        height = 40.dp
    )
}

/**
 * A null status still produces a padded Text row with empty content; the item itself is not
 * removed.
 */
internal fun statusTextItem(
    colors: AppColors,
    status: State<String?>
): @Composable LazyItemScope.() -> Unit = {
    val value = status.value
    Text(
        text = value ?: "",
        modifier = Modifier.padding(horizontal = 8.dp),
        color = colors.textSecondary,
        style = AppTextStyles.body
    )
}
