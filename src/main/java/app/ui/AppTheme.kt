package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import app.lima.theme.LimaTheme

/** The app's theme around [content], light or dark as the system is (ThemedText). */
@Composable
fun AppTheme(content: @Composable () -> Unit) = LimaTheme(isSystemInDarkTheme(), content)
