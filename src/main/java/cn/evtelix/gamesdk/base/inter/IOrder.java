/*
 * Order hooks: fetch an order id for a charge, or record a prepared order.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;

public interface IOrder {
    void getOrderId(Activity activity, GameChargeInfo info, IRequestCallback callback);

    void setPrePayOrderInfo(GameChargeInfo prePayOrderInfo);
}
