package app.session;

import com.dormetix.ai.MainActivity;

import app.media2.AuthInterceptor;

public final class MainActivityCallback implements d.a_2 {

    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void a(b.m_2 context) {
        MainActivity mainActivity = this.activity;
        // The initialized flag makes the helper lookup run once, however often the callback fires.
        if (!mainActivity.initialized) {
            mainActivity.initialized = true;
            // The component must be a DependencyHolder, or this cast throws ClassCastException.
            mainActivity.helper = (AuthInterceptor) ((DependencyHolder) (ComponentSource) mainActivity.component()).dependencies.interceptorProvider.get();
        }
    }
}
