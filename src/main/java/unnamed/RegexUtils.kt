/*
 * Holds a check for mobile numbers and a lookup of the installed version name.
 */
package unnamed

import com.dalvarix.navigation.yida.common.MyApplication

object RegexUtils {
    /** Mainland mobile numbers: 11 digits, 1 then 3-9. */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /**
     * matches needs the whole input to match: "13000000000" passes, and "12000000000" fails on its
     * second digit.
     */
    fun isMobile(number: CharSequence): Boolean = MOBILE.matches(number)

    fun getVersionName(): String {
        val context = MyApplication.mContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
