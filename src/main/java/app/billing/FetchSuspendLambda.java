/*
 * Coroutine body that takes the first JSONObject of a result list, falling back to an empty list
 * when the result is null or a Result.Failure, and writes that object's non-empty "id" into
 * idState. Missing data leaves idState untouched, and the body never suspends.
 */
package app.billing;

import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import org.json.JSONObject;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

public final class FetchSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the scope argument, so each new instance carries the scope it was started
     * with.
     */
    public Object scope;
    public final CheckoutController controller;
    public final MutableState idState;

    public FetchSuspendLambda(CheckoutController checkoutController, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.controller = checkoutController;
        this.idState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FetchSuspendLambda fetchSuspendLambda = new FetchSuspendLambda(this.controller, this.idState, continuation);
        fetchSuspendLambda.scope = obj;
        return fetchSuspendLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = null;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CheckoutController checkoutController = this.controller;
        // A Throwable from the try block is caught, so it does not escape invokeSuspend; the value
        // stored by the catch is checked against Result.Failure next.
        try {
            checkoutController.getClass();
            obj = null;
        } catch (Throwable th) {
            obj = com.bumptech.glide.c_2.F(th);
        }
        // A Failure value becomes null, which the following lines handle the same as a missing
        // list.
        if (obj instanceof Failure) {
            obj = null;
        }
        List list = (List) obj;
        // A null list falls back to EmptyList, so firstOrNull yields null and nothing is written;
        // a first element that is not a JSONObject throws ClassCastException.
        JSONObject jSONObject = (JSONObject) CollectionsKt.firstOrNull(list == null ? EmptyList.INSTANCE : list);
        if (jSONObject != null) {
            // org.json's optString returns "" for a missing key, so an object without "id" stops
            // at the length check. Example: {"id":"c1"} sets idState to "c1"; {"id":""} leaves it
            // as it was.
            String id = jSONObject.optString("id");
            if (id != null) {
                if (id.length() > 0) {
                    str = id;
                }
                if (str != null) {
                    this.idState.setValue(str);
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create records the scope on a new instance, which runs invokeSuspend once with Unit;
        // Unit is returned whatever the body does.
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        FetchSuspendLambda fetchSuspendLambda = (FetchSuspendLambda) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        fetchSuspendLambda.invokeSuspend(unit);
        return unit;
    }
}
