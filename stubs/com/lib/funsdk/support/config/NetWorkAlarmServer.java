/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the alarm server that a camera reports to ("NetWork.AlarmServer").
 */
package com.lib.funsdk.support.config;

public class NetWorkAlarmServer extends BaseConfig {
    private boolean Alarm;
    private boolean Enable;
    private boolean Log;
    private String Name;
    private int Port;
    private String Protocol;

    public NetWorkAlarmServer() {
        super("NetWork.AlarmServer");
    }

    public boolean getAlarm() {
        return Alarm;
    }

    public void setAlarm(boolean alarm) {
        Alarm = alarm;
    }

    public boolean getEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public boolean getLog() {
        return Log;
    }

    public String getName() {
        return Name;
    }

    public int getPort() {
        return Port;
    }

    public String getProtocol() {
        return Protocol;
    }
}
