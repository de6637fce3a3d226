// Stand-in for Umeng's MobclickAgent (analytics service): keeps the page mode and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    /**
     * Only AUTO here; Umeng's PageMode also has manual modes.
     */
    public enum PageMode { AUTO }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
