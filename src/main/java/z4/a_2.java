/*
 * Wraps OkHttp's named thread factory, built once per instance from the given name and daemon
 * flag, and passes every newThread call straight to it.
 */
package z4;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

/** Bridge: the thread factory of OkHttp's Util.threadFactory(name, daemon) under its renamed name. */
public final class a_2 implements ThreadFactory {
    private final ThreadFactory factory;

    public a_2(String name, boolean daemon) {
        factory = Util.threadFactory(name, daemon);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return factory.newThread(runnable);
    }
}
