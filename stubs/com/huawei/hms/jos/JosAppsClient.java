// Stand-in for HMS game services (JOS) (not served here).
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {

    public Task<Void> init(AppParams params) {
        // Failure comes only from the JosApps test flags, and the first failing flag wins.
        int code = !JosApps.hmsInstalled ? 907135003 : !JosApps.networkAvailable ? 7002 : !JosApps.privacyAgreed ? 7401 : 0;
        if (code != 0) {
            return Task.failure(new ApiException(new Status(code, "init failed")));
        }
        JosApps.antiAddictionCallback = params.antiAddictionCallback;
        return Task.success(null);
    }
}
