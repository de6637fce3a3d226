// Shared part of the Baidu bike and walk navigation stand-ins (an engine, not rebuilt): engine
// start, a one-line route between two nodes at the vehicle's speed, the route drawn on a MapView,
// and a plain guidance view with the route's distance and time. Results come later on the main
// looper.
package com.baidu.platform.comapi.wnplatform;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.search.PlaceData;
import com.baidu.platform.comapi.wnplatform.option.EngineOptions;

import java.util.Arrays;

public abstract class WNaviEngine {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EngineOptions options;
    private boolean initEngine;
    private boolean navigating;
    private LatLng start;
    private LatLng end;
    private int distance;
    private int duration;

    protected abstract String guideTitle();

    public boolean isInitEngine() {
        return initEngine;
    }

    protected void startEngine(EngineOptions engineOptions, Runnable onSuccess) {
        options = engineOptions;
        handler.post(() -> {
            initEngine = true;
            onSuccess.run();
        });
    }

    public void unInitNaviEngine() {
        initEngine = false;
        navigating = false;
        start = null;
        end = null;
    }

    protected void plan(LatLng from, LatLng to, double speed, Runnable onStart, Runnable onSuccess, Runnable onFail) {
        handler.post(() -> {
            onStart.run();
            double metres = PlaceData.distance(from, to);
            if (!initEngine || metres < 1) {
                start = null;
                onFail.run();
                return;
            }
            start = from;
            end = to;
            distance = (int) Math.round(metres);
            duration = (int) Math.round(metres / speed);
            onSuccess.run();
        });
    }

    public void displayRoutePlanResult(MapView mapView, Object routeStyle) {
        if (mapView == null || start == null) return;
        mapView.getMap().addOverlay(new PolylineOptions().points(Arrays.asList(start, end)));
    }

    public View onCreate(Activity activity) {
        return guideView(activity, start == null ? null : guideTitle(), distance, duration);
    }

    /** The plain guidance page of the navigation stand-ins: a route's title, distance and time. */
    public static View guideView(Activity activity, String title, long metres, long seconds) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1E, 0x2A, 0x3A));
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setText(title == null ? "暂无可导航的路线" : title + "\n全程" + metres + "米，约" + seconds / 60 + "分钟");
        return view;
    }

    public void resume() {
        navigating = start != null;
    }

    public void pause() {
        navigating = false;
    }

    public void quit() {
        navigating = false;
    }
}
