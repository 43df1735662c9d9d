package app.session;

import session.Session;

/** The singleton component (ServiceContainer) as the application sees it. */
public interface AppComponent extends Session {
}
