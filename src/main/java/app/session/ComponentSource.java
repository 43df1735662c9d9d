package app.session;

import dagger.hilt.android.components.ActivityComponent;

/** The activity component (DependencyHolder), built for each activity by Hilt's ActivityComponentManager. */
public interface ComponentSource extends ActivityComponent {
}
