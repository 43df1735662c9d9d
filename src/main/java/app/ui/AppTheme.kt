package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import app.lima.theme.LimaTheme

/** The app's theme around [content], light or dark as the system is (ThemedText). */
@Composable
fun AppTheme(content: @Composable () -> Unit) = LimaTheme(isSystemInDarkTheme(), content)

/** The palette under the name the payment list and the prompt chips take it by. */
typealias AppTheme = app.lima.theme.LimaColors

/** The kit's type scale under the name the payment list reads. */
typealias AppTypography = app.lima.theme.AppTypography
