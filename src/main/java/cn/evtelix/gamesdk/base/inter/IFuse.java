/*
 * The channel's main contract: init hands over the ImplCallback through which login, relogin and
 * charge outcomes are later reported, and the getters describe the current user and the channel.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;

public interface IFuse {
    void init(Activity activity, GameInitInfo info, ImplCallback implCallback);

    void login(Activity activity);

    void reLogin(Activity activity);

    void onUserAgreedAgreement(Activity activity);

    void charge(Activity activity, GameChargeInfo info);

    boolean hasExitView(Activity activity);

    void showExitView(Activity activity);

    String getUserId();

    String getChannelName();

    String getChannelVersion();

    boolean isResumeLogin();
}
