// Stand-in for HMS account sign-in (not served here).
package com.huawei.hms.support.account.result;

import android.os.Bundle;

import com.huawei.hms.support.account.AccountAuthManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in account, made from the fields that the sign-in page returned.
 */
public class AuthAccount {
    private final Bundle fields;

    public AuthAccount(Bundle fields) {
        this.fields = fields == null ? new Bundle() : fields;
    }

    public String getAccessToken() {
        return fields.getString(AccountAuthManager.EXTRA_ACCESS_TOKEN);
    }

    public String getAuthorizationCode() {
        return fields.getString(AccountAuthManager.EXTRA_AUTH_CODE);
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : fields.keySet()) {
            json.put(key, fields.getString(key));
        }
        return json;
    }
}
