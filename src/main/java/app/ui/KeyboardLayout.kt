package app.ui

/** The keys of the English layout, and what the same keys type on the standard Persian layout. */
private const val englishKeys = "qwertyuiop[]asdfghjkl;'zxcvbnm,"
private const val persianKeys = "ضصثقفغعهخحجچشسیبلاتنمکگظطزرذدپو"

/** Whether [text] looks typed with the English layout while meant as Persian: at least three letters, all of them lower-case English keys. */
fun typedInEnglishLayout(text: String): Boolean {
    val letters = text.filter { it.isLetter() }
    return letters.length >= 3 && letters.all { it in 'a'..'z' }
}

/** [text] as the same keys type it on the Persian layout; other characters stay. */
fun convertToPersianLayout(text: String): String =
    text.map { c -> englishKeys.indexOf(c).let { if (it >= 0) persianKeys[it] else c } }.joinToString("")
