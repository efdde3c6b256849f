/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the camera's human detection config
 * ("Detect.HumanDetection").
 */
package com.lib.sdk.bean;

import java.io.Serializable;

public class HumanDetectionBean implements Serializable {
    private boolean Enable;
    private int ObjectType;
    private boolean ShowRule;
    private boolean ShowTrack;
    private int Sensitivity;

    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public boolean isiShowRule() {
        return ShowRule;
    }

    public boolean isShowTrack() {
        return ShowTrack;
    }

    public int getSensitivity() {
        return Sensitivity;
    }
}
