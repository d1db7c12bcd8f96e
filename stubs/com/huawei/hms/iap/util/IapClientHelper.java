// Stand-in for HMS in-app purchase (not served here).
package com.huawei.hms.iap.util;

import android.content.Intent;

/** Reads the extras of the pay page's result. */
public class IapClientHelper {
    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_ERR_MSG = "errMsg";
    private static final int ORDER_STATE_CANCEL = 60000;

    public static int parseRespCodeFromIntent(Intent data) {
        return data.getIntExtra(EXTRA_RETURN_CODE, ORDER_STATE_CANCEL);
    }

    public static String parseRespMessageFromIntent(Intent data) {
        return data.getStringExtra(EXTRA_ERR_MSG);
    }
}
