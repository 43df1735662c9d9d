/*
 * Decodes the Base64 text under the JSON object's "audio" key into raw bytes inside a coroutine
 * and returns the byte array as the coroutine's result. invoke builds a fresh instance through
 * create for each call and runs its invokeSuspend once. The body has no suspension point.
 */
package app.chat;

import java.util.Base64;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AudioDecodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JSONObject json;

    public AudioDecodeCoroutine(JSONObject json, Continuation $completion) {
        super(2, $completion);
        this.json = json;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        AudioDecodeCoroutine audioDecodeCoroutine = new AudioDecodeCoroutine(json, $completion);
        return audioDecodeCoroutine;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons wrapSuspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0($result);
        // The basic java.util.Base64 decoder rejects line breaks and other characters outside its
        // alphabet with IllegalArgumentException, which propagates out of the coroutine.
        byte[] bytes = Base64.getDecoder().decode(json.optString("audio"));
        return bytes;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AudioDecodeCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
