/*
 * Reads ahead of a buffered source without consuming its bytes.
 */
package M4;

import okio.BufferedSource;
import okio.ForwardingSource;

/** Bridge: okio's peek source under its renamed name M4.A_2; reads ahead without consuming, through BufferedSource.peek(). */
public final class A_2 extends ForwardingSource {
    public A_2(BufferedSource upstream) {
        // The peek stays valid only until upstream itself is read or closed.
        super(upstream.peek());
    }
}
