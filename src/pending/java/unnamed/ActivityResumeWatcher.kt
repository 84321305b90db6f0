/*
 * Watches the activity lifecycle to tell whether a given activity was left and then returned to,
 * and reports the outcome once through a callback. A pause of the watched class marks it as left
 * and cancels the pending timeout. A later resume of that class finishes with true. finish removes
 * the timeout and unregisters the watcher, and the finished flag turns every later call into a
 * no-op, so the callback runs at most once.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityResumeWatcher(activity: Activity, val callback: (Boolean) -> Unit) : Application.ActivityLifecycleCallbacks {
    var finished = false

    // Set once the watched activity has been paused
    var resumed = false

    val application = activity.application
    /**
     * Matching is by class, so any other instance of the same activity class counts too.
     */
    val activityClass = activity.javaClass
    val timeoutRunnable = ActivityFinishRunnable(this, 22.toByte())

    fun finish(gameLaunched: Boolean) {
        if (finished) {
            return
        }

        finished = true
        MainThreadHandler.handler.removeCallbacks(timeoutRunnable)
        application.unregisterActivityLifecycleCallbacks(this)
        callback(gameLaunched)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // A resume before any pause, such as the first one after registering, is ignored.
        if (resumed && activity.javaClass == activityClass) {
            finish(gameLaunched = true)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity.javaClass != activityClass) {
            return
        }
        resumed = true

        MainThreadHandler.handler.removeCallbacks(timeoutRunnable)
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
