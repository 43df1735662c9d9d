// Bridge: Compose's runtime, UI and coroutine names under the package the plan cards and the purchase
// call them by (app.ui.compose); the Composer's members are P's (import P.B and so on).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.ui.compose

import androidx.compose.runtime.MutableState as RealMutableState

/**
 * These aliases name the library types themselves, not wrappers, so values pass freely between
 * code using either name.
 */
typealias Composer = androidx.compose.runtime.Composer
typealias MutableState<T> = RealMutableState<T>
typealias Modifier = androidx.compose.ui.Modifier
typealias Function0<R> = () -> R
typealias Continuation<T> = kotlin.coroutines.Continuation<T>
typealias SuspendFunction2<A, B, R> = (A, B) -> R

/** A column's content in compiled form (ColumnScope, Composer, changed). */
typealias ContentRenderer = (androidx.compose.foundation.layout.ColumnScope, androidx.compose.runtime.Composer, Int) -> Unit

/** Composer.Empty, the remembered-value sentinel (ComposerKt.a). */
object ComposerKt {
    /**
     * This is read once, when the object is first used. It holds Composer.Empty, the value a
     * remembered slot holds before anything is stored in it.
     */
    val a: Any = androidx.compose.runtime.Composer.Empty
}

/** Modifier's companion (ModifierCompanion.a). */
object ModifierCompanion {
    /**
     * The Modifier companion, used as a value: the empty modifier that chains start from.
     */
    val a: Modifier = androidx.compose.ui.Modifier
}

/** The alignments the plan card lays out with: p start, n centred vertically. */
object Alignment {
    val p: androidx.compose.ui.Alignment.Horizontal = androidx.compose.ui.Alignment.Start
    val n: androidx.compose.ui.Alignment.Vertical = androidx.compose.ui.Alignment.CenterVertically
}

/** materializeModifier (published for inlined layouts), through b0.a_2. */
object ComposedModifier {
    /**
     * Forwards both arguments and returns b0.a_2.d's result unchanged.
     */
    fun d(composer: Composer, modifier: Modifier): Modifier = b0.a_2.d(composer, modifier)
}

/** ComposeUiNode's constructor and setters (z0.j_2's). */
object UiNodeSetters {
    /**
     * Each value is copied from z0.j_2 when UiNodeSetters initialises, so every later read returns
     * those same references.
     */
    val b = z0.j_2.b
    val d = z0.j_2.d
    val e = z0.j_2.e
    val f = z0.j_2.f
    val g = z0.j_2.g
}

/** Updater.set in compiled form (P.d_2.X). */
object ComposeUtils {
    /**
     * Forwards composer, setter and value unchanged to P.d_2.X.
     */
    fun <T, V> X(composer: Composer, setter: (T, V) -> Unit, value: V) = P.d_2.X(composer, setter, value)
}

/**
 * SuspendLambda under the name the purchase extends, with create under the order it overrides:
 * create(completion, value).
 */
abstract class SuspendLambda(arity: Int, completion: Continuation<Unit>?) :
    kotlin.coroutines.jvm.internal.SuspendLambda(arity, completion as Continuation<Any?>?) {
    /**
     * Subclasses implement this order, with the completion first. The library's own order reaches
     * it through the final override below.
     */
    abstract fun create(continuation: Continuation<*>, obj: Any?): Continuation<Unit>

    /**
     * This is final, so no subclass can bypass the swap: create(v, c) always becomes create(c, v).
     */
    final override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = create(completion, value)
}

/** The suspended marker a continuation-passing call returns (CoroutineSingletons.COROUTINE_SUSPENDED). */
object CoroutineSingletons {
    /**
     * A getter, so every read returns the library's marker object itself.
     */
    val COROUTINE_SUSPENDED: Any get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
