package app.media;

import android.content.Context;
import android.net.Uri;

import app.media2.RpcClient;

import P.b0_2;

import S3.Unit;

import p4.x_2;

import g4.Function1;

/**
 * Handles the result of an image pick; a null URI means nothing was picked and nothing starts.
 */
public final class ImagePickCallback implements Function1 {
    public final int mode;
    public final Context context;
    public final RpcClient store;
    public final b0_2 onImage;
    public final x_2 scope;
    public final b0_2 onLoad;
    public final b0_2 onFailure;

    public ImagePickCallback(int mode, Context context, RpcClient store, b0_2 onImage, x_2 scope, b0_2 onLoad, b0_2 onFailure) {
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
        if (imageUri != null) {
            // Loading runs in the given scope, with the load and failure holders told of progress
            // and errors.
            MediaJobScreensKt.startLoading(scope, onLoad, onFailure, new UploadCoroutine(mode, context, imageUri, store, onImage, null));
        }

        // Always returns unit, whether or not an upload started.
        return Unit.a;
    }
}
