/*
 * Zero-argument action that updates its state and then passes a value to callback, with the value
 * chosen by kind. Kinds 0 and 1 hide the dialog through AssistantUtils.setDialogVisible and send
 * null or an empty string. Kind 2 submits the trimmed text held in state. Kinds 3 to 7 send one of
 * five menu options. Kinds 8, 9 and any higher value send the system, light or dark theme. In
 * every kind except 2, the state call with false runs before callback.
 */
package app.chat;

import app.menu.FifthMenuOption;
import app.menu.FirstMenuOption;
import app.menu.FourthMenuOption;
import app.menu.SecondMenuOption;
import app.menu.ThirdMenuOption;
import app.consent.Theme;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ValueCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final androidx.compose.runtime.MutableState state;

    public ValueCallbackAction(Function1 callback, androidx.compose.runtime.MutableState state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AssistantUtils.setDialogVisible(this.state, false);
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 1:
                AssistantUtils.setDialogVisible(this.state, false);
                this.callback.invoke("");
                return Unit.INSTANCE;
            case 2:
                // The state must hold a String for this cast. Trimming turns "  hi " into "hi",
                // and input made only of spaces becomes empty.
                String value = StringsKt.trim((String)this.state.getValue()).toString();
                // Only 1 to 500 characters after trimming are sent. An empty or 501-character
                // value does nothing and leaves the text in place. A sent value is cleared only
                // after callback returns, so callback still runs while the state holds the text.
                if (value.length() > 0 && value.length() <= 500) {
                    this.callback.invoke(value);
                    this.state.setValue("");
                }
                return Unit.INSTANCE;
            case 3:
                // Kinds 3 to 7 call C on the state before sending their menu option.
                com.bumptech.glide.d_2.C(this.state, false);
                this.callback.invoke(FirstMenuOption.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                com.bumptech.glide.d_2.C(this.state, false);
                this.callback.invoke(SecondMenuOption.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                com.bumptech.glide.d_2.C(this.state, false);
                this.callback.invoke(ThirdMenuOption.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                com.bumptech.glide.d_2.C(this.state, false);
                this.callback.invoke(FourthMenuOption.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                com.bumptech.glide.d_2.C(this.state, false);
                this.callback.invoke(FifthMenuOption.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                // Kinds 8 and up call D instead of C. Every kind above 9, not only 10, falls to
                // the default branch and sends Theme.DARK.
                com.bumptech.glide.d_2.D(this.state, false);
                this.callback.invoke(Theme.SYSTEM);
                return Unit.INSTANCE;
            case 9:
                com.bumptech.glide.d_2.D(this.state, false);
                this.callback.invoke(Theme.LIGHT);
                return Unit.INSTANCE;
            default:
                com.bumptech.glide.d_2.D(this.state, false);
                this.callback.invoke(Theme.DARK);
                return Unit.INSTANCE;
        }
    }
}
