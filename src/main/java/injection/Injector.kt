/*
 * Lets an Application act as Hilt's component manager. generatedComponent hands Hilt the
 * implementer's Session, and createComponent builds a ServiceContainer around the application's
 * context module, cast to the type the caller asks for.
 */
package injection

import android.app.Application
import app.session.ServiceContainer
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import session.Session

/** An application that holds the singleton component and hands it to Hilt's entry points and activities. */
interface Injector : GeneratedComponentManager<Any> {
    val component: Session

    override fun generatedComponent(): Any = component

    @Suppress("UNCHECKED_CAST")
    fun <T> createComponent(application: Application): T = ServiceContainer(ApplicationContextModule(application)) as T
}
