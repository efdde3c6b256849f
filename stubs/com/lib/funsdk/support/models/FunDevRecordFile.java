/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a recording found by time, from
 * recStartTime to recEndTime (seconds into its day); recData is its kind (0 for a plain recording).
 */
package com.lib.funsdk.support.models;

public class FunDevRecordFile {
    public int recData;
    public int recStartTime;
    public int recEndTime;

    public String getRecStartTime() {
        return clock(recStartTime);
    }

    public String getRecEndTime() {
        return clock(recEndTime);
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
