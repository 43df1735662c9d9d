/*
 * Reads a whole file into memory and returns its contents as a Base64 string from inside a
 * coroutine. invoke creates a fresh instance with the same file through create and runs it once.
 * The body has no suspension point, so the read blocks whichever thread runs it.
 */
package app.chat;

import android.util.Base64;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FileBase64Coroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public FileBase64Coroutine(File file, Continuation $completion) {
        super(2, $completion);
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        FileBase64Coroutine fileBase64Coroutine = new FileBase64Coroutine(file, $completion);
        return fileBase64Coroutine;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons wrapSuspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0($result);
        // readBytes loads the entire file at once, so memory use grows with file size. A missing
        // or unreadable file throws an IOException out of the coroutine.
        byte[] it = FilesKt.readBytes(file);
        String encoded = Base64.encodeToString(it, 2);
        return encoded;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FileBase64Coroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
