/*
 * A zero-argument callback that passes its eleven captured values, unchanged, to
 * UiHelpers.submitOtpCode and returns Unit. It holds no state of its own. Because each field is
 * final and forwarded as stored, the call sees the current contents of the shared Compose states
 * at the moment it runs, not the contents at construction time.
 */
package app.auth;

import androidx.compose.runtime.MutableIntState;

import androidx.compose.runtime.MutableState;

import app.media2.RpcClient;

import kotlinx.coroutines.CoroutineScope;

import app.ui.helpers.UiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProcessAction implements Function0 {
    public final CoroutineScope $value$delegate;
    public final MutableState $value;
    public final MutableState $value$delegate$1;
    public final boolean $expanded$delegate;
    public final MutableState $value$delegate$2;
    public final MutableState $value$delegate$3;
    public final Function0 $scope;
    public final RpcClient $username$delegate;
    public final Function1 $expanded$delegate$1;
    public final MutableState $callback;
    public final MutableIntState $util;

    /**
     * The argument order must line up with submitOtpCode's parameter order. Several parameters
     * share the MutableState type, so a swap would compile and silently pass the wrong state.
     */
    public ProcessAction(CoroutineScope navigator, MutableState value, MutableState valueDelegate1, boolean expanded, MutableState valueDelegate2, MutableState valueDelegate3, Function0 scope, RpcClient rpcClient, Function1 expandedCallback, MutableState callback, MutableIntState util) {
        this.$value$delegate = navigator;
        this.$value = value;
        this.$value$delegate$1 = valueDelegate1;
        this.$expanded$delegate = expanded;
        this.$value$delegate$2 = valueDelegate2;
        this.$value$delegate$3 = valueDelegate3;
        this.$scope = scope;
        this.$username$delegate = rpcClient;
        this.$expanded$delegate$1 = expandedCallback;
        this.$callback = callback;
        this.$util = util;
    }

    @Override
    public final Object invoke() {
        UiHelpers.submitOtpCode(this.$value$delegate, this.$value, this.$value$delegate$1, this.$expanded$delegate, this.$value$delegate$2, this.$value$delegate$3, this.$scope, this.$username$delegate, this.$expanded$delegate$1, this.$callback, this.$util);
        return Unit.INSTANCE;
    }
}
