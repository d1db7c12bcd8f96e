// Stand-in for HMS game services (JOS) (not served here).
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    private static final int NO_REAL_NAME_INFO = 7022;

    /**
     * Ignores the transaction id; only the network flag and playerAdult decide the result.
     */
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        if (!JosApps.networkAvailable) {
            return Task.failure(new ApiException(new Status(7002, "network error")));
        }
        if (Games.playerAdult == null) {
            return Task.failure(new ApiException(new Status(NO_REAL_NAME_INFO, "no real-name info")));
        }
        return Task.success(new PlayerExtraInfo(Games.playerAdult));
    }
}
