// Stand-in for the game SDK core's cashier (its pay server is not here): keeps orders, never pays.
package cn.evtelix.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.utils.Logger;

public class EvtelixCoreSdk {
    private static final EvtelixCoreSdk INSTANCE = new EvtelixCoreSdk();
    /** The orders handed to the cashier, oldest first. */
    public final List<GameChargeInfo> orders = new ArrayList<>();

    public static EvtelixCoreSdk getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, GameChargeInfo info) {
        orders.add(info);
        Logger.i("core cashier got order " + info.getOrderId() + ", unpaid");
    }
}
