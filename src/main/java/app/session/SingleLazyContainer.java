package app.session;

public final class SingleLazyContainer implements O3.a_2, O3.e_2, Q3.a_2 {

    public final SingleLazyContainer self = this;
    public final ServiceContainer dependencies;
    public final R3.b_2 lazyValue;

    public SingleLazyContainer(ServiceContainer serviceContainer) {
        this.dependencies = serviceContainer;
        // The wrapped provider is created once, when the container is constructed.
        this.lazyValue = R3.a_2.a(new b2.b_2(16));
    }
}
