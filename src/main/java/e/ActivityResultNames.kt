// Bridge: androidx.activity.result under the renamed names the code calls it by (package e); each hands on to the real API.
package e

import android.content.Intent
import androidx.activity.result.ActivityResult

typealias a_2 = ActivityResult

/**
 * d is the code the finished activity set, for example Activity.RESULT_OK (-1).
 */
val ActivityResult.d: Int get() = resultCode
/**
 * e is the returned Intent, null when none came back.
 */
val ActivityResult.e: Intent? get() = data
