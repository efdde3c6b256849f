/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): one channel's volume config
 * ("fVideo.Volume").
 */
package com.lib.sdk.bean;

public class DevVolumeBean {
    private String AudioMode;
    private int LeftVolume;
    private int RightVolume;

    public String getAudioMode() {
        return AudioMode;
    }

    public int getLeftVolume() {
        return LeftVolume;
    }

    public void setLeftVolume(int volume) {
        LeftVolume = volume;
    }

    public int getRightVolume() {
        return RightVolume;
    }

    public void setRightVolume(int volume) {
        RightVolume = volume;
    }
}
