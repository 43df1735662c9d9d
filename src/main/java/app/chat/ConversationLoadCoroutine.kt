/*
 * Forwards the client and input to SpeechSynthesisHelper.synthesizeSpeech and returns its result.
 */
package app.chat

import app.media2.RpcClient

suspend fun loadConversation(service: RpcClient, input: String): Any? {
    return SpeechSynthesisHelper.synthesizeSpeech(service, input)
}
