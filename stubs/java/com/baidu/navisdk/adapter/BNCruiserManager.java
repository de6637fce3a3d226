// Stand-in for the Baidu navigation SDK's cruiser (free-drive) manager; nothing in the app starts
// a cruise, so it is only ever stopped.
package com.baidu.navisdk.adapter;

public final class BNCruiserManager {
    private boolean cruiserStarted;

    public boolean isCruiserStarted() {
        return cruiserStarted;
    }

    public void stopCruise() {
        cruiserStarted = false;
    }
}
