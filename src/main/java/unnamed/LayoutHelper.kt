package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

object LayoutHelper {
    /**
     * Adds the status bar height to the view's top padding, for a bar drawn under the status bar.
     */
    fun applyStatusBarPadding(view: View) {
        // Looks up the system dimen by name; when it is not found the height is 0 and the padding
        // is unchanged.
        val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) view.resources.getDimensionPixelSize(id) else 0
        // Adds to the current padding, so calling this twice adds the height twice (24 + 24).
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /**
     * Lays the content under a transparent status bar; [light] switches to dark status bar icons.
     */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        activity.window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Dark icons need API 23; below that the icons stay light.
        if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Replaces all earlier flags, so passing light false clears an earlier light status bar.
        activity.window.decorView.systemUiVisibility = flags
    }
}
