// Stand-in for HMS game services (JOS) (not served here).
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {
    /** The signed-in player's real-name state: adult, minor, or null when none is on record. */
    public static Boolean playerAdult = true;
    public static boolean floatWindowShown;

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }
}
