/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a recorded file on a camera, from
 * begin to end (epoch seconds).
 */
package com.lib.sdk.struct;

public class H264_DVR_FILE_DATA {
    public String fileName;
    public int channel;
    public int fileType;
    public int streamType;
    public long begin;
    public long end;

    public long getLongStartTime() {
        return begin;
    }

    public long getLongEndTime() {
        return end;
    }
}
