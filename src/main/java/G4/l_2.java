/*
 * Gives Java callers Kotlin's single-element list function.
 */
package G4;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Bridge: Kotlin stdlib top-level functions under the renamed holder G4.l_2, each handed on to the stdlib. */
public final class l_2 {
    private l_2() {
    }

    /** listOf(element) */
    public static <T> List<T> X(T element) {
        // The list is read-only and holds exactly this element, null included.
        return CollectionsKt.listOf(element);
    }
}
