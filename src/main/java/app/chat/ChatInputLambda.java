/*
 * Acts as a Function2 taking a Composer and an Integer. The second argument is only unboxed. The
 * dialog's two change masks are stored in $changed and $changed1 and are converted again on every
 * call before the full argument list is forwarded.
 */
package app.chat;

import app.media2.RpcClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

/**
 * Re-runs VoiceConversationDialog (VoiceComposablesKt.kt) with the values captured at construction and the
 * Composer it is given. Every field is final, so an instance always replays the same arguments.
 */
public final class ChatInputLambda implements Function2 {
    public final RpcClient $viewModel;
    public final String $editingFile;
    public final int $output;
    public final String $devices;
    public final boolean $webSearch;
    public final boolean $thinkingStatus;
    public final String $conversationTitle;
    public final Function0 $onPickImageFromCamera;
    public final Function1 $onPickImageFromGallery;
    public final Function0 $onResendEdit;
    public final Function0 $onDismissEdit;
    public final Function2 $onSaveEdit;
    public final Function0 $onOpenAttachments;
    public final Function0 $onOpenModelSelector;
    public final Function0 $onConversationTitleChange;
    /**
     * Change masks recorded at construction; invoke never passes them on raw but runs each through
     * updateChangedFlags first.
     */
    public final int $changed;
    public final int $changed1;

    /**
     * Parameters are stored one to one and forwarded in the same order. Seven are Function0 and
     * three are String, so swapping two of them still compiles; keep the order matched to
     * VoiceConversationDialog.
     */
    public ChatInputLambda(RpcClient viewModel, String editingFile, int output, String devices, boolean webSearch,
            boolean thinkingStatus, String conversationTitle, Function0 onPickImageFromCamera,
            Function1 onPickImageFromGallery, Function0 onResendEdit, Function0 onDismissEdit,
            Function2 onSaveEdit, Function0 onOpenAttachments, Function0 onOpenModelSelector,
            Function0 onConversationTitleChange, int changed, int changed1) {
        this.$viewModel = viewModel;
        this.$editingFile = editingFile;
        this.$output = output;
        this.$devices = devices;
        this.$webSearch = webSearch;
        this.$thinkingStatus = thinkingStatus;
        this.$conversationTitle = conversationTitle;
        this.$onPickImageFromCamera = onPickImageFromCamera;
        this.$onPickImageFromGallery = onPickImageFromGallery;
        this.$onResendEdit = onResendEdit;
        this.$onDismissEdit = onDismissEdit;
        this.$onSaveEdit = onSaveEdit;
        this.$onOpenAttachments = onOpenAttachments;
        this.$onOpenModelSelector = onOpenModelSelector;
        this.$onConversationTitleChange = onConversationTitleChange;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer or the cast throws. The Integer that follows is
        // only unboxed, which throws on null, and its value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first mask gets its lowest bit set before conversion; $changed1 is converted as
        // stored. For example, a stored $changed of 6 becomes 7 before updateChangedFlags sees it.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
        // Forwarding order matches the constructor, with the Composer placed after the last
        // callback and the two converted masks at the end.
        VoiceComposablesKtKt.VoiceConversationDialog(this.$viewModel, this.$editingFile, this.$output, this.$devices,
                this.$webSearch, this.$thinkingStatus, this.$conversationTitle, this.$onPickImageFromCamera,
                this.$onPickImageFromGallery, this.$onResendEdit, this.$onDismissEdit, this.$onSaveEdit,
                this.$onOpenAttachments, this.$onOpenModelSelector, this.$onConversationTitleChange, composer,
                changed, changed1);
        return Unit.INSTANCE;
    }
}
