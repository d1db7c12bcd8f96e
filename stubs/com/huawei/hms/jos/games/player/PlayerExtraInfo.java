// Stand-in for HMS game services (JOS) (not served here).
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean isAdult;

    public PlayerExtraInfo(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    @Override
    public String toString() {
        return "PlayerExtraInfo{isAdult=" + isAdult + "}";
    }
}
