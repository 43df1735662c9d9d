package app.chat.ui

import android.content.Context
import androidx.core.content.ContextCompat

/** The chat screen's kit members called so far: the permission check before recording. */
object ChatUi {
    /** PackageManager.PERMISSION_GRANTED (0) when [permission] is held. */
    fun checkPermissionCompat(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
