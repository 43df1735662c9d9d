/*
 * Builds a table from CaptchaState ordinal to case number for a switch, in the order
 * LoadingCaptcha 1, SubmittingSolution 2, AwaitingUserInput 3, Done 4, WrongAnswer 5, Error 6.
 * Each store has its own NoSuchFieldError catch, so a missing constant leaves only its own slot at
 * 0.
 */
package app.captcha.ui;

import co.galtetro.galtetro_native_sdk.models.CaptchaState;

public abstract class CaptchaStateOrdinalMapA {
    public static final int[] $SwitchMap$co$galtetro$galtetro_native_sdk$models$CaptchaState;

    static {
        // Sizing from values() makes every current ordinal a valid index, and slots that are never
        // set stay 0.
        int[] map = new int[CaptchaState.values().length];
        try {
            map[CaptchaState.LoadingCaptcha.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CaptchaState.SubmittingSolution.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CaptchaState.AwaitingUserInput.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[CaptchaState.Done.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[CaptchaState.WrongAnswer.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[CaptchaState.Error.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$co$galtetro$galtetro_native_sdk$models$CaptchaState = map;
    }
}
