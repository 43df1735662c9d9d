/*
 * Wraps a drawn image file as a labelled attachment whose label is a random id made at
 * construction.
 */
package app.chat

import java.io.File
import java.util.UUID

internal class DrawnItem(val file: File) : LabelProvider {
    val id: String = UUID.randomUUID().toString()
    override fun getLabel(): String = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawnItem) return false
        // Both file and id must match, so two items made from one file still differ.
        return file == other.file && id == other.id
    }

    override fun hashCode(): Int = id.hashCode() + file.hashCode() * 31

    override fun toString(): String = "Drawn(file=$file, id=$id)"
}
