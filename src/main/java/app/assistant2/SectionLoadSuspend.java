/*
 * Coroutine block that, when the section is non-null, passes loadingState and the section to d_2.g
 * and then runs onLoaded. With a null section it does nothing. It has no suspension point of its
 * own and completes with Unit.
 */
package app.assistant2;

public final class SectionLoadSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Destination section;
    public final kotlin.jvm.functions.Function0 onLoaded;
    public final androidx.compose.runtime.MutableState loadingState;

    public SectionLoadSuspend(Destination destination, kotlin.jvm.functions.Function0 function0, androidx.compose.runtime.MutableState mutableState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.section = destination;
        this.onLoaded = function0;
        this.loadingState = mutableState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies the three captured values into a fresh instance bound to the given continuation,
        // so each run starts from a new block.
        return new SectionLoadSuspend(this.section, this.onLoaded, this.loadingState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        Destination destination = this.section;
        if (destination != null) {
            // g is called before onLoaded, so by the time the callback runs, the section has
            // already been passed along with the state.
            com.bumptech.glide.d_2.g(this.loadingState, destination);
            this.onLoaded.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy at once on the calling thread and returns Unit, ignoring
        // invokeSuspend's result.
        SectionLoadSuspend sectionLoadSuspend = (SectionLoadSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        sectionLoadSuspend.invokeSuspend(unit);
        return unit;
    }
}
