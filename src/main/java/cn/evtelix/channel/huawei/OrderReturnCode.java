/*
 * Maps HMS purchase return codes to player-facing messages; getMsg does the lookup and getCode
 * exposes each constant's number.
 */
package cn.evtelix.channel.huawei;

/**
 * HMS in-app purchase order status codes, with a message each.
 */
public enum OrderReturnCode {
    ORDER_STATE_SUCCESS(0, "支付成功"),
    ORDER_STATE_FAILED(-1, "支付失败"),
    ORDER_STATE_CANCEL(60000, "用户取消支付"),
    ORDER_HWID_NOT_LOGIN(60050, "华为帐号未登录"),
    ORDER_PRODUCT_OWNED(60051, "商品已拥有,未消耗"),
    ORDER_PRODUCT_NOT_OWNED(60052, "商品未拥有"),
    ORDER_STATE_PENDING(60057, "支付处理中");

    private final int code;
    private final String msg;

    OrderReturnCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans the constants in order and returns the first match, so an unlisted code such as 12345
     * yields the unknown-error text followed by 12345.
     */
    public static String getMsg(int code) {
        for (OrderReturnCode value : values()) {
            if (value.code == code) {
                return value.msg;
            }
        }
        return "未知错误:" + code;
    }
}
