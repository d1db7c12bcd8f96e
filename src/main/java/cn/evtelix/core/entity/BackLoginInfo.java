package cn.evtelix.core.entity;

/**
 * The core's login: the user id its server gave for the channel account.
 */
public class BackLoginInfo {
    private static final BackLoginInfo INSTANCE = new BackLoginInfo();
    public String userId;

    public static BackLoginInfo getInstance() {
        return INSTANCE;
    }
}
