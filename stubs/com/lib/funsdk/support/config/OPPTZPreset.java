/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the pan-tilt presets that a camera holds ("Uart.PTZPreset").
 */
package com.lib.funsdk.support.config;

public class OPPTZPreset extends BaseConfig {
    private final int[] ids;

    public OPPTZPreset(int[] ids) {
        super("Uart.PTZPreset");
        this.ids = ids;
    }

    public int[] getIds() {
        return ids;
    }
}
