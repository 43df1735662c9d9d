/*
 * Coroutine body that copies the view model's study-mode flag into a Compose MutableState once per
 * run. invoke builds a fresh instance through create, so each launch gets its own continuation,
 * then runs invokeSuspend directly. That body never suspends, so the Unit returned by invoke is
 * its final result.
 */
package app.chat;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BooleanStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $studyModeState$delegate;
    public final ChatConversation $viewModel;

    public BooleanStateCollector(ChatConversation chatConversation, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = chatConversation;
        this.$studyModeState$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BooleanStateCollector(this.$viewModel, this.$studyModeState$delegate, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        BooleanStateCollector collector = (BooleanStateCollector) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        Boolean value = (Boolean) this.$viewModel.getStudyMode();
        // A null study mode leaves the state at its previous value instead of clearing it.
        if (value != null) {
            this.$studyModeState$delegate.setValue(value);
        }
        return Unit.INSTANCE;
    }
}
