/*
 * Activity-level component that holds the shared ServiceContainer, so injection code can reach its
 * providers through it.
 */
package app.session;

public final class DependencyHolder implements ComponentSource, dagger.hilt.internal.GeneratedComponent {

    public final ServiceContainer dependencies;

    public DependencyHolder(ServiceContainer serviceContainer) {
        this.dependencies = serviceContainer;
    }
}
