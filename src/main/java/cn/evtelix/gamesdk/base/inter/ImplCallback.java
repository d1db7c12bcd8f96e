/*
 * Results the channel reports back to the game: init, login success or failure, account switch and
 * payment.
 */
package cn.evtelix.gamesdk.base.inter;

import org.json.JSONObject;

public interface ImplCallback {
    void onInitFinish(int code, String msg);

    void onLoginSuccess(JSONObject data, String rawData, String extra);

    void onLoginFail(int code, String msg);

    void onReLoginByFloatWindow(int code, String msg);

    void onPayFinish(int code, String msg);
}
