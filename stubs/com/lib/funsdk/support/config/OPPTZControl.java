/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a pan-tilt preset command ("SetPreset", "GotoPreset", "ClearPreset").
 */
package com.lib.funsdk.support.config;

public class OPPTZControl extends BaseConfig {
    public String Command;
    public int Channel;
    public int Preset;

    public OPPTZControl(String command, int channel, int preset) {
        super("OPPTZControl");
        Command = command;
        Channel = channel;
        Preset = preset;
    }
}
