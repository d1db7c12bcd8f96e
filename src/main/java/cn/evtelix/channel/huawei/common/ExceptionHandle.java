/*
 * Turns an in-app purchase failure into a log line and a short toast on the given activity.
 */
package cn.evtelix.channel.huawei.common;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.hms.iap.IapApiException;

import cn.evtelix.channel.huawei.OrderReturnCode;
import cn.evtelix.gamesdk.base.utils.Logger;

/**
 * Reports a failed in-app purchase call to the player.
 */
public class ExceptionHandle {

    public static void handle(Activity activity, Exception e) {
        // An IapApiException's status code becomes its OrderReturnCode message, so 60000 shows the
        // user-cancel text; other exceptions show their own message.
        String msg = e instanceof IapApiException
                ? OrderReturnCode.getMsg(((IapApiException) e).getStatusCode()) : e.getMessage();
        Logger.e("iap error " + msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
