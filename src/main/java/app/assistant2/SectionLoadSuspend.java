package app.assistant2;

/**
 * Runs once per launch; a null section does nothing at all, so onLoaded is not called.
 */
public final class SectionLoadSuspend extends continuations.SuspendLambda implements functions.SuspendFunction2 {
    public final Destination section;
    public final functions.Function0 onLoaded;
    public final runtime.MutableState loadingState;

    public SectionLoadSuspend(Destination destination, functions.Function0 function0, runtime.MutableState mutableState, coroutines.Continuation continuation) {
        super(2, continuation);
        this.section = destination;
        this.onLoaded = function0;
        this.loadingState = mutableState;
    }

    @Override
    public final coroutines.Continuation create(coroutines.Continuation continuation, Object obj) {
        return new SectionLoadSuspend(this.section, this.onLoaded, this.loadingState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any state is written.
        com.bumptech.glide.c_2.h0(obj);
        Destination destination = this.section;
        if (destination != null) {
            // The state is set before onLoaded runs, so the callback sees the new section.
            com.bumptech.glide.d_2.g(this.loadingState, destination);
            this.onLoaded.invoke();
        }
        return core.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is made for every call, so there is no shared resume state between
        // launches.
        SectionLoadSuspend sectionLoadSuspend = (SectionLoadSuspend) create((coroutines.Continuation) obj2, (async.CoroutineScope) obj);
        core.Unit unit = core.Unit.INSTANCE;
        sectionLoadSuspend.invokeSuspend(unit);
        return unit;
    }
}
