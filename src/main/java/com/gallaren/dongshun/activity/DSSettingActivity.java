/*
 * Android screen that configures one device, whose id comes from the "acct" extra. On creation it
 * looks up the views, reads the id and queries the device's arm status over HTTP GET; the arm
 * switch is revealed only once that query succeeds. Row taps, the volume slider and the
 * sensitivity dialog build partial parameter sets and pass them to api_device_config_update, which
 * adds the common fields and posts them. The arm switch instead goes through
 * api_gb_device_control_humanGuard. The fields armStatus, toArm, sensitivity and volume are shared
 * between the click handlers and the asynchronous callbacks, which read them when a response
 * arrives.
 */
package com.gallaren.dongshun.activity;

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
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.dialog.MyDialog;
import com.gallaren.xiongmai.dialog.XMUtils;
import com.gallaren.xiongmai.intelligentvigilance.alert.view.AlertSetActivity;
import com.gallaren.xmview.common.DialogWaitting;
import com.lib.sdk.bean.ChannelHumanRuleLimitBean;
import com.lib.sdk.bean.HumanDetectionBean;
import com.utils.StatusBarUtil;
import com.utils.XUtils;

import org.xutils.http.RequestParams;

/**
 * Implements View.OnClickListener so that a single onClick, switching on the view id, serves the
 * subscribe, cancel, one-key setup, sensitivity, about and alert-area rows.
 */
