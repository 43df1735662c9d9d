/*
 * Click handler that builds a JSON request to replace $message in the current conversation. It
 * records the serialized request in requestJson and marks both the UI state and the conversation
 * as streaming. It then launches a RegenerateTask through AssistantUtils.launchRecording together
 * with the loading state, passing the shared UI state objects to the task by reference.
 */
package app.chat;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import app.ui.helpers.UiHelpers;

import java.util.List;

import org.json.JSONObject;

public final class StreamingLambda implements Function0 {
    public final JSONObject $message;
    public final ChatConversation $conversation;
    /**
     * When true, deepThink is sent as true whatever $deepThinkEnabled holds.
     */
    public final boolean $forceDeepThink;
    public final String $reasoningEffort;
    public final MutableState $modelId;
    public final MutableState $deepThinkEnabled;
    public final MutableState $requestJson;
    public final MutableState $isSending;
    public final MutableState $streamText;
    public final MutableIntState $messages;
    public final Function1 $onError;
    public final MutableState $streamingToolInput;
    public final MutableState $messageText;
    public final MutableState $errorText;
    public final CoroutineScope $scope;
    public final MutableState $loading;

    public StreamingLambda(JSONObject message, ChatConversation conversation, boolean forceDeepThink,
            String reasoningEffort, MutableState modelId, MutableState deepThinkEnabled, MutableState requestJson,
            MutableState isSending, MutableState streamText, MutableIntState messages, Function1 onError,
            MutableState streamingToolInput, MutableState messageText, MutableState errorText, CoroutineScope scope,
            MutableState loading) {
        this.$message = message;
        this.$conversation = conversation;
        this.$forceDeepThink = forceDeepThink;
        this.$reasoningEffort = reasoningEffort;
        this.$modelId = modelId;
        this.$deepThinkEnabled = deepThinkEnabled;
        this.$requestJson = requestJson;
        this.$isSending = isSending;
        this.$streamText = streamText;
        this.$messages = messages;
        this.$onError = onError;
        this.$streamingToolInput = streamingToolInput;
        this.$messageText = messageText;
        this.$errorText = errorText;
        this.$scope = scope;
        this.$loading = loading;
    }

    @Override
    public final Object invoke() {
        try {
            // A new clientRequestId comes from UiHelpers.generateRequestId on every invoke.
            JSONObject request = new JSONObject().put("clientRequestId", UiHelpers.generateRequestId());
            ChatConversation conversation = this.$conversation;
            // getString throws JSONException if $message has no id, and the casts require modelId
            // to hold a String and deepThinkEnabled a Boolean. For example, deepThinkEnabled false
            // with forceDeepThink true sends deepThink true.
            JSONObject body = request.put("conversationId", conversation.getConversationId())
                    .put("replacesMessageId", this.$message.getString("id"))
                    .put("modelId", (String) this.$modelId.getValue())
                    .put("deepThink", ((Boolean) this.$deepThinkEnabled.getValue()).booleanValue() || this.$forceDeepThink)
                    .put("reasoningEffort", this.$reasoningEffort);
            // requestJson keeps the serialized form at this moment, while the task receives the
            // JSONObject itself.
            String json = body.toString();
            MutableState requestJson = this.$requestJson;
            requestJson.setValue(json);
            Boolean sending = Boolean.TRUE;
            MutableState isSending = this.$isSending;
            // isSending and the conversation's streaming flag are both already true by the time
            // the task is launched.
            isSending.setValue(sending);
            conversation.setStreaming(true);
            MutableState errorText = this.$errorText;
            MutableState streamText = this.$streamText;
            MutableState streamingToolInput = this.$streamingToolInput;
            MutableIntState messages = this.$messages;
            Function1 onError = this.$onError;
            MutableState messageText = this.$messageText;
            RegenerateTask task = new RegenerateTask(body, conversation, requestJson, isSending, streamText, messages,
                    onError, streamingToolInput, messageText, errorText, null, 0);
            AssistantUtils.launchRecording(this.$scope, conversation, this.$loading, task);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from JSONObject without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is thrown as is; the RuntimeException
        // return type is never produced and only lets the caller write throw.
        throw (T) thrown;
    }
}
