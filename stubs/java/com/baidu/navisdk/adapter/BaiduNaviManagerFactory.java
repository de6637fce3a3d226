// Stand-in for the Baidu navigation SDK's manager factory (a navigation engine, not rebuilt): one
// instance of each manager the app calls.
package com.baidu.navisdk.adapter;

public final class BaiduNaviManagerFactory {
    private static final BaiduNaviManager NAVI_MANAGER = new BaiduNaviManager();
    private static final BNTTSManager TTS_MANAGER = new BNTTSManager();
    private static final BNRoutePlanManager ROUTE_PLAN_MANAGER = new BNRoutePlanManager();
    private static final BNRouteResultManager ROUTE_RESULT_MANAGER = new BNRouteResultManager();
    private static final BNRouteResultSettingManager ROUTE_RESULT_SETTING_MANAGER = new BNRouteResultSettingManager();
    private static final BNCruiserManager CRUISER_MANAGER = new BNCruiserManager();
    private static final BNRouteGuideManager ROUTE_GUIDE_MANAGER = new BNRouteGuideManager();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI_MANAGER;
    }

    public static BNTTSManager getTTSManager() {
        return TTS_MANAGER;
    }

    public static BNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN_MANAGER;
    }

    public static BNRouteResultManager getRouteResultManager() {
        return ROUTE_RESULT_MANAGER;
    }

    public static BNRouteResultSettingManager getRouteResultSettingManager() {
        return ROUTE_RESULT_SETTING_MANAGER;
    }

    public static BNCruiserManager getCruiserManager() {
        return CRUISER_MANAGER;
    }

    public static BNRouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE_MANAGER;
    }
}