public class DSSettingActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageButton top_left;
    private RelativeLayout top;
    private TextView top_center_text;
    private RelativeLayout aboutDevTv;
    private RelativeLayout zhinengjingjie;
    private SeekBar laba_value_seekbar;
    private Switch switchSetting;
    private TextView text_laba_value;
    private TextView setting_dread;
    private TextView setting_dread_cancel;
    private TextView setting_only_fun;
    private TextView setting_sensitivity;
    private DialogWaitting mWaitDialog = null;
    /**
     * Target arm state picked by the last switch release or by one-key setup; configHandlerSuccess
     * reads it to set the switch after a one-key update.
     */
    private boolean toArm = false;
    /**
     * Last arm state the server confirmed, set by the status query or by a successful guard
     * command; every non-one-key config update also sends it as AlarmFlag.
     */
    private boolean armStatus = false;
    /**
     * Spinner that stays visible until the status query succeeds, and only then gives way to the
     * switch.
     */
    private ProgressBar pp_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.dialog_ds_setting);
        initView();
    }

    private void initView() {
        /*top*/
        top_left = findViewById(R.id.top_left);
        top_left.setOnClickListener(view -> {
            onBackPressed();
        });
        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("参数配置");
        top = findViewById(R.id.top);
        // The status bar is translucent and the root does not fit system windows, so the header is
        // padded down by the status-bar height to keep its content from sitting under the bar.
        top.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0);

        //喇叭音量
        laba_value_seekbar = findViewById(R.id.laba_value_seekbar);
        laba_value_seekbar.setOnSeekBarChangeListener(yingliangLister);
        text_laba_value = findViewById(R.id.text_laba_value);
        //订阅,取消订阅,一键配置
        setting_dread = findViewById(R.id.setting_dread);
        setting_dread_cancel = findViewById(R.id.setting_dread_cancel);
        setting_dread.setOnClickListener(this);
        setting_dread_cancel.setOnClickListener(this);
        setting_only_fun = findViewById(R.id.setting_only_fun);
        setting_only_fun.setOnClickListener(this);
        //布防和撤防
        switchSetting = findViewById(R.id.setting_moved);
        // A touch listener is used in place of a checked-change listener, so the switch state
        // changes only when the server confirms, as handled in SettingStatusOnTouch.
        switchSetting.setOnTouchListener(new SettingStatusOnTouch());
        pp_loading = findViewById(R.id.pp_loading);

        //灵敏度配置
        setting_sensitivity = findViewById(R.id.setting_sensitivity);
        setting_sensitivity.setOnClickListener(this);
        aboutDevTv = findViewById(R.id.aboutDevTv);
        aboutDevTv.setOnClickListener(this);
        zhinengjingjie = findViewById(R.id.zhinengjingjie);
        zhinengjingjie.setOnClickListener(this);

        // Runs after every view is bound, because the status callback it starts writes to
        // pp_loading and switchSetting.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // If the extra is absent, getStringExtra returns null and replaces the empty-string
        // default, and that null is then sent as deviceId.
        acct = intent.getStringExtra("acct");
        api_query_devices_status();
    }

    /**
     * GETs the device status with deviceId and a millisecond timestamp. On code 200 it parses the
     * nested "data" string and maps alarmStatus "OFFDUTY" to disarmed and any other value to
     * armed. On any other code it only toasts msg, so the spinner stays and the switch stays
     * hidden.
     */
    private void api_query_devices_status() {
        RequestParams deviceParams = FlowAPI.getRequestParams(FlowAPI.api_query_devices_status);
        deviceParams.addQueryStringParameter("deviceId",acct);
        deviceParams.addQueryStringParameter("time",String.valueOf(System.currentTimeMillis()));
        deviceParams.addQueryStringParameter("sign","testSign");
        Log.i("设备参数设置-查询设备状态", deviceParams.toJSONString());
        MXUtils.httpGet(deviceParams, new CommonCallbackImp("获取播放地址", deviceParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject response = JSONObject.parseObject(result);
                final Integer code = response.getInteger("code");
                String msg = response.getString("msg");
                Log.i("设备参数设置-查询设备状态响应", response.toJSONString());
                if (code == 200) {
                    String data = response.getString("data");
                    JSONObject resultObj = JSONObject.parseObject(data);
                    String alarmStatus = resultObj.getString("alarmStatus");
                    if(alarmStatus.equals("OFFDUTY")){
                        Log.i("设备参数设置-设备状态为布防状态", alarmStatus);
                        armStatus = false;
                    }else {
                        armStatus = true;
                        Log.i("设备参数设置-设备状态为布防状态", alarmStatus);
                    }
                    // The switch is revealed only here, so a failed query leaves the user no way
                    // to toggle arming from this screen.
                    getStatusConfigSuccess();
                } else {
                    Toast.makeText(DSSettingActivity.this,msg,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Swaps the spinner for the switch and checks the switch to match armStatus.
     */
    private void getStatusConfigSuccess() {
        pp_loading.setVisibility(View.INVISIBLE);
        switchSetting.setVisibility(View.VISIBLE);
        if(armStatus){
            switchSetting.setChecked(true);
        }else {
            switchSetting.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        RequestParams deviceParams ;
        switch (v.getId()){
            case R.id.setting_dread:
                Log.i("设备配置","订阅");
                deviceParams = FlowAPI.getRequestParams(FlowAPI.api_device_config_update);
                // Subscribing sets photoUploadURL to the server's image-upload endpoint, and
                // cancelling sends an empty string in its place.
                deviceParams.addBodyParameter("photoUploadURL",FlowAPI.SERVER_DS_IP + "/api/v1/device/uploadImg");
                api_device_config_update(deviceParams,"订阅");
                break;
            case R.id.setting_dread_cancel:
                Log.i("设备配置","取消订阅");
                deviceParams = FlowAPI.getRequestParams(FlowAPI.api_device_config_update);
                deviceParams.addBodyParameter("photoUploadURL","");
                api_device_config_update(deviceParams,"取消订阅");
                break;
            case R.id.setting_only_fun:
                Log.i("设备配置","一键配置");
                deviceParams = FlowAPI.getRequestParams(FlowAPI.api_device_config_update);
                // One-key setup writes the shared fields before sending (sensitivity B, volume 80,
                // toArm true) and adds AlarmFlag "1" itself; the action name "一键配置" stops
                // api_device_config_update from adding a second AlarmFlag, and on success
                // configHandlerSuccess checks the switch and shows "标准".
                sensitivity = "B";
                deviceParams.addBodyParameter("Sensitivity",sensitivity);
                volume = "80";
                deviceParams.addBodyParameter("Volume",volume);
                toArm = true;
                deviceParams.addBodyParameter("AlarmFlag",toArm?"1":"0");
                deviceParams.addBodyParameter("photoUploadURL",FlowAPI.SERVER_DS_IP + "/api/v1/device/uploadImg");
                api_device_config_update(deviceParams,"一键配置");
                break;
            case R.id.setting_sensitivity:
                Log.i("设备配置","灵敏度配置");
                sensitivtySetting();
                break;
            case R.id.aboutDevTv:
                Log.i("设备配置","关于设备");
                Intent intent = new Intent(DSSettingActivity.this, DSAboutDevActivity.class);
                intent.putExtra("acct",acct);
                startActivity(intent);
                break;
            case R.id.zhinengjingjie:
                Log.i("智能警戒-警戒区域", "1");
                // Reuses the intent variable declared in the aboutDevTv case, since all switch
                // cases share one scope, and assigns it afresh here.
                intent = new Intent(DSSettingActivity.this, AlertSetActivity.class);
                intent.putExtra("devId", acct);
                // The human-detection and rule-limit settings are read as JSON through
                // XUtils.getJson and parsed into beans passed as extras, together with RuleType 1
                // and the device id under both "devId" and "acct".
                HumanDetectionBean humanDetectionBean = JSONObject.parseObject(XUtils.getJson("HumanDetection.json",this),HumanDetectionBean.class);
                intent.putExtra("HumanDetection", humanDetectionBean);
                intent.putExtra("RuleType", 1);
                intent.putExtra("device_type", String.valueOf("东瞬"));
                intent.putExtra("url", getIntent().getStringExtra("url"));
                String oldRules = XUtils.getJson("ChannelHumanRuleLimit.json",this);
                Log.i("智能警戒-rule检测对象",oldRules);
                ChannelHumanRuleLimitBean rules = JSONObject.parseObject(oldRules,ChannelHumanRuleLimitBean.class);
                intent.putExtra("ChannelHumanRuleLimit", rules);
                intent.putExtra("acct",acct);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Bottom dialog whose rows 0, 1 and 2 map to sensitivity B, M and H. The value is preset to B,
     * so any other index also sends B. For example, tapping "中级" (i = 1) posts Sensitivity=M, and
     * on success configHandlerSuccess sets the label to "中级". The cancel button only logs.
     */
    private void sensitivtySetting() {
        new MyDialog(this, "BOTTOM").setCancelable(false)
                .setListView(new String[]{"标准", "中级", "高度"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        sensitivity = "B";
                        if (i == 0) {
                            Log.i("设备配置-灵敏度配置", "标准");
                            sensitivity = "B";
                        } else if (i == 1) {
                            Log.i("设备配置-灵敏度配置", "中级");
                            sensitivity = "M";
                        } else if (i == 2) {
                            Log.i("设备配置-灵敏度配置", "高度");
                            sensitivity = "H";
                        }
                        RequestParams deviceParams = FlowAPI.getRequestParams(FlowAPI.api_device_config_update);
                        deviceParams.addBodyParameter("Sensitivity", sensitivity);
                        api_device_config_update(deviceParams, "修改灵敏度");
                    }
                })
                .setBottomNegativeButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("设备配置-灵敏度配置", "取消配置");
                    }
                })
                .builder()
                .show();
    }

    /**
     * Null until a sensitivity choice or one-key setup sets it; configHandlerSuccess reads it only
     * after those two actions, so it is set by then.
     */
    private String sensitivity;
    private String volume;
    private String acct="";
    /**
     * Common sender for every config update. It appends deviceId, the optional name, AlarmFlag
     * unless the action is one-key setup, a timestamp and sign to the caller's parameters, then
     * posts them. The wait dialog shows until a response arrives. On code 200 it toasts success
     * and hands actionVal to configHandlerSuccess; other codes toast the server's msg, and network
     * errors show an alert.
     */
    private void api_device_config_update(RequestParams deviceParams,String actionVal) {
        showWaitDialog();
        String logTitle = "设备参数设置-"+actionVal+"请求参数";
        deviceParams.addBodyParameter("deviceId",acct);
        // The name that JS gave the live view; without one (QR pairing) none is sent.
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            deviceParams.addBodyParameter("name",name);
        }
        // Every update other than one-key setup adds AlarmFlag from the current arm status after
        // the caller's own parameters, so the guard state is kept as it is.
        if(!actionVal.equals("一键配置")){
            deviceParams.addBodyParameter("AlarmFlag",armStatus?"1":"0");
        }
        // Timestamp in epoch milliseconds, taken at send time so each request carries its own
        // value.
        deviceParams.addBodyParameter("time",String.valueOf(System.currentTimeMillis()));
        deviceParams.addBodyParameter("sign","testSign");
        Log.i(logTitle, deviceParams.toJSONString());
        MXUtils.httpPost(deviceParams, new CommonCallbackImp("设备配置", deviceParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The wait dialog is dismissed on both the success and the error path, so it is
                // never left covering the screen after a reply.
                hideWaitDialog();
                JSONObject response = JSONObject.parseObject(result);
                final Integer code = response.getInteger("code");
                String msg = response.getString("msg");
                if (code == 200) {
                    Log.i("设备参数设置-响应", "resultObj:" + response.toJSONString());
                    Toast.makeText(DSSettingActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    // actionVal is captured by the callback, which lets configHandlerSuccess tell
                    // which action this response belongs to.
                    DSSettingActivity.this.configHandlerSuccess(actionVal);
                } else {
                    Toast.makeText(DSSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideWaitDialog();
                showmsgDialog("服务器内部错误,请重新操作");
            }
        });
    }



    /**
     * Sends SetGuard when targetArmStatus is true and ResetGuard otherwise. Only on code 200 are
     * armStatus and the switch moved to the target; any other outcome leaves both as they were.
     */
    private void api_gb_device_control_humanGuard(boolean targetArmStatus) {
        showWaitDialog();
        RequestParams deviceControlHumanGuardParams = FlowAPI.getRequestParams(FlowAPI.api_gb_device_control_humanGuard);
        deviceControlHumanGuardParams.addBodyParameter("deviceId",acct);
        deviceControlHumanGuardParams.addBodyParameter("guardCmdStr",targetArmStatus?"SetGuard":"ResetGuard");
        deviceControlHumanGuardParams.addBodyParameter("time",String.valueOf(System.currentTimeMillis()));
        deviceControlHumanGuardParams.addBodyParameter("sign","testSign");
        Log.i("设备视频预览-布防和撤防请求参数", deviceControlHumanGuardParams.toJSONString());
        MXUtils.httpPost(deviceControlHumanGuardParams, new CommonCallbackImp("详情页面-列表布防和撤防", deviceControlHumanGuardParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                hideWaitDialog();
                JSONObject response = JSONObject.parseObject(result);
                final Integer code = response.getInteger("code");
                String msg = response.getString("msg");
                if (code == 200) {
                    Log.i("设备视频预览-布防和撤防响应", "resultObj:" + response.toJSONString());
                    Toast.makeText(DSSettingActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    // armStatus is committed here, so later config updates send the new AlarmFlag.
                    armStatus = targetArmStatus;
                    if(armStatus){
                        switchSetting.setChecked(true);
                    }else {
                        switchSetting.setChecked(false);
                    }
                } else {
                    Toast.makeText(DSSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideWaitDialog();
                showmsgDialog("服务器内部错误请重新操作");
            }
        });

    }

    /**
     * The label follows every progress step while dragging, but a request is posted only when the
     * drag ends. For example, dragging from 40 to 65 shows each value in between and sends
     * Volume=65 once.
     */
    private SeekBar.OnSeekBarChangeListener yingliangLister = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            text_laba_value.setText("" + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("设备设置-音量配置", "" + laba_value_seekbar.getProgress());
            RequestParams deviceParams = FlowAPI.getRequestParams(FlowAPI.api_device_config_update);
            volume = ""+laba_value_seekbar.getProgress();
            deviceParams.addBodyParameter("Volume",volume);
            api_device_config_update(deviceParams,"音量设置");
        }
    };

    /**
     * handler 成功后的结果
     */
    private void configHandlerSuccess(String actionVal) {
        // Only the sensitivity change and one-key setup update the UI here; subscribe, cancel and
        // volume responses match no branch that changes anything.
        if(actionVal.equals("修改灵敏度")){
            if(sensitivity.equals("B")){
                setting_sensitivity.setText("标准");
            }else if(sensitivity.equals("M")){
                setting_sensitivity.setText("中级");
            }else if(sensitivity.equals("H")){
                setting_sensitivity.setText("高度");
            }
        }else if(actionVal.equals("音量配置")){

        }else if(actionVal.equals("一键配置")){
            // toArm is always true on this path because the one-key setup click sets it just
            // before sending.
            if(toArm){
                switchSetting.setChecked(true);
            }else {
                switchSetting.setChecked(false);
            }
            if(sensitivity.equals("B")){
                setting_sensitivity.setText("标准");
            }else if(sensitivity.equals("M")){
                setting_sensitivity.setText("中级");
            }else if(sensitivity.equals("H")){
                setting_sensitivity.setText("高度");
            }
        }
    }

    /*布防和撤防*/
    private class SettingStatusOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event returns true, so the Switch never toggles itself from touches, and its
            // checked state changes only in code.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {//按下
                    float ex_down = event.getX();
                    float ey_down = event.getY();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    Log.i("设备配置-布防和撤防按钮","开始布防和撤防");
                    // The target is the opposite of what the switch shows now; for example, an
                    // unchecked (disarmed) switch gives toArm true and sends SetGuard.
                    toArm = !switchSetting.isChecked();
                    api_gb_device_control_humanGuard(toArm);
                }
                break;
                case MotionEvent.ACTION_MOVE: { //移动
                    float ex = event.getX();
                    float ey = event.getY();
                    if (Math.abs(ex - 0) > 80
                            || Math.abs(ey - 0) > 80) {
                        break;
                    }
                }
                break;
            }
            return true;
        }

    }

    /**
     * Returns early once XMUtils.isDestroy reports the activity as gone. Otherwise it creates one
     * DialogWaitting on first use and reuses it for later requests.
     */
    public void showWaitDialog() {
        if (XMUtils.isDestroy(this))
            return;
        if (mWaitDialog == null)
            mWaitDialog = new DialogWaitting(this);
        mWaitDialog.show();
    }

    /**
     * The null check covers calls made before any dialog was created, such as a response arriving
     * after showWaitDialog returned early.
     */
    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable alert with an "ok" button that dismisses it. It is skipped when the
     * activity is already destroyed, so late network callbacks do not open a window on a finished
     * screen.
     */
    private void showmsgDialog(String msg) {
        if (XMUtils.isDestroy(DSSettingActivity.this)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(DSSettingActivity.this);
        builder.setTitle("示例APP提醒您")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

}
