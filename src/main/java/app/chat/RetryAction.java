package app.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Launches a ChatStepLambda step. Kind is forwarded as the step's own selector, 0 or 1. The form with
 * the send's states (ChatContent's reconnect, kind 2) launches ResumeGenerationCoroutine in its resume
 * form: the started generation resumed from its last frame, or the pending request streamed again.
 */
public final class RetryAction implements Function0 {
    public final int kind;
    public final ChatConversation viewModel;
    public final CoroutineScope launcher;
    public final MutableState state;
    public ResumeGenerationCoroutine resume;

    public RetryAction(ChatConversation viewModel, CoroutineScope launcher, MutableState state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.launcher = launcher;
        this.state = state;
    }

    public RetryAction(ChatConversation viewModel, MutableState<Boolean> sending, Function1 onResult, MutableState<String> result, MutableState<String> input, MutableState attachments, MutableState streaming, MutableIntState counter, MutableState<String> request, CoroutineScope launcher, MutableState state) {
        this(viewModel, launcher, state, 2);
        this.resume = new ResumeGenerationCoroutine(viewModel, sending, onResult, result, input, attachments, streaming, counter, request, null);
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
                AssistantUtils.launchRecording(this.launcher, this.viewModel, this.state, this.resume);
                return Unit.INSTANCE;
            default:
                ChatStepLambda step2 = new ChatStepLambda(1, this.viewModel);
                AssistantUtils.launchRecording(this.launcher, this.viewModel, this.state, step2);
                return Unit.INSTANCE;
        }
    }
}
