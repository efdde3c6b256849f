/*
 * Settings menu for the breaker. It pads the title bar, rounds the residual power test button, and
 * routes each alarm row's tap to TuyaBreakerSettingDetailActivity with a type code from 0 to 6.
 * That code selects the title and threshold unit shown on the detail screen, so the numbers here
 * must stay in step with the switch in that activity's initView.
 */
package com.gallaren.tuya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.utils.StatusBarUtil;
import com.utils.ViewUtils;
import com.utils.XUtils;

public class TuyaBreakerSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvResidualPowerTest;
    private TextView mTvAlarmRecord;
    private TextView mTvOverloadAlarms;
    private TextView mTvLeakageAlarm;
    private TextView mTvHeatAlert;
    private TextView mTvOverCurrentAlarm;
    private TextView mTvOverVoltageAlarm;
    private TextView mTvUnderVoltageAlarm;
    private TextView mTvNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_breaker_setting);
        initView();
        initEvent();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        // Offsets the title bar by the status bar height, because onCreate makes the status bar
        // translucent and the root view does not fit system windows.
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        mIvBack.setOnClickListener(v -> {
            onBackPressed();
        });
        mTvTitle.setText("设置");

        mTvResidualPowerTest = findViewById(R.id.tv_residual_power_test);
        // Clips the residual power test view to a 20dp corner radius, converted to pixels for the
        // current screen density.
        ViewUtils.setClipViewCornerRadius(mTvResidualPowerTest, XUtils.dp2px(this, 20));
        mTvAlarmRecord = findViewById(R.id.tv_alarm_record);
        mTvOverloadAlarms = findViewById(R.id.tv_overload_alarms);
        mTvLeakageAlarm = findViewById(R.id.tv_leakage_alarm);
        mTvHeatAlert = findViewById(R.id.tv_heat_alert);
        mTvOverCurrentAlarm = findViewById(R.id.tv_over_current_alarm);
        mTvOverVoltageAlarm = findViewById(R.id.tv_over_voltage_alarm);
        mTvUnderVoltageAlarm = findViewById(R.id.tv_under_voltage_alarm);
        mTvNumber = findViewById(R.id.tv_number);
    }


    private void initEvent() {
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        mTvResidualPowerTest.setOnClickListener(this);
        mTvAlarmRecord.setOnClickListener(this);
        mTvOverloadAlarms.setOnClickListener(this);
        mTvLeakageAlarm.setOnClickListener(this);
        mTvHeatAlert.setOnClickListener(this);
        mTvOverCurrentAlarm.setOnClickListener(this);
        mTvOverVoltageAlarm.setOnClickListener(this);
        mTvUnderVoltageAlarm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Code mapping: 0 alarm record, 1 overload, 2 leakage, 3 high temperature, 4 over-current,
        // 5 over-voltage, 6 under-voltage. For example, tapping the leakage row opens the detail
        // screen with code 2, which shows the unit mA.
        switch (v.getId()) {
            case R.id.tv_alarm_record:
                TuyaBreakerSettingDetailActivity.openActivity(this,0);
                break;
            case R.id.tv_heat_alert:
                TuyaBreakerSettingDetailActivity.openActivity(this,3);
                break;
            case R.id.tv_leakage_alarm:
                TuyaBreakerSettingDetailActivity.openActivity(this,2);
                break;
            case R.id.tv_over_current_alarm:
                TuyaBreakerSettingDetailActivity.openActivity(this,4);
                break;
            case R.id.tv_over_voltage_alarm:
                TuyaBreakerSettingDetailActivity.openActivity(this,5);
                break;
            case R.id.tv_overload_alarms:
                TuyaBreakerSettingDetailActivity.openActivity(this,1);
                break;
            case R.id.tv_under_voltage_alarm:
                TuyaBreakerSettingDetailActivity.openActivity(this,6);
                break;
        }
    }
}
