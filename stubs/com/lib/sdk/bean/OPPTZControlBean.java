/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a pan-tilt preset command
 * ("SetPreset", "GotoPreset", "ClearPreset") on a channel.
 */
package com.lib.sdk.bean;

public class OPPTZControlBean {
    public String Command;
    public Param Parameter = new Param();

    public static class Param {
        public int Channel;
        public String PresetName;
        public int Preset;
    }
}
