/*
 * Plain value holder for a support department's id, display name and description.
 */
package app.support

data class Department(
    val id: String,
    val name: String,
    val description: String
)
