package com.gallaren.xmview.common;

/**
 * The names of a camera's configs that are kept per channel, read again whenever the arming state
 * is read.
 */
public class DeviceConfigType {
    public static final String[] DeviceConfigByChannel = {
            "Detect.MotionDetect", "Detect.BlindDetect", "Alarm.LocalAlarm", "Alarm.AlarmOut"};
}
