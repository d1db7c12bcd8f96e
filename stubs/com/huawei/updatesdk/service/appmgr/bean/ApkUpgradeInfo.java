// Stand-in for HMS app update SDK (not served here).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private final String version;
    private final boolean compulsory;

    public ApkUpgradeInfo(String version, boolean compulsory) {
        this.version = version;
        this.compulsory = compulsory;
    }

    public boolean isCompulsory() {
        return compulsory;
    }
}
