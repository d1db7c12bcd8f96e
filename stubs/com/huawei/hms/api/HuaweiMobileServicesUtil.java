// Stand-in for HMS Core's base library (not served here).
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    /** The application that HMS was handed at start. */
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
