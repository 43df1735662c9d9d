/*
 * A zero-argument submit callback for a phone verification form that forwards its fourteen
 * captured states, flags, scope and RpcClient to UiHelpers.submitPhone. classId picks the variant:
 * 0 ends the call with false, 1 ends it with true, and any other value first checks
 * $verificationInputError$delegate. Every field is final, so the callback keeps nothing of its own
 * between calls. Each run reads whatever the shared Compose states hold at that moment, which
 * means it can be triggered repeatedly.
 */
package app.auth;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;

import androidx.compose.runtime.MutableState;

import app.media2.RpcClient;

import kotlinx.coroutines.CoroutineScope;

import app.ui.helpers.UiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FormSubmitAction implements Function0 {
    // Selects which submit variant invoke runs.
    public final int classId;
    public final MutableState $verificationInputError$delegate;
    public final MutableState $phoneError$delegate;
    public final CoroutineScope $scope;
    public final MutableState $isBusy$delegate;
    public final MutableState $phoneSentVia$delegate;
    public final boolean $isBusy;
    public final MutableState $phone;
    public final RpcClient $util;
    public final MutableIntState $autofillRequested;
    public final MutableState $verificationInputTouched;
    public final MutableState $phoneTouched;
    public final MutableState $touched$delegate;
    public final MutableLongState $keyboardController;
    public final MutableState $verificationInput$delegate;

    /**
     * This constructor always sets classId to 2, so instances built with it always take the
     * guarded default branch.
     */
    public FormSubmitAction(MutableState verificationInputError, MutableState phoneError, CoroutineScope scope, MutableState isBusyState, MutableState phoneSentVia, boolean isBusy, MutableState phone, RpcClient util, MutableIntState autofillRequested, MutableState verificationInputTouched, MutableState phoneTouched, MutableState touched, MutableLongState keyboardController, MutableState verificationInput) {
        this.classId = 2;
        this.$verificationInputError$delegate = verificationInputError;
        this.$phoneError$delegate = phoneError;
        this.$scope = scope;
        this.$isBusy$delegate = isBusyState;
        this.$phoneSentVia$delegate = phoneSentVia;
        this.$isBusy = isBusy;
        this.$phone = phone;
        this.$util = util;
        this.$autofillRequested = autofillRequested;
        this.$verificationInputTouched = verificationInputTouched;
        this.$phoneTouched = phoneTouched;
        this.$touched$delegate = touched;
        this.$keyboardController = keyboardController;
        this.$verificationInput$delegate = verificationInput;
    }

    /**
     * Here classId comes from the caller. Its parameter order differs from the other constructor,
     * and several arguments share the MutableState type, so a swap would still compile but would
     * store the wrong state in a field.
     */
    public FormSubmitAction(CoroutineScope scope, MutableState verificationInputError, MutableState phoneError, MutableState isBusyState, boolean isBusy, MutableState phoneSentVia, RpcClient util, MutableIntState autofillRequested, MutableState phone, MutableState verificationInputTouched, MutableState phoneTouched, MutableLongState keyboardController, MutableState touched, MutableState verificationInput, int classId) {
        this.classId = classId;
        this.$scope = scope;
        this.$verificationInputError$delegate = verificationInputError;
        this.$phoneError$delegate = phoneError;
        this.$isBusy$delegate = isBusyState;
        this.$isBusy = isBusy;
        this.$phoneSentVia$delegate = phoneSentVia;
        this.$util = util;
        this.$autofillRequested = autofillRequested;
        this.$phone = phone;
        this.$verificationInputTouched = verificationInputTouched;
        this.$phoneTouched = phoneTouched;
        this.$keyboardController = keyboardController;
        this.$touched$delegate = touched;
        this.$verificationInput$delegate = verificationInput;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The trailing boolean is the only difference between the calls in cases 0 and 1:
                // false here and true in case 1.
                UiHelpers.submitPhone(this.$scope, this.$verificationInputError$delegate, this.$phoneError$delegate, this.$isBusy$delegate, this.$isBusy, this.$phoneSentVia$delegate, this.$util, this.$autofillRequested, this.$phone, this.$verificationInputTouched, this.$phoneTouched, this.$keyboardController, this.$touched$delegate, this.$verificationInput$delegate, false);
                return Unit.INSTANCE;
            case 1:
                UiHelpers.submitPhone(this.$scope, this.$verificationInputError$delegate, this.$phoneError$delegate, this.$isBusy$delegate, this.$isBusy, this.$phoneSentVia$delegate, this.$util, this.$autofillRequested, this.$phone, this.$verificationInputTouched, this.$phoneTouched, this.$keyboardController, this.$touched$delegate, this.$verificationInput$delegate, true);
                return Unit.INSTANCE;
            default:
                // Nothing happens while $verificationInputError$delegate reads true according to
                // UiHelpers.isTrue. Otherwise $phoneError$delegate is set to the empty string
                // first, so submitPhone starts from a cleared error, and then the call ends with
                // true.
                if (!UiHelpers.isTrue(this.$verificationInputError$delegate)) {
                    this.$phoneError$delegate.setValue("");
                    UiHelpers.submitPhone(this.$scope, this.$verificationInputError$delegate, this.$isBusy$delegate, this.$phoneSentVia$delegate, this.$isBusy, this.$phone, this.$util, this.$autofillRequested, this.$verificationInputTouched, this.$phoneTouched, this.$touched$delegate, this.$keyboardController, this.$phoneError$delegate, this.$verificationInput$delegate, true);
                }
                return Unit.INSTANCE;
        }
    }
}
