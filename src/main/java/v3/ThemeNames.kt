// Bridge: the app theme's palette under the renamed names the list builders (v3.b_2) and the table (PickerContent)
// hold it by, with the body and title text styles.
package v3

/**
 * b_2 and AppTheme name the same LimaColors type, so values pass between them unchanged.
 */
typealias b_2 = app.lima.theme.LimaColors

/** The theme's default palette (the light one, the palette local's default), as DefaultProvider hands it on. */
object c_2 {
    /**
     * As a JvmField, a is read from Java as a static field and is the same LightLimaColors object
     * on every read.
     */
    @JvmField val a: app.lima.theme.LimaColors = app.lima.theme.LightLimaColors
}

typealias AppTheme = app.lima.theme.LimaColors

/**
 * These style getters re-read AppTypography on each access and keep nothing.
 */
val BodyTextStyle get() = app.lima.theme.AppTypography.body

val LocalAppTheme get() = app.lima.theme.LocalLimaColors

val TitleTextStyle get() = app.lima.theme.AppTypography.title
