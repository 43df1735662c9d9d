package app.captcha.ui;

import co.galtetro.galtetro_native_sdk.captchas.ClassicCaptchaView;

public final class InteractionTracker implements g4.a_2 {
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
                T3.j_2 timestamps = captchaView.inputTimestamps;
                // Kind 0 drops the newest timestamp; the check leaves an empty list untouched.
                if (!timestamps.isEmpty()) {
                    timestamps.removeLast();
                }
                return S3.o_2.a;
            }
            default: {
                ClassicCaptchaView captchaView = view;
                // Any kind other than 0 records the current time.
                captchaView.inputTimestamps.addLast(System.currentTimeMillis());
                // The start callback fires once, on the first recorded input.
                if (!captchaView.getInteracted()) {
                    captchaView.onAnswerStarted();
                    captchaView.setInteracted(true);
                }
                return S3.o_2.a;
            }
        }
    }
}
