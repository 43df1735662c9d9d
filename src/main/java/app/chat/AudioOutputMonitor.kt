package app.chat

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.compose.runtime.mutableStateOf

/**
 * Follows whether the phone plays through a private output (wired or USB headset, Bluetooth
 * headphones) rather than its loudspeaker; [active] holds the answer while registered.
 */
class AudioOutputMonitor {
    val active = mutableStateOf(false)
    var audioManager: AudioManager? = null

    val callback =
        object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) = refresh()

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) = refresh()
        }

    fun refresh() {
        val manager = audioManager ?: return
        active.value = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { it.type in privateOutputs }
    }

    fun register(context: Context) {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        audioManager = manager
        manager.registerAudioDeviceCallback(callback, null)
        refresh()
    }

    fun unregister(context: Context) {
        audioManager?.unregisterAudioDeviceCallback(callback)
        audioManager = null
    }

    companion object {
        val privateOutputs =
            setOf(
                AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                AudioDeviceInfo.TYPE_USB_HEADSET,
            )
    }
}
