/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a search for recordings by time on the
 * channels of a mask (bit 0 is channel 0).
 */
package com.lib.sdk.struct;

public class SDK_SearchByTime {
    public int st_1_nLowChannel;
    public int st_2_nFileType;
    public SDK_TIME st_3_stBeginTime = new SDK_TIME();
    public SDK_TIME st_4_stEndTime = new SDK_TIME();
    public int st_6_nHighStreamType;
    public int st_7_nLowStreamType;
}
