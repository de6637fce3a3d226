// Stand-in for the Baidu navigation SDK's RGViewUtils: the bottom bar height of each orientation.
package com.baidu.navisdk.ui.routeguide.utils;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.util.jar.JarUtils;

public final class RGViewUtils {
    public static int getBottomBarHeight(boolean isPort) {
        return JarUtils.getResources().getDimensionPixelSize(isPort
                ? R.dimen.nsdk_rg_bottom_bar_new_eta_height
                : R.dimen.nsdk_rg_bottom_bar_new_eta_height_land);
    }
}
