package consent

import androidx.compose.runtime.mutableStateOf

/** Whether the signed-in user has accepted the terms the main screen asks about; the main screen only reads it. */
class ConsentState(accepted: Boolean = true) {
    val accepted = mutableStateOf(accepted)
}
