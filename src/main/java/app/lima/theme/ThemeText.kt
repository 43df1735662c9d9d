package app.lima.theme

/** A chooser's text as the theme hands it on (StringCallbackInvoker variant 0 passes its string as one). */
class ThemeText private constructor(val text: String) {
    override fun equals(other: Any?) = other is ThemeText && other.text == text
    override fun hashCode() = text.hashCode()
    override fun toString() = text

    companion object {
        /** The holder itself, as the compiled call reads it before [of]. */
        @JvmField val instance = this

        @JvmStatic fun of(text: String) = ThemeText(text)
    }
}
