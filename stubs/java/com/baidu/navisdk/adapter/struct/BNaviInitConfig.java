// Stand-in for the Baidu navigation SDK's engine init config.
package com.baidu.navisdk.adapter.struct;

import com.baidu.navisdk.adapter.IBaiduNaviManager;

public final class BNaviInitConfig {
    public final IBaiduNaviManager.INaviInitListener listener;

    private BNaviInitConfig(IBaiduNaviManager.INaviInitListener listener) {
        this.listener = listener;
    }

    public static final class Builder {
        private IBaiduNaviManager.INaviInitListener listener;

        public Builder naviInitListener(IBaiduNaviManager.INaviInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BNaviInitConfig build() {
            return new BNaviInitConfig(listener);
        }
    }
}
