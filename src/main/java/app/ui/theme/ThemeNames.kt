// Bridge: the kit's palette and type scale under the package TeamContentLambda names them in.
package app.ui.theme

typealias LimaColors = app.lima.theme.LimaColors
typealias AppTypography = app.lima.theme.AppTypography
