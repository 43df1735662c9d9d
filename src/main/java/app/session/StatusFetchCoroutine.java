/*
 * Suspend block that fetches status.json from the service origin and turns it into a SiteStatus,
 * or into null when the server answers with a non-success code. invoke makes a fresh copy bound to
 * the caller's continuation and runs invokeSuspend with Unit. The HTTP call uses the blocking
 * execute, so the body runs to completion without suspending and returns its value directly. The
 * response is closed on both the normal path and the failing path.
 */
package app.session;

import app.media2.RpcClient;

import app.media2.MediaUploadKtKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class StatusFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RpcClient client;

    public StatusFetchCoroutine(RpcClient rpcClient, Continuation completion) {
        super(2, completion);
        this.client = rpcClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new StatusFetchCoroutine(this.client, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the block is resumed with a failed result, that failure is rethrown before any
        // request is made.
        ResultKt.throwOnFailure(obj);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(MediaUploadKtKt.serviceOrigin + "/_site/status.json");
        // FORCE_NETWORK bypasses the HTTP cache, so a cached status is never returned.
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        Request request = requestBuilder.build();
        Response response = execute(this.client.getHttp().newCall(request));
        SiteStatus status;
        try {
            if (response.isSuccessful()) {
                SiteStatus defaultStatus = SiteStatus.DEFAULT;
                ResponseBody body = response.body();
                String text;
                if (body != null) {
                    text = readString(body);
                } else {
                    text = null;
                }
                // A missing body is parsed as the empty string instead of being passed as null.
                status = SiteStatus.parse(text == null ? "" : text);
            } else {
                status = null;
            }
        } catch (Throwable e) {
            // The original error is rethrown after closeFinally closes the response, and any
            // failure while closing is added to it as a suppressed exception.
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(response, e);
            }
        }
        CloseableKt.closeFinally(response, null);
        return status;
    }

    // Kotlin has no checked exceptions: an IOException leaves invokeSuspend like any other failure.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> Response execute(okhttp3.Call call) throws E {
        try {
            return call.execute();
        } catch (java.io.IOException e) {
            throw (E) e;
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> String readString(ResponseBody body) throws E {
        try {
            return body.string();
        } catch (java.io.IOException e) {
            throw (E) e;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((StatusFetchCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
