/*
 * Each kind pairs a prompt hint with the capability string that listGallery, the studio's page
 * read and CreateGenerationRequest put in their request bodies. The string is private and is read
 * only through capability().
 */
package app.media

/**
 * What a studio screen makes (also called PickableModel, MediaModel, MediaType and JobSession by
 * its callers): the capability sent with its requests and the hint shown in its empty prompt.
 */
enum class MediaKind(private val capabilityName: String, val placeholder: String) {
    IMAGE("CAPABILITY_IMAGE", "تصویری را که می\u200cخواهید بسازید توصیف کنید…"),
    VIDEO("CAPABILITY_VIDEO", "ویدیویی را که می\u200cخواهید بسازید توصیف کنید…"),
    AUDIO("CAPABILITY_AUDIO", "متنی را که باید خوانده شود بنویسید…");

    /** The capability as the service names it, e.g. CAPABILITY_IMAGE. */
    fun capability(): String = capabilityName
}
