/*
 * Four chips. listGallery sends no capability for ALL and the audio capability for OTHER.
 */
package app.media

/** The gallery's filter chips, in the order the header shows them (its icons are chosen by ordinal). */
enum class MediaFilter(val label: String) {
    ALL("همه"),
    IMAGE("تصویر"),
    VIDEO("ویدیو"),
    OTHER("سایر"),
}
