// Stand-in for the Baidu navigation SDK's route result settings: the margins kept around the routes.
package com.baidu.navisdk.adapter;

public final class BNRouteResultSettingManager {
    final int[] margins = new int[4];

    public void setRouteMargin(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
    }
}
