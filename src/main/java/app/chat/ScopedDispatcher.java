/*
 * Replays one of four composable calls, each taking a string, three captured objects and two int
 * masks, when invoked with a Composer and an int. kind picks the call and fixes how first, second
 * and third are cast. The general constructor takes kind from its caller, while the two typed
 * constructors fix kinds 3 and 2. Two masks are captured: bits1 is adjusted before the call and
 * bits2 is passed through as it is.
 */
package app.chat;

import static androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.ContentScale;
import app.media.MediaJobScreensKt;
import app.media2.RpcClient;
import app.text.ErrorText;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Lambda implementation classes. Each holds the live lambda arguments captured
// at the call site and supplies them to the host function on invoke.
public final class ScopedDispatcher implements Function2 {
    public final Object first;
    public final String name;
    public final Object second;
    public final Object third;
    /**
     * Changed mask; each call receives updateChangedFlags(bits1 | 1).
     */
    public final int bits1;
    /**
     * Passed unchanged as the last argument of every target call.
     */
    public final int bits2;
    public final int kind;

    /**
     * General form, used for kinds 0 and 1; u, u2 and s must match the casts in those branches.
     */
    public ScopedDispatcher(Object u, String str, Object u2, Object s, int n, int n2, int md) {
        kind = md;
        first = u;
        name = str;
        second = u2;
        third = s;
        bits1 = n;
        bits2 = n2;
    }

    /**
     * Kind 3 stores the icon in first, so first holds a different type here than in kinds 1 and 2.
     */
    public ScopedDispatcher(String str, Modifier m, TextStyle t, ImageVector s, int n, int n2) {
        kind = 3;
        this.name = str;
        this.second = m;
        this.third = t;
        this.first = s;
        this.bits1 = n;
        this.bits2 = n2;
    }

    /**
     * Kind 2 keeps the second string in first and the Function2 in third.
     */
    public ScopedDispatcher(String str, Function0 f, String str2, Function2 cb, int n, int n2) {
        kind = 2;
        name = str;
        second = f;
        first = str2;
        third = cb;
        bits1 = n;
        bits2 = n2;
    }

    @Override
    public Object invoke(Object a, Object b) {
        int k = this.kind;
        Composer c = (Composer) a;
        switch (k) {
            case 0: {
                ((Number) b).getClass();
                int flags = updateChangedFlags(bits1 | 1);
                // kind 0 expects first as ImageVector, second as Function0 and third as
                // Color.
                AssistantUtils.IconWithLabel((ImageVector) first, name, (Function0) second, (Color) third, c, flags, bits2);
                return Unit.INSTANCE;
            }
            case 1: {
                ((Number) b).getClass();
                int flags = updateChangedFlags(bits1 | 1);
                // kind 1 expects first as RpcClient, second as Modifier and third as ContentScale.
                MediaJobScreensKt.OutputImage((RpcClient) first, name, (Modifier) second, (ContentScale) third, c, flags, bits2);
                return Unit.INSTANCE;
            }
            case 2: {
                ((Number) b).getClass();
                int flags = updateChangedFlags(bits1 | 1);
                com.bumptech.glide.c_2.n(name, (Function0) second, (String) first, (Function2) third, c, flags, bits2);
                return Unit.INSTANCE;
            }
            // Reached for kind 3 and for any value outside 0 to 2.
            default: {
                ((Number) b).getClass();
                int flags = updateChangedFlags(bits1 | 1);
                ErrorText.ErrorText(name, (Modifier) second, (TextStyle) third, (ImageVector) first, c, flags, bits2);
                return Unit.INSTANCE;
            }
        }
    }
}
