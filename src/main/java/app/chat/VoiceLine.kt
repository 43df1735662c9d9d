/*
 * Holds one transcript line with an id, text and user flag, and compares lines by value over all
 * three fields.
 */
package app.chat

class VoiceLine(val id: String, val text: String, val user: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VoiceLine) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (user != other.user) {
            return false
        }
        return text == other.text
    }

    /**
     * Combines id, user and text with multiplier 31, so lines that equals treats as equal share a
     * hash.
     */
    override fun hashCode(): Int = (id.hashCode() * 31 + user.hashCode()) * 31 + text.hashCode()

    override fun toString(): String = "VoiceLine(id=$id, user=$user, text=$text)"
}
