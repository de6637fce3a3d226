// Stand-in for the Baidu bike navigation SDK's launch parameters (vehicle: 0 bicycle, 1 e-bike).
package com.baidu.mapapi.bikenavi.params;

public class BikeNaviLaunchParam {
    public BikeRouteNodeInfo startNode;
    public BikeRouteNodeInfo endNode;
    public int vehicle;

    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo node) {
        startNode = node;
        return this;
    }

    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo node) {
        endNode = node;
        return this;
    }

    public BikeNaviLaunchParam vehicle(int value) {
        vehicle = value;
        return this;
    }
}
