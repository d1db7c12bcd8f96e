// Stand-in for HMS account sign-in (not served here).
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/**
 * The sign-in page's result holds a status code on failure, else the account's fields. That account
 * stays signed in until signOut().
 */
public class AccountAuthManager {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";
    public static final String EXTRA_STATUS_CODE = "statusCode";
    public static final String EXTRA_STATUS_MESSAGE = "statusMessage";
    public static final String EXTRA_OPEN_ID = "openId";
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";
    public static final String EXTRA_AUTH_CODE = "authorizationCode";
    private static AuthAccount signedIn;

    /**
     * The params and activity are ignored, and the sign-in page is a bare action intent.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public Intent getSignInIntent() {
                return new Intent(SIGN_IN_ACTION);
            }

            @Override
            public Task<Void> signOut() {
                signedIn = null;
                return Task.success(null);
            }
        };
    }

    public static AuthAccount getAuthResult() {
        return signedIn;
    }

    /**
     * Any intent without a status code counts as a sign-in, whatever fields it holds.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data.hasExtra(EXTRA_STATUS_CODE)) {
            Status status = new Status(data.getIntExtra(EXTRA_STATUS_CODE, 0), data.getStringExtra(EXTRA_STATUS_MESSAGE));
            return Task.failure(new ApiException(status));
        }
        signedIn = new AuthAccount(data.getExtras());
        return Task.success(signedIn);
    }
}
