/*
 * Runs one artifact fetch when invoked, by handing a FetchArtifactContinuation to
 * AssistantUtils.launchInSettingsScope with the given scope, session and result state. The mode
 * picks which artifact id and version are requested.
 */
package app.chat

import app.media2.RpcClient
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class ItemActionTask : () -> Unit {
    private val mode: Int
    private val json: JSONObject
    private val valueState: MutableState<Any?>
    private val launcher: RpcClient
    private val viewModel: ChatSession
    private val versionState: MutableState<Any?>
    private val coroutineScope: CoroutineScope
    private val resultState: MutableState<Any?>
    constructor(json: JSONObject, valueState: MutableState<Any?>, launcher: RpcClient, viewModel: ChatSession, versionState: MutableState<Any?>, coroutineScope: CoroutineScope, resultState: MutableState<Any?>, mode: Int) {
        this.mode = mode
        this.json = json
        this.valueState = valueState
        this.launcher = launcher
        this.viewModel = viewModel
        this.versionState = versionState
        this.coroutineScope = coroutineScope
        this.resultState = resultState
    }
    /**
     * Same task with mode fixed at 0. The parameter order differs from the constructor above, with
     * valueState placed after viewModel.
     */
    constructor(json: JSONObject, launcher: RpcClient, viewModel: ChatSession, valueState: MutableState<Any?>, versionState: MutableState<Any?>, coroutineScope: CoroutineScope, resultState: MutableState<Any?>) {
        this.mode = 0
        this.json = json
        this.launcher = launcher
        this.viewModel = viewModel
        this.valueState = valueState
        this.versionState = versionState
        this.coroutineScope = coroutineScope
        this.resultState = resultState
    }
    override fun invoke() {
        when (mode) {
            // Mode 0 asks for version 0 of the artifact whose id is the json's "id" field, or an
            // empty string if that field is absent.
            0 -> AssistantUtils.launchInSettingsScope(coroutineScope, viewModel, resultState, FetchArtifactContinuation(launcher, json.optString("id"), 0, viewModel, valueState, versionState))
            // Modes 1 and above take the id from valueState, which must then hold a String, and
            // step from the json's version. Version 3 gives 2 here and 4 in the else branch; a
            // missing version reads as 0, giving -1 and 1.
            1 -> { val prev = valueState.value as String; AssistantUtils.launchInSettingsScope(coroutineScope, viewModel, resultState, FetchArtifactContinuation(launcher, prev, json.optInt("version") - 1, viewModel, valueState, versionState)) }
            else -> { val curr = valueState.value as String; AssistantUtils.launchInSettingsScope(coroutineScope, viewModel, resultState, FetchArtifactContinuation(launcher, curr, json.optInt("version") + 1, viewModel, valueState, versionState)) }
        }
    }
}
