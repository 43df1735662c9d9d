/*
 * Writes a fixed String into a MutableState each time it is invoked. Both branches of the kind
 * switch perform the same write, so kind does not change the effect, and every call returns Unit.
 */
package app.assistant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ConstantSetter implements Function0 {
    public final int kind;
    public final MutableState target;
    public final String value;

    public ConstantSetter(String value, MutableState target, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.target.setValue(this.value);
                return Unit.INSTANCE;
            default:
                this.target.setValue(this.value);
                return Unit.INSTANCE;
        }
    }
}
