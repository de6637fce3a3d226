package com.dalvarix.navigation.yida.feature.setting.dialog

import android.content.Context
import unnamed.ConfirmDialog

/** Asks before the consent to the user agreement and privacy policy is revoked. */
class DeleteUserDialog(context: Context) : ConfirmDialog(context) {
    override val title: String = "撤销同意"

    /**
     * The text promises an exit after 3 seconds; this class neither waits nor exits.
     */
    override val message: String = "撤销同意用户协议与隐私政策后，应用将停止提供服务并在3秒后退出，确定撤销吗？"
}
