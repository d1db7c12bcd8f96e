// Stand-in for HMS account sign-in (not served here).
package com.huawei.hms.support.account.request;

/**
 * What a sign-in asks for; sign-in here answers with whatever fields the page gives.
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
