/*
 * Starts the app as a launcher tap would and saves a PNG of the first screen. The launch intent's
 * component names the activity class, Robolectric builds and resumes that activity, pending
 * main-thread work is flushed, and the decor view is drawn into a bitmap.
 */
package com.dormetix.ai

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): Robolectric starts the application named in the
 * manifest, then the launcher activity from its launcher intent, as Android would, and saves what shows
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LimaApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTry {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup runs create, start, postCreate, resume and visible in that order, so the window is
        // attached and laid out before it is drawn.
        val activity = Robolectric.buildActivity(activityClass, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        // Runs what the activity posted to the main thread while starting, so the drawing shows
        // the state after that work.
        Robolectric.flushForegroundThreadScheduler()
        val root: View = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view reports a width or
        // height of 0.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${activity.javaClass.name} shown, screenshot at target/start.png")
    }
}
