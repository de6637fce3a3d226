// Stand-in for the Baidu navigation SDK's RGSubViewHelper: the left offset of the landscape sub views.
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.util.jar.JarUtils;

public final class RGSubViewHelper {
    private static final RGSubViewHelper INSTANCE = new RGSubViewHelper();

    public static RGSubViewHelper getInstance() {
        return INSTANCE;
    }

    public int getLeftOffset() {
        return JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_sub_view_left_offset);
    }
}
