/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): opens a device's default panel. */
package com.tuya.smart.androiddefaultpanel.api;

import android.content.Context;

import com.tuya.smart.androiddefaultpanelbase.HomeSDKPanel;

public interface IDefaultPanelController {
    void usePanel(HomeSDKPanel panel);

    void openDefaultPanel(Context context, String devId, Object extra);
}
