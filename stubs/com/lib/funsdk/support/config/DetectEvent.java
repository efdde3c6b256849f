/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): what a camera does on a detection: record, snapshot, message, voice (masks by channel).
 */
package com.lib.funsdk.support.config;

public class DetectEvent {
    public boolean RecordEnable;
    public String RecordMask;
    public boolean SnapEnable;
    public String SnapShotMask;
    public boolean MessageEnable;
    public boolean VoiceEnable;
}
