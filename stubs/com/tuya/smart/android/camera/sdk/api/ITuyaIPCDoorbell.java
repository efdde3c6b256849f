/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): wakes a sleeping (low-power) camera. */
package com.tuya.smart.android.camera.sdk.api;

public interface ITuyaIPCDoorbell {
    void wirelessWake(String devId);
}
