/*
 * Wraps a raw okio Source in a BufferedSource through Okio.buffer. The buffer owns source, so
 * closing the buffer also closes source.
 */
package a;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/** Bridge: okio's top-level functions under the renamed holder a.a_2, each handed on to okio. */
public final class a_2 {
    private a_2() {
    }

    /** buffer(source) */
    public static BufferedSource q(Source source) {
        return Okio.buffer(source);
    }
}
