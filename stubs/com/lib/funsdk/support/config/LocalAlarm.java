/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a camera's local alarm input ("Alarm.LocalAlarm").
 */
package com.lib.funsdk.support.config;

public class LocalAlarm extends BaseConfig {
    public boolean Enable;

    public LocalAlarm() {
        super("Alarm.LocalAlarm");
    }
}
