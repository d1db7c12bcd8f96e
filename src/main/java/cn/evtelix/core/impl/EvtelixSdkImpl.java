/*
 * Holds the process-wide flag that says whether the core's login succeeded.
 */
package cn.evtelix.core.impl;

public class EvtelixSdkImpl {
    public static boolean isLoginSuccess = false;
}
