/*
 * Holds the three arguments of one of eighteen composable screens or rows so the call can be
 * replayed with a Composer. Three untyped fields hold whatever each target needs, and kind selects
 * the target. invoke casts the fields back to the types that target expects, so every construction
 * must pair a kind with values of those types or a ClassCastException follows. The Integer
 * argument is only dereferenced, and the stored flags with bit 0 set are passed on through
 * ComposeUtils.updateChangedFlags.
 */
package app.assistant;

import app.chat.ui.UiSupport;
import kotlin.jvm.functions.Function2;
import consent.ConsentState;
import app.content.MarkdownKt;
import kotlin.Unit;
import dialogs.DialogHost;
import app.text.ErrorText;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.support.ui.SupportScreens;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.media.MediaJobScreensKt;
import app.media.MediaKind;
import org.json.JSONObject;
import app.plans.PlanPickerScreen;
import app.plans.UsageWindow;
import app.media2.RpcClient;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.support.Attachment;
import app.support.Ticket;
import androidx.compose.ui.Modifier;
import app.ui.helpers.UiHelpers;

import org.json.JSONObject;

import java.util.ArrayList;

public final class DispatchInvoker implements Function2 {
    public final int kind;
    /**
     * first, second and third carry different types for each kind. Which field holds which value
     * depends on the constructor used, not on the field name; kind 15, for example, keeps its
     * Modifier in second.
     */
    public final Object first;
    public final int flags;
    public final Object second;
    public final Object third;

    /**
     * Always sets kind 15. The Function0 goes to first, the Modifier to second and the content
     * Function2 to third, which is the order showDialog receives them in.
     */
    public DispatchInvoker(Function0 first, Modifier modifier, Function2 content, int flags) {
        this.kind = 15;
        this.first = first;
        this.second = modifier;
        this.third = content;
        this.flags = flags;
    }

    /**
     * Stores the arguments in the order second, first, third. For kind 6, for example, the first
     * JSONObject given lands in second and the next one in first, which is how that branch reads
     * them.
     */
    public DispatchInvoker(Object second, Object first, Object third, int flags, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.flags = flags;
    }

    /**
     * When the third argument's static type is Function0, Java picks this overload over the
     * all-Object one. It sends the second argument to third and the Function0 to first. Kind 1,
     * for example, ends with the text in second, the Function1 in third and the Function0 in
     * first.
     */
    public DispatchInvoker(Object second, Object third, Function0 first, int flags, int kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.first = first;
        this.flags = flags;
    }

    /**
     * Always sets kind 7. The three Function0 values are stored so that the kind 7 branch passes
     * them first, third, second, which is the order they were given here.
     */
    public DispatchInvoker(Function0 first, Function0 third, Function0 second, int flags) {
        this.kind = 7;
        this.first = first;
        this.third = third;
        this.second = second;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        Integer changed = (Integer) p2;
        switch (this.kind) {
            case 0:
                changed.intValue();
                // With a stored flags value of 0x10, the value passed to updateChangedFlags is
                // 0x11.
                AssistantUi.assistantEditor((JSONObject) this.second, (Function0) this.first, (Function0) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                changed.intValue();
                SupportScreens.TextInputRow((String) this.second, (Function1) this.third, (Function0) this.first, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                changed.getClass();
                com.bumptech.glide.d_2.z((ConsentState) this.second, (Function1) this.third, (Function0) this.first, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                changed.intValue();
                UiHelpers.MediaTile((RpcClient) this.second, (String) this.first, (Function1) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 4:
                changed.getClass();
                MediaJobScreensKt.MediaJobCard((MediaKind) this.second, (String) this.first, (String) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 5:
                changed.intValue();
                UiHelpers.ModelDetailRow((String) this.second, (JSONObject) this.first, (String) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 6:
                changed.intValue();
                PlanPickerScreen.showRemainingQuota((JSONObject) this.second, (JSONObject) this.first, (UsageWindow) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 7:
                changed.intValue();
                UiSupport.ShowBillingScreen((Function0) this.first, (Function0) this.third, (Function0) this.second, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 8:
                changed.intValue();
                UiSupport.ShowAttachmentItem((RpcClient) this.second, (Attachment) this.third, (Function0) this.first, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 9:
                changed.intValue();
                SupportScreens.RatingSummary((Ticket) this.second, (Modifier) this.third, (Function0) this.first, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 10:
                changed.intValue();
                SupportScreens.TicketDetailScreen((String) this.second, (Function0) this.first, (Function0) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 11:
                changed.getClass();
                // The cast requires first to be a concrete ArrayList; any other List
                // implementation throws here.
                UiSupport.ListSection((String) this.second, (ArrayList) this.first, (Function2) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 12:
                changed.getClass();
                com.bumptech.glide.d_2.E((String) this.second, (String) this.first, (Function2) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 13:
                changed.intValue();
                com.bumptech.glide.d_2.F((String) this.second, (ImageVector) this.third, (Function0) this.first, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 14:
                changed.getClass();
                // All three table arguments must be ArrayList instances, and they are passed in
                // the order second, first, third.
                MarkdownKt.renderTable((ArrayList) this.second, (ArrayList) this.first, (ArrayList) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 15:
                changed.getClass();
                DialogHost.showDialog((Function0) this.first, (Modifier) this.second, (Function2) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 16:
                changed.getClass();
                // Kind 16 keeps its Modifier in first, while kind 15 keeps it in second, so values
                // built for one kind cannot be reused for the other.
                ErrorText.ErrorDialog((String) this.second, (Modifier) this.first, (Function2) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Every kind outside 0 to 16 reaches this branch. It renders an error field and fails
            // only if the fields are not a String, a String and a Modifier.
            default:
                changed.getClass();
                ErrorText.ErrorField((String) this.second, (String) this.first, (Modifier) this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
