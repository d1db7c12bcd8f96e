/*
 * Receives the HMS update check's result and, when that result carries upgrade information, opens
 * the HMS update dialog on the activity the callback was built with. Every other status and each
 * store error is only logged. Nothing is shown when the result Intent is null.
 */
package cn.evtelix.channel.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

import cn.evtelix.gamesdk.base.utils.Logger;

/**
 * Shows HMS's update dialog when the update check finds a new version.
 */
public class UpdateCallBack implements CheckUpdateCallBack {
    /**
     * Only this status, together with an ApkUpgradeInfo extra, opens the dialog.
     */
    private static final int HAS_UPGRADE_INFO = 7;
    private final Activity activity;

    public UpdateCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing status reads as -1, which never equals 7, so that case is only logged.
        int status = intent.getIntExtra(UpdateKey.STATUS, -1);
        Object info = intent.getSerializableExtra(UpdateKey.INFO);
        if (status == HAS_UPGRADE_INFO && info instanceof ApkUpgradeInfo) {
            // A missing MUST_UPDATE extra defaults to false, which gives a non-forced dialog.
            boolean mustUpdate = intent.getBooleanExtra(UpdateKey.MUST_UPDATE, false);
            JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, mustUpdate);
        } else {
            Logger.i("check update status " + status);
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        Logger.i("onMarketInstallInfo");
    }

    @Override
    public void onMarketStoreError(int code) {
        Logger.e("onMarketStoreError " + code);
    }

    @Override
    public void onUpdateStoreError(int code) {
        Logger.e("onUpdateStoreError " + code);
    }
}
