package unnamed

import android.content.Context

/**
 * Shown after a permission was refused: offers the app's settings page (request code 1 storage,
 * 3 location).
 */
class RationaleDialog(context: Context, private val requestCode: Int) : ConfirmDialog(context) {
    override val title: String = "权限被拒绝"

    /**
     * Any code other than 1 is reported as the location permission.
     */
    override val message: String
        get() = (if (requestCode == 1) "存储权限" else "位置权限") + "已被拒绝，可前往应用设置中手动开启。"
}
