package unnamed

import android.content.Context

/**
 * Leads to a system settings page: the location switch (request code 3) or all-files access (1).
 */
class SystemSettingsDialog(context: Context, private val requestCode: Int) : ConfirmDialog(context) {
    /**
     * Code 1 means all-files access; any other code means the location switch.
     */
    override val title: String
        get() = if (requestCode == 1) "需要文件访问权限" else "请打开系统定位开关"

    override val message: String
        get() = if (requestCode == 1) "保存图片需要开启“所有文件访问权限”，是否前往设置？"
        else "定位和导航需要打开系统定位服务，是否前往设置？"
}
