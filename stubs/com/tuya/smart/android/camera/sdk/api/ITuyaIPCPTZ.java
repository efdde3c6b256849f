/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): pan and tilt. */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaIPCPTZ {
    void publishDps(String dpCode, Object value, IResultCallback callback);
}
