/*
 * Builds the settings screen: it shows the installed version name and wires each row to a handler
 * that opens a web page, starts another activity, shows a toast or shows a dialog. Revoking the
 * agreement and deleting the account share one main-thread Handler and one close Runnable, and a
 * confirm schedules exitApp after three seconds. exitApp clears pending posts, stores a false flag
 * and exits the app. Account deletion needs two confirmations, with the first SettingDialog
 * opening the second. Each dialog is built on first use and kept in a field for reuse.
 */
package com.dalvarix.navigation.yida.feature.setting

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.base.BaseActivity
import com.dalvarix.navigation.yida.feature.setting.dialog.DeleteUserDialog
import com.dalvarix.navigation.yida.feature.setting.dialog.SettingDialog
import unnamed.ActivityLauncher
import unnamed.AppManager
import unnamed.DeviceInfo
import unnamed.KvStore
import unnamed.LayoutHelper
import unnamed.ToastUtil
import unnamed.WebPageLauncher

class SettingActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_setting

    override fun initData() {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // Reads versionName from the PackageManager for this app's own package and adds a V
        // prefix, so 1.0.3 shows as V1.0.3.
        findViewById<TextView>(R.id.tv_version_code).text = "V${packageInfo.versionName}"
    }

    override fun initView(savedInstanceState: Bundle?) {
        LayoutHelper.applyStatusBarPadding(findViewById<LinearLayout>(R.id.cl_header))
        LayoutHelper.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        // Assigning replaces any other paint flags on this view instead of adding the underline to
        // them.
        findViewById<TextView>(R.id.tv_copyright_text).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_copyright_text).setOnClickListener { onCopyrightClick(it) }
        findViewById<ConstraintLayout>(R.id.cl_version_update).setOnClickListener {
            onVersionUpdateClick(
                it
            )
        }
        findViewById<ConstraintLayout>(R.id.cl_feedback).setOnClickListener { onFeedbackClick(it) }
        findViewById<ConstraintLayout>(R.id.cl_about_us).setOnClickListener { onAboutUsClick(it) }
        findViewById<ConstraintLayout>(R.id.cl_user_agreement).setOnClickListener {
            onUserAgreementClick(
                it
            )
        }
        findViewById<ConstraintLayout>(R.id.cl_privacy_policy).setOnClickListener {
            onPrivacyPolicyClick(
                it
            )
        }
        findViewById<ConstraintLayout>(R.id.cl_revoke_agreement).setOnClickListener {
            onRevokeAgreementClick(
                it
            )
        }
        // Hides the account deletion row when the brand string contains this lowercase text. The
        // match is case-sensitive, and the click listener below is still attached to the hidden
        // row.
        if (DeviceInfo.getBrand(this).contains("vivo")) {
            findViewById<ConstraintLayout>(R.id.cl_account_deletion).visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.cl_account_deletion).setOnClickListener {
            onAccountDeletionClick(
                it
            )
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onCopyrightClick(view: View) {
        WebPageLauncher.open(
            this, "https://beian.miit.gov.cn/#/Integrated/recordQuery",
            "ICP/IP地址/域名信息备案管理系统", type = 1
        )
    }

    /**
     * Shows a fixed up-to-date toast; no version lookup happens here.
     */
    fun onVersionUpdateClick(view: View) {
        ToastUtil.show("您已是最新版本")
    }

    fun onFeedbackClick(view: View) {
        ActivityLauncher.start(this, FeedbackActivity::class.java)
    }

    fun onAboutUsClick(view: View) {
        ActivityLauncher.start(this, AboutUsActivity::class.java)
    }

    fun onUserAgreementClick(view: View) {
        WebPageLauncher.openAgreement(this, "app_user_agreement", "用户协议", 0, 0)
    }

    fun onPrivacyPolicyClick(view: View) {
        WebPageLauncher.openAgreement(this, "privacy_user_agreement", "隐私协议", 0, 0)
    }

    /**
     * Bound to the main looper, so the delayed close task runs on the UI thread; both exit flows
     * post to this one handler.
     */
    private var myHandler = Handler(Looper.getMainLooper()) // 使用与主线程相关联的 Looper
    private val myCloseTask = Runnable { exitApp() } // 关闭应用任务
    fun onRevokeAgreementClick(view: View) {
        var dialog = deleteUserDialog
        if (dialog == null) {
            dialog = DeleteUserDialog(this)
            deleteUserDialog = dialog
        }
        // The listener is set again on every click. Its confirm shows a three-second notice and
        // posts the shared close task after 3000 ms, matching that notice.
        dialog.setOnConfirmListener {
            ToastUtil.show("已撤销协议，3s后将自动退出应用")
            myHandler.postDelayed(myCloseTask, 3000)
        }
        dialog.show()
    }

    private var settingDialogOne: SettingDialog? = null
    private var deleteUserDialog: DeleteUserDialog? = null

    fun onAccountDeletionClick(view: View) {
        var dialog = settingDialogOne
        if (dialog == null) {
            dialog = SettingDialog(this, 0)
            settingDialogOne = dialog
        }
        // Confirming the first dialog only opens the second; nothing is scheduled until the second
        // one is confirmed.
        dialog.setOnConfirmListener {
            showSettingDialogTwo()
        }
        dialog.show()
    }

    private var settingDialogTwo: SettingDialog? = null

    private fun showSettingDialogTwo() {
        var dialog = settingDialogTwo
        if (dialog == null) {
            dialog = SettingDialog(this, 1)
            settingDialogTwo = dialog
        }
        dialog.setOnConfirmListener {
            ToastUtil.show("已注销，3s后将自动退出应用")
            myHandler.postDelayed(myCloseTask, 3000)
        }
        dialog.show()
    }

    private fun exitApp() {
        // Clears every pending post first, so if repeated confirms queued the close task more than
        // once, the first run removes the rest and the exit happens once.
        myHandler.removeCallbacksAndMessages(null)
        // The flag is written before AppManager.exit is called.
        KvStore.put("app_splash_config", false)
        AppManager.exit()
    }

}
