/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a camera's main (high quality) and
 * secondary stream.
 */
package com.lib.funsdk.support.models;

public enum FunStreamType {
    STREAM_MAIN, STREAM_SECONDARY;

    public int getTypeId() {
        return ordinal();
    }
}
