/*
 * Hosts a Compose screen and connects it to Hilt's activity component, which getComponent creates
 * lazily, once, under a lock. onCreate must call setupViewModel first, because super.onCreate runs
 * there. It then takes the link either from the launch intent or from the saved bundle. Incoming
 * VIEW intents go through handleIntent, which either stores sign-up attribution in preferences or
 * puts other links into linkState. linkState is written back to the bundle on save.
 * loadStartupState fetches a SiteStatus off the main thread into startupState.
 */
package com.dormetix.ai

import P.V_2
import P.d_2
import dagger.hilt.internal.GeneratedComponentManager as b_2
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Intent
import android.os.Bundle
import app.media2.AuthInterceptor
import app.media2.getApiService
import app.session.Login
import app.session.collectOnStarted
import app.session.DeepLinkParser
import app.session.MainActivityCallback
import app.session.StatusFetchCoroutine
import app.session.SiteStatus
import app.billing.ScreenLambda as MainActivityContent
import androidx.activity.ComponentActivity as m_2

class MainActivity : m_2(), b_2<Any> {
    /**
     * Starts null; handleIntent and the bundle saved under "link" are what fill it in this class.
     */
    val linkState = d_2.P(null as String?, V_2.i)
    /**
     * Keeps SiteStatus.DEFAULT until loadStartupState receives a non-null status.
     */
    val startupState = d_2.P(SiteStatus.DEFAULT, V_2.i)
    lateinit var authTokenInterceptor: AuthInterceptor
    var sharedState: SavedStateHandleHolder? = null
    val lock = Any()
    var injected = false
    
    /**
     * Volatile so the unlocked first check in getComponent sees an instance published by another
     * thread.
     */
    @Volatile private var component: ActivityComponentManager? = null
    override fun generatedComponent(): Any = getComponent().generatedComponent()
    
    fun getComponent(): ActivityComponentManager {
        if (component == null) {
            synchronized(lock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (component == null) { component = ActivityComponentManager(this) }
            }
        }
        return requireNotNull(component)
    }

    // Attribution links are stored only once; any other link is shown to the user.
    fun handleIntent(intent: Intent?) {
        if (intent == null || intent.action != Intent.ACTION_VIEW) return
        val result = DeepLinkParser.parse(intent.dataString) ?: return
        // A Login link without attribution changes nothing here, so it is never shown to the user.
        when (result) {
            is Login -> {
                if (result.attribution != null) {
                    val prefs = getSharedPreferences("lima_preferences", MODE_PRIVATE)
                    if (!prefs.contains("signup_attribution")) {
                        prefs.edit().putString("signup_attribution", result.attribution.toString()).apply()
                    }
                }
            }
            else -> setLinkValue(intent.dataString)
        }
    }

    // Fetches the retained state holder and gives it creation extras when it has none yet.
    fun setupViewModel(bundle: Bundle?) {
        // super.onCreate runs here, so onCreate must call this method before anything else and
        // must not call super itself.
        super.onCreate(bundle)
        if (application is b_2<*>) {
            val holder = getComponent().savedStateHandleHolder
            sharedState = holder
            // An invalid holder is a fresh one; a holder retained across recreation keeps the
            // extras it already has.
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    fun setLinkValue(link: String?) { linkState.value = link }

    override fun onCreate(bundle: Bundle?) {
        setupViewModel(bundle)
        // Only a fresh start reads the launch intent; after recreation the saved link is restored
        // instead, so the intent is not handled a second time.
        if (bundle == null) { handleIntent(getIntent()) } else setLinkValue(bundle.getString("link"))
        // The coroutine belongs to lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch { collectOnStarted(this@MainActivity) }
        // 8192 is FLAG_SECURE: keeps the screen out of screenshots and recordings.
        window.setFlags(8192, 8192)
        enableEdgeToEdge()
        // setContent reuses the compose view already set as content, otherwise attaches a new one.
        setContent { MainActivityContent(2, this).invoke(currentComposer, 0) }
    }

    /**
     * sharedState stays null when the application is not a component manager, and then nothing is
     * cleared.
     */
    override fun onDestroy() { super.onDestroy(); sharedState?.clear() }
    /**
     * setIntent makes later getIntent calls return this intent rather than the launch one.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); setIntent(intent); handleIntent(intent) }
    override fun onSaveInstanceState(outState: Bundle) { super.onSaveInstanceState(outState); outState.putString("link", linkState.value as String?) }

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        suspend fun loadStartupState(activity: MainActivity) {
            val apiService = getApiService(activity.applicationContext)
            @Suppress("UNCHECKED_CAST")
            val statusResult = try { withContext(Dispatchers.IO, StatusFetchCoroutine(apiService, null) as suspend CoroutineScope.() -> SiteStatus?) } catch (e: Throwable) { null }
            if (statusResult != null) activity.startupState.value = statusResult
        }
    }

    init {
        // A callback registered after the context exists is applied at once, before being added.
        addOnContextAvailableListener(MainActivityCallback(this))
    }
}
