package unnamed

import android.content.Context
import android.content.pm.PackageManager

object ChannelHelper {
    /**
     * The distribution channel from the manifest's "UMENG_CHANNEL" meta-data; empty when absent.
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing bundle, a missing key or a non-string value all give "".
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }
}
