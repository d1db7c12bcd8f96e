/*
 * Carries a server reply's numeric code and message to a callback.
 */
package cn.evtelix.core.entity;

public class ResultInfo {
    public int code;
    public String msg;

    public ResultInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
