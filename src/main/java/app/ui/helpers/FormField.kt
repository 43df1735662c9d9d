/*
 * Gives a form's input a full-width Box to sit in, laid out the same as FieldContainer, so the
 * field inside can fill the form's width.
 */
package app.ui.helpers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A form's field at the form's full width (the password section's inputs). */
@Composable
fun FormField(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth()) { content() }
}
