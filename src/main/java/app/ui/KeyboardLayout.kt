/*
 * Tests whether Latin text was likely meant as Persian typed on the English keyboard, and rewrites
 * text key by key through a fixed character map. The test and the rewrite are separate calls.
 */
package app.ui

/** The Persian standard keyboard's letter under each key of the English one (lower and upper case alike). */
private val persianKeys: Map<Char, Char> = "qwertyuiop[]asdfghjkl;'zxcvbnm,".zip("ضصثقفغعهخحجچشسیبلاتنمکگظطزرذدپو").toMap()

/**
 * Whether [text] looks like Persian typed with the English layout: Latin letters only, and so few vowels
 * that they make no English (سلام typed so is "sghl").
 */
fun typedInEnglishLayout(text: String): Boolean {
    val letters = text.filter { it.isLetter() }
    // Non-letters are filtered out before anything is counted, so "3 ab!" counts as two letters
    // and returns false. Any letter outside ASCII a–z and A–Z, such as a Persian one, also returns
    // false.
    if (letters.length < 3 || letters.any { it !in 'a'..'z' && it !in 'A'..'Z' }) return false
    // Vowels must make up less than a fifth of the letters. "sghl" has 0 of 4 (0 < 4, true).
    // "hello" has 2 of 5 (10 < 5, false).
    return letters.count { it.lowercaseChar() in "aeiou" } * 5 < letters.length
}

/** [text] with each English key replaced by the Persian letter on the same key. */
fun convertToPersianLayout(text: String): String = text.map { persianKeys[it.lowercaseChar()] ?: it }.joinToString("")
