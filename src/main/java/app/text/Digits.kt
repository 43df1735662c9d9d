/*
 * Turns an integer into its decimal text, then hands that text to the kit to swap in Persian
 * digits.
 */
package app.text

import app.lima.theme.DateFormatter

/** A number written in Persian digits (EditItemCallback's «n از m درست»). */
object Digits {
    fun localized(n: Int): String = DateFormatter.toPersianDigits(n.toString())
}
