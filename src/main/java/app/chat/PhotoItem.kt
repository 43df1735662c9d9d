/*
 * Wraps a picked photo Uri as a labelled attachment whose label is a random id made at
 * construction.
 */
package app.chat

import android.net.Uri
import java.util.UUID

internal class PhotoItem(val uri: Uri) : LabelProvider {
    val id: String = UUID.randomUUID().toString()
    override fun getLabel(): String = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoItem) return false
        // Uri and id must both match, so two items for one Uri still differ.
        return uri == other.uri && id == other.id
    }

    override fun hashCode(): Int = id.hashCode() + uri.hashCode() * 31

    override fun toString(): String = "Photo(uri=$uri, id=$id)"
}
