// Stand-in for the Baidu navigation SDK's ScreenUtils: screen size from the display metrics and
// the system's status bar height.
package com.baidu.navisdk.pronavi.util;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.navisdk.util.jar.JarUtils;

public final class ScreenUtils {
    public static int getScreenWidth() {
        return JarUtils.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return JarUtils.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
