// Stand-in for HMS game services (JOS) (not served here).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    /** The player has reached the day's play-time limit. */
    void onExit();
}
