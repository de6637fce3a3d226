/*
 * Runs Android runtime permission requests for a FragmentActivity and calls a callback once access
 * is confirmed. requestPermissions sends request code 1 on Android R and later down the
 * all-files-access path: it calls the callback if the app is already storage manager, and
 * otherwise shows a SystemSettingsDialog that opens the matching settings screen. Every other case
 * first checks the permissions through hasPermissions and calls the callback at once if all are
 * granted. If not, it shows a PermissionDialog and subscribes to PermissionRequest. Each result
 * goes to handleDialogResult, which either closes the dialog and calls the callback, or offers the
 * app's settings page.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.dalvarix.navigation.yida.common.MyApplication

/**
 * Android动态权限申请
 */
object PermissionRequester {
    /** 跳转"所有文件访问权限"设置页使用的请求码 */
    private val REQUEST_CODE = 1234

    //存储相关的权限
    private val STORAGE_PERMISSIONS =
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

    //定位相关的权限
    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )
    /**
     * Returns the same array instance on every call, so a caller that writes into it changes later
     * results.
     */
    fun getStoragePermissions(): Array<String> =
        STORAGE_PERMISSIONS

    /**
     * Exposes 1234, the code passed with the all-files-access settings intent, so a result handler
     * can match it.
     */
    val requestCode: Int
        get() = REQUEST_CODE

    fun getLocationPermissions(): Array<String> =
        LOCATION_PERMISSIONS

    /**
     * 处理权限动态申请 Dialog 回调结果
     * @param topDialog 权限申请状态 dialog
     * @param callback  权限申请成功回调
     * @param activity
     * @param requestCode 自定义返回码
     * @param result 权限申请结果类
     */
    private fun handleDialogResult(
        topDialog: PermissionDialog,
        callback: (() -> Unit)?,
        activity: FragmentActivity,
        requestCode: Int,
        result: PermissionResult
    ) {
        if (result.granted) {
            topDialog.dismiss()
            callback?.invoke()
        } else {
            // On denial the callback is never run; confirming opens this app's details page in
            // system settings.
            RationaleDialog(activity, requestCode).setOnConfirmListener {
                topDialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            }.setNegative {
                topDialog.dismiss()
            }.show()
        }
    }

    private fun isPermissionGranted(permission: String): Boolean {
        // Below API 23 permissions are granted at install, so they count as granted without a
        // check.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
            MyApplication.mContext,
            permission
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * 请求权限
     * @param activity  Activity
     * @param permissions 需要请求的权限
     * @param callback 所有权限同意之后的回调
     */
    @SuppressLint("CheckResult")
    fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        requestCode: Int = 1,
        callback: (() -> Unit)? = null
    ) {
        // Only request code 1 takes this path. On pre-R devices, code 1 falls through to the
        // normal request with the given array.
        if (requestCode == 1) {
            //只要是存储权限，就走MANAGE_ALL_FILES_ACCESS_PERMISSION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) // 已经申请了存储管理权限
                {
                    callback?.invoke() // 存储权限申请成功回调
                } else {
                    val dialog = SystemSettingsDialog(activity, requestCode)
                    dialog.setOnConfirmListener {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        // The explicit this avoids the requestCode parameter, which is 1 here.
                        activity.startActivityForResult(intent, this.requestCode)
                    }
                    dialog.show()
                }
                // Granting in settings does not run the callback from here.
                return
            }
        }

        if (hasPermissions(*permissions)) {
            callback?.invoke() // 所有权限申请都已经通过，不弹出权限申请框了，直接执行回调
            return
        }
        // Shown before the result arrives; handleDialogResult dismisses it in the grant path and
        // in both rationale buttons.
        val permissionDialog = PermissionDialog(activity, requestCode) // 不管权限申请结果，先弹出 dialog
        permissionDialog.show()
        PermissionRequest(activity).request(*permissions).subscribe { result: PermissionResult ->
            handleDialogResult(
                permissionDialog, callback, activity, requestCode, result
            ) // 拿到权限申请结果，执行回调
        }
    }

    /**
     * An empty argument list returns true, so an empty permission array runs the callback
     * immediately.
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (!isPermissionGranted(permission)) {
                return false
            }
        }
        return true
    }
}
