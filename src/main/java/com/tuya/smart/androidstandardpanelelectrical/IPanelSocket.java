package com.tuya.smart.androidstandardpanelelectrical;

import com.tuya.smart.androiddefaultpanel.api.IPanelDevice;

/**
 * Adds no members to IPanelDevice; PlugSeatPanel and ElectricalPanelSDK are both annotated with
 * it.
 */
public interface IPanelSocket extends IPanelDevice {
}
