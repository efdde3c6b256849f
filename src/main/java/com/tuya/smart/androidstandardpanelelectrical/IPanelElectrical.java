package com.tuya.smart.androidstandardpanelelectrical;

import com.tuya.smart.androiddefaultpanel.api.IPanelDevice;

/**
 * Adds no members to IPanelDevice; it serves as ExtensionCordPanel's service key.
 */
public interface IPanelElectrical extends IPanelDevice {
}
