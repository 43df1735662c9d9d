/*
 * A zero-argument submit callback that forwards its captured scope, five MutableStates, one
 * MutableIntState, a Function1, an RpcClient and a boolean to UiHelpers.submitPasswordLogin, then
 * returns Unit. classId is stored, but every value leads to the same call. All work and shared
 * state live in the captured holders and in that helper.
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

public final class ValidateAction implements Function0 {
    public final int classId;
    public final CoroutineScope $username$delegate;
    public final MutableState $value$delegate;
    public final MutableState $value;
    public final boolean $expanded$delegate;
    public final MutableState $value$delegate$1;
    public final MutableState $value$delegate$2;
    public final RpcClient $util;
    public final Function1 $callback;
    public final MutableState $value$delegate$3;
    public final MutableIntState $scope;

    /**
     * AddressFieldContent builds this with classId 1 as its remembered submit callback, passing
     * the scope first and then the states in the order listed. That caller's arguments must keep
     * this order.
     */
    public ValidateAction(CoroutineScope username, MutableState valueDelegate, MutableState value, boolean expanded, MutableState valueDelegate1, MutableState valueDelegate2, RpcClient util, Function1 callback, MutableState valueDelegate3, MutableIntState scope, int classId) {
        this.classId = classId;
        this.$username$delegate = username;
        this.$value$delegate = valueDelegate;
        this.$value = value;
        this.$expanded$delegate = expanded;
        this.$value$delegate$1 = valueDelegate1;
        this.$value$delegate$2 = valueDelegate2;
        this.$util = util;
        this.$callback = callback;
        this.$value$delegate$3 = valueDelegate3;
        this.$scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The call reorders the fields: the five states come first, then the
                // MutableIntState, the callback, the scope, the RpcClient and finally the boolean,
                // matching submitPasswordLogin's parameter order.
                UiHelpers.submitPasswordLogin(this.$value$delegate, this.$value, this.$value$delegate$1, this.$value$delegate$2, this.$value$delegate$3, this.$scope, this.$callback, this.$username$delegate, this.$util, this.$expanded$delegate);
                return Unit.INSTANCE;
            default:
                UiHelpers.submitPasswordLogin(this.$value$delegate, this.$value, this.$value$delegate$1, this.$value$delegate$2, this.$value$delegate$3, this.$scope, this.$callback, this.$username$delegate, this.$util, this.$expanded$delegate);
                return Unit.INSTANCE;
        }
    }
}
