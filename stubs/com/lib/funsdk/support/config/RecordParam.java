/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a camera's recording plan ("Record"): mode, pre-recording, file length and, per weekday, the time sections' masks.
 */
package com.lib.funsdk.support.config;

public class RecordParam extends BaseConfig {
    private int PreRecord;
    private int PacketLength;
    /** "ClosedRecord", "ManualRecord" or "ConfigRecord". */
    public String recordMode;
    public String[][] mask;

    public RecordParam() {
        super("Record");
    }

    public int getPreRecordTime() {
        return PreRecord;
    }

    public void setPreRecordTime(int seconds) {
        PreRecord = seconds;
    }

    public int getPacketLength() {
        return PacketLength;
    }

    public void setPacketLength(int minutes) {
        PacketLength = minutes;
    }

    public String getRecordMode() {
        return recordMode;
    }
}
