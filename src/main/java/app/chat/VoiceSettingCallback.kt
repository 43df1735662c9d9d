/*
 * Handles two callbacks chosen by tag. Tag 0 receives a permission result and either sets the
 * stored value to true or reports an error on the session. Any other tag stores the chosen voice
 * name.
 */
package app.chat

import androidx.compose.runtime.MutableState

class VoiceSettingCallback(val session: ChatSession, val valueState: MutableState<Any?>, val tag: Int) : Function1<Any?, Any> {
    override fun invoke(argument: Any?): Any {
        return when (tag) {
            // Result of the microphone permission request.
            0 -> invoke(argument as Boolean)
            else -> invoke(argument as String)
        }
    }

    fun invoke(isGranted: Boolean) {
        if (isGranted) {
            valueState.value = true
        } else {
            session.setError("برای گفتگوی صوتی، دسترسی میکروفن را در تنظیمات برنامه بدهید.")
        }
    }

    fun invoke(voiceName: String) {
        valueState.value = voiceName
        // A new voice choice clears any earlier session error, such as the permission message.
        if (session.error != null) {
            session.setError(null)
        }
    }
}
