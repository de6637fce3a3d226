// Stand-in for the Baidu navigation SDK's driving guidance page: shows the selected route of the
// last plan as a plain view while guidance runs.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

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
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1E, 0x2A, 0x3A));
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        if (selectedRoute < routes.size()) {
            BNRoutePlanItem item = routes.get(selectedRoute);
            view.setText("驾车导航中：" + item.getPusLabelName() + "\n全程" + Math.round(item.getLength()) + "米，约" + item.getPassTime() / 60 + "分钟");
        } else {
            view.setText("暂无可导航的路线");
        }
        return view;
    }

    public void onDestroy() {
        routes = new ArrayList<>();
    }
}
