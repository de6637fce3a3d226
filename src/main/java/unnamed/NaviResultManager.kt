package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory

/**
 * Ties the driving result planned in [activity] to that activity: when [releaseOnDestroy] is set,
 * the navigation SDK's guidance for the result is released once the activity is destroyed, so a
 * later planner starts from a fresh result.
 */
object NaviResultManager {
    fun init(activity: FragmentActivity, releaseOnDestroy: Boolean) {
        // Without releaseOnDestroy nothing is observed and the guidance outlives the activity.
        if (!releaseOnDestroy) return
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Reacts to ON_DESTROY only; other events are ignored.
                BaiduNaviManagerFactory.getRouteGuideManager().onDestroy()
            }
        })
    }
}
