package com.dalvarix.navigation.yida.feature.setting.dialog

import android.content.Context
import unnamed.ConfirmDialog

/**
 * The two account-deletion warnings: step 0 explains what deletion does, step 1 asks once more.
 */
class SettingDialog(context: Context, private val step: Int) : ConfirmDialog(context) {
    /**
     * Any step other than 0 shows the second confirmation.
     */
    override val title: String
        get() = if (step == 0) "注销账号" else "再次确认"

    /**
     * Only the second step's text promises the 3-second exit.
     */
    override val message: String
        get() = if (step == 0) "注销账号后将撤销您对用户协议与隐私政策的同意，并退出应用，是否继续？"
        else "确定要注销账号吗？确认后应用将在3秒后退出。"
}
