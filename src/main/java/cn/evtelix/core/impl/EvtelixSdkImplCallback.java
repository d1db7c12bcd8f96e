/*
 * Resets the state that BackLoginInfo and EvtelixSdkImpl share, logging the old user id first
 * because it is cleared right after.
 */
package cn.evtelix.core.impl;

import android.app.Activity;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.utils.Logger;

public class EvtelixSdkImplCallback {

    public interface LogoutCallBack {
        void onLogout();
    }

    /**
     * Clears the core's login, then tells the caller.
     */
    public static void logout(Activity activity, LogoutCallBack callBack) {
        Logger.i("logout " + BackLoginInfo.getInstance().userId);
        BackLoginInfo.getInstance().userId = null;
        EvtelixSdkImpl.isLoginSuccess = false;
        // Runs synchronously once the state is cleared; callBack must be non-null.
        callBack.onLogout();
    }
}
