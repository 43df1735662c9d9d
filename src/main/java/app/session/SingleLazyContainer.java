/*
 * Activity-retained component between the application-level ServiceContainer and the per-activity
 * DependencyHolder instances. It owns one lazily created RetainedLifecycleImpl, which
 * getActivityRetainedLifecycle returns. Its activity builder produces holders that all share the
 * same ServiceContainer, so objects cached there are common to every activity.
 */
package app.session;

import android.app.Activity;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class SingleLazyContainer implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

    public final SingleLazyContainer self = this;
    public final ServiceContainer dependencies;
    public final Provider lazyValue;

    public SingleLazyContainer(ServiceContainer serviceContainer) {
        this.dependencies = serviceContainer;
        // DoubleCheck creates the lifecycle on the first getActivityRetainedLifecycle call and
        // returns that instance afterwards, which gives one lifecycle per container.
        this.lazyValue = DoubleCheck.provider((Provider<RetainedLifecycleImpl>) RetainedLifecycleImpl::new);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) lazyValue.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder() {
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                return this;
            }

            @Override
            public ActivityComponent build() {
                return new DependencyHolder(dependencies);
            }
        };
    }
}
