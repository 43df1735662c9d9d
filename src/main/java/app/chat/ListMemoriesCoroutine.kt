package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import androidx.compose.runtime.MutableIntState

suspend fun listMemoriesCoroutine(
    applicationScope: CoroutineScope,
    viewModelScope: ChatViewModel,
    pendingAttachmentsFlow: MutableState<Any?>,
    imageCapableCache: MutableState<Any?>,
    imageCapableCacheTimestamp: MutableState<Any?>,
    buildVerificationUrl: MutableIntState,
    safeBase64Encode: (Any?) -> Unit,
    allAttachmentHashes: MutableState<Any?>,
    allAttachmentsRelay: MutableState<Any?>,
    incrementScrollVersion: MutableState<Any?>,
    _syncRequested: MutableState<Any?>,
    rpcClient: RpcClient,
    generationCampaignsFlow: MutableState<Any?>,
    generationCampaignPagingSource: MutableState<Any?>,
    isSyncing: MutableState<Any?>,
    allReviews: MutableState<Any?>
) {
    // All three jobs go through launchRecording with the same scopes and _syncRequested flag.
    AssistantUtils.launchRecording(applicationScope, viewModelScope, _syncRequested) {
        syncAttachmentsCoroutine(viewModelScope, pendingAttachmentsFlow, imageCapableCache, imageCapableCacheTimestamp, buildVerificationUrl, safeBase64Encode, allAttachmentHashes, allAttachmentsRelay, incrementScrollVersion)
    }
    AssistantUtils.launchRecording(applicationScope, viewModelScope, _syncRequested) {
        listCampaignsCoroutine(generationCampaignsFlow, generationCampaignPagingSource, rpcClient)
    }
    AssistantUtils.launchRecording(applicationScope, viewModelScope, _syncRequested) {
        syncStatusCoroutine(rpcClient, isSyncing)
    }
    // Failures are ignored and leave the previous value in place.
    kotlin.runCatching {
        allReviews.value = rpcClient.callWithoutBody("/lima.chat.v1.WorkspaceService/ListMemories")
    }
}

/**
 * The opening's first job: the conversation read (ResumeGenerationCoroutine's first variant: a stored request
 * sent while the conversation has no id, else GetConversation), its states in the order that variant hands them
 * to AssistantUtils.uploadVoiceMessage.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun syncAttachmentsCoroutine(
    viewModel: ChatViewModel, request: MutableState<Any?>, sending: MutableState<Any?>, voiceFile: MutableState<Any?>,
    duration: MutableIntState, nextStep: (Any?) -> Unit, result: MutableState<Any?>, input: MutableState<Any?>, items: MutableState<Any?>,
) = ResumeGenerationCoroutine(
    0, viewModel, request as MutableState<String>, nextStep, sending as MutableState<Boolean>, voiceFile as MutableState<File?>,
    result as MutableState<String>, input as MutableState<String>, duration, items as MutableState<List<JSONObject>>,
)()

/** The opening's second job: the models the composer offers and its default (loadModels). */
@Suppress("UNCHECKED_CAST")
internal suspend fun listCampaignsCoroutine(models: MutableState<Any?>, modelId: MutableState<Any?>, client: RpcClient) =
    loadModels(models as MutableState<List<JSONObject>>, modelId as MutableState<String>, client)

/** The opening's third job: the voice settings (GetVoiceSettings) the composer's voice buttons wait for. */
internal suspend fun syncStatusCoroutine(client: RpcClient, settings: MutableState<Any?>) = settingsLoader(0, client, settings)
