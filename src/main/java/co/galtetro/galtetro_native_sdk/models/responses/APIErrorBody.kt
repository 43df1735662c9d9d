/*
 * Holds an API error's status, defaulting to 0, and optional message.
 */
package co.galtetro.galtetro_native_sdk.models.responses

data class APIErrorBody(
    val status: Int=0,
    val message: String? = null,
)
