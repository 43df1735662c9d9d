package app.session;

import di.ComponentProvider;

import network.NetworkEntryPoint;

public final class ServiceContainer implements AppComponent, NetworkEntryPoint, O3.c_2, Q3.a_2 {

    public final ServiceContainer self = this;
    public final A2.b_2 dependencies;
    public final R3.b_2 interceptorProvider;
    public final R3.b_2 lazyNetwork;
    public final R3.b_2 lazyPrefs;
    public final R3.b_2 lazyConfig;

    public ServiceContainer(A2.b_2 contextModule) {
        this.dependencies = contextModule;
        // Each ComponentProvider gets a distinct index and this container. Changing an index
        // changes what the field yields.
        this.interceptorProvider = R3.a_2.a(new ComponentProvider(2, this));
        this.lazyNetwork = R3.a_2.a(new ComponentProvider(3, this));
        this.lazyPrefs = R3.a_2.a(new ComponentProvider(1, this));
        this.lazyConfig = R3.a_2.a(new ComponentProvider(0, this));
    }
}
