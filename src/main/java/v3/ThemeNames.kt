// Bridge: the app theme's palette under the renamed name the list builders hold it by (v3.b_2).
package v3

typealias b_2 = app.lima.theme.LimaColors
