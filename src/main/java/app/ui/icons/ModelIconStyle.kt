/*
 * Maps the roles that menus and empty states need, such as subscription, wallet, the theme choices
 * and empty search, to icons from Material's filled core set. Callers ask for a role and never
 * name the Material icon themselves.
 */
package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons ReferralScreenLambda's menus and empty states name (Material's core icons, see README "Placeholders"). */
object ModelIconStyle {
    /**
     * Each role is a getter with no backing field, so every read goes straight to Icons.Filled.
     * Giving a role a different icon means changing only its own line.
     */
    val subscription: ImageVector get() = Icons.Filled.Star
    val wallet: ImageVector get() = Icons.Filled.ShoppingCart
    val profile: ImageVector get() = Icons.Filled.Person
    val settings: ImageVector get() = Icons.Filled.Settings
    val support: ImageVector get() = Icons.Filled.Email
    val logout: ImageVector get() = Icons.Filled.ExitToApp
    /**
     * The three theme choices each get a different core icon, so a picker can show all three side
     * by side.
     */
    val themeSystem: ImageVector get() = Icons.Filled.AccountCircle
    val themeLight: ImageVector get() = Icons.Filled.Info
    val themeDark: ImageVector get() = Icons.Filled.Clear
    val searchEmpty: ImageVector get() = Icons.Filled.Search
    val gallery: ImageVector get() = Icons.Filled.Face
}
