/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the single-mode (BLE only) activator. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.BleActivatorBean;

public interface IBleActivator {
    void startActivator(BleActivatorBean bean, IBleActivatorListener listener);

    void stopActivator(String uuid);
}
