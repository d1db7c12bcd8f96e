// Stand-in for HMS app update SDK (not served here).
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

public class AppUpdateClient {
    private static final int HAS_UPGRADE_INFO = 7;
    private static final int NO_UPGRADE_INFO = 3;
    /** The newer version that the store offers, or null. */
    public static ApkUpgradeInfo storeUpgrade;
    /** What the last update dialog showed, and whether it forced the update. */
    public static ApkUpgradeInfo shownUpgrade;
    public static boolean shownForced;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent result = new Intent().putExtra(UpdateKey.STATUS, storeUpgrade != null ? HAS_UPGRADE_INFO : NO_UPGRADE_INFO);
        if (storeUpgrade != null) {
            result.putExtra(UpdateKey.INFO, storeUpgrade).putExtra(UpdateKey.MUST_UPDATE, storeUpgrade.isCompulsory());
        }
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(result));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        shownUpgrade = info;
        shownForced = forceUpdate;
    }
}
