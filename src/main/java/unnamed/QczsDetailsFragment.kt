/*
 * Saves one bundled drawable as a PNG into the public Downloads collection when the user taps the
 * save button. The click path goes through saveImage, which picks a fresh random file name and
 * then branches on the platform version. Android 10 and later write through a MediaStore insert
 * with no permission step. Older versions first request storage permissions and then write a plain
 * file. Both writers render the image with drawableToBitmap and report the result through toasts.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.dalvarix.navigation.yida.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class QczsDetailsFragment : BaseFragment() {

    /**
     * Display or file name of the next saved image, a random UUID with no extension; saveImage
     * replaces it before every save.
     */
    private var fileName: String = UUID.randomUUID().toString()

    /**
     * Renders the drawable at its intrinsic size onto a new ARGB bitmap; returns null and shows a
     * toast if loading or bitmap creation throws, for example when the drawable has no intrinsic
     * size (-1), which createBitmap rejects.
     */
    private fun drawableToBitmap(drawableId: Int): Bitmap? {
        return try {
            requireActivity().getDrawable(drawableId)?.let { drawable ->
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // Bounds must be set or the drawable draws nothing; they match the bitmap, so the
                // image fills it exactly.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            }
        } catch (e: Exception) {
            ToastUtil.show("获取图片失败: ${e.message}") // 显示异常信息
            null
        }
    }

    @RequiresApi(29)
    private fun saveToMediaStore() {
        val contentResolver: ContentResolver = requireActivity().contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS
            )
        }

        // Insert creates the Downloads entry and returns its content Uri; a null Uri means no
        // entry was created.
        val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
            // A null stream from openOutputStream falls through to the failure toast after the
            // elvis.
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                val bitmap = drawableToBitmap(imageResId)
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                ToastUtil.show("保存本地成功")
            } ?: ToastUtil.show("保存本地失败")
        } else {
            ToastUtil.show("保存本地失败")
        }
    }

    /**
     * Writes directly to the public Downloads folder, so it needs the storage permission already
     * granted.
     */
    private fun saveToLegacyStorage() {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            fileName
        )
        try {
            val bitmap = drawableToBitmap(imageResId)
            if (bitmap != null) {
                // use closes the stream even if compress throws; for PNG the quality value 100 is
                // ignored because the format is lossless.
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    ToastUtil.show("保存本地成功")
                }
            } else {
                ToastUtil.show("保存本地失败")
            }
        } catch (e: IOException) {
            ToastUtil.show("保存本地失败: ${e.message}") // 显示异常信息
        }
    }

    private fun saveImage() {
        // A new name per tap keeps repeated saves from targeting the same entry.
        fileName = UUID.randomUUID().toString()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToMediaStore()
        } else {
            PermissionRequester.requestPermissions(
                requireActivity(),
                PermissionRequester.getStoragePermissions(),
                1
            )  {
                saveToLegacyStorage()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, so the save runs if that one permission was
        // granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToLegacyStorage()
            }
        }
    }

    private var imageResId: Int = R.mipmap.pic_qczs_cltj


    override fun getLayoutId(): Int {
        return R.layout.fragment_qczs_details
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        LayoutHelper.applyStatusBarPadding(requireView().findViewById<RelativeLayout>(R.id.rl_qczs_top))

        requireView().findViewById<TextView>(R.id.tv_qczs_save_local).setOnClickListener {
            saveImage()
        }
    }

    override fun onLayoutReady() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val PERMISSION_REQUEST_CODE = 19999
    }
}
