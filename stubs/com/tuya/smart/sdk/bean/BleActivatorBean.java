/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): what the single-mode activator pairs: public fields, as callers set them. */
package com.tuya.smart.sdk.bean;

public class BleActivatorBean {
    public long homeId;
    public String address;
    public int deviceType;
    public String uuid;
    public String productId;
}
