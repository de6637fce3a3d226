// Stand-in for the Baidu walk navigation SDK's launch parameters (extraNaviMode: 0 plain walking guidance).
package com.baidu.mapapi.walknavi.params;

public class WalkNaviLaunchParam {
    public WalkRouteNodeInfo startNode;
    public WalkRouteNodeInfo endNode;
    public int extraNaviMode;

    public WalkNaviLaunchParam startNodeInfo(WalkRouteNodeInfo node) {
        startNode = node;
        return this;
    }

    public WalkNaviLaunchParam endNodeInfo(WalkRouteNodeInfo node) {
        endNode = node;
        return this;
    }

    public WalkNaviLaunchParam extraNaviMode(int value) {
        extraNaviMode = value;
        return this;
    }
}
