/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): PluginManager's IDefaultPanelController: a plain panel that shows the device's dps (name: value) in a dialog. */
package com.tuya.smart.androiddefaultpanel;

import android.app.AlertDialog;
import android.content.Context;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.androiddefaultpanel.api.IDefaultPanelController;
import com.tuya.smart.androiddefaultpanelbase.HomeSDKPanel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class DefaultPanelController implements IDefaultPanelController {
    private HomeSDKPanel panel;

    @Override
    public void usePanel(HomeSDKPanel panel) {
        this.panel = panel;
    }

    @Override
    public void openDefaultPanel(Context context, String devId, Object extra) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            new AlertDialog.Builder(context).setTitle(devId).setMessage("设备不存在").setPositiveButton("确定", null).show();
            return;
        }
        StringBuilder dps = new StringBuilder();
        for (Map.Entry<String, Object> dp : device.getDps().entrySet()) {
            SchemaBean schema = device.getSchemaMap().get(dp.getKey());
            dps.append(schema == null ? dp.getKey() : schema.getName()).append(": ").append(dp.getValue()).append('\n');
        }
        new AlertDialog.Builder(context).setTitle(device.getName()).setMessage(dps.toString().trim())
                .setPositiveButton("确定", null).show();
    }
}
