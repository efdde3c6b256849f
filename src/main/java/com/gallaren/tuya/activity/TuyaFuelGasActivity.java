/*
 * Shows the live state of one Tuya device, read from the SDK's cached DeviceBean for the deviceId
 * extra. A gas category code gets the gas layout, and every other code is shown as a smoke sensor.
 * initView binds views, initEvent wires the record and settings buttons, and initData then reads
 * the bean and fills the views, so views must be bound before data is applied. The product
 * category is kept in type and sent, with deviceId, to the record and settings screens. The device
 * instance created here is released in onDestroy.
 */
package com.gallaren.tuya.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.utils.StatusBarUtil;
import com.utils.ViewUtils;

import java.math.BigDecimal;

/**
 * @description: 可燃气体
 */
public class TuyaFuelGasActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in initTuyaControl and released in onDestroy.
     */
    private ITuyaDevice mDevice;
    private RelativeLayout top;
    private ImageButton top_left;
    private TextView top_center_text;
    private ImageView mIvCenter;
    private TextView tv_center_title;
    private TextView tv_center_text;
    private TextView tv_electricity;
    private LinearLayout ll_more_record;
    private ImageView iv_setting;
    /**
     * Holds the product category once initTuyaControl has read it; it stays "0" if the bean was
     * missing.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        setContentView(R.layout.activity_tuya_fuel_gas);
        initView();
        initEvent();
        // Runs last because initTuyaControl writes into views that initView binds.
        initData();

    }

    private void initData() {
        initTuyaControl();

    }

    private void initView() {
        top_left = findViewById(R.id.top_left);
        top = findViewById(R.id.top);
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);


        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("设备详情");

        ll_more_record = findViewById(R.id.ll_more_record);
        iv_setting = findViewById(R.id.iv_setting);
        mIvCenter = findViewById(R.id.iv_center);
        ViewUtils.setClipViewCircle(mIvCenter);
        tv_center_title = findViewById(R.id.tv_center_title);
        tv_center_text = findViewById(R.id.tv_center_text);
        tv_electricity = findViewById(R.id.tv_electricity);
    }

    private void initEvent() {
        ll_more_record.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the record screen for this device and passes dpId "1", the data point this
            // screen reads as the alarm state.
            case R.id.ll_more_record:{
                Intent intent = new Intent(this, TuyaFuelGasRecordActivity.class);
                intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
                intent.putExtra("type", type);
                intent.putExtra("dpId","1");
                startActivity(intent);
            }
            break;
            case R.id.iv_setting:{
                Intent intent = new Intent(this, TuyaFuelGasSettingActivity.class);
                intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
                intent.putExtra("type", type);
                startActivity(intent);
            }
            break;
            default:
                break;
        }

    }

    /**
     * 涂鸦打开控制UI
     */
    private void initTuyaControl() {
        String deviceId = getIntent().getStringExtra("deviceId");
        DeviceBean deviceBean;
        // The instance is created before the bean check, so onDestroy releases it even when the
        // screen closes early.
        mDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);

        // A null bean means the cached data has no such device, so the screen reports this and
        // closes. The return is needed because finish does not stop this method, and the lines
        // below would dereference the bean.
        if (null == deviceBean) {
            Toast.makeText(this, "该设备异常或者不存在,请联系技术员", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TuyaHomeSdk.getDataInstance().getSchema(deviceId).values();
        Log.i("涂鸦集成-烟感烟雾", deviceBean.getProductBean().getCategoryCode());
        //wf_rqbj 燃气
        if (deviceBean.getProductBean().getCategoryCode().equals("wf_rqbj")) {
            type = deviceBean.getProductBean().getCategory();
            tv_electricity.setVisibility(View.GONE);
            // Data point 2 holds the reading and data point 1 holds the alarm state; both are cast
            // directly to Integer and String.
            Integer device_value = (Integer) deviceBean.getDps().get("2");
            String  device_state = (String) deviceBean.getDps().get("1");
            BigDecimal value =  new BigDecimal(device_value);
            tv_center_text.setText(device_value+"");
          //2小数
            value  = new BigDecimal(device_value).divide(new BigDecimal(10),2,BigDecimal.ROUND_HALF_UP);//设备值
            tv_center_text.setText(value.toString() + "%LEL");

            // Only the exact state "normal" means no alarm; any other value gets the orange alarm
            // look.
            if (device_state.equals("normal")) {
                mIvCenter.setBackgroundColor(getResources().getColor(R.color.color_0ED9A7));
                tv_center_title.setText("当前没有燃气报警");
                tv_center_title.setBackgroundResource(R.drawable.ic_bubbles_green);
            } else {
                mIvCenter.setBackgroundColor(getResources().getColor(R.color.color_ff875c));
                tv_center_title.setText("检测到燃气报警");
                tv_center_title.setBackgroundResource(R.drawable.ic_bubbles_orange);
            }

        } else {	//烟感
            type = deviceBean.getProductBean().getCategory();
            // Battery text is shown by default and hidden below when data point 15 is absent.
            tv_electricity.setVisibility(View.VISIBLE);
            Integer device_value = (Integer) deviceBean.getDps().get("2");
            String  device_state = (String) deviceBean.getDps().get("1");
            Integer batteryLevel = (Integer) deviceBean.getDps().get("15");
            // Divides by 1000 to two decimals, rounding half up, so 1235 gives 1.24 and is shown
            // as "1.24ppm".
            BigDecimal value  = new BigDecimal(device_value).divide(new BigDecimal(1000),2,BigDecimal.ROUND_HALF_UP);//设备值
            tv_center_text.setText(value.toString() + "ppm");
            // For smoke, only the string "2" means no alarm; any other value gets the alarm look.
            if (device_state.equals("2")) {
                mIvCenter.setBackgroundColor(getResources().getColor(R.color.color_0ED9A7));
                tv_center_title.setText("当前没有烟雾报警");
                tv_center_title.setBackgroundResource(R.drawable.ic_bubbles_green);
            } else {
                mIvCenter.setBackgroundColor(getResources().getColor(R.color.color_ff875c));
                tv_center_title.setText("检测到烟雾报警");
                tv_center_title.setBackgroundResource(R.drawable.ic_bubbles_orange);
            }

            // Picks a battery icon by quarter: 0 to 24 uses ic_battery_25, 25 to 49 ic_battery_50,
            // 50 to 74 ic_battery_75, and 75 to 100 ic_battery_100, so 60 shows ic_battery_75 and
            // "60%". A value below 0 or above 100 matches no branch and leaves the text view as
            // the layout set it.
            if (batteryLevel == null) {
                tv_electricity.setVisibility(View.GONE);
            } else if(0<=batteryLevel && batteryLevel <25)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_battery_25);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_electricity.setCompoundDrawables(drawable, null, null, null);
                tv_electricity.setText(batteryLevel+"%");
            }else if(25<=batteryLevel && batteryLevel <50)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_battery_50);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_electricity.setCompoundDrawables(drawable, null, null, null);
                tv_electricity.setText(batteryLevel+"%");
            }else if(50<=batteryLevel && batteryLevel <75)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_battery_75);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_electricity.setCompoundDrawables(drawable, null, null, null);
                tv_electricity.setText(batteryLevel+"%");
            }else if(75<=batteryLevel && batteryLevel <=100)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_battery_100);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_electricity.setCompoundDrawables(drawable, null, null, null);
                tv_electricity.setText(batteryLevel+"%");
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Releases the device instance from initTuyaControl; the null check covers the case where
        // no instance exists.
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }
    }
}
