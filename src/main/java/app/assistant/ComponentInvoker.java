/*
 * Holds the arguments of one of two composable calls so they can be replayed later with a
 * Composer. The constructor that is used sets kind, and kind decides how invoke casts the untyped
 * fields name and fourth back. invoke then hands all seven values, the Composer and the stored
 * flags with bit 0 set to the matching function.
 */
package app.assistant;

import consent.ConsentState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.assistant2.AccountViewModel;

/**
 * The fourth field holds a Function1 for kind 0 and a ConsentState for kind 1, and the name
 * field holds a String or an AccountViewModel in the same way.
 */
public final class ComponentInvoker implements Function2 {
    public final int kind;
    public final Function1 first;
    public final int flags;
    public final Function0 second;
    public final Object fourth;
    public final Function1 third;
    public final Object name;

    /**
     * Always sets kind 0. The parameter order matches the argument order of the kind 0 branch of
     * invoke, so reordering the parameters here means changing that call as well.
     */
    public ComponentInvoker(String name, Function1 first, Function1 third, Function0 second, Function1 fourth, int flags) {
        this.kind = 0;
        this.name = name;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * This constructor fixes kind 1, so invoke casts name to AccountViewModel and fourth to
     * ConsentState.
     */
    public ComponentInvoker(AccountViewModel accountViewModel, ConsentState consentViewModel, Function1 first, Function0 second, Function1 third, int flags) {
        this.kind = 1;
        this.name = accountViewModel;
        this.fourth = consentViewModel;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Each branch casts p2 to Integer only to dereference it, so a null second argument throws
        // a NullPointerException before any call is made.
        switch (this.kind) {
            case 0:
                ((Integer) p2).getClass();
                com.bumptech.glide.c_2.l((String) this.name, this.first, this.third, this.second, (Function1) this.fourth, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Kind 1 passes the callbacks in the order first, second, third. Kind 0 passes third
            // before second, so the two branches cannot share argument lists.
            default:
                ((Integer) p2).intValue();
                com.bumptech.glide.d_2.B((AccountViewModel) this.name, (ConsentState) this.fourth, this.first, this.second, this.third, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
