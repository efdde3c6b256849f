/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): what the multi-mode activator pairs: public fields, as callers set them. */
package com.tuya.smart.sdk.bean;

public class MultiModeActivatorBean {
    public int deviceType;
    public String uuid;
    public String address;
    public String mac;
    public String ssid;
    public String pwd;
    public String token;
    public long homeId;
    /** Milliseconds. */
    public long timeout;
}
