/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): whether a device answers.
 */
package com.lib.funsdk.support.models;

public enum FunDevStatus {
    STATUS_UNKNOWN, STATUS_ONLINE, STATUS_OFFLINE;

    public int getSatusId() {
        return ordinal();
    }
}
