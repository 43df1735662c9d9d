package com.dormetix.ai

import A.z_2
import A0.F0_2
import P.V_2
import P.d_2
import P2.h
import Q3.b_2
import app.ui.helpers.a_2
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Q_2
import app.media2.AuthInterceptor
import app.media2.getApiService
import app.session.AttributionResult
import app.session.CollectOnStarted
import app.session.DeepLinkParser
import app.session.MainActivityCallback
import app.session.StatusFetchCoroutine
import app.session.TextMark
import app.ui.MainActivityContent
import b.D_2
import b.E_2
import b.m_2
import b.n_2
import c.e_2
import java.util.concurrent.CopyOnWriteArraySet

class MainActivity : m_2(), b_2 {
    val linkState = d_2.P(null as String?, V_2.i)
    val startupState = d_2.P(TextMark.INITIAL, V_2.i)
    var helper: AuthInterceptor? = null
    var sharedState: z_2? = null
    val lock = Any()
    var injected = false
    
    @Volatile var component: O3.b_2? = null
    override fun d(): Any = getComponent().d()
    
    fun getComponent(): O3.b_2 {
        // Double-checked locking: the volatile field lets callers skip the lock once the component
        // exists, and the second check inside the lock stops two threads from both creating one.
        if (component == null) {
            synchronized(lock) {
                if (component == null) { component = O3.b_2(this) }
            }
        }
        return requireNotNull(component)
    }

    // Attribution links are stored only once; any other link is shown to the user.
    fun handleIntent(intent: Intent?) {
        if (intent == null || intent.action != Intent.ACTION_VIEW) return
        val result = DeepLinkParser.parse(intent.dataString) ?: return
        when (result) {
            is AttributionResult -> {
                if (result.attribution != null) {
                    val prefs = getSharedPreferences("lima_preferences", MODE_PRIVATE)
                    // Only the first attribution is kept; later attribution links never overwrite
                    // it.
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
        // super.onCreate runs here, so onCreate must call this first and must not call
        // super.onCreate again.
        super.onCreate(bundle)
        if (application is b_2) {
            val retainedManager = getComponent().g as O3.b_2
            val owner = retainedManager.f
            val context = retainedManager.g as m_2
            val factory = z_2(22, context)
            val holder = (a2.b_2(owner.e(), factory, owner.a()).y(O3.d_2::class.java) as O3.d_2).c
            sharedState = holder
            // The creation extras are set only when the holder has none; onDestroy clears them
            // again.
            if (holder.e == null) {
                holder.e = a() as J1.c_2
            }
        }
    }

    fun setLinkValue(link: String?) { linkState.value = link }

    override fun onCreate(bundle: Bundle?) {
        setupViewModel(bundle)
        // A fresh launch reads the launch intent; a recreated activity restores the link saved in
        // onSaveInstanceState instead of handling the intent again.
        if (bundle == null) { handleIntent(getIntent()) } else setLinkValue(bundle.getString("link"))
        p4.z_2.t(Q_2.g(this), null, null, CollectOnStarted(this, null), 3)
        // 8192 is FLAG_SECURE: keeps the screen out of screenshots and recordings.
        window.setFlags(8192, 8192)
        val darkModeCheck = D_2.e
        n_2.a(this, E_2(0, 0, darkModeCheck), E_2(n_2.a, n_2.b, darkModeCheck))
        val content = X.a_2(-342014496, MainActivityContent(2, this), true)
        // Reuse the compose view already set as content, otherwise attach a new one.
        val childAt = window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val existingView = childAt as? F0_2
        if (existingView != null) {
            existingView.setParentCompositionContext(null)
            existingView.setContent(content)
        } else {
            val composeView = F0_2(this)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val decorView = window.decorView
            // Each value is attached to the decor view only when it has none yet, so existing ones
            // are kept.
            if (Q_2.e(decorView) == null) {
                Q_2.j(decorView, this)
            }
            if (Q_2.f(decorView) == null) {
                Q_2.k(decorView, this)
            }
            if (a_2.w(decorView) == null) {
                a_2.M(decorView, this)
            }
            setContentView(composeView, e_2.a)
        }
    }

    /**
     * Clears the extras set in setupViewModel so the retained holder keeps nothing from this
     * instance.
     */
    override fun onDestroy() { super.onDestroy(); sharedState?.e = null }
    /**
     * setIntent makes later getIntent calls return the newest intent.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); setIntent(intent); handleIntent(intent) }
    override fun onSaveInstanceState(outState: Bundle) { super.onSaveInstanceState(outState); outState.putString("link", linkState.value as String?) }

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        suspend fun loadStartupState(activity: MainActivity) {
            val apiService = getApiService(activity.applicationContext)
            // Any throwable leaves startupState at its current value.
            val statusResult = try { p4.z_2.C(w4.d_2.f, StatusFetchCoroutine(apiService, null)) as TextMark } catch (e: Throwable) { null }
            if (statusResult != null) activity.startupState.value = statusResult
        }
    }

    init {
        val callback = MainActivityCallback(this)
        val contextHelper: h = e
        // A callback registered after the context exists would miss it, so it is applied at once
        // before being added to the set.
        val context = contextHelper.e as m_2?
        if (context != null) {
            callback.a(context)
        }
        (contextHelper.d as CopyOnWriteArraySet<Any>).add(callback)
    }
}
