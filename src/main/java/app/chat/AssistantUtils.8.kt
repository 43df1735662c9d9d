package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Voice-recording helpers of the chat screen: finish a recording, upload it, handle a recorded file,
// and read or write the chat's UI state.
// Used here but declared in other parts:
//   fun launchRecording(scope: CoroutineScope, session: ChatConversation, state: MutableState<Boolean>, block: suspend () -> Unit)

fun getPosition(state: MutableIntState): Int = state.intValue
fun getItemList(state: MutableState<List<Any>>): List<Any> = state.value
fun getTitleText(state: MutableState<String>): String = state.value
fun isVoiceSending(state: MutableState<Boolean>): Boolean = state.value
fun getMessageText(state: MutableState<String>): String = state.value
fun getDuration(state: MutableIntState): Int = state.intValue
fun isPlayerReady(state: MutableState<Boolean>): Boolean = state.value
fun isVoiceMode(state: MutableState<Boolean>): Boolean = state.value
fun isRecording(state: MutableState<Boolean>): Boolean = state.value
fun isStreaming(state: MutableState<Boolean>): Boolean = state.value
fun getPayloadJson(state: MutableState<JSONObject>): JSONObject = state.value
fun getResponseJson(state: MutableState<JSONObject>): JSONObject = state.value
fun getMetaJson(state: MutableState<JSONObject>): JSONObject = state.value
fun getRequestJson(state: MutableState<JSONObject>): JSONObject = state.value
