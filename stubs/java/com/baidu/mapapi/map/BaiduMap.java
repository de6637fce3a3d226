// Stand-in for the Baidu map SDK's BaiduMap (the SDK's renderer can't run here): keeps the state
// that the app sets (my location, map status, traffic layer and its colours, overlays) and has its
// MapView redraw a plain picture of it.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private boolean trafficEnabled;
    private boolean customTrafficColorEnabled;
    private final int[] trafficColors = new int[4];
    private final List<Overlay> overlays = new ArrayList<>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /**
     * This stub jumps to the new status at once, unlike the Baidu SDK, which animates the map
     * toward it.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidate();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setCustomTrafficColorEnable(boolean enabled) {
        customTrafficColorEnabled = enabled;
    }

    public void setCustomTrafficColor(int noData, int smooth, int slow, int congested) {
        trafficColors[0] = noData;
        trafficColors[1] = smooth;
        trafficColors[2] = slow;
        trafficColors[3] = congested;
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    String describe() {
        StringBuilder text = new StringBuilder();
        text.append(String.format("%.5f, %.5f  zoom %.0f", mapStatus.target.latitude, mapStatus.target.longitude, mapStatus.zoom));
        if (myLocationEnabled && locationData != null) {
            text.append(String.format("  me %.5f, %.5f", locationData.latitude, locationData.longitude));
        }
        text.append(trafficEnabled ? "  traffic on" : "  traffic off");
        text.append("  overlays ").append(overlays.size());
        return text.toString();
    }

    int trafficColor() {
        return customTrafficColorEnabled ? trafficColors[1] : 0xFF4CAF50;
    }
}
