@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package y

import androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey

/** Bridge: Compose's default lazy-layout key (DefaultLazyKey) under the renamed name y.f_2. */
fun f_2(index: Int): Any = getDefaultLazyLayoutKey(index)
