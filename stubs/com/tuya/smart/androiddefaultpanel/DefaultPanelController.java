/*
 * Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it):
 * PluginManager's IDefaultPanelController. It starts the panel components (their init registers
 * each for its device category, as the SDK's component framework does at start), takes the SDK
 * panel that links the panel to the device, and opens the device's panel in DefaultPanelActivity.
 */
package com.tuya.smart.androiddefaultpanel;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tuya.sdk.core.AbstractComponentService;
import com.tuya.smart.androiddefaultpanel.api.IDefaultPanelController;
import com.tuya.smart.androiddefaultpanelbase.HomeSDKPanel;
import com.tuya.smart.androiddefaultpanelbase.SDKPanelManager;
import com.tuya.smart.androidstandardpanelelectrical.ExtensionCordPanel;
import com.tuya.smart.androidstandardpanelelectrical.PlugSeatPanel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class DefaultPanelController implements IDefaultPanelController {
    private boolean started;

    @Override
    public void usePanel(HomeSDKPanel panel) {
        SDKPanelManager.getInstance().setSDKPanel(panel);
    }

    @Override
    public void openDefaultPanel(Context context, String devId, Object extra) {
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
            new AlertDialog.Builder(context).setTitle(devId).setMessage("设备不存在").setPositiveButton("确定", null).show();
            return;
        }
        if (!started) {
            started = true;
            for (AbstractComponentService component : new AbstractComponentService[]{new PlugSeatPanel(), new ExtensionCordPanel()}) {
                component.init((Application) context.getApplicationContext());
            }
        }
        SDKPanelManager.getInstance().getSDKPanel().setDevId(devId);
        context.startActivity(new Intent(context, DefaultPanelActivity.class).putExtra(DefaultPanelActivity.DEV_ID, devId));
    }
}
