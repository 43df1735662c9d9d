/*
 * Replays one of four composable calls with a Composer, using two untyped slots and two ints whose
 * roles change with kind. For kinds 0 and 2, index gets bit 0 and goes through updateChangedFlags,
 * while flags is passed as a plain argument. For kinds 1 and 3 it is the reverse, and index is
 * passed last.
 */
package app.assistant;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.text.ErrorText;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.Color;
import app.support.ui.SupportScreens;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import org.json.JSONObject;

public final class TaskInvoker implements Function2 {
    public final int kind;
    public final Object data;
    public final int flags;
    public final Object handler;
    public final int index;

    public TaskInvoker(Object data, Object handler, int flags, int index, int kind) {
        this.kind = kind;
        this.data = data;
        this.handler = handler;
        this.flags = flags;
        this.index = index;
    }

    /**
     * Always sets kind 2, storing the JSONObject as data and the callback as handler. Unlike the
     * general constructor, flags comes first and data comes last here.
     */
    public TaskInvoker(int flags, int index, Function0 handler, JSONObject json) {
        this.kind = 2;
        this.data = json;
        this.flags = flags;
        this.handler = handler;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        Integer changed = (Integer) p2;
        switch (this.kind) {
            case 0:
                changed.getClass();
                // Here index gets bit 0 rather than flags. An index of 4, for example, becomes 5,
                // while flags goes through unchanged as the third argument.
                AssistantUi.emojiBadge((String) this.data, (String) this.handler, this.flags, composer, ComposeUtils.updateChangedFlags(this.index | 1));
                return Unit.INSTANCE;
            case 1:
                changed.getClass();
                SupportScreens.SectionHeader((String) this.data, (Function2) this.handler, composer, ComposeUtils.updateChangedFlags(this.flags | 1), this.index);
                return Unit.INSTANCE;
            case 2:
                changed.intValue();
                com.bumptech.glide.d_2.a((JSONObject) this.data, this.flags, (Function0) this.handler, composer, ComposeUtils.updateChangedFlags(this.index | 1));
                return Unit.INSTANCE;
            default:
                changed.getClass();
                ErrorText.ErrorIcon((Modifier) this.data, (Color) this.handler, composer, ComposeUtils.updateChangedFlags(this.flags | 1), this.index);
                return Unit.INSTANCE;
        }
    }
}
