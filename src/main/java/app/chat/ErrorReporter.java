/*
 * No-argument action that copies its stored text on every invoke. Both values of which perform the
 * same copy; which only selects a switch branch.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Wraps text in an AnnotatedString and puts it on the target, the clipboard.
 */
public final class ErrorReporter implements Function0 {

    public final String text;
    public final androidx.compose.ui.platform.ClipboardManager target;
    public final int which;

    public ErrorReporter(androidx.compose.ui.platform.ClipboardManager target, String text, int which) {
        this.which = which;
        this.target = target;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0: {
                // StyledText is called with the text and a null second argument, and returns the
                // AnnotatedString form that setText takes.
                androidx.compose.ui.text.AnnotatedString annotated = app.text.StyledTextKt.StyledText(this.text, null, 6);
                this.target.setText(annotated);
                break;
            }
            default: {
                androidx.compose.ui.text.AnnotatedString annotated = app.text.StyledTextKt.StyledText(this.text, null, 6);
                this.target.setText(annotated);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
