package app.billing;

import core.Unit;
import functions.Function2;
import runtime.Composer;

public final class EmptyContentLambda implements Function2 {
    public static final EmptyContentLambda instance = new EmptyContentLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skipping applies only when the low two bits say nothing changed and the composer allows
        // skipping.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
