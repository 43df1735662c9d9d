/*
 * Builds the app's network objects on demand: get switches on the id fixed at construction and
 * constructs that one object, taking its collaborators back out of the same container. Building
 * the client or the RPC client therefore asks the container for the interceptor and cookie jar
 * first. get keeps nothing itself, so every call constructs a new object.
 */
package di;

import app.media2.AuthInterceptor;
import app.media2.RpcClient;
import app.session.ServiceContainer;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

/**
 * Makes each singleton of ServiceContainer by its id: 0 the OkHttp client, 1 the cookie jar, 2 the
 * token interceptor, 3 the RPC client. ServiceContainer wraps each in DoubleCheck, so each is made once.
 */
public final class ComponentProvider<T> implements Provider<T> {
    private final int id;
    private final ServiceContainer container;

    public ComponentProvider(int id, ServiceContainer container) {
        this.id = id;
        this.container = container;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        switch (id) {
            case 0:
                return (T) new OkHttpClient.Builder()
                        .addInterceptor((AuthInterceptor) container.interceptorProvider.get())
                        .cookieJar((app.media2.SessionCookieJar) container.lazyPrefs.get())
                        .build();
            case 1:
                // The jar needs the application Context, which Hilt's context factory reads from
                // container.dependencies.
                return (T) new app.media2.SessionCookieJar(ApplicationContextModule_ProvideContextFactory.provideContext(container.dependencies));
            case 2:
                return (T) new AuthInterceptor();
            case 3:
                // Reads the interceptor and jar from the same providers as case 0, so both clients
                // share whatever instances the container returns.
                return (T) new RpcClient((OkHttpClient) container.lazyConfig.get(), (AuthInterceptor) container.interceptorProvider.get(),
                        (app.media2.SessionCookieJar) container.lazyPrefs.get());
            default:
                // Any id outside 0 to 3 fails at once, carrying the id.
                throw new AssertionError(id);
        }
    }
}
