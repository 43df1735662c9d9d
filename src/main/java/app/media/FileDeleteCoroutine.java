/*
 * A coroutine body on the Y3.i_2 base that deletes one captured file and completes with a Boolean
 * telling whether the delete succeeded. invoke uses e to build a fresh copy bound to the given
 * continuation, then runs that copy at once with Unit.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import java.io.File;

public final class FileDeleteCoroutine extends Y3.i_2 implements Function2<Object, Object, Object> {
    public final File $file;

    public FileDeleteCoroutine(File file, Continuation continuation) {
        super(2, continuation);
        this.$file = file;
    }

    @Override
    public final Continuation e(Continuation completion, Object obj) {
        // Keeps the captured file and binds the copy to the new completion continuation.
        return new FileDeleteCoroutine(this.$file, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileDeleteCoroutine) e((Continuation) obj2, obj)).i(Unit.INSTANCE);
    }

    @Override
    public final Object i(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        // File.delete returns false when the file is absent or cannot be removed, so a missing
        // file gives FALSE rather than an exception.
        return Boolean.valueOf(this.$file.delete());
    }
}
