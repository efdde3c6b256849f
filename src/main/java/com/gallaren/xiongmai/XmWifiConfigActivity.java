/*
 * Runs a phone-assisted Wi-Fi setup for a camera device and then gives the device a new random
 * password. The user's SSID and password, plus the phone's own network details, go to FunSupport's
 * quick-config, and the SDK reports the found device to onDeviceWiFiConfigSetted. The chain then
 * runs xmLogin (admin with an empty password), optListener.onDeviceLoginSuccess, changePwd,
 * onDeviceSetConfigSuccess("ModifyPassword") and finally tryToChangePassword, which posts the new
 * credentials to the server. The isConfig flag and mFunDevice are shared across these callbacks so
 * that only the device being set up, and only during an active run, moves the chain forward.
 * StepProgressBar indices 0–4 follow each stage.
 */
package com.gallaren.xiongmai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.bean.StepProgressBar;
import com.gallaren.xiongmai.bean.StepProgressBarBean;
import com.lib.FunSDK;
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.FunWifiPassword;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.OnFunDeviceWiFiConfigListener;
import com.lib.funsdk.support.config.ModifyPassword;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunLoginType;
import com.lib.funsdk.support.utils.DeviceWifiManager;
import com.lib.funsdk.support.utils.MyUtils;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.http.RequestParams;

/**
 * Receives the quick-config result directly through OnFunDeviceWiFiConfigListener. Login and
 * config results arrive through optListener; both are registered in initView and removed in
 * onDestroy.
 */
public class XmWifiConfigActivity extends AppCompatActivity  implements OnFunDeviceWiFiConfigListener {
    private ImageButton top_left;
    private RelativeLayout top;
    private TextView top_center_text;
    private EditText mEtInputWifiSSid;
    private EditText mEtInputWifiPwd;
    //配网按钮
    private Button btnSearch;
    /**
     * Hold the trimmed values from the most recent press of the configure button;
     * startQuickSetting overwrites them.
     */
    private String wifiSSId = "";
    private String wifiPwd = "";
    private String mtoken = "";
    //配网说明
    private TextView mContentTv;

    /**
     * Alarm-server string given to every device that xmLogin builds, before that device logs in.
     */
    private static final String alarmserver = "Third:http://203.0.113.10/api/aqy-device-xmserver/xm/reportAlarm";

    //配网成功后登录的设备
    private FunDevice mFunDevice = null;

    //是否处于配网流程中
    private boolean isConfig = false;

    //加载框
    private CircularProgressIndicator cpiLoading;
    /**
     * Five-step indicator; setSelIndex is advanced from 0 to 4 as the callbacks come in, so a
     * stalled step shows where the chain stopped.
     */
    private StepProgressBar stepProgressBar;
    private List<StepProgressBarBean> datas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the status bar translucent; initView then pads the title bar by the status-bar
        // height so the content does not sit under it.
        StatusBarUtil.setStatusBarDarkTheme(this,false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        setContentView(R.layout.activity_xm_wifi);

        initView();

        // Runs after initView, because the GPS check may call getConnectWifi, which writes into
        // the SSID field created there.
        initGPS();
    }

    /**
     * Builds the five labelled steps whose positions match the setSelIndex calls in the click
     * handler, startQuickSetting, onDeviceWiFiConfigSetted, onDeviceSetConfigSuccess and
     * tryToChangePassword's success branch.
     */
    private void initProgreeBar(){
        stepProgressBar = findViewById(R.id.mt_test);
        datas = new ArrayList<>();
        datas.add(new StepProgressBarBean("开始配网","1/5"));
        datas.add(new StepProgressBarBean("注册SSID","2/5"));
        datas.add(new StepProgressBarBean("回调成功","3/5"));
        datas.add(new StepProgressBarBean("重置密码","4/5"));
        datas.add(new StepProgressBarBean("配网完成","5/5"));

        stepProgressBar.setDatas(datas);
    }

    private void initView() {

        top_left = findViewById(R.id.top_left);
        top = findViewById(R.id.top);

        top.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0);

        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("Wifi模式配网");


        mEtInputWifiSSid = findViewById(R.id.etSsid);
        mEtInputWifiPwd = findViewById(R.id.etPassword);

        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown and the button disabled before validation in
                // startQuickSetting runs. An empty SSID or password hides and re-enables them.
                cpiLoading.setVisibility(View.VISIBLE);
                btnSearch.setClickable(false);

