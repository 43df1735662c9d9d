// Bridge: the kit's palette and type scale under the names ListItemContent gives them.
package app.theme

typealias AppColors = app.lima.theme.LimaColors
typealias AppTypography = app.lima.theme.AppTypography
