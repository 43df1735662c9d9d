/*
 * Callback for a picked content Uri. A null Uri is ignored. Otherwise it sets state to true and
 * starts a ChatAttachmentUploader through AssistantUtils.launchRecording, using the launcher
 * scope, the conversation and the onPicked state.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import androidx.compose.runtime.MutableState;
import app.media2.RpcClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class UriPickHandler implements Function1 {
    public final MutableState state;
    public final Context context;
    public final boolean allowed;
    public final RpcClient scope;
    public final ChatConversation viewModel;
    public final boolean multiple;
    public final MutableState status;
    public final CoroutineScope launcher;
    public final MutableState onPicked;

    public UriPickHandler(MutableState state, Context context, boolean allowed, RpcClient scope, ChatConversation viewModel, boolean multiple, MutableState status, CoroutineScope launcher, MutableState onPicked) {
        this.state = state;
        this.context = context;
        this.allowed = allowed;
        this.scope = scope;
        this.viewModel = viewModel;
        this.multiple = multiple;
        this.status = status;
        this.launcher = launcher;
        this.onPicked = onPicked;
    }

    @Override
    public final Object invoke(Object p0) {
        Uri uri = (Uri)p0;
        if (uri != null) {
            MutableState<Boolean> state = this.state;
            // The flag is set before the uploader is created, and that same state object is handed
            // to the uploader, so it already reads true when the uploader runs.
            state.setValue(true);
            // context, the allowed and multiple flags, client, conversation and status go to the
            // uploader unchanged. A new uploader is built for each picked Uri.
            ChatAttachmentUploader uploader = new ChatAttachmentUploader(context, uri, allowed, scope, viewModel, multiple, status, state, null);
            AssistantUtils.launchRecording(launcher, viewModel, onPicked, uploader);
        }
        return Unit.INSTANCE;
    }
}
