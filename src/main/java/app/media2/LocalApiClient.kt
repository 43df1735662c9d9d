package app.media2

import androidx.compose.runtime.staticCompositionLocalOf

/** The application's RpcClient for the screens below the root, which provides it. */
val LocalApiClient = staticCompositionLocalOf<RpcClient> { error("LocalApiClient is not provided") }
