/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a camera's motion detection ("Detect.MotionDetect").
 */
package com.lib.funsdk.support.config;

public class DetectMotion extends BaseConfig {
    public boolean Enable;
    public int Level;
    public DetectEvent event = new DetectEvent();

    public DetectMotion() {
        super("Detect.MotionDetect");
    }
}
