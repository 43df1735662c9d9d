// Bridge: androidx.activity's result launcher under the renamed name the code calls it by (package c).
package c

/** ActivityResultLauncher (the screens' pickers, permission requests and intents). */
typealias h = androidx.activity.result.ActivityResultLauncher<*>
