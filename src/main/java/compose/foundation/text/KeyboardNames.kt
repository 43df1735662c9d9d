// Bridge: foundation's KeyboardOptions under the fake package the team plan card imports it from, built from the int codes it passes (E.k0_2).
package compose.foundation.text

fun KeyboardOptions(capitalization: Int, keyboardType: Int, imeAction: Int, mask: Int) = E.k0_2(capitalization, keyboardType, imeAction, mask)
