// Stand-in for the Baidu search SDK's RouteLine: a planned route's distance (m) and duration (s).
package com.baidu.mapapi.search.core;

public class RouteLine {
    private int distance;
    private int duration;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
