// Stand-in for the Baidu search SDK's RoutePlanSearch (a server): plans one route line between the
// two nodes, the great-circle distance at a walking, bicycle or e-bike speed, and answers later on
// the main looper; equal start and end give RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.platform.comapi.search.PlaceData;

public class RoutePlanSearch {
    /** Metres per second: walking, bicycle (ridingType 0), e-bike (ridingType 1). */
    public static final double WALK_SPEED = 1.2;
    public static final double BICYCLE_SPEED = 4.0;
    public static final double EBIKE_SPEED = 5.5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = new WalkingRouteResult();
        WalkingRouteLine line = new WalkingRouteLine();
        if (plan(option.from, option.to, WALK_SPEED, result, line)) result.routeLines.add(line);
        handler.post(() -> {
            if (listener != null) listener.onGetWalkingRouteResult(result);
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        BikingRouteResult result = new BikingRouteResult();
        BikingRouteLine line = new BikingRouteLine();
        double speed = option.ridingType == 1 ? EBIKE_SPEED : BICYCLE_SPEED;
        if (plan(option.from, option.to, speed, result, line)) result.routeLines.add(line);
        handler.post(() -> {
            if (listener != null) listener.onGetBikingRouteResult(result);
        });
        return true;
    }

    private static boolean plan(PlanNode from, PlanNode to, double speed, SearchResult result, RouteLine line) {
        double metres = PlaceData.distance(from.location, to.location);
        if (metres < 1) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return false;
        }
        line.setDistance((int) Math.round(metres));
        line.setDuration((int) Math.round(metres / speed));
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
