/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): cameras are the user's devices of category sp, each reached through a standin.TuyaCamera. */
package com.tuya.smart.android.camera.sdk;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorbell;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPTZ;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.sdk.bean.DeviceBean;

import standin.TuyaCamera;
import standin.TuyaCloud;

public class TuyaIPCSdk {
    private TuyaIPCSdk() {
    }

    public static ITuyaIPCCore getCameraInstance() {
        return new ITuyaIPCCore() {
            @Override
            public ITuyaSmartCameraP2P createCameraP2P(String devId) {
                DeviceBean device = TuyaCloud.get().getDeviceBean(devId);
                return device != null && "sp".equals(device.getProductBean().getCategory()) ? new TuyaCamera(devId) : null;
            }

            @Override
            public boolean isLowPowerDevice(String devId) {
                return false;
            }
        };
    }

    /** Pan and tilt: a dp named by its schema code. */
    public static ITuyaIPCPTZ getPTZInstance(String devId) {
        return (dpCode, value, callback) -> TuyaCloud.get().publishDpCode(devId, dpCode, value, callback);
    }

    /** No camera here sleeps, so waking is nothing. */
    public static ITuyaIPCDoorbell getDoorbell() {
        return devId -> {
        };
    }
}
