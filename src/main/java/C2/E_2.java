/*
 * Signals that a when expression matched none of its branches; it carries no message.
 */
package C2;

import kotlin.NoWhenBranchMatchedException;

/** Bridge: NoWhenBranchMatchedException under its renamed name C2.E_2; kind is the merged class's selector. */
public final class E_2 extends NoWhenBranchMatchedException {
    public E_2(int kind) {
        super();
    }
}
