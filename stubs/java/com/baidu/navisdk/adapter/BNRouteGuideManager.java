// Stand-in for the Baidu navigation SDK's driving guidance page: shows the selected route of the
// last plan as a plain view while guidance runs.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;
import com.baidu.platform.comapi.wnplatform.WNaviEngine;

import java.util.ArrayList;
import java.util.List;

public final class BNRouteGuideManager {
    private List<BNRoutePlanItem> routes = new ArrayList<>();
    private int selectedRoute;

    public void selectRoute(int index) {
        selectedRoute = index;
    }

    void startGuide(List<BNRoutePlanItem> planned) {
        routes = planned;
    }

    public View onCreate(Activity activity) {
        if (selectedRoute >= routes.size()) return WNaviEngine.guideView(activity, null, 0, 0);
        BNRoutePlanItem item = routes.get(selectedRoute);
        return WNaviEngine.guideView(activity, "驾车导航中：" + item.getPusLabelName(), Math.round(item.getLength()), item.getPassTime());
    }

    public void onDestroy() {
        routes = new ArrayList<>();
    }
}
