// Stand-in for the Baidu bike navigation SDK's helper (an engine, not rebuilt): see WNaviEngine.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.platform.comapi.wnplatform.WNaviEngine;
import com.baidu.platform.comapi.wnplatform.option.EngineOptions;

public final class BikeNavigateHelper extends WNaviEngine {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();

    private BikeNavigateHelper() {
    }

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    @Override
    protected String guideTitle() {
        return "骑行导航中";
    }

    public void initNaviEngine(Activity activity, EngineOptions options, IBEngineInitListener listener) {
        startEngine(options, listener::engineInitSuccess);
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        plan(param.startNode.getLocation(), param.endNode.getLocation(), param.vehicle == 1 ? RoutePlanSearch.EBIKE_SPEED : RoutePlanSearch.BICYCLE_SPEED,
                listener::onRoutePlanStart, listener::onRoutePlanSuccess,
                () -> listener.onRoutePlanFail(BikeRoutePlanError.ROUTE_PLAN_FAILED));
    }
}
