/*
 * Pairs a device in AP (hotspot) mode through the Tuya SDK and then registers it with the app's
 * own backend. Pressing the search button first asks the backend for a switch value. When it is
 * "true" the user must enter a verification code that the backend checks; otherwise the flow goes
 * straight on. The flow then finds or creates a Tuya home named after the userName extra, stores
 * it as the current home, fetches a pairing token and opens the system Wi-Fi settings so the user
 * can join the device's hotspot. Coming back triggers onRestart, which starts the activator with
 * the saved SSID, password and token. On success the home's invitation code is fetched and
 * everything is posted to the backend before the activity closes.
 */
package com.gallaren.tuya.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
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
import com.gallaren.dongshun.activity.DSQRCodeConfigActivity;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.tuya.bean.HomeModel;
import com.gallaren.xiongmai.dialog.HintDialog;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/*
* 涂鸦AP模式配网
* */
public class TuyaAPConfigActivity extends AppCompatActivity {
    /**
     * Verification-code dialog built by checkNum; a new instance is created on every call.
     */
    private HintDialog hintDialog;
    private TextView mContentTv;
    private EditText mEtInputWifiSSid;
    private EditText mEtInputWifiPwd;
    private Button btnSearch;
    private RelativeLayout top;
    private CircularProgressIndicator cpiLoading;

    /**
     * SSID and password are kept in fields because they are read in getToken (the SSID also in
     * getHomeId) but only used later, in onRestart, after the user returns from Wi-Fi settings.
     */
    private String wifiSSId = "";
    private String wifiPwd = "";
    private ImageButton top_left;
    private TextView top_center_text;
    /**
     * Pairing token from getActivatorToken; it stays empty until a token request succeeds, and
     * onRestart passes it to the activator only when it is set, then clears it.
     */
    private String mtoken = "";
    /**
     * Key from the verification dialog, saved by checkDevice and sent later by initTuyaDevice; it
     * is never assigned when the switch check skips verification, so it is then null in the
     * upload.
     */
    private String privateKey;

