/*
 * Callback that passes a stored string to a Function1 when invoked. Variant 0 first converts it
 * with ThemeText.of. Every other variant, 1 through 9 and any value beyond, passes the raw string.
 * The result is always Unit.
 */
package app.chat;

import app.lima.theme.ThemeText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackInvoker implements Function0 {
    public final int variant;
    public final Function1 $role;
    public final String $type;

    /**
     * The string comes before the callback in the parameter list, although the fields are assigned
     * the other way round.
     */
    public StringCallbackInvoker(int variant, String type, Function1 role) {
        this.variant = variant;
        this.$role = role;
        this.$type = type;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        String type = this.$type;
        Function1 role = this.$role;
        switch (variant) {
            case 0:
                {
                    Object instance = ThemeText.instance;
                    // role receives ThemeText.of(type) in this branch and the raw String in all
                    // others, so one callback can be handed two different argument types depending
                    // on variant.
                    role.invoke(ThemeText.of(type));
                    return unit;
                }
            case 1:
                {
                    role.invoke(type);
                    return unit;
                }
            case 2:
                {
                    role.invoke(type);
                    return unit;
                }
            case 3:
                {
                    role.invoke(type);
                    return unit;
                }
            case 4:
                {
                    role.invoke(type);
                    return unit;
                }
            case 5:
                {
                    role.invoke(type);
                    return unit;
                }
            case 6:
                {
                    role.invoke(type);
                    return unit;
                }
            case 7:
                {
                    role.invoke(type);
                    return unit;
                }
            case 8:
                {
                    role.invoke(type);
                    return unit;
                }
            case 9:
                {
                    role.invoke(type);
                    return unit;
                }
            default:
                {
                    role.invoke(type);
                    return unit;
                }
        }
    }
}
