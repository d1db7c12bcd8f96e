// Stand-in for HMS game services (JOS) (not served here).
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

public class JosApps {
    public static boolean hmsInstalled = true;
    public static boolean networkAvailable = true;
    public static boolean privacyAgreed = true;
    /** The callback that init was given; HMS calls it when the play-time limit is reached. */
    public static AntiAddictionCallback antiAddictionCallback;

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
