/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the multi-mode (BLE, then Wi-Fi) activator. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

public interface IMultiModeActivator {
    void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void stopActivator(String uuid);
}
