/*
 * Hands out one lazily built Glide RequestManager, bound to the application context, for any
 * non-null Context passed in.
 */
package app.cache;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import factory.ComponentFactory;
import util.ThreadUtil;

public final class RequestManagerRetriever implements Handler.Callback {
    public static final ComponentFactory sharedFactory = new ComponentFactory(27);
    /**
     * volatile so that the double-checked build below publishes a fully constructed RequestManager
     * to other threads.
     */
    public volatile RequestManager requestManager;

    public final RequestManager getRequestManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        char[] hexChars = ThreadUtil.hexChars;
        // On the main thread, unwrap context wrappers down to their base context.
        if (Looper.myLooper() == Looper.getMainLooper() && !(context instanceof Application) && (context instanceof ContextWrapper)) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // The recursion continues through nested wrappers until it reaches an Application, a
            // non-wrapper, or a base whose application context is null; off the main thread no
            // unwrapping happens.
            if (contextWrapper.getBaseContext().getApplicationContext() != null) {
                return getRequestManager(contextWrapper.getBaseContext());
            }
        }
        // The second null check inside the lock stops two threads that both saw null from building
        // two managers; every later caller shares the one built from the first caller's
        // application context.
        if (this.requestManager == null) {
            synchronized (this) {
                if (this.requestManager == null) {
                    Glide glide = Glide.get(context.getApplicationContext());
                    this.requestManager = new RequestManager(glide, new ComponentFactory(23), new ComponentFactory(25), context.getApplicationContext());
                }
            }
        }
        return this.requestManager;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // Returning false tells Handler the message was not handled here, so it falls through to
        // the Handler's own handleMessage.
        return false;
    }
}
