// Stand-in for HMS account sign-in (not served here).
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public interface AccountAuthService {
    Intent getSignInIntent();

    Task<Void> signOut();
}