    /**
     * The GPS check runs after initView because a successful check writes the current SSID into
     * mEtInputWifiSSid, which must already be bound.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_ap_config);
        initView();
        initGPS();
    }

    private void initView() {
        top_left = findViewById(R.id.top_left);
        top = findViewById(R.id.top);
        // Pushes the title bar down by the status-bar height, since onCreate told the root view
        // not to fit system windows.
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("AP模式配网");
        mEtInputWifiSSid = findViewById(R.id.etSsid);
        mEtInputWifiPwd = findViewById(R.id.etPassword);
        btnSearch = findViewById(R.id.btnSearch);
        // Every pairing attempt starts here with the backend switch check.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSwitch(view);
            }
        });
        cpiLoading = findViewById(R.id.cpiLoading);
        mContentTv = findViewById(R.id.content_tv);
        mContentTv.setText(getString(R.string.device_config_ap_description));

    }

    //输入设备核验码
    private void checkNum(View view) {
        hintDialog = new HintDialog();
        hintDialog.setTitle("输入设备校验码")
                .setEditHint("校验码")
                .setOnSingleEdit(true)
                .setOnTouchOutside(false)
                .setOnConfirmClickListener(new HintDialog.HintConfirmCallback() {
                    @Override
                    public void onClick(String privacy_key, String input) {
                        // The entered key goes on to checkDevice together with the original view,
                        // which is handed down the chain until getHomeId.
                        checkDevice(privacy_key, input, view);
                    }
                })
                .show(getSupportFragmentManager(), DSQRCodeConfigActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Created in onRestart and stays null until the first restart, hence the null check in
     * onDestroy.
     */
    private ITuyaActivator mTuyaActivator;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity can be destroyed before any pairing was started, so the activator may still
        // be null here.
        if (null != mTuyaActivator) {
            mTuyaActivator.onDestroy();
        }
    }

    //获取Token
    private void getToken(View view) {
        // The values are re-read and trimmed here, so the activator uses what was on screen when
        // the token was requested; for example " HomeNet " becomes "HomeNet".
        wifiSSId = mEtInputWifiSSid.getText().toString().trim();
        wifiPwd = mEtInputWifiPwd.getText().toString().trim();
        // Reads back the home id that getHomeId saved just before calling this method.
        long currentHomeId = HomeModel.getCurrentHome(TuyaAPConfigActivity.this);
        Log.i("涂鸦集成-开始获取token", currentHomeId + "");
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(currentHomeId,
                new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        // The token is stored before the app opens Wi-Fi settings, because
                        // onRestart reads it after the user comes back.
                        mtoken = token;
                        onClickSetting();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // On failure only the SDK's message is shown; the settings screen is not
                        // opened, so no pairing follows.
                        Toast.makeText(TuyaAPConfigActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Opens the system Wi-Fi settings so the user can join the device's hotspot; when no activity
     * resolves the intent nothing is started and the user stays on this screen.
     */
    private void onClickSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getPackageManager()) != null){
             startActivity(intent);
        }else {
            Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (wifiIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(wifiIntent);
            }
        }
    }

    //初始化涂鸦设备
    private void initTuyaDevice(DeviceBean devResp, String invitationCode) {
        // Posts the paired device's id, category code and icon, plus the current home id and its
        // invitation code, as JSON to the backend.
        long currentHomeId = HomeModel.getCurrentHome(TuyaAPConfigActivity.this);
        String hostId = getIntent().getStringExtra("hostId");
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.initTuyaDevice);
        // The access token comes from the "token" extra of the launching intent, as in the other
        // backend calls in this class.
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        params.addBodyParameter("hostId", hostId);
        params.addBodyParameter("acct", devResp.getDevId());
        params.addBodyParameter("username", "admin");
        params.addBodyParameter("password", "12345678");
        params.addBodyParameter("deviceType", "102");
        params.addBodyParameter("deviceCategory", devResp.getProductBean().getCategory());
        params.addBodyParameter("tuyaHomeId", currentHomeId + "");
        params.addBodyParameter("tuyaHomeCode", invitationCode);
        params.addBodyParameter("deviceIconUrl", devResp.getIconUrl());
        // Null when the switch check skipped code verification, because only checkDevice assigns
        // it.
        params.addBodyParameter("privateKey", privateKey);
        Log.i("涂鸦集成-修改涂鸦uid", params.toJSONString());
        MXUtils.httpPost(params, new CommonCallbackImp("涂鸦集成-修改涂鸦uid", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("涂鸦集成-提交到示例服务器成功", devResp.getDevId());
                Toast.makeText(TuyaAPConfigActivity.this, "Activate success", Toast.LENGTH_LONG).show();
                // The activity closes only after a successful upload; an error leaves the user
                // here with a toast.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(TuyaAPConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取家庭ID
    private void getHomeId(View view) {
        // Only the SSID is required here; the password is not checked anywhere, so an empty one is
        // allowed.
        wifiSSId = mEtInputWifiSSid.getText().toString().trim();
        if (wifiSSId.isEmpty()) {
            Toast.makeText(TuyaAPConfigActivity.this, "WiFi名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The userName extra is used as the home name that is looked up or created below.
        String userName = getIntent().getStringExtra("userName");

        //获取并判断家庭信息
        Log.i("涂鸦集成-配网用户名，用于创建家庭",userName);
        // Lists the account's homes and takes the first whose name equals userName exactly, case
        // included; for example, with homes "a" and "b" and userName "b", the second home is
        // chosen and the loop stops.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                //查找与用户名同名的家庭，没有则为空
                HomeBean homeBean = null;
                for (HomeBean item : homeBeans) {
                    String name = item.getName();
                    if (name.equals(userName)) {
                        homeBean = item;
                        Log.i("涂鸦集成-说明已经有该家庭名称了",userName);
                        break;
                    }
                }

                // When nothing matches, a home with that name is created, and the flow then
                // continues the same way as the existing-home branch.
                if (homeBean == null) {
                    //创建家庭
                    TuyaHomeSdk.getHomeManagerInstance().createHome(userName, 120.52, 30.40, "上海市", new ArrayList<String>(), new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            Log.i("涂鸦集成-创建家庭成功",userName);
                            long homeId = bean.getHomeId();
                            TuyaHomeSdk.newHomeInstance(homeId);
                            //存homeId
                            HomeModel.INSTANCE.setCurrentHome(TuyaAPConfigActivity.this, homeId);
                            // getToken reads the home id back through HomeModel.getCurrentHome, so
                            // the id must be stored before this call.
                            getToken(view);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            // A failure to create the home ends the flow with a toast.
                            Toast.makeText(TuyaAPConfigActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    //存在就获取此家庭的id存在本地，然后用来配网
                    TuyaHomeSdk.newHomeInstance(homeBean.getHomeId());
                    // Same order as the create branch: the id is saved first, then the token is
                    // requested.
                    HomeModel.INSTANCE.setCurrentHome(TuyaAPConfigActivity.this, homeBean.getHomeId());
                    getToken(view);
                }

            }

            @Override
            public void onError(String errorCode, String error) {
                // A failure to list homes stops the flow; no home is chosen and no token is
                // requested.
                Toast.makeText(TuyaAPConfigActivity.this, "Activate error-->" + error, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The SSID field is filled automatically only when the GPS provider is on; otherwise a
     * non-cancelable dialog offers the location settings.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
            getConnectWifi();//获取当前连接的WiFi
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("示例温馨提示您");
            builder.setMessage("当前系统版本为6.0以上,需要位置服务,请您打开您的GPS!");
            builder.setCancelable(false);
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog, so the SSID must then be typed by hand.
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("去系统设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 makes onActivityResult rerun this check on return, so the
                    // dialog reappears until GPS is enabled or the user taps cancel.
                    startActivityForResult(intent, 0);
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location-settings round trip uses request code 0.
        if (requestCode == 0) {
            initGPS();
        }
    }


    //获取当前连接的WiFi
    private void getConnectWifi() {
        WifiManager mWifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        Log.d("二维码配网-SSID", wifiInfo.getSSID());
        // Android returns the SSID wrapped in double quotes when it is valid text, so initSSID
        // strips the quotes before the SSID is shown.
        mEtInputWifiSSid.setText(initSSID(wifiInfo.getSSID()));
    }

    /**
     * Strips one pair of surrounding quotes, so "\"Office\"" becomes "Office"; an unquoted name or
     * an empty value is returned unchanged.
     */
    private String initSSID(String SSID) {
        String sid = SSID;
        if (notEmpty(sid) && sid.startsWith("\"") && sid.endsWith("\"")) {
            sid = sid.substring(1, sid.length() - 1);
        }
        return sid;
    }

    /**
     * Treats null, "", the literal strings "null" and "undefined", and whitespace-only input as
     * empty.
     */
    private boolean notEmpty(String input) {
        return !(input == null || "".equals(input) || "null".equals(input) || "undefined".equals(input) || input.trim().length() <= 0);
    }

    /**
     * Runs each time the activity comes back from being stopped, such as after the user leaves the
     * Wi-Fi settings opened by onClickSetting. When a token is pending, it disables the button,
     * shows the spinner and starts AP pairing with the stored wifiSSId, wifiPwd and mtoken.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mtoken.isEmpty()) {
            return;
        }
        btnSearch.setClickable(false);
        cpiLoading.setVisibility(View.VISIBLE);
        cpiLoading.setIndeterminate(true); // 设置为无限循环的进度条

        // TY_AP selects hotspot pairing; the token passed here is the one getToken requested for
        // the current home.
        ActivatorBuilder builder = new ActivatorBuilder()
                .setSsid(wifiSSId)
                .setContext(this)
                .setPassword(wifiPwd)
                .setActivatorModel(ActivatorModelEnum.TY_AP)
                .setTimeOut(100)
                .setToken(mtoken)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        //取消动画
                        cpiLoading.setVisibility(View.GONE);
                        // On an error the UI is reset, so the user can press the button and start
                        // over.
                        btnSearch.setClickable(true);

                        //配网遇到错误
                        Toast.makeText(TuyaAPConfigActivity.this, "Activate error-->" + errorMsg, Toast.LENGTH_LONG).show();
                    }

                    // On success the spinner is hidden but btnSearch stays non-clickable; the
                    // activity finishes only once the upload in initTuyaDevice succeeds.
                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        //取消动画
                        cpiLoading.setVisibility(View.GONE);
                        //配网成功，获取家庭邀请码后上传涂鸦uid到平台
                        long currentHomeId = HomeModel.getCurrentHome(TuyaAPConfigActivity.this);
                        Log.i("涂鸦集成-家庭id",currentHomeId+"");
                        // The invitation code is requested for the same current home the token was
                        // issued for; that code and the device then go to initTuyaDevice.
                        TuyaHomeSdk.getMemberInstance().getInvitationMessage(currentHomeId, new ITuyaDataCallback<InviteMessageBean>() {
                            @Override
                            public void onSuccess(InviteMessageBean result) {
                                String invitationCode = result.getInvitationCode();
                                Log.i("涂鸦集成-获取家庭邀请码成功",invitationCode);
                                initTuyaDevice(devResp,invitationCode);
                            }
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // A failure here is logged and shown, so the device stays paired but
                                // is not posted to the backend; the button can start over.
                                Log.i("涂鸦集成-获取家庭邀请码-失败",errorMessage);
                                btnSearch.setClickable(true);
                                Toast.makeText(TuyaAPConfigActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    // Progress steps from the activator are ignored.
                    @Override
                    public void onStep(String step, Object data) {
                    }
                });
        // Kept in a field so onDestroy can release it.
        if (null != mTuyaActivator) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(builder);
        mTuyaActivator.start();
        mtoken = "";
    }

    /**
     * Saves the key first so initTuyaDevice can send it after pairing, then posts it to the
     * backend. A response code of 200 continues to getHomeId; any other code shows the server's
     * msg.
     */
    private void checkDevice(String privacy_key, String input, View view) {
        this.privateKey = privacy_key;
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.checkDevice);
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");
        JSONObject param = new JSONObject();
        param.put("privateKey", privacy_key);
        params.addBodyParameter("", param.toJSONString());
        params.setAsJsonContent(true);
        Log.i("校验设备", "***");
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("二维码配网-校验信息", result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    getHomeId(view);
                } else {
                    Toast.makeText(TuyaAPConfigActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(TuyaAPConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //进行开关校验
    private void checkSwitch(View view) {
        // Asks the backend for the value stored under the key below, sending the caller's access
        // token from the intent.
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.getValueByKey);
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");
        JSONObject param = new JSONObject();
        param.put("key", "is_validate_xm_source");
        params.addBodyParameter("", param.toJSONString());
        params.setAsJsonContent(true);
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("配网校验-校验开关", result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    // Only the exact string "true" demands the verification code; any other value,
                    // such as "false", goes straight to the home lookup.
                    if(jsonObject.getString("data").equals("true")){
                        checkNum(view);
                    }else{
                        getHomeId(view);
                    }
                } else {
                    // A non-200 code stops the flow with the server's message.
                    Toast.makeText(TuyaAPConfigActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(TuyaAPConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
