package app.session

import android.graphics.Color
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.dormetix.ai.MainActivity

// Enables edge-to-edge system bars whose dark mode follows the given flag
fun edgeToEdgeEffect(activity: MainActivity, darkTheme: Boolean): DisposableEffectScope.() -> DisposableEffectResult = {
    activity.enableEdgeToEdge(
        SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT, BooleanLambda(darkTheme)),
        SystemBarStyle.auto(lightScrim, darkScrim, BooleanLambda(darkTheme)),
    )
    onDispose { }
}

// Uses one dp in pixels while both the state and the flag are true, otherwise zero
fun elevationLayer(visible: MutableState<Boolean>, enabled: Boolean): i0.M_2.() -> Unit = {
    B(if (visible.value && enabled) v.e() * 1 else 0.0f)
}
