/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a device that a BLE scan found advertising. */
package com.tuya.smart.android.ble.api;

public class ScanDeviceBean {
    private final String productId;
    private final String uuid;
    private final String mac;
    private final String address;
    private final int deviceType;
    private final String configType;

    public ScanDeviceBean(String productId, String uuid, String mac, String address, int deviceType, String configType) {
        this.productId = productId;
        this.uuid = uuid;
        this.mac = mac;
        this.address = address;
        this.deviceType = deviceType;
        this.configType = configType;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /** BleConfigType's type. */
    public String getConfigType() {
        return configType;
    }
}
