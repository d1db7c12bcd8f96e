package cn.evtelix.core.db;

/**
 * An order the core has made, kept until its purchase is delivered.
 */
public class CacheOrderInfo {
    private final String orderNo;
    private final String channelNotifyUrl;

    public CacheOrderInfo(String orderNo, String channelNotifyUrl) {
        this.orderNo = orderNo;
        this.channelNotifyUrl = channelNotifyUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getChannelNotifyUrl() {
        return channelNotifyUrl;
    }
}
