/*
 * Static wrappers over Kotlin's collection extensions, each returning what the stdlib returns.
 * plus and take build new lists and leave their inputs untouched.
 */
package T3;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

/** Bridge: Kotlin stdlib collection functions under the renamed holder T3.l_2, each handed on to the stdlib. */
public final class l_2 {
    private l_2() {
    }

    /** plus(collection, element) */
    public static <T> List<T> O0(Collection<? extends T> collection, T element) {
        // Example: [1, 2] plus 3 gives a new list [1, 2, 3].
        return CollectionsKt.plus(collection, element);
    }

    /** take(iterable, n) */
    public static <T> List<T> R0(Iterable<? extends T> iterable, int n) {
        // A negative n throws IllegalArgumentException; an n beyond the size returns every
        // element.
        return CollectionsKt.take(iterable, n);
    }

    /** firstOrNull(list) */
    public static <T> T G0(List<? extends T> list) {
        // Returns null on an empty list, where F0 throws.
        return CollectionsKt.firstOrNull(list);
    }

    /** plus(collection, elements) */
    public static <T> List<T> N0(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.plus(collection, elements);
    }

    /** toList(iterable) */
    public static <T> List<T> T0(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** first(list) */
    public static <T> T F0(List<? extends T> list) {
        // Throws NoSuchElementException on an empty list; use G0 when the list may be empty.
        return CollectionsKt.first(list);
    }
}
