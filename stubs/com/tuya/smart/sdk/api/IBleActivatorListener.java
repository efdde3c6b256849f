/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): what the single-mode activator reports. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IBleActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
