// Stand-in for the Baidu navigation SDK's SubviewLayoutHelper: the left offset of the landscape sub views.
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.util.jar.JarUtils;

public final class SubviewLayoutHelper {
    private static final SubviewLayoutHelper INSTANCE = new SubviewLayoutHelper();

    public static SubviewLayoutHelper getInstance() {
        return INSTANCE;
    }

    public int getLandLeftOffset() {
        return JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_land_left_panel_margin_left);
    }
}
