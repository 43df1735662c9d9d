/*
 * Looks up the platform LocalLifecycleOwner through reflection and uses it when its getter exists
 * and carries no Deprecated annotation. A missing class or method, a deprecated getter, or a
 * result of the wrong type falls back to a static local whose default throws when no owner is
 * provided.
 */
package app.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerLocals {
    val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> =
        runCatching {
            val loader = LifecycleOwner::class.java.classLoader!!
            val ownerClass = loader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val getter = ownerClass.getMethod("getLocalLifecycleOwner")
            // A deprecated platform getter is not used; the local fallback applies instead.
            if (getter.annotations.none { it is Deprecated }) {
                @Suppress("UNCHECKED_CAST")
                getter.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
            } else {
                null
            }
        }.getOrNull() ?: staticCompositionLocalOf(LocalLifecycleOwnerDefault)
}
