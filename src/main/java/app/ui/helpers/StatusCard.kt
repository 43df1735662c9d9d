/*
 * Wraps a small value in a rounded box coloured with the palette's surfaceVariant.
 */
package app.ui.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.lima.theme.LimaColors

/** A small muted card around a value (the account row's phone number). */
@Composable
fun StatusCard(content: @Composable () -> Unit) {
    // The order is clip, then background, then padding: the colour fills the rounded shape and the
    // padding sits inside it.
    Box(Modifier.clip(RoundedCornerShape(8.dp)).background(LimaColors.current.surfaceVariant).padding(horizontal = 10.dp, vertical = 4.dp)) { content() }
}
