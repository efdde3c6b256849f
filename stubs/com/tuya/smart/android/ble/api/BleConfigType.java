/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): how a device found by a BLE scan pairs: over BLE alone, or BLE then Wi-Fi. */
package com.tuya.smart.android.ble.api;

public enum BleConfigType {
    CONFIG_TYPE_SINGLE("single"), CONFIG_TYPE_WIFI("wifi");

    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
