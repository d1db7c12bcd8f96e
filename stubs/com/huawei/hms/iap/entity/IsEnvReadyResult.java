// Stand-in for HMS in-app purchase (not served here).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
