package app.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;

/**
 * Launches a ChatStepLambda step. Kind is forwarded as the step's own selector, 0 or 1. The form with
 * the send's states (ChatContent's retry, kind 2) sends the held request again (ModelListLoader2), or,
 * once its generation has started, reads the conversation again, which resumes it.
 */
public final class RetryAction implements Function0 {
    public final int kind;
    public final ChatConversation viewModel;
    public final CoroutineScope launcher;
    public final MutableState state;
    public Object[] sendStates;

    public RetryAction(ChatConversation viewModel, CoroutineScope launcher, MutableState state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.launcher = launcher;
        this.state = state;
    }

    public RetryAction(ChatConversation viewModel, MutableState<Boolean> sending, Function1 onResult, MutableState<String> result, MutableState<String> input, MutableState attachments, MutableState streaming, MutableIntState counter, MutableState<String> request, CoroutineScope launcher, MutableState state) {
        this(viewModel, launcher, state, 2);
        this.sendStates = new Object[]{request, sending, streaming, counter, onResult, result, input, attachments};
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChatStepLambda step = new ChatStepLambda(0, this.viewModel);
                // Goes through launchRecording together with state, the same path the recording
                // actions use.
                AssistantUtils.launchRecording(this.launcher, this.viewModel, this.state, step);
                return Unit.INSTANCE;
            case 2:
                MutableState<String> request = (MutableState<String>) sendStates[0];
                if (!viewModel.getGenerationId().isEmpty()) {
                    AssistantUtils.launchRecording(this.launcher, this.viewModel, this.state, new ChatStepLambda(1, this.viewModel));
                } else if (!request.getValue().isEmpty()) {
                    JSONObject body;
                    try {
                        // The held request is the body SendMessageAction serialised.
                        body = new JSONObject(request.getValue());
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    AssistantUtils.launchRecording(this.launcher, this.viewModel, this.state, new ModelListLoader2(body, this.viewModel, request,
                            (MutableState<Boolean>) sendStates[1], (MutableState) sendStates[2], (MutableIntState) sendStates[3], (Function1) sendStates[4],
                            (MutableState) sendStates[5], (MutableState) sendStates[6], (MutableState) sendStates[7], null, 2));
                }
                return Unit.INSTANCE;
            default:
                ChatStepLambda step2 = new ChatStepLambda(1, this.viewModel);
                AssistantUtils.launchRecording(this.launcher, this.viewModel, this.state, step2);
                return Unit.INSTANCE;
        }
    }
}
