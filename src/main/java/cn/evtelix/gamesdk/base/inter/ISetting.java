/*
 * Lets the host set the URL that purchases are reported to.
 */
package cn.evtelix.gamesdk.base.inter;

public interface ISetting {
    void setChannelNotifyUrl(String channelNotifyUrl);
}
