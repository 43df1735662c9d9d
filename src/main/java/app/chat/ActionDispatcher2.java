/*
 * Holds the arguments for one of four composable calls and replays that call each time it is
 * invoked with a Composer and an int. Each constructor fixes kind and fills the shared first,
 * second, third, flag, callback and bits fields in its own layout. invoke reads kind to pick the
 * target and casts the fields back to the types that constructor took. All fields are final, so
 * one instance replays the same arguments on every invocation.
 */
package app.chat;

import static androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

import app.chat.ui.ChatUi;
import app.media.MediaJobScreensKt;
import app.media2.RpcClient;
import app.support.TicketMessage;
import app.support.ui.SupportScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Lambda implementation classes. Each holds the live lambda arguments captured
// at the call site and supplies them to the host function on invoke.
public final class ActionDispatcher2 implements Function2 {
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Function0 callback;
    /**
     * Changed-flags mask captured with the arguments; every branch ORs in 1 and runs it through
     * updateChangedFlags before the call.
     */
    public final int bits;
    public final Object third;
    /**
     * Selects the branch in invoke: 0 is the header with subtitle, 1 the edit-name dialog, 2 the
     * params dialog, and 3 (or any other value) the chat message item.
     */
    public final int kind;

    public ActionDispatcher2(String str, String str1, ImageVector target, boolean b, Function0 f, int flags) {
        kind = 0;
        first = str;
        second = str1;
        third = target;
        flag = b;
        callback = f;
        bits = flags;
    }

    public ActionDispatcher2(List list, SnapshotStateMap config, String str, boolean b, Function0 f, int flags) {
        kind = 2;
        second = list;
        third = config;
        first = str;
        flag = b;
        callback = f;
        bits = flags;
    }

    public ActionDispatcher2(RpcClient account, TicketMessage message, Modifier m, Function0 f, boolean b, int flags) {
        kind = 3;
        first = account;
        second = message;
        third = m;
        callback = f;
        flag = b;
        bits = flags;
    }

    /**
     * Kind 1 stores the account in second and the text in first, the reverse of kind 3, and keeps
     * the Function1 in third; the kind 1 branch undoes exactly this mapping.
     */
    public ActionDispatcher2(RpcClient account, String text, boolean b, Function1 f, Function0 f2, int flags) {
        kind = 1;
        second = account;
        first = text;
        flag = b;
        third = f;
        callback = f2;
        bits = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        int k = this.kind;
        Composer c = (Composer) a;
        switch (k) {
            case 0: {
                ((Number) b).intValue();
                int flags = updateChangedFlags(bits | 1);
                AssistantUtils.showHeaderWithSubtitle((String) first, (String) second, (ImageVector) third, flag, callback, c, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                ((Number) b).intValue();
                int flags = updateChangedFlags(bits | 1);
                ChatUi.EditNameDialog((RpcClient) second, (String) first, flag, (Function1) third, callback, c, flags);
                return Unit.INSTANCE;
            }
            case 2: {
                ((Number) b).getClass();
                int flags = updateChangedFlags(bits | 1);
                MediaJobScreensKt.ParamsDialog((List) second, (SnapshotStateMap) third, (String) first, flag, callback, c, flags);
                return Unit.INSTANCE;
            }
            // Reached for kind 3, the only value set by a constructor that no case above matches.
            default: {
                ((Number) b).intValue();
                int flags = updateChangedFlags(bits | 1);
                SupportScreens.Companion.ChatMessageItem((RpcClient) first, (TicketMessage) second, (Modifier) third, callback, flag, c, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
