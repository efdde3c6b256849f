/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): kinds of device.
 */
package com.lib.funsdk.support.models;

public enum FunDevType {
    EE_DEV_NORMAL_MONITOR;

    public int getDevIndex() {
        return ordinal();
    }
}
