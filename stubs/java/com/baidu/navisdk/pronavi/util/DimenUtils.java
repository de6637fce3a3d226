// Stand-in for the Baidu navigation SDK's DimenUtils: which dimen holds the landscape panel width.
package com.baidu.navisdk.pronavi.util;

import com.baidu.navisdk.embed.R;

public final class DimenUtils {
    public static int getLandPanelWidthDimenId() {
        return R.dimen.nsdk_rg_icar_land_panel_width;
    }
}
