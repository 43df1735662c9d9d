/*
 * Zero-argument action that builds a ChatStepLambda bound to the conversation and hands it, with
 * the coroutine scope and state, to AssistantUtils.launchRecording. Kind 0 builds the step with 0
 * and every other kind builds it with 1, so the kind only changes that first argument.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class RetryAction implements Function0 {
    public final int kind;
    public final ChatConversation viewModel;
    public final CoroutineScope launcher;
    public final MutableState state;

    public RetryAction(ChatConversation viewModel, CoroutineScope launcher, MutableState state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.launcher = launcher;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A new step object is built on every invocation rather than kept in a field.
                ChatStepLambda step = new ChatStepLambda(0, this.viewModel);
                AssistantUtils.launchRecording(this.launcher, this.viewModel, this.state, step);
                return Unit.INSTANCE;
            default:
                ChatStepLambda step2 = new ChatStepLambda(1, this.viewModel);
                AssistantUtils.launchRecording(this.launcher, this.viewModel, this.state, step2);
                return Unit.INSTANCE;
        }
    }
}
