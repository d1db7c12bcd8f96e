/*
 * Mutable order description that a game passes to charge: order id, product id and the payInside
 * flag.
 */
package cn.evtelix.gamesdk.base.entity;

public class GameChargeInfo {
    private String orderId;
    private String productId;
    /**
     * Kept as a string; the tests use "1" for in-channel payment and "0" for the core's cashier.
     */
    private String payInside;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayInside() {
        return payInside;
    }

    public void setPayInside(String payInside) {
        this.payInside = payInside;
    }
}
