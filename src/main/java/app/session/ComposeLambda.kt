package app.session

import android.graphics.Color
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.dormetix.ai.MainActivity

// EdgeToEdge's default scrims for the navigation bar in light and dark mode
private val lightScrim = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
private val darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

// Enables edge-to-edge system bars whose dark mode follows the given flag
fun edgeToEdgeEffect(activity: MainActivity, darkTheme: Boolean): DisposableEffectScope.() -> DisposableEffectResult = {
    activity.enableEdgeToEdge(
        SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT, BooleanLambda(darkTheme)),
        SystemBarStyle.auto(lightScrim, darkScrim, BooleanLambda(darkTheme)),
    )
    onDispose { }
}

// Uses one dp in pixels while both the state and the flag are true, otherwise zero
fun elevationLayer(visible: MutableState<Boolean>, enabled: Boolean): GraphicsLayerScope.() -> Unit = {
    shadowElevation = if (visible.value && enabled) density * 1 else 0.0f
}
