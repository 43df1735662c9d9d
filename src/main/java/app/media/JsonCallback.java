/*
 * Composable lambda whose constructor picks what it renders. The constructor that takes the
 * JSONObject first sets kind 0 and renders JobSheet; the one that takes the RpcClient first sets
 * kind 1 and renders OutputItem. Both branches pass onDone, the JSON, the client, the composer
 * from the first argument, and the flags after bit 0 is set and b0 is applied.
 */
package app.media;

import org.json.JSONObject;

import app.media2.RpcClient;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class JsonCallback implements Function2 {
    public final int kind;
    public final JSONObject json;
    public final RpcClient store;
    public final Function0 onDone;
    public final int flags;

    public JsonCallback(JSONObject json, RpcClient store, Function0 onDone, int flags) {
        this.kind = 0;
        this.json = json;
        this.store = store;
        this.onDone = onDone;
        this.flags = flags;
    }

    /**
     * Argument order alone sets kind, so swapping json and store at a call site changes which
     * composable is rendered.
     */
    public JsonCallback(RpcClient store, JSONObject json, Function0 onDone, int flags) {
        this.kind = 1;
        this.store = store;
        this.json = json;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        switch (kind) {
            case 0: {
                int i3 = this.flags;
                // Bit 0 is always set before b0; flags of 0 become 1.
                int i4 = P.d_2.b0(i3 | 1);
                JSONObject json = this.json;
                RpcClient store = this.store;
                MediaJobScreensKt.JobSheet(this.onDone, json, store, composer, i4);
                return Unit.INSTANCE;
            }

            // Kind 1 lands here, as the only other value either constructor sets.
            default: {
                int i4 = this.flags;
                int i = P.d_2.b0(i4 | 1);
                RpcClient store = this.store;
                JSONObject json = this.json;

                MediaJobScreensKt.OutputItem(this.onDone, json, store, composer, i);
                return Unit.INSTANCE;
            }
        }
    }
}
