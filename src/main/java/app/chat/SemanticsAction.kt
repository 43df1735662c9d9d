package app.chat

/** Sets [text] as the semantics label of the receiver; kind 3 also sets role 5, and kind 2
 * instead maps a plan period key to its display text. */
internal class SemanticsAction(private val text: String, private val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds 0, 1, 4 and the default all set just the label and return Unit; a receiver that is not
     * G0.j_2 throws ClassCastException.
     */
    override fun invoke(scope: Any?): Any? {
        return when (kind) {
            0 -> {
                G0.u_2.d(
                    scope as G0.j_2,
                    text
                )
                Unit
            }
            1 -> {
                G0.u_2.d(
                    scope as G0.j_2,
                    text
                )
                Unit
            }
            // Only the exact key "annual" yields text; any other string, including an empty one,
            // gets the fixed alternative, and a null or non-string scope throws.
            2 -> if ((scope as String) == "annual") text else "\u0645\u0627\u0647\u0627\u0646\u0647"
            3 -> {
                // The receiver is cast once so that both the label and the role go to the same
                // object.
                val receiver = scope as G0.j_2
                G0.u_2.d(receiver, text)
                // The role is set after the label, and only in kind 3.
                G0.u_2.e(receiver, 5)
                Unit
            }
            4 -> {
                G0.u_2.d(scope as G0.j_2, text)
                Unit
            }
            else -> {
                G0.u_2.d(
                    scope as G0.j_2,
                    text
                )
                Unit
            }
        }
    }
}
