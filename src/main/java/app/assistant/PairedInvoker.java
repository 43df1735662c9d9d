/*
 * Stores six arguments for one of two composable calls and replays them when invoked with a
 * Composer. The JSONObject constructor sets kind 0, which calls AssistantUi.assistantItem with
 * five Function0 callbacks. The ConsentState constructor sets kind 1, which passes a Function1 and
 * two Destination values to a helper. third, fourth and fifth are loosely typed so the same slots
 * can carry either kind's values, and invoke casts them back.
 */
package app.assistant;

import consent.ConsentState;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import runtime.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.assistant2.Destination;

import org.json.JSONObject;

public final class PairedInvoker implements Function2 {
    public final int kind;
    public final Object fourth;
    public final Object scope;
    public final Function0 second;
    public final Function third;
    public final Object fifth;
    public final int flags;
    public final Function0 first;

    /**
     * The parameter order matches the kind 0 call, which reads scope, first, second, third, fourth
     * and fifth exactly as they are passed here.
     */
    public PairedInvoker(JSONObject json, Function0 first, Function0 second, Function0 third, Function0 fourth, Function0 fifth, int flags) {
        this.kind = 0;
        this.scope = json;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flags = flags;
    }

    /**
     * The screen Function1 goes to third and the last Function0 to second. As a result, the kind 1
     * call gets them in constructor order: scope, third, first, fourth, fifth, second.
     */
    public PairedInvoker(ConsentState consentViewModel, Function1 screen, Function0 first, Destination fourth, Destination fifth, Function0 second, int flags) {
        this.kind = 1;
        this.scope = consentViewModel;
        this.third = screen;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
        this.second = second;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        switch (this.kind) {
            case 0:
                ((Integer) p2).intValue();
                AssistantUi.assistantItem((JSONObject) this.scope, this.first, this.second, (Function0) this.third, (Function0) this.fourth, (Function0) this.fifth, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) p2).getClass();
                com.bumptech.glide.d_2.f((ConsentState) this.scope, (Function1) this.third, this.first, (Destination) this.fourth, (Destination) this.fifth, this.second, composer, ComposeUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
