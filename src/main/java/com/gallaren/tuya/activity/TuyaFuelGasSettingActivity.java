/*
 * Builds a settings screen of switches for one device's boolean data points. initTuyaControl looks
 * up the device by the "deviceId" extra and reads its schema from the SDK's data instance. It adds
 * one TuyaDpBooleanItem per "bool" schema entry to the llDp container, giving each row the current
 * value and the shared ITuyaDevice. onDestroy releases that device instance.
 */
package com.gallaren.tuya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.gallaren.tuya.adapter.TuyaDpBooleanItem;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.utils.StatusBarUtil;

import java.util.Collection;

public class TuyaFuelGasSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llDp;
    private ITuyaDevice mDevice;

    private ImageButton top_left;
    private TextView top_center_text;
    private RelativeLayout top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏
        StatusBarUtil.setStatusBarDarkTheme(this, false); //设置字体颜色
        StatusBarUtil.setTranslucentStatus(this); //将状态视图转换为透明颜色（伪沉浸）
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_fuel_gas_setting2);
        initView();
        initEvent();
        // initView must come first, because initTuyaControl adds rows into llDp, which initView
        // looks up.
        initData();
    }


    private void initData() {
        initTuyaControl();
    }

    private void initView() {
        top_left = findViewById(R.id.top_left);
        top = findViewById(R.id.top);
        // 设置顶部状态栏高度
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 模拟返回事件
            }
        });
        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("设置");

        llDp = this.findViewById(R.id.llDp);
    }

    private void initEvent() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a click on the iv_back view does anything here: it goes back; other views are
        // ignored.
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }


    private void initTuyaControl() {
        String deviceId = getIntent().getStringExtra("deviceId");
        // mDevice is created before the null check, so onDestroy still releases it when the screen
        // finishes early below.
        mDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        // If the SDK has no bean for this id, the screen shows a toast and closes instead of
        // building rows.
        if (device == null) {
            Toast.makeText(this, "该设备异常或者不存在,请联系技术员", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Collection<SchemaBean> schemaBeans = TuyaHomeSdk.getDataInstance().getSchema(deviceId).values();
        for (SchemaBean schemaBean : schemaBeans) {
            // The current value is looked up by schema id in the device's dps map; an id absent
            // from the map yields null.
            Object dpsValue = device.getDps().get(schemaBean.getId());
            // Only "bool" entries get a row; every other schema type is skipped, so a device with
            // no boolean points shows an empty container.
            if (schemaBean.getSchemaType().equals("bool")) {

                    TuyaDpBooleanItem tuyaDpBooleanItem = new TuyaDpBooleanItem(this, null, 0, schemaBean, (Boolean) dpsValue, mDevice);
                    llDp.addView(tuyaDpBooleanItem);

            }

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the device handle whenever initTuyaControl created one, including on the
        // early-exit path.
        if (mDevice != null) {
            mDevice.onDestroy();
        }
    }

}
