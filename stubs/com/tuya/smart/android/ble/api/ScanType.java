/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): what a BLE scan looks for. */
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE
}
