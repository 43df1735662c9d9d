package app.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.lima.theme.LimaColors

/** A card of corner [radius] raised by [elevation], in the palette's card colours. */
@Composable
fun RoundedCard(modifier: Modifier, radius: Dp, elevation: Dp, content: @Composable ColumnScope.() -> Unit) {
    val colors = LimaColors.current
    Card(
        modifier.fillMaxWidth(),
        shape = RoundedCornerShape(radius),
        colors = CardDefaults.cardColors(containerColor = colors.card, contentColor = colors.cardForeground),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        content = content,
    )
}
