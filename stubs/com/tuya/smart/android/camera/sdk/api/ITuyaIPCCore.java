/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): makes the P2P link to a camera. */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

public interface ITuyaIPCCore {
    /** Null when the device is no camera of the user's. */
    ITuyaSmartCameraP2P createCameraP2P(String devId);

    boolean isLowPowerDevice(String devId);
}
