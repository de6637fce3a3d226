package unnamed

import android.content.Context
import android.content.Intent
import com.dalvarix.navigation.yida.feature.web.WebIcpActivity

object WebPageLauncher {
    /**
     * Opens [url] in WebIcpActivity under [title]; [flags] are added to the intent.
     */
    fun open(context: Context, url: String, title: String, type: Int = 0, flags: Int = 0) {
        val intent = Intent(context, WebIcpActivity::class.java)
            .putExtra("web_url", url)
            .putExtra("web_title", title)
            .putExtra("web_type", type)
            .addFlags(flags)
        // Flags are added, not set; a non-activity context needs FLAG_ACTIVITY_NEW_TASK among
        // them.
        context.startActivity(intent)
    }

    /**
     * The agreement pages ship with the app as assets named after their key.
     */
    fun openAgreement(context: Context, key: String, title: String, type: Int, flags: Int) {
        open(context, "file:///android_asset/$key.html", title, type, flags)
    }
}
