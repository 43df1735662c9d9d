/*
 * Injects MainActivity's auth interceptor once, when the activity's context first becomes
 * available, by reading it from the activity's DependencyHolder component.
 */
package app.session;

import com.dormetix.ai.MainActivity;

import app.media2.AuthInterceptor;

public final class MainActivityCallback implements androidx.activity.contextaware.OnContextAvailableListener {

    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onContextAvailable(android.content.Context context) {
        MainActivity mainActivity = this.activity;
        // The flag is set before the lookup, so later context callbacks skip injection.
        if (!mainActivity.getInjected()) {
            mainActivity.setInjected(true);
            mainActivity.authTokenInterceptor = (AuthInterceptor) ((DependencyHolder) (ComponentSource) mainActivity.generatedComponent()).dependencies.interceptorProvider.get();
        }
    }
}
