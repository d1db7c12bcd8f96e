// Stand-in for HMS game services (JOS) (not served here).
package com.huawei.hms.jos.games;

/** The floating game-center window. */
public class BuoyClient {

    public void showFloatWindow() {
        Games.floatWindowShown = true;
    }

    public void hideFloatWindow() {
        Games.floatWindowShown = false;
    }
}
