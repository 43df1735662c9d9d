package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Launches a ChatStepLambda step. Kind is forwarded as the step's own selector, 0 or 1.
 */
public final class RetryAction implements Function0 {
    public final int kind;
    public final ChatConversation viewModel;
    public final CoroutineScope launcher;
    public final P.b0_2 state;

    public RetryAction(ChatConversation viewModel, CoroutineScope launcher, P.b0_2 state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.launcher = launcher;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChatStepLambda step = new ChatStepLambda(this.viewModel, null, 0);
                // Goes through launchRecording together with state, the same path the recording
                // actions use.
                AnswerMessage.launchRecording(this.launcher, this.viewModel, this.state, step);
                return Unit.INSTANCE;
            default:
                ChatStepLambda step2 = new ChatStepLambda(this.viewModel, null, 1);
                AnswerMessage.launchRecording(this.launcher, this.viewModel, this.state, step2);
                return Unit.INSTANCE;
        }
    }
}
