/*
 * Implements the two-argument g4.e_2 with three behaviours picked by kind. Kind 0 moves the slide
 * puzzle piece horizontally to the given float and reports the start of an answer on the first
 * move. Kind 1 compares an element against the one that target.h returns from p(key); for the
 * p4.a0_2.d key it walks the parent chain and throws the flow-invariant IllegalStateException on a
 * mismatch. Otherwise it returns a count or Integer.MIN_VALUE. Any other kind passes h() plus the
 * float delta to i() on its target.
 */
package app.captcha.ui;

import co.galtetro.galtetro_native_sdk.captchas.SlidePuzzleView;

public final class DispatchFunction implements g4.e_2 {
    public final int kind;
    public final Object target;

    public DispatchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                // Both arguments are cast; the second is only checked to be a non-null Integer.
                float translation = ((Float) first).floatValue();
                ((Integer) second).getClass();
                SlidePuzzleView puzzleView = (SlidePuzzleView) target;
                puzzleView.puzzlePiece.setTranslationX(translation);
                // The interacted flag makes onAnswerStarted fire once, on the first drag, instead
                // of on every move.
                if (!puzzleView.getInteracted()) {
                    puzzleView.onAnswerStarted();
                    puzzleView.setInteracted(true);
                }
                return S3.o_2.a;
            }
            case 1: {
                int index = ((Integer) first).intValue();
                W3.g_2 actualElement = (W3.g_2) second;
                W3.h key = actualElement.getKey();
                t4.r_2 holder = (t4.r_2) target;
                W3.g_2 expectedElement = holder.h.p(key);

                // The key is compared by reference, so only that exact key object takes the
                // parent-chain check.
                if (key == p4.a0_2.d) {
                    p4.b0_2 expectedParent = (p4.b0_2) expectedElement;
                    p4.b0_2 actualParent = (p4.b0_2) actualElement;
                    // Walk up through scope wrappers until the expected parent or a non-wrapper is reached
                    if (actualParent != null) {
                        // Each pass looks up the u4.q_2's entry in p4.i0_2.e and moves to its
                        // getParent(), or to null when no entry exists. The loop stops at the
                        // expected parent, at a value that is not a q_2, or at null.
                        while (actualParent != expectedParent) {
                            if (actualParent instanceof u4.q_2) {
                                u4.q_2 probe = (u4.q_2) actualParent;
                                p4.b0_2 nextParent = null;
                                p4.o_2 owner = (p4.o_2) p4.i0_2.e.get(probe);
                                if (owner != null) {
                                    nextParent = owner.getParent();
                                }
                                actualParent = nextParent;
                            } else {
                                break;
                            }
                        }
                    }

                    if (actualParent != expectedParent) {
                        throw new IllegalStateException((
                            "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of " + actualParent + ", expected child of " + expectedParent + ".\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        ).toString());
                    }
                    // A match adds one only when there is an expected parent; for example, index 2
                    // gives 3 with a parent and stays 2 without one.
                    return expectedParent != null ? index + 1 : index;
                }
                // For other keys the two elements must be the same object, and Integer.MIN_VALUE
                // is returned when they differ.
                return actualElement != expectedElement ? Integer.MIN_VALUE : index + 1;
            }
            default: {
                t0.r_2 holder = (t0.r_2) first;
                float delta = ((Float) second).floatValue();
                P.e0_2 historyHolder = (P.e0_2) target;
                // The sum of h() and the delta goes to i(); for example, with h() at 10 and a
                // delta of 2.5, i receives 12.5.
                historyHolder.i(historyHolder.h() + delta);
                return S3.o_2.a;
            }
        }
    }
}
