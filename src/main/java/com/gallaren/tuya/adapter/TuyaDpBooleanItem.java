package com.gallaren.tuya.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.tuya.view.SwitchButton;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

/**
 * One row of the settings screen for a bool data point: its name and a switch holding its value.
 * Flipping the switch publishes the new value; if the device refuses it, the switch flips back.
 */
public class TuyaDpBooleanItem extends LinearLayout {
    public TuyaDpBooleanItem(Context context, AttributeSet attrs, int defStyleAttr, SchemaBean schema, Boolean value, ITuyaDevice device) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_tuya_dp_boolean, this);
        ((TextView) findViewById(R.id.tv_name)).setText(schema.getName());
        SwitchButton switchButton = findViewById(R.id.sb_switch);
        switchButton.setChecked(Boolean.TRUE.equals(value));
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            JSONObject dps = new JSONObject();
            dps.put(schema.getId(), isChecked);
            device.publishDps(dps.toJSONString(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Toast.makeText(context, "Activate error-->" + error, Toast.LENGTH_LONG).show();
                    view.setChecked(!isChecked);
                }

                @Override
                public void onSuccess() {
                }
            });
        });
    }
}
