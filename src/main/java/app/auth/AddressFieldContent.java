/*
 * Draws one full-width masked form field whose text comes from the $value state, and connects two
 * remembered callbacks to TextFieldComponents.FormTextField. Text changes go to a
 * PhoneDigitsFilter variant 1 built from $daysInMonth$delegate$2, $value and $phoneError$delegate.
 * Submitting runs a ValidateAction variant 1 that holds every captured state, the coroutine scope,
 * the RpcClient and $callback. The field is disabled while $daysInMonth$delegate$2 reads true
 * according to UiHelpers.isTrue, and that same state is also handed to both callbacks.
 */
package app.auth;

import androidx.compose.foundation.text.KeyboardOptions;

import androidx.compose.runtime.MutableIntState;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.PasswordVisualTransformation;

import app.ui.helpers.TextFieldComponents;

import app.media2.RpcClient;

import kotlinx.coroutines.CoroutineScope;

import app.ui.helpers.UiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AddressFieldContent implements Function2 {
    public final MutableState $phoneError$delegate;
    public final boolean $dayIndex$delegate$1;
    public final CoroutineScope $daysInMonth$delegate;
    public final MutableState $daysInMonth$delegate$1;
    public final RpcClient $focusManager;
    public final Function1 $callback;
    public final MutableState $value;
    public final MutableState $daysInMonth$delegate$2;
    public final MutableState $text$delegate;
    public final MutableIntState $input;

    public AddressFieldContent(MutableState phoneError, MutableState daysInMonthState, MutableState value, MutableState daysInMonthState2, MutableState text, MutableIntState input, Function1 callback, CoroutineScope navigator, RpcClient rpcClient, boolean dayIndex) {
        this.$phoneError$delegate = phoneError;
        this.$dayIndex$delegate$1 = dayIndex;
        this.$daysInMonth$delegate = navigator;
        this.$daysInMonth$delegate$1 = daysInMonthState;
        this.$focusManager = rpcClient;
        this.$callback = callback;
        this.$value = value;
        this.$daysInMonth$delegate$2 = daysInMonthState2;
        this.$text$delegate = text;
        this.$input = input;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of the changed flags equal 2 and the composer allows skipping, the
        // whole body is skipped and the previous output stays in place.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MutableState valueState = this.$value;
            String str = (String) valueState.getValue();
            KeyboardOptions keyboardOptions = E.KeyboardNamesKt.k0_2(0, 7, 0, 123);
            // A new masking transformation is created on each pass that reaches this point.
            PasswordVisualTransformation transformation = new PasswordVisualTransformation();
            MutableState daysInMonthState2 = this.$daysInMonth$delegate$2;
            boolean enabled = !UiHelpers.isTrue(daysInMonthState2);
            Modifier modifier = androidx.compose.foundation.layout.d_2.c(Modifier.Companion, 1.0f);
            // The fixed-key replace group holds the remembered onValueChange. It is rebuilt only
            // when phoneError reports a change or the slot holds P.m_2.a, so a new filter is not
            // made on every recomposition.
            composer.startReplaceGroup(648310153);
            MutableState phoneError = this.$phoneError$delegate;
            boolean changed = composer.changed(phoneError);
            Object rememberedValue = composer.rememberedValue();
            Object empty = P.m_2.a;
            if (changed || rememberedValue == empty) {
                rememberedValue = new PhoneDigitsFilter(daysInMonthState2, valueState, phoneError, 1);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 onValueChange = (Function1) rememberedValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(648326993);
            // The keys for the submit callback are the dayIndex flag, phoneError, the scope and
            // RpcClient compared by instance, $daysInMonth$delegate$1 and $callback. They are
            // joined with | rather than ||, so every changed call runs and records its key even
            // after an earlier one has already reported a change.
            boolean changed2 = composer.changed(this.$dayIndex$delegate$1) | composer.changed(phoneError);
            CoroutineScope navigator = this.$daysInMonth$delegate;
            boolean changed3 = changed2 | composer.changedInstance(navigator) | composer.changed(this.$daysInMonth$delegate$1) | composer.changedInstance(this.$focusManager) | composer.changed(this.$callback);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed3 || rememberedValue2 == empty) {
                rememberedValue2 = new ValidateAction(navigator, this.$daysInMonth$delegate$2, this.$value, this.$dayIndex$delegate$1, this.$text$delegate, this.$phoneError$delegate, this.$focusManager, this.$callback, this.$daysInMonth$delegate$1, this.$input, 1);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function0 onSubmit = (Function0) rememberedValue2;
            composer.endReplaceGroup();
            // The trailing integers are Compose change and default masks that follow
            // FormTextField's parameter list. They must stay in step with that signature, because
            // adding or reordering a parameter shifts which arguments are treated as supplied.
            TextFieldComponents.FormTextField(str, onValueChange, modifier, null, enabled, false, false, false, 0, 0, null, null, keyboardOptions, transformation, null, null, false, null, 0.0f, onSubmit, null, null, composer, 384, 384, 0, 3657704);
        }
        return Unit.INSTANCE;
    }
}
