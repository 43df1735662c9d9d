// Bridge: foundation-layout's ColumnScope under its renamed name (package w), the scope DialogContent draws in.
package w

typealias x_2 = androidx.compose.foundation.layout.ColumnScope
