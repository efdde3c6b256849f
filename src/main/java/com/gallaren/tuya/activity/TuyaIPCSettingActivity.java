/*
 * Settings page for a camera that shows and changes its arm state and motion sensitivity by
 * publishing data points through the Tuya SDK. initView wires the views and then calls initData.
 * initData reads the cached device bean for the "devId" extra, takes data point "134" as the arm
 * flag and "106" as the sensitivity code, and shows them through initConfigSuccess. Sensitivity
 * changes go through a bottom dialog and arming through a touch listener on the switch; both
 * publish a one-entry JSON map and update the view only when the device reports success. A further
 * row opens TuyaAboutDevActivity with the device id.
 */
package com.gallaren.tuya.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.xiongmai.dialog.MyDialog;
import com.gallaren.xiongmai.dialog.XMUtils;
import com.gallaren.xmview.common.DialogWaitting;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 摄像头设置页
 *
 */
public class TuyaIPCSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created on the first showWaitDialog call and reused afterwards.
     */
    private DialogWaitting mWaitDialog = null;
    /**
     * Arm state last requested: the value published for data point 134, and the state the switch
     * shows after a successful publish.
     */
    private boolean toArm = false;
    /**
     * Arm state read from data point 134 when the page opens.
     */
    private boolean armStatus = false;
    /**
     * Sensitivity code for data point 106; "0", "1" and "2" map to the three labels shown.
     */
    private String sensitivity;
    private String volume;
    /**
     * Device id from the "devId" extra; it is also passed to the about page as "acct".
     */
    private String devId = "";
    private TextView setting_sensitivity, setting_dread, setting_dread_cancel, setting_only_fun;
    private RelativeLayout aboutDevTv;

    private ITuyaDevice mDevice;
    private ProgressBar pp_loading;
    private Switch switchSetting;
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
        setContentView(R.layout.activity_tuya_ipc_setting);
        initView();
    }


    private void initView() {

        top_left = findViewById(R.id.top_left);
        top_left.setOnClickListener(v -> onBackPressed()); // 模拟返回事件

        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("参数配置");
        top = findViewById(R.id.top);
        // 设置顶部状态栏高度
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        setting_only_fun = findViewById(R.id.setting_only_fun);
        setting_only_fun.setOnClickListener(this);

        switchSetting = findViewById(R.id.setting_moved);
        // The switch is driven only by this listener; SettingStatusOnTouch explains why taps do
        // not toggle it directly.
        switchSetting.setOnTouchListener(new SettingStatusOnTouch());
        pp_loading = findViewById(R.id.pp_loading);
        setting_sensitivity = findViewById(R.id.setting_sensitivity);
        setting_sensitivity.setOnClickListener(this);
        aboutDevTv = findViewById(R.id.aboutDevTv);
        aboutDevTv.setOnClickListener(this);
        // initData runs last because initConfigSuccess writes into pp_loading, switchSetting and
        // setting_sensitivity, which are all looked up above.
        initData();
    }


    private void initData() {
        devId = getIntent().getStringExtra("devId");
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // mDevice is the handle used for every publish on this page, and it is released in
        // onDestroy.
        mDevice = TuyaHomeSdk.newDeviceInstance(devId);
        armStatus = (boolean) deviceBean.dps.get("134");
        sensitivity = (String) deviceBean.dps.get("106");
        initConfigSuccess();
    }


    /**
     * Swaps the loading spinner for the switch and shows the values read. A sensitivity other than
     * "0", "1" or "2" leaves the label text as the layout set it.
     */
    private void initConfigSuccess() {
        pp_loading.setVisibility(View.INVISIBLE);
        switchSetting.setVisibility(View.VISIBLE);
        if (armStatus) {
            switchSetting.setChecked(true);
        } else {
            switchSetting.setChecked(false);
        }
        if (sensitivity.equals("0")) {
            setting_sensitivity.setText("标准");
        } else if (sensitivity.equals("1")) {
            setting_sensitivity.setText("中级");
        } else if (sensitivity.equals("2")) {
            setting_sensitivity.setText("高度");
        }

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.setting_only_fun:
                onekeyFun();
                break;
            case R.id.setting_sensitivity:
                Log.i("设备配置", "灵敏度配置");
                sensitivtySetting();
                break;
            case R.id.aboutDevTv:
                Log.i("设备配置", "关于设备");
                Intent intent = new Intent(TuyaIPCSettingActivity.this, TuyaAboutDevActivity.class);
                intent.putExtra("acct", devId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only assigns sensitivity "B", volume "80" and toArm true in memory; nothing is published
     * from this method.
     */
    private void onekeyFun() {
        Log.i("设备配置", "一键配置");
        sensitivity = "B";
        volume = "80";
        toArm = true;
    }

    /**
     * Shows a non-cancelable bottom dialog listing the three levels, and the tapped position
     * becomes the code. For example, position 1 sets "1" and publishes {"106":"1"}, and on success
     * the label reads "中级".
     */
    private void sensitivtySetting() {
        MyDialog dialog = new MyDialog(this, "BOTTOM").setCancelable(false);
        dialog.setListView(new String[]{"标准", "中级", "高度"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "B" remains only if the position falls outside 0 to 2.
                sensitivity = "B";
                if (position == 0) {
                    Log.i("设备配置-灵敏度配置", "标准");
                    sensitivity = "0";
                } else if (position == 1) {
                    Log.i("设备配置-灵敏度配置", "中级");
                    sensitivity = "1";
                } else if (position == 2) {
                    Log.i("设备配置-灵敏度配置", "高度");
                    sensitivity = "2";
                }

                Map<String, Object> map = new HashMap<>();
                map.put("106", sensitivity);
                mDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Toast.makeText(TuyaIPCSettingActivity.this, "Activate error-->" + errorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess() {
                        // The label is chosen from the field, not from the tapped position, so it
                        // reflects sensitivity as it stands when the callback runs.
                        if (sensitivity.equals("0")) {
                            setting_sensitivity.setText("标准");
                        } else if (sensitivity.equals("1")) {
                            setting_sensitivity.setText("中级");
                        } else if (sensitivity.equals("2")) {
                            setting_sensitivity.setText("高度");
                        }
                    }
                });
            }
        }).setBottomNegativeButton("取 消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("设备配置-灵敏度配置", "取消配置");
            }
        }).builder().show();
    }

    /**
     * Publishes {"134": toArm}. On success it hides the spinner, shows the switch and sets the
     * checked state to toArm, so the switch changes only once the device accepts the command. On
     * error, a long toast shows the message and the switch keeps its state.
     */
    private void toArmAction() {
        Map<String, Object> map = new HashMap<>();
        map.put("134", toArm);
        mDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Toast.makeText(TuyaIPCSettingActivity.this, "Activate error-->" + errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                TuyaIPCSettingActivity.this.pp_loading.setVisibility(View.INVISIBLE);
                TuyaIPCSettingActivity.this.switchSetting.setVisibility(View.VISIBLE);
                if (toArm) {
                    TuyaIPCSettingActivity.this.switchSetting.setChecked(true);
                } else {
                    TuyaIPCSettingActivity.this.switchSetting.setChecked(false);
                }
            }
        });
    }


    public void showWaitDialog() {
        // Returns without showing anything when XMUtils.isDestroy reports true for this activity.
        if (XMUtils.isDestroy(this)) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new DialogWaitting(this);
        }
        mWaitDialog.show();
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable alert with the given message; the "ok" handler is empty, so pressing
     * it only closes the dialog.
     */
    private void showmsgDialog(String msg) {
        if (XMUtils.isDestroy(this)) {
            return;
        }
        new AlertDialog.Builder(this).setTitle("星联APP提醒您").setCancelable(false).setMessage(msg).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }
    }


    /**
     * Returning true from onTouch consumes every event, so the Switch never runs its own toggle.
     * Its checked state changes only in toArmAction's success callback or in initConfigSuccess.
     */
    private class SettingStatusOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((Math.abs(event.getX() - 0.0f) > 80.0f || Math.abs(event.getY() - 0.0f) > 80.0f)) {
                        break;
                    }
                    break;
                // Each finger lift requests the opposite of the current checked state: a checked
                // switch sends {"134":false} and becomes unchecked once the device confirms. The
                // move branch changes nothing, so a lift after a drag publishes as well.
                case MotionEvent.ACTION_UP:
                    Log.i("设备配置-布防和撤防按钮", "开始布防和撤防");
                    toArm = !switchSetting.isChecked();
                    toArmAction();
                    break;
            }
            return true;
        }
    }

}
