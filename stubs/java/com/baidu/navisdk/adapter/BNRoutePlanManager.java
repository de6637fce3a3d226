// Stand-in for the Baidu navigation SDK's driving route planner: routePlan sends 1000 (planning)
// and then 1002 (success) to the caller's handler, with up to three route tabs computed from the
// nodes' coordinates, or 1003 (failure) with no result when start and end are the same.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.navisdk.adapter.struct.BNRoutePlanInfos;
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;
import com.baidu.platform.comapi.search.PlaceData;

import java.util.ArrayList;
import java.util.List;

public final class BNRoutePlanManager {
    public static final int MSG_ROUTE_PLAN_START = 1000;
    public static final int MSG_ROUTE_PLAN_SUCCESS = 1002;
    public static final int MSG_ROUTE_PLAN_FAILED = 1003;

    private static final String[] LABELS = {"推荐", "时间短", "距离短"};
    /** Road length over the straight line, and average speed in m/s, of each tab. */
    private static final double[] DETOURS = {1.25, 1.4, 1.15};
    private static final double[] SPEEDS = {11.1, 13.9, 9.7};

    private BNRoutePlanInfos routePlanInfo;

    /**
     * Only the first and last node count, and prefer and options are ignored; the SDK routes
     * through every node.
     */
    public boolean routePlan(List<BNRoutePlanNode> nodes, int prefer, Bundle options, Handler handler) {
        handler.sendEmptyMessage(MSG_ROUTE_PLAN_START);
        double metres = PlaceData.distance(nodes.get(0).location, nodes.get(nodes.size() - 1).location);
        if (metres < 1) {
            routePlanInfo = null;
            handler.sendEmptyMessage(MSG_ROUTE_PLAN_FAILED);
            return false;
        }
        ArrayList<BNRoutePlanItem> tabs = new ArrayList<>();
        for (int i = 0; i < LABELS.length; i++) {
            double length = metres * DETOURS[i];
            tabs.add(new BNRoutePlanItem(LABELS[i], Math.round(length / SPEEDS[i]), Math.round(length)));
        }
        routePlanInfo = new BNRoutePlanInfos(tabs);
        BaiduNaviManagerFactory.getRouteResultManager().showRoutes(tabs);
        handler.sendEmptyMessage(MSG_ROUTE_PLAN_SUCCESS);
        return true;
    }

    public BNRoutePlanInfos getRoutePlanInfo() {
        return routePlanInfo;
    }
}
