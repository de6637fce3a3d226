package unnamed

import android.app.Activity
import android.os.Process

/**
 * The open activities, registered by BaseActivity, so that the app can close them all and exit.
 */
object AppManager {
    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun exit() {
        // Iterates over a copy, so removals made from onDestroy cannot change the list mid-loop.
        activities.toList().forEach { it.finish() }
        activities.clear()
        // The process is killed right after the finish calls, so their onDestroy may never run.
        Process.killProcess(Process.myPid())
    }
}
