/*
 * Exposes the stdlib indices range of a collection. A collection of size 3 gives 0..2, and an
 * empty one gives the empty range 0..-1.
 */
package T3;

import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

/** Bridge: Kotlin stdlib collection functions under the renamed holder T3.m_2, each handed on to the stdlib. */
public final class m_2 {
    private m_2() {
    }

    /** indices(collection) */
    public static IntRange p0(Collection<?> collection) {
        return CollectionsKt.getIndices(collection);
    }
}
