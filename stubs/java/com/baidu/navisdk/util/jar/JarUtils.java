// Stand-in for the Baidu navigation SDK's JarUtils: the resources of the context that the map
// SDK was initialised with.
package com.baidu.navisdk.util.jar;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.mapapi.SDKInitializer;

public final class JarUtils {
    public static Resources getResources() {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize has not been called");
        }
        return context.getResources();
    }
}
