// The R8-merged app helper holder com.bumptech.glide.d_2, with the members called so far (i: a section's load-or-retry view).
package com.bumptech.glide

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.lima.theme.ErrorState
import app.lima.theme.Spinner

object d_2 {
    /** A section that has not loaded: a spinner while [reloading], else [error] (or a plain message) with a retry. */
    @JvmStatic
    @Composable
    fun i(reloading: Boolean, error: String?, onRetry: () -> Unit) {
        if (reloading) Spinner(24.dp) else ErrorState(error?.takeIf { it.isNotBlank() } ?: "بارگذاری انجام نشد.", onRetry = onRetry)
    }
}
