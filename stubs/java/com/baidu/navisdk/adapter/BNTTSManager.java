// Stand-in for the Baidu navigation SDK's TTS manager: keeps the TTS config and speaks nothing.
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;

public final class BNTTSManager {
    private BNTTsInitConfig config;

    public void initTTS(BNTTsInitConfig config) {
        this.config = config;
    }
}
