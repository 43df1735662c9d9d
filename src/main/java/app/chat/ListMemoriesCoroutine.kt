package app.chat

import androidx.compose.runtime.MutableState
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope

suspend fun listMemoriesCoroutine(
    applicationScope: CoroutineScope,
    viewModelScope: ChatViewModel,
    pendingAttachmentsFlow: MutableState<Any?>,
    imageCapableCache: MutableState<Any?>,
    imageCapableCacheTimestamp: MutableState<Any?>,
    buildVerificationUrl: P.f0_2,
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
