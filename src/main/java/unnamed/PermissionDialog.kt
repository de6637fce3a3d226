package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dalvarix.navigation.yida.R

/**
 * Shown at the top while the system asks for a permission: why the app needs it (request code 1
 * storage, 3 location).
 */
class PermissionDialog(context: Context, private val requestCode: Int) : AnimatedDialog(context) {
    override val layoutRes: Int = R.layout.dialog_permission

    /**
     * Full width, so it shows as a banner across the top.
     */
    override fun widthRatio(): Float = 1f

    override fun setupViews() {
        window?.setGravity(Gravity.TOP)
        // Only code 1 means storage; any other code shows the location text.
        val storage = requestCode == 1
        findViewById<TextView>(R.id.tv_permission_title).text = if (storage) "存储权限使用说明" else "位置权限使用说明"
        findViewById<TextView>(R.id.tv_permission_desc).text =
            if (storage) "用于将图片保存到手机的下载目录" else "用于获取您的位置，提供定位、路线规划与导航服务"
    }
}
