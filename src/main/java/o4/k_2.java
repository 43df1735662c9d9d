/*
 * Gives Java static forms of four Kotlin text functions. e1 takes the count first: e1(5,
 * "abcdefg") gives "abcde", a count past the end returns the whole text, and a negative count
 * throws.
 */
package o4;

import kotlin.text.StringsKt;

/** Bridge: Kotlin stdlib text functions under the renamed holder o4.k_2, each handed on to the stdlib. */
public final class k_2 {
    private k_2() {
    }

    /** take(text, n), with the count first as the code calls it */
    public static String e1(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** contains(text, other, ignoreCase) */
    public static boolean A0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** trim(text) */
    public static CharSequence f1(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** isBlank(text) */
    public static boolean M0(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
