/*
 * Keeps the input timestamp history of a ClassicCaptchaView as a no-argument function. Kind 0
 * drops the newest timestamp. Every other kind appends the current wall-clock time and signals the
 * start of an answer the first time.
 */
package app.captcha.ui;

import co.galtetro.galtetro_native_sdk.captchas.ClassicCaptchaView;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function0;

public final class InteractionTracker implements Function0 {
    public final int kind;
    public final ClassicCaptchaView view;

    public InteractionTracker(ClassicCaptchaView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ClassicCaptchaView captchaView = view;
                ArrayDeque timestamps = captchaView.inputTimestamps;
                // Kotlin's removeLast throws on an empty deque, so a removal with nothing recorded
                // does nothing.
                if (!timestamps.isEmpty()) {
                    timestamps.removeLast();
                }
                return Unit.INSTANCE;
            }
            default: {
                ClassicCaptchaView captchaView = view;
                captchaView.inputTimestamps.addLast(System.currentTimeMillis());
                // onAnswerStarted runs only for the first recorded input, because the flag is set
                // right after it.
                if (!captchaView.getInteracted()) {
                    captchaView.onAnswerStarted();
                    captchaView.setInteracted(true);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
