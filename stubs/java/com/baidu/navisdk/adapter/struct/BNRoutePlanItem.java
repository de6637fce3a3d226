// Stand-in for the Baidu navigation SDK's route tab: label, time (s) and length (m) of one route.
package com.baidu.navisdk.adapter.struct;

public final class BNRoutePlanItem {
    private final String pusLabelName;
    private final long passTime;
    private final double length;

    public BNRoutePlanItem(String pusLabelName, long passTime, double length) {
        this.pusLabelName = pusLabelName;
        this.passTime = passTime;
        this.length = length;
    }

    public String getPusLabelName() {
        return pusLabelName;
    }

    public long getPassTime() {
        return passTime;
    }

    public double getLength() {
        return length;
    }
}
