/*
 * A zero-argument callback that, unless $verificationId$delegate reads true according to
 * UiHelpers.isTrue, sets $phone$delegate to the string "phone", empties
 * $verificationToken$delegate and sets $verificationToken$delegate$1 to null. Every classId value
 * runs the same steps.
 */
package app.auth;

import androidx.compose.runtime.MutableState;

import app.ui.helpers.UiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PhoneFieldReset implements Function0 {
    public final int classId;
    public final MutableState $verificationId$delegate;
    public final MutableState $phone$delegate;
    public final MutableState $verificationToken$delegate;
    public final MutableState $verificationToken$delegate$1;

    public PhoneFieldReset(MutableState verificationId, MutableState phone, MutableState verificationToken, MutableState verificationToken1, int classId) {
        this.classId = classId;
        this.$verificationId$delegate = verificationId;
        this.$phone$delegate = phone;
        this.$verificationToken$delegate = verificationToken;
        this.$verificationToken$delegate$1 = verificationToken1;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // When the guard state reads true, none of the three states is written and the
                // call still returns Unit. The writes happen in the order shown.
                if (!UiHelpers.isTrue(this.$verificationId$delegate)) {
                    this.$phone$delegate.setValue("phone");
                    this.$verificationToken$delegate.setValue("");
                    this.$verificationToken$delegate$1.setValue(null);
                }
                return Unit.INSTANCE;
            default:
                if (!UiHelpers.isTrue(this.$verificationId$delegate)) {
                    this.$phone$delegate.setValue("phone");
                    this.$verificationToken$delegate.setValue("");
                    this.$verificationToken$delegate$1.setValue(null);
                }
                return Unit.INSTANCE;
        }
    }
}
