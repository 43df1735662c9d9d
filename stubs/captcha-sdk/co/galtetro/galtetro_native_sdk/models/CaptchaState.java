// Stand-in for the captcha SDK (co.galtetro.galtetro_native_sdk), written from its callers in this tree;
// not the SDK's own code.
package co.galtetro.galtetro_native_sdk.models;

/**
 * A captcha view's state, in the order the callers' switch maps (CaptchaStateOrdinalMapA) list it.
 */
public enum CaptchaState {
    LoadingCaptcha,
    SubmittingSolution,
    AwaitingUserInput,
    Done,
    WrongAnswer,
    Error
}
