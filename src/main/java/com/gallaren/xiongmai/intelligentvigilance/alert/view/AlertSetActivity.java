/*
 * onCreate reads the HumanDetection bean, RuleType and acct extras and sets the switch from the
 * bean. On save, the switch state, rule type and a millisecond timestamp are posted to the
 * config-update API through MXUtils. The bean changes only when the answer's code is 200, so a
 * failed save sets no result and keeps the screen open.
 */
package com.gallaren.xiongmai.intelligentvigilance.alert.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.lib.sdk.bean.HumanDetectionBean;

import org.xutils.http.RequestParams;

/**
 * The smart-alert rule ("智能警戒") of a Dongshun camera: shows whether human detection is on and the
 * rule's type (RuleType 1: an alert area, else an alert line), and saves a change through the media
 * server's config update for the device "acct". On success the changed HumanDetection goes back as
 * the result.
 */
public class AlertSetActivity extends AppCompatActivity {
    private HumanDetectionBean humanDetection;
    private int ruleType;
    private String acct;
    private Switch alertEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_set);
        findViewById(R.id.top_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.top_center_text)).setText("智能警戒");
        humanDetection = (HumanDetectionBean) getIntent().getSerializableExtra("HumanDetection");
        // A missing extra gets a fresh bean, so the switch starts from that bean's isEnable.
        if (humanDetection == null) {
            humanDetection = new HumanDetectionBean();
        }
        // Defaults to 0, which shows the alert-line label and is sent back as "0".
        ruleType = getIntent().getIntExtra("RuleType", 0);
        acct = getIntent().getStringExtra("acct");
        alertEnable = findViewById(R.id.alert_enable);
        alertEnable.setChecked(humanDetection.isEnable());
        ((TextView) findViewById(R.id.alert_rule)).setText(ruleType == 1 ? "警戒区域" : "警戒线");
        findViewById(R.id.alert_save).setOnClickListener(view -> save());
    }

    private void save() {
        // Read once, before the request, so the callback applies the same value that was sent even
        // if the switch moves in the meantime.
        boolean enable = alertEnable.isChecked();
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.api_device_config_update);
        params.addBodyParameter("deviceId", acct);
        // Sent as "1" or "0" rather than as a boolean.
        params.addBodyParameter("HumanDetection", enable ? "1" : "0");
        params.addBodyParameter("RuleType", String.valueOf(ruleType));
        params.addBodyParameter("time", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("sign", "testSign");
        MXUtils.httpPost(params, new CommonCallbackImp("智能警戒-保存", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject answer = JSONObject.parseObject(result);
                // Success only when code is 200; any other code shows the server's msg and keeps
                // the screen open.
                if (answer.getIntValue("code") == 200) {
                    humanDetection.setEnable(enable);
                    Toast.makeText(AlertSetActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // The updated bean goes back under the same HumanDetection key it arrived
                    // with, so the caller can read it the way it wrote it.
                    setResult(RESULT_OK, new Intent().putExtra("HumanDetection", humanDetection));
                    finish();
                } else {
                    Toast.makeText(AlertSetActivity.this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request error shows a fixed message, and the bean and switch keep their
                // values, so the user can save again.
                Toast.makeText(AlertSetActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
