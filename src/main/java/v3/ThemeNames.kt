// Bridge: the kit's palette and body text style under the names the table (PickerContent) takes them by.
package v3

typealias AppTheme = app.lima.theme.LimaColors

val BodyTextStyle get() = app.lima.theme.AppTypography.body

val LocalAppTheme get() = app.lima.theme.LocalLimaColors

val TitleTextStyle get() = app.lima.theme.AppTypography.title
