// Stand-in for the Baidu map SDK's MapView (the SDK's renderer can't run here): a plain view that
// fills itself and writes one line of its BaiduMap's state, so a screen shows what the app set.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
        invalidate();
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        // releases what the map holds: its overlays and my location
        map.clear();
        map.setMyLocationData(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mapview.state", map.describe());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE4));
        if (map.isTrafficEnabled()) {
            paint.setColor(map.trafficColor());
            canvas.drawRect(0, getHeight() / 2f - 4, getWidth(), getHeight() / 2f + 4, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawText(map.describe(), 16, getHeight() / 2f - 16, paint);
    }
}
