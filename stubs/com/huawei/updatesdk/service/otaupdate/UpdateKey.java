// Stand-in for HMS app update SDK (not served here).
package com.huawei.updatesdk.service.otaupdate;

/** Extras of the update check's answer. */
public class UpdateKey {
    public static final String STATUS = "status";
    public static final String INFO = "updatesdk_update_info";
    public static final String MUST_UPDATE = "compulsoryUpdateCancel";
}
