/*
 * Receives the outcome of one asynchronous HMS in-app purchase call.
 */
package cn.evtelix.channel.huawei;

public interface IapApiCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
