package com.gallaren.xmview.devices.tour.model.bean;

/**
 * A pan-tilt preset that the camera holds ("Uart.PTZPreset" is a list of them).
 */
public class ConfigGetPreset {
    public int Id;
    public String PresetName;
}
