/*
 * Suspending entry point that runs MainActivity's startup-state loading once for the given
 * activity.
 */
package app.session

import com.dormetix.ai.MainActivity

suspend fun activityStartJob(activity: MainActivity) {
    MainActivity.loadStartupState(activity)
}
