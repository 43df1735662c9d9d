/*
 * Application-level dependency component that builds four lazily created singletons and hands out
 * child components that share them. DoubleCheck makes the first get() on each provider create the
 * object, and later calls return that same object. rpcClient reads the network provider, and
 * MainActivityCallback reaches the interceptor provider through DependencyHolder.
 * retainedComponentBuilder starts the chain SingleLazyContainer, then DependencyHolder, and every
 * link in it points back to this container.
 */
package app.session;

import di.ComponentProvider;

import app.media2.RpcClient;
import app.media2.RpcClientEntryPoint;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ServiceContainer implements AppComponent, RpcClientEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {

    public final ServiceContainer self = this;
    public final ApplicationContextModule dependencies;
    public final Provider interceptorProvider;
    public final Provider lazyNetwork;
    public final Provider lazyPrefs;
    public final Provider lazyConfig;

    public ServiceContainer(ApplicationContextModule contextModule) {
        this.dependencies = contextModule;
        // Only the providers are created here. Each wrapped ComponentProvider runs on its first
        // get(), after construction has finished, and receives this container, so it can use the
        // other fields.
        this.interceptorProvider = DoubleCheck.provider(new ComponentProvider(2, this));
        this.lazyNetwork = DoubleCheck.provider(new ComponentProvider(3, this));
        this.lazyPrefs = DoubleCheck.provider(new ComponentProvider(1, this));
        this.lazyConfig = DoubleCheck.provider(new ComponentProvider(0, this));
    }

    @Override
    public RpcClient rpcClient() {
        return (RpcClient) lazyNetwork.get();
    }

    // Each activity-retained scope (one per activity across recreation) gets its own SingleLazyContainer.
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new SingleLazyContainer(self);
            }
        };
    }
}
