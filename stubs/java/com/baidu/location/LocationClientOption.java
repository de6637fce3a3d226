// Stand-in for the Baidu location SDK's LocationClientOption: the options LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    boolean openGnss;
    boolean needAddress;
    boolean onceLocation;
    /**
     * This stub never converts fixes by coorType, unlike the Baidu SDK.
     */
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGnss(boolean open) {
        openGnss = open;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }
}
