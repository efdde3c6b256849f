/*
 * Looks up the FunDevice by the id extra, registers this activity with FunSDK to get a user id,
 * and requests the device's SystemInfo config as JSON. The answer arrives in OnFunSDKResult, which
 * rebuilds the row list from the parsed object. The user id obtained in onCreate is released in
 * onDestroy.
 */
package com.gallaren.xiongmai;

import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.gallaren.R;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevice;

import java.util.Map;

/**
 * The system information of the camera that the FUN_DEVICE_ID extra names (opened from the
 * settings dialog): its "SystemInfo" config, one row per item.
 */
public class ActivityGuideDeviceSystemInfo extends AppCompatActivity implements IFunSDKResult {
    /**
     * Stays -1 until FunSDK.GetId assigns an id; the request and UnRegUser both use this id.
     */
    private int mUserID = -1;
    private FunDevice mFunDevice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_system_info);
        findViewById(R.id.top_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.top_center_text)).setText("系统信息");
        mFunDevice = FunSupport.getInstance().findDeviceById(getIntent().getIntExtra("FUN_DEVICE_ID", 0));
        // Finishing here happens before registration, so no request is sent when no device matches
        // (a missing extra reads as id 0).
        if (mFunDevice == null) {
            finish();
            return;
        }
        mUserID = FunSDK.GetId(mUserID, this);
        FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "SystemInfo", 4096, -1, 5000, 0);
    }

    @Override
    protected void onDestroy() {
        FunSDK.UnRegUser(mUserID);
        super.onDestroy();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only a 5128 message whose str is SystemInfo is handled; anything else returns 0 without
        // touching the screen.
        if (msg.what != 5128 || !"SystemInfo".equals(msgContent.str)) {
            return 0;
        }
        // A negative arg1 or missing data counts as a failure and leaves the rows as they were.
        if (msg.arg1 < 0 || msgContent.pData == null) {
            Toast.makeText(this, "获取系统信息失败", Toast.LENGTH_LONG).show();
            return 0;
        }
        LinearLayout rows = findViewById(R.id.systemInfoRows);
        // Cleared first, so a repeated answer replaces the rows instead of adding duplicates.
        rows.removeAllViews();
        // The text is parsed and its SystemInfo object read; each key and value pair becomes one
        // row, shown as "key：value".
        JSONObject info = JSONObject.parseObject(G.ToString(msgContent.pData)).getJSONObject("SystemInfo");
        for (Map.Entry<String, Object> item : info.entrySet()) {
            TextView row = new TextView(this);
            // 12 dp of padding on every side; at density 3 that is 36 pixels.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setText(item.getKey() + "：" + item.getValue());
            rows.addView(row);
        }
        return 0;
    }
}
