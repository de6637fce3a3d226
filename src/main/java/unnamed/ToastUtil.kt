/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package unnamed

import android.widget.Toast
import com.dalvarix.navigation.yida.common.MyApplication

object ToastUtil {
    fun show(message: String) {
        Toast.makeText(MyApplication.mContext, message, Toast.LENGTH_SHORT).show()
    }
}
