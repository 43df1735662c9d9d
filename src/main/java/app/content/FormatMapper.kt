/*
 * Maps one value according to mode. Modes 0 and 1 read field d of an I0.f_2, modes 2 to 4 cast to
 * Int or String (mode 4 then yields Unit), and modes 5 to 7 render a Byte as two hex digits. A
 * value of the wrong type throws ClassCastException.
 */
package app.content

import I0.d

internal class FormatMapper(private val mode: Int) : (Any?) -> Any? {
    override fun invoke(row: Any?) =
        when (this.mode) {
            0 -> (row as I0.f_2).d
            1 -> (row as I0.f_2).d
            2 -> row as Int
            3 -> row as String
            4 -> {
                row as String
                Unit
            }
            // Masking with 0xFF turns byte -1 into 255, which prints as ff; mode 7 prints the
            // digits in upper case.
            5 -> "%02x".format((row as Byte).toInt() and 0xFF)
            6 -> "%02x".format(row as Byte)
            else -> "%02X".format(row as Byte)
        }
}
