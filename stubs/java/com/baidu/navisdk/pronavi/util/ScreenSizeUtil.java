// Stand-in for the Baidu navigation SDK's ScreenSizeUtil: the portrait sides of the screen (the
// short side is the width) and the offset of content below the status bar.
package com.baidu.navisdk.pronavi.util;

import android.content.Context;

public final class ScreenSizeUtil {
    public static int getPortScreenWidth() {
        return Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    public static int getPortScreenHeight() {
        return Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    public static int getTopOffset(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
