package unnamed

import android.content.Context
import android.os.Build

/**
 * getBrand ignores its context; the value comes from Build.BRAND.
 */
object DeviceInfo {
    /** The device brand as the system reports it (for example "vivo"). */
    fun getBrand(context: Context): String = Build.BRAND
}
