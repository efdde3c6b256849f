/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a search for recorded files (or a
 * span to play) on a channel between two times.
 */
package com.lib.sdk.struct;

public class H264_DVR_FINDINFO {
    public int st_0_nChannelN0;
    public int st_1_nFileType;
    public H264_DVR_TIME st_2_startTime = new H264_DVR_TIME();
    public H264_DVR_TIME st_3_endTime = new H264_DVR_TIME();
    public int st_6_StreamType;
}
