/*
 * Callback that takes a Uri. For a non-null Uri it calls MediaJobScreensKt.startLoading with the
 * scope and the onLoad and onFailure states, and gives it an UploadCoroutine built from the mode,
 * context, Uri, RpcClient and onImage state.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import app.media2.RpcClient;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;

public final class ImagePickCallback implements Function1 {
    public final int mode;
    public final Context context;
    public final RpcClient store;
    public final MutableState onImage;
    public final CoroutineScope scope;
    public final MutableState onLoad;
    public final MutableState onFailure;

    public ImagePickCallback(int mode, Context context, RpcClient store, MutableState onImage, CoroutineScope scope, MutableState onLoad, MutableState onFailure) {
        this.mode = mode;
        this.context = context;
        this.store = store;
        this.onImage = onImage;
        this.scope = scope;
        this.onLoad = onLoad;
        this.onFailure = onFailure;
    }

    @Override
    public final Object invoke(Object value) {
        Uri imageUri = (Uri) value;
        // A null value starts nothing and leaves every state as it was; Unit is returned either
        // way.
        if (imageUri != null) {
            MediaJobScreensKt.startLoading(scope, onLoad, onFailure, new UploadCoroutine(mode, context, imageUri, store, onImage, null));
        }

        return Unit.INSTANCE;
    }
}
