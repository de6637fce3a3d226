// Stand-in for the Baidu navigation SDK's engine manager: init reports initStart, an unverified
// key and initSuccess, later on the main looper; from then on the engine counts as initialised.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

final class BaiduNaviManager implements IBaiduNaviManager {
    private boolean inited;
    private boolean outLog;
    private Context context;

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public void init(Context appContext, BNaviInitConfig config) {
        context = appContext.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            INaviInitListener listener = config.listener;
            if (listener != null) listener.initStart();
            if (listener != null) listener.onAuthResult(1, "key not verified");
            inited = true;
            if (listener != null) listener.initSuccess();
        });
    }

    @Override
    public void enableOutLog(boolean enable) {
        outLog = enable;
    }
}
