// Stand-in for the Baidu walk navigation SDK's helper (an engine, not rebuilt): see WNaviEngine.
package com.baidu.mapapi.walknavi;

import android.app.Activity;

import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.platform.comapi.wnplatform.WNaviEngine;
import com.baidu.platform.comapi.wnplatform.option.EngineOptions;

public final class WalkNavigateHelper extends WNaviEngine {
    private static final WalkNavigateHelper INSTANCE = new WalkNavigateHelper();

    private WalkNavigateHelper() {
    }

    public static WalkNavigateHelper getInstance() {
        return INSTANCE;
    }

    @Override
    protected String guideTitle() {
        return "步行导航中";
    }

    public void initNaviEngine(Activity activity, EngineOptions options, IWEngineInitListener listener) {
        startEngine(options, listener::engineInitSuccess);
    }

    public void routePlanWithRouteNode(WalkNaviLaunchParam param, IWRoutePlanListener listener) {
        plan(param.startNode.getLocation(), param.endNode.getLocation(), RoutePlanSearch.WALK_SPEED,
                listener::onRoutePlanStart, listener::onRoutePlanSuccess,
                () -> listener.onRoutePlanFail(WalkRoutePlanError.ROUTE_PLAN_FAILED));
    }
}
