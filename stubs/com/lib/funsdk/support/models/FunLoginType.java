/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): devices reached on the local network, or
 * through the cloud account.
 */
package com.lib.funsdk.support.models;

public enum FunLoginType {
    LOGIN_BY_LOCAL, LOGIN_BY_INTENTT
}
