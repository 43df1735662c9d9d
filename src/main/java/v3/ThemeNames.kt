// Bridge: the app theme's palette under the renamed name the list builders hold it by (v3.b_2).
package v3

typealias b_2 = app.lima.theme.LimaColors

/** The theme's default palette (the light one, the palette local's default), as DefaultProvider hands it on. */
object c_2 {
    @JvmField val a: app.lima.theme.LimaColors = app.lima.theme.LightLimaColors
}
