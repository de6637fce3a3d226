// Stand-in for the Baidu navigation SDK's NaviLog: a tagged logger over android.util.Log.
package com.baidu.navisdk.util.common;

import android.util.Log;

public final class NaviLog {
    public static final NaviLog PRO_NAV = new NaviLog("PRO_NAV");

    private final String module;

    private NaviLog(String module) {
        this.module = module;
    }

    public boolean isEnabled() {
        return Log.isLoggable(module, Log.DEBUG);
    }

    public void log(String tag, String message) {
        Log.d(module, tag + ": " + message);
    }
}
