package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.lima.theme.Spinner

/** The kit's spinner, [size] in dp. */
@Composable
fun ProgressSpinner(size: Int) = Spinner(size.dp)
