// Stand-in for the Baidu navigation SDK's LogUtil: a tagged logger over android.util.Log.
package com.baidu.navisdk.util.common;

import android.util.Log;

public final class LogUtil {
    public static final LogUtil PRO_NAV = new LogUtil("PRO_NAV");

    private final String module;

    private LogUtil(String module) {
        this.module = module;
    }

    public boolean isDebug() {
        return Log.isLoggable(module, Log.DEBUG);
    }

    public void e(String tag, String message) {
        Log.e(module, tag + ": " + message);
    }
}
