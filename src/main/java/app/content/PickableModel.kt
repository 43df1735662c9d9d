/*
 * Holds one model entry's id, name, vendor, descriptive text, three flags and icon URL as
 * immutable values with data-class equality.
 */
package app.content

data class PickableModel(
    val id: String,
    val name: String,
    val vendor: String,
    val capability: String,
    val about: String,
    val locked: Boolean,
    val free: Boolean,
    val reasoning: Boolean,
    val iconUrl: String,
)
