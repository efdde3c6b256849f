/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the outcome of a Wi-Fi quick setup: the camera that joined, or null.
 */
package com.lib.funsdk.support;

import com.lib.funsdk.support.models.FunDevice;

public interface OnFunDeviceWiFiConfigListener {
    void onDeviceWiFiConfigSetted(FunDevice funDevice);
}
