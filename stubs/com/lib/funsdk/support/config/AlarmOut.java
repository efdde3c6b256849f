/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a camera's alarm outputs, one per channel ("Alarm.AlarmOut").
 */
package com.lib.funsdk.support.config;

import java.util.List;

public class AlarmOut extends BaseConfig {
    public List<Alarm> Alarms;

    public AlarmOut() {
        super("Alarm.AlarmOut");
    }

    public static class Alarm {
        public String AlarmOutStatus;
    }
}
