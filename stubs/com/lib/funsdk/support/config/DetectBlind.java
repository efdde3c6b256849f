/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a camera's video blind (covered lens) detection ("Detect.BlindDetect").
 */
package com.lib.funsdk.support.config;

public class DetectBlind extends BaseConfig {
    public boolean Enable;
    public int Level;
    public DetectEvent event = new DetectEvent();

    public DetectBlind() {
        super("Detect.BlindDetect");
    }
}
