/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a group of devices that takes dps together. */
package com.tuya.smart.sdk.bean;

public class GroupBean {
    public long id;
    public int deviceNum;

    public long getId() {
        return id;
    }

    public int getDeviceNum() {
        return deviceNum;
    }
}