                //标记处于配网流程，登录成功后自动修改密码
                isConfig = true;
                stepProgressBar.setSelIndex(0);
                startQuickSetting();
            }
        });

        // Bound after the click listener is created; this is fine because the listener reads
        // cpiLoading only when clicked.
        cpiLoading = findViewById(R.id.cpiLoading);

        mContentTv = findViewById(R.id.content_tv);
        // 提示用户配网说明
        mContentTv.setText(R.string.device_config_ez_description);

        // Both registrations are undone in onDestroy. Without that, the singleton FunSupport would
        // keep calling into a finished activity.
        FunSupport.getInstance().registerOnFunDeviceWiFiConfigListener(this);

        FunSupport.getInstance().registerOnFunDeviceOptListener(optListener);

        Log.i("雄迈配网-hostId",String.valueOf(getIntent().getStringExtra("hostId")));

        initProgreeBar();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any quick-config broadcast still running when the screen closes, whether or not a
        // device was found.
        stopQuickSetting();

        FunSupport.getInstance().removeOnFunDeviceOptListener(optListener);
        FunSupport.getInstance().removeOnFunDeviceWiFiConfigListener(this);
    }

    /**
     * Reads the current SSID only when the GPS provider is on. Otherwise it asks the user to open
     * location settings and checks again on return.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示用户开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("示例温馨提示您");
            dialog.setMessage("当前系统版本为6.0以上,需要位置服务,请您打开您的GPS!");
            dialog.setCancelable(false);

            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.setPositiveButton("去系统设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is what onActivityResult matches, which re-runs initGPS. The
                    // prompt therefore repeats until location is enabled or the user picks cancel.
                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                }
            });
            dialog.show();
        } else {
            getConnectWifi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            initGPS();
        }
    }

    /**
     * Pre-fills the SSID field with the network the phone is connected to, so the user normally
     * types only the password.
     */
    private void getConnectWifi() {
        //获取Wifi连接管理者
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //获得已经连接wifi的一些信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("二维码配网-SSID", wifiInfo.getSSID());

        mEtInputWifiSSid.setText(initSSID(wifiInfo.getSSID()));
    }

    /**
     * Android reports a named SSID wrapped in double quotes. For example, "\"HomeNet\"" has its
     * first and last characters removed and becomes HomeNet. Values that fail notEmpty, or that
     * lack either quote, are returned unchanged.
     */
    private String initSSID(String SSID) {
        if (notEmpty(SSID) && SSID.startsWith("\"") && SSID.endsWith("\"")) {
            SSID = SSID.substring(1, SSID.length() - 1);
        }
        return SSID;
    }

    /**
     * Treats null, the empty string, the literal words null and undefined, and whitespace-only
     * strings all as empty.
     */
    private boolean notEmpty(String str) {
        return (str != null) && !"".equals(str)
                && !"null".equals(str) && !"undefined".equals(str)
                && str.trim().length() > 0;
    }

    /**
     * Validates input, builds the two info strings the SDK sends to the device, starts
     * quick-config and records the Wi-Fi password locally. The result comes back later through
     * onDeviceWiFiConfigSetted.
     */
    private void startQuickSetting() {

        wifiSSId = mEtInputWifiSSid.getText().toString().trim();
        wifiPwd = mEtInputWifiPwd.getText().toString().trim();

        if (wifiSSId.isEmpty()) {
            Toast.makeText(XmWifiConfigActivity.this, "WiFi名称不能为空", Toast.LENGTH_LONG).show();
            cpiLoading.setVisibility(View.GONE);
            btnSearch.setClickable(true);
            return;
        }
        if (wifiPwd.isEmpty()) {
            Toast.makeText(XmWifiConfigActivity.this, "WiFi密码不能为空", Toast.LENGTH_LONG).show();
            cpiLoading.setVisibility(View.GONE);
            btnSearch.setClickable(true);
            return;
        }


        //获取Wifi连接管理者
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //获得已经连接wifi的一些信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // 获取WIFI连接信息
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        // The encryption type comes from the scan result for the typed SSID, so that network must
        // appear in DeviceWifiManager's current scan list.
        ScanResult scanResult = DeviceWifiManager.getInstance(
                XmWifiConfigActivity.this).getCurScanResult(wifiSSId);
        if (scanResult == null) {
            Toast.makeText(XmWifiConfigActivity.this, "未找到该WiFi，请检查WiFi名称", Toast.LENGTH_LONG).show();
            cpiLoading.setVisibility(View.GONE);
            btnSearch.setClickable(true);
            return;
        }
        int enctryptType = MyUtils.getEncrypPasswordType(scanResult.capabilities);
        // 设置WiFi连接信息
        StringBuffer wifiInfoBuffer = new StringBuffer();
        // Fields are joined with no separators. For example, SSID Home and password secret produce
        // "S:HomeP:secretT:" followed by the type number.
        wifiInfoBuffer.append("S:").append(wifiSSId).append("P:").append(wifiPwd)
                .append("T:").append(enctryptType);

        // Used only when DHCP reports a netmask of 0; otherwise the reported mask is formatted
        // instead.
        String submask = "255.255.255.0";
        if (dhcpInfo.netmask != 0) {
            submask = MyUtils.formatIpAddress(dhcpInfo.netmask);
        }
        String macAddress = wifiInfo.getMacAddress();
        // 设置手机联网路由信息
        StringBuffer localInfoBuffer = new StringBuffer();
        // Space-separated key:value pairs describing the phone's gateway, address, mask, DNS
        // servers and MAC, with a trailing space after the MAC.
        localInfoBuffer.append("gateway:").append(MyUtils.formatIpAddress(dhcpInfo.gateway));
        localInfoBuffer.append(" ip:").append(MyUtils.formatIpAddress(dhcpInfo.ipAddress));
        localInfoBuffer.append(" submask:").append(submask);
        localInfoBuffer.append(" dns1:").append(MyUtils.formatIpAddress(dhcpInfo.dns1));
        localInfoBuffer.append(" dns2:").append(MyUtils.formatIpAddress(dhcpInfo.dns2));
        localInfoBuffer.append(" mac:").append(macAddress).append(" ");

        FunSupport.getInstance().startWiFiQuickConfig(wifiSSId, wifiInfoBuffer.toString(),
                localInfoBuffer.toString(), MyUtils.formatIpAddress(dhcpInfo.gateway),
                enctryptType, 0, macAddress, -1);

        FunWifiPassword.getInstance().saveWifiPassword(wifiSSId, wifiPwd);

        // Step 1 only means the SDK call was made; nothing here waits for the device.
        stepProgressBar.setSelIndex(1);

    }

    private void stopQuickSetting() {
        FunSupport.getInstance().stopWiFiQuickConfig();
    }

    @Override
    public void onDeviceWiFiConfigSetted(FunDevice fun) {
        if (null != fun) {
            Log.i("wifi配置设备", "配网成功，开始登录设备");
            stepProgressBar.setSelIndex(2);

            xmLogin(fun);

        } else {
            Toast.makeText(this, "Activate error-->配置失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 雄迈设备 - 上传修改后的密码到服务器
     */
    private void tryToChangePassword(String acct, final String password) {

        // hostId and the access token are both read from the launching Intent. Without hostId the
        // upload is refused before any request is built.
        String hostId = getIntent().getStringExtra("hostId");

        if (TextUtils.isEmpty(acct)) {
            Toast.makeText(this, "设备id为空", Toast.LENGTH_SHORT).show();

            return;
        }

        if (TextUtils.isEmpty(hostId)){
            Toast.makeText(this, "店铺id为空", Toast.LENGTH_SHORT).show();

            return;
        }

        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP+FlowAPI.tryToChangePassword);

        params.setHeader("access-token",getIntent().getStringExtra("token"));
        params.setHeader("access-from","app");

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("hostId",hostId);
        jsonParam.put("acct",acct);
        jsonParam.put("username","admin");
        jsonParam.put("password",password);
        // The body carries the device serial as acct, the fixed user admin and the password just
        // set on the device by changePwd.
        jsonParam.put("productType","1");

        // 使用 JSON 作为请求体
        params.addBodyParameter("",jsonParam.toJSONString());
        params.setAsJsonContent(true);

        MXUtils.httpPost(params,
                new CommonCallbackImp("详情页面-布防和撤防",params) {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.i("二维码配网-绑定设备返回信息",result);

                        JSONObject parse = JSONObject.parseObject(result);

                        // Only code 200 completes the flow and closes the screen. Any other code
                        // shows the server's msg and keeps the screen open, with isConfig already
                        // cleared by onDeviceSetConfigSuccess and the button free to start over.
                        int code = parse.getIntValue("code");
                        String msg = parse.getString("msg");

                        if(code==200){
                            stepProgressBar.setSelIndex(4);
                            Toast.makeText(XmWifiConfigActivity.this, "配置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            cpiLoading.setVisibility(View.GONE);
                            btnSearch.setClickable(true);
                            Toast.makeText(XmWifiConfigActivity.this,msg, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        cpiLoading.setVisibility(View.GONE);
                        btnSearch.setClickable(true);

                        Toast.makeText(XmWifiConfigActivity.this,"服务器内部错误", Toast.LENGTH_SHORT).show();
                    }

                });

    }

    /**
     * 雄迈设备 - 登录配网成功的设备
     *
     * @param fun 设备信息
     */
    private void xmLogin(FunDevice fun) {
        // Builds a temporary device from the reported serial. Storing it in mFunDevice lets
        // changePwd and onDeviceSetConfigSuccess check that later callbacks refer to this same
        // device.
        mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR,
                fun.getDevSn());

        // 设置设备序列号
        mFunDevice.devSn = fun.getDevSn();

        // 设置默认帐号 admin
        mFunDevice.loginName = "admin";
        // 设置密码，密码使用默认的空密码
        mFunDevice.loginPsw = "";
        // 设置报警服务器
        mFunDevice.alarmServer=alarmserver;

        // The empty password is written both to FunDevicePassword and to the SDK's local store
        // before the login request, so the local login uses it.
        FunDevicePassword.getInstance().saveDevicePassword(fun.getDevSn(), "");
        FunSDK.DevSetLocalPwd(fun.getDevSn(), "admin", "");

        FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);
        FunSupport.getInstance().requestDeviceLogin(mFunDevice);

    }

    /**
     * 雄迈设备 - 生成随机密码并修改设备密码
     *
     * @param fun 设备信息
     */
    private void changePwd(FunDevice fun) {

        // Rejects callbacks for any device other than the one built in xmLogin, including when
        // xmLogin never ran.
        if (null == mFunDevice || !mFunDevice.getDevSn().equals(fun.getDevSn())) {
            Toast.makeText(this, "登录设备和返回设备不匹配", Toast.LENGTH_SHORT).show();
            return;
        }

        mFunDevice.modifyPasswd = new ModifyPassword();
        // 当前密码
        mFunDevice.modifyPasswd.PassWord = mFunDevice.loginPsw;
        // 生成8位随机密码
        String uuid = UUID.randomUUID().toString();
        int length = uuid.length();
        // 设置新生成的密码
        String password = uuid.substring(length - 9, length - 1);
        mFunDevice.modifyPasswd.NewPassWord = password;
        // 保存设备的密码到本地
        FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.devSn, password);

        FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, mFunDevice.modifyPasswd);

    }

    private OnFunDeviceOptListener optListener = new OnFunDeviceOptListener() {
        @Override
        public void onDeviceGetConfigSuccess(FunDevice funDevice, String cmd, int nSeq) {

        }

        @Override
        public void onDeviceGetConfigFailed(FunDevice funDevice, Integer errorId) {

        }

        @Override
        public void onDeviceSetConfigSuccess(FunDevice funDevice, String cmd) {
            // Only the password-change result advances the flow; other set-config results are
            // ignored.
            if ("ModifyPassword".equals(cmd)) {
                // 密码修改完成，上传到服务器

                if (null == mFunDevice ||
                        !mFunDevice.getDevSn().equals(funDevice.getDevSn())
                        || !isConfig) {
                    Toast.makeText(XmWifiConfigActivity.this, "登录设备和返回设备不匹配", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Cleared before the upload, so a repeated ModifyPassword success or a later login
                // callback does not start the chain again.
                isConfig = false;
                stepProgressBar.setSelIndex(3);

                Log.i("wifi配置设备", "配置完成，开始上传服务请求");

                tryToChangePassword(funDevice.getDevSn(), mFunDevice.modifyPasswd.NewPassWord);

            }
        }

        @Override
        public void onDeviceSetConfigFailed(FunDevice funDevice, String option, Integer errCode) {
        }

        @Override
        public void onDeviceOptionSuccess(FunDevice funDevice, String cmd) {

        }

        @Override
        public void onDeviceOptionFailed(FunDevice funDevice, String option, Integer errCode) {

        }

        @Override
        public void onDeviceFileListGetFailed(FunDevice funDevice) {

        }

        @Override
        public void onDeviceFileListChanged(FunDevice funDevice) {

        }

        @Override
        public void onDeviceFileListChanged(FunDevice funDevice,
                                            H264_DVR_FILE_DATA[] fileData) {
        }

        @Override
        public void onDeviceLoginSuccess(FunDevice fun) {
            // 登录成功，如果处于配网流程中则修改密码
            if (isConfig) {
                // 修改新密码
                Log.i("wifi配置设备", "登录成功，开始修改密码");
                changePwd(fun);
            }
        }

        @Override
        public void onDeviceLoginFailed(FunDevice fun, Integer errCode) {
            Toast.makeText(XmWifiConfigActivity.this, "登录设备失败", Toast.LENGTH_SHORT).show();
            cpiLoading.setVisibility(View.GONE);
            btnSearch.setClickable(true);
        }

        @Override
        public void onDeviceChangeInfoSuccess(FunDevice funDevice) {

        }

        @Override
        public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errCode) {

        }
    };
}
