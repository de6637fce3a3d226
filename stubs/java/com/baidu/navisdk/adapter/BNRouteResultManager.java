// Stand-in for the Baidu navigation SDK's route result page: a plain view with a tip line and one
// row per planned route, inside the margins set on the settings manager; tapping a row calls the
// route-clicked listener with its index.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import java.util.ArrayList;
import java.util.List;

public final class BNRouteResultManager {
    public interface IRouteClickedListener {
        void routeClicked(int index);
    }

    private Activity activity;
    private LinearLayout routeView;
    private IRouteClickedListener routeClickedListener;
    private List<BNRoutePlanItem> routes = new ArrayList<>();
    private int selectedRoute;
    private boolean resumed;
    private boolean fullView;
    private boolean truckLimitIcon;

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        if (routeView != null && routeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) routeView.getParent()).removeView(routeView);
        }
        routeView = null;
        activity = null;
    }

    public void addYellowTipsToContainer(ViewGroup container) {
        routeView = new LinearLayout(container.getContext());
        routeView.setOrientation(LinearLayout.VERTICAL);
        routeView.setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
        int[] margins = BaiduNaviManagerFactory.getRouteResultSettingManager().margins;
        routeView.setPadding(margins[0], margins[1], margins[2], margins[3]);
        container.addView(routeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        routes = new ArrayList<>();
        refresh();
    }

    void showRoutes(List<BNRoutePlanItem> planned) {
        routes = planned;
        selectedRoute = 0;
        refresh();
    }

    public void selectRoute(int index) {
        selectedRoute = index;
        BaiduNaviManagerFactory.getRouteGuideManager().selectRoute(index);
        refresh();
    }

    public void fullView() {
        fullView = true;
        refresh();
    }

    public void startNavi() {
        BaiduNaviManagerFactory.getRouteGuideManager().startGuide(routes);
    }

    public void setRouteClickedListener(IRouteClickedListener listener) {
        routeClickedListener = listener;
    }

    public void showTruckLimitIcon(boolean show) {
        truckLimitIcon = show;
    }

    private void refresh() {
        if (routeView == null) return;
        routeView.removeAllViews();
        TextView tip = new TextView(routeView.getContext());
        tip.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xC4));
        tip.setTextColor(Color.rgb(0x5D, 0x40, 0x37));
        tip.setText(routes.isEmpty() ? "路线规划中" : "共" + routes.size() + "条路线");
        routeView.addView(tip);
        for (int i = 0; i < routes.size(); i++) {
            final int index = i;
            BNRoutePlanItem item = routes.get(i);
            TextView row = new TextView(routeView.getContext());
            row.setPadding(0, 24, 0, 24);
            row.setTextColor(i == selectedRoute ? Color.rgb(0x32, 0x57, 0xFF) : Color.DKGRAY);
            row.setText(item.getPusLabelName() + "  " + Math.round(item.getLength()) + "米  " + item.getPassTime() + "秒");
            row.setOnClickListener(v -> {
                if (routeClickedListener != null) routeClickedListener.routeClicked(index);
            });
            routeView.addView(row);
        }
    }
}
