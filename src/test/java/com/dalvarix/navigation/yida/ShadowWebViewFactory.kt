package com.dalvarix.navigation.yida

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * On a device MyApplication passes a process name such as "com.dalvarix.navigation.yida:remote"
 * to WebView.setDataDirectorySuffix; on a JVM it reads the JVM's command line, which holds paths
 * that WebViewFactory refuses. The suffix is kept as given.
 */
@Implements(className = "android.webkit.WebViewFactory", isInAndroidSdk = false)
class ShadowWebViewFactory {
    companion object {
        /**
         * Holds the last suffix passed in, so a test can read what the app asked for; stays null
         * until a call.
         */
        var suffix: String? = null

        @JvmStatic
        @Implementation
        fun setDataDirectorySuffix(dataDirectorySuffix: String) {
            suffix = dataDirectorySuffix
        }
    }
}
