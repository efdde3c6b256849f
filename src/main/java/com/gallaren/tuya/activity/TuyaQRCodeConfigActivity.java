/*
 * Pairs a Tuya camera by QR code (opened by DSProductActivity with hostId, token and userName). As in
 * the AP and EZ screens, the search button asks the backend whether a check code is needed and has
 * the backend check the one typed, then finds or creates the Tuya home named after userName and
 * gets a pairing token. The screen then shows the QR code of the Wi-Fi name, password and token for
 * the camera to scan and waits for the camera to pair; the camera is then registered on the backend
 * (initTuyaDevice, device type "101", the camera type TuyaMg opens the preview for) and the screen
 * closes.
 */
package com.gallaren.tuya.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.gallaren.tuya.bean.HomeModel;
import com.gallaren.xiongmai.UIFactory;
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
import java.util.function.Consumer;

import org.xutils.http.RequestParams;

/*
 * 涂鸦摄像头二维码配网
 */
public class TuyaQRCodeConfigActivity extends AppCompatActivity {
    /**
     * Read when getHomeId checks the Wi-Fi name, and again, trimmed, when startActivator builds
     * the QR code and the activator.
     */
    private EditText mEtInputWifiSSid, mEtInputWifiPwd;
    private Button btnSearch;
    private CircularProgressIndicator cpiLoading;
    private ImageView mIvQrCode;
    /**
     * The check code typed in checkNum. It stays null when the switch is off and is sent unchanged
     * to initTuyaDevice.
     */
    private String privateKey;
    /**
     * Created only in startActivator; onDestroy releases it, so pairing stops when the screen
     * closes.
     */
    private ITuyaActivator mTuyaActivator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_qr_code_config);
        RelativeLayout top = findViewById(R.id.top);
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.top_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.top_center_text)).setText("二维码配网");
        mEtInputWifiSSid = findViewById(R.id.etSsid);
        mEtInputWifiPwd = findViewById(R.id.etPassword);
        btnSearch = findViewById(R.id.btnSearch);
        // Starts the whole chain. startActivator makes the button unclickable while the camera
        // pairs, and the failure paths of pairing make it clickable again.
        btnSearch.setOnClickListener(v -> checkSwitch());
        cpiLoading = findViewById(R.id.cpiLoading);
        mIvQrCode = findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen closes before pairing has started.
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
    }

    //进行开关校验: "true" asks for the device check code first
    private void checkSwitch() {
        JSONObject param = new JSONObject();
        param.put("key", "is_validate_xm_source");
        post(FlowAPI.getValueByKey, param, answer -> {
            // Only the exact text "true" in data brings up the code dialog; any other value, or
            // none, goes straight to getHomeId. A non-200 answer never gets here, because post
            // stops the chain with a toast.
            if ("true".equals(answer.getString("data"))) {
                checkNum();
            } else {
                getHomeId();
            }
        });
    }

    //输入设备校验码, which the backend checks before pairing goes on
    private void checkNum() {
        // Touching outside does not close the dialog; only confirming a code moves the chain on.
        new HintDialog().setTitle("输入设备校验码")
                .setEditHint("校验码")
                .setOnSingleEdit(true)
                .setOnTouchOutside(false)
                .setOnConfirmClickListener((code, unused) -> {
                    // Stored before the backend checks it, so a rejected code stays here until
                    // another is confirmed. The chain itself stops on rejection, since post only
                    // goes on after a 200.
                    privateKey = code;
                    JSONObject param = new JSONObject();
                    param.put("privateKey", code);
                    // The answer's content is not read: a 200 is enough to go on.
                    post(FlowAPI.SERVER_IP + FlowAPI.checkDevice, param, answer -> getHomeId());
                })
                .show(getSupportFragmentManager(), TuyaQRCodeConfigActivity.class.getSimpleName());
    }

    //查找或创建与用户名同名的家庭, stored as the current home before the token is asked for it
    private void getHomeId() {
        // Only the Wi-Fi name must be filled; an empty password passes. This check comes after the
        // backend steps, so with the switch on it runs after the code dialog.
        if (mEtInputWifiSSid.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "WiFi名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        String userName = getIntent().getStringExtra("userName");
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // The first home whose name equals userName becomes current; later homes with the
                // same name are never used.
                for (HomeBean item : homeBeans) {
                    if (item.getName().equals(userName)) {
                        HomeModel.INSTANCE.setCurrentHome(TuyaQRCodeConfigActivity.this, item.getHomeId());
                        getToken();
                        return;
                    }
                }
                // Reached only when no home matched. The new home becomes current too, so both
                // paths reach getToken with a home id stored.
                TuyaHomeSdk.getHomeManagerInstance().createHome(userName, 120.52, 30.40, "上海市", new ArrayList<>(), new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        HomeModel.INSTANCE.setCurrentHome(TuyaQRCodeConfigActivity.this, bean.getHomeId());
                        getToken();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Toast.makeText(TuyaQRCodeConfigActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                Toast.makeText(TuyaQRCodeConfigActivity.this, "Activate error-->" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    //获取Token, then show it in the QR code and wait for the camera
    private void getToken() {
        // Reads back the home just stored. SharedPreferences' apply updates its in-memory values
        // at once, so this read sees the new id.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(HomeModel.getCurrentHome(this), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                startActivator(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Toast.makeText(TuyaQRCodeConfigActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void startActivator(String token) {
        String ssid = mEtInputWifiSSid.getText().toString().trim();
        String pwd = mEtInputWifiPwd.getText().toString().trim();
        // The QR code is square, as wide as the screen in pixels.
        int size = getResources().getDisplayMetrics().widthPixels;
        // The fields go as S, P and T pairs, each ended by a semicolon: Wi-Fi name home, password
        // abc and token t1 give S:home;P:abc;T:t1;.
        Bitmap qrCode = UIFactory.Create2DCode("S:" + ssid + ";P:" + pwd + ";T:" + token + ";", size, size);
        mIvQrCode.setImageBitmap(qrCode);
        mIvQrCode.setVisibility(View.VISIBLE);
        cpiLoading.setVisibility(View.VISIBLE);
        // Blocks a second chain, and with it a second token, while the camera pairs.
        btnSearch.setClickable(false);
        ActivatorBuilder builder = new ActivatorBuilder()
                .setSsid(ssid)
                .setContext(this)
                .setPassword(pwd)
                .setActivatorModel(ActivatorModelEnum.TY_QR)
                .setTimeOut(100)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Failure undoes what startActivator showed, so the user can edit the
                        // Wi-Fi fields and try again.
                        cpiLoading.setVisibility(View.GONE);
                        mIvQrCode.setVisibility(View.GONE);
                        btnSearch.setClickable(true);
                        Toast.makeText(TuyaQRCodeConfigActivity.this, "Activate error-->" + errorMsg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // Only the spinner hides here. The QR code stays up and the button stays
                        // unclickable while the invitation code is fetched and the camera is
                        // registered.
                        cpiLoading.setVisibility(View.GONE);
                        TuyaHomeSdk.getMemberInstance().getInvitationMessage(HomeModel.getCurrentHome(TuyaQRCodeConfigActivity.this), new ITuyaDataCallback<InviteMessageBean>() {
                            @Override
                            public void onSuccess(InviteMessageBean result) {
                                // The invitation code of the current home travels to the backend
                                // as tuyaHomeCode.
                                initTuyaDevice(devResp, result.getInvitationCode());
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                Log.i("涂鸦集成-获取家庭邀请码-失败", errorMessage);
                                // The paired camera is left unregistered on the backend; the
                                // button comes back for a new attempt.
                                mIvQrCode.setVisibility(View.GONE);
                                btnSearch.setClickable(true);
                                Toast.makeText(TuyaQRCodeConfigActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                });
        // The builder's listener receives every pairing outcome; the result of start arrives only
        // through it.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(builder);
        mTuyaActivator.start();
    }

    //初始化涂鸦设备: registers the camera on the backend, then closes
    private void initTuyaDevice(DeviceBean devResp, String invitationCode) {
        JSONObject jsonObject = new JSONObject();
        // acct is the Tuya device id; category, icon and name all come from the paired device.
        jsonObject.put("hostId", getIntent().getStringExtra("hostId"));
        jsonObject.put("acct", devResp.getDevId());
        jsonObject.put("username", "admin");
        jsonObject.put("password", "12345678");
        jsonObject.put("deviceType", "101");
        jsonObject.put("deviceCategory", devResp.getProductBean().getCategory());
        // The home id is sent as text, for example 12345 as "12345".
        jsonObject.put("tuyaHomeId", HomeModel.getCurrentHome(this) + "");
        jsonObject.put("tuyaHomeCode", invitationCode);
        jsonObject.put("deviceIconUrl", devResp.getIconUrl());
        jsonObject.put("deviceAlias", devResp.getName());
        jsonObject.put("privateKey", privateKey);
        // Success closes the screen; a non-200 answer shows its msg and leaves the screen as it
        // is.
        post(FlowAPI.SERVER_IP + FlowAPI.initTuyaDevice, jsonObject, answer -> {
            Toast.makeText(this, "Activate success", Toast.LENGTH_LONG).show();
            finish();
        });
    }

    /** Posts the JSON to the backend with the caller's token; a 200 answer goes on, any other shows its msg. */
    private void post(String url, JSONObject body, Consumer<JSONObject> next) {
        RequestParams params = FlowAPI.getRequestParams(url);
        // Every request carries the token the caller passed in the intent, plus access-from set to
        // app.
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");
        // The whole JSON text goes as the body, which the next line sends as JSON content.
        params.addBodyParameter("", body.toJSONString());
        params.setAsJsonContent(true);
        // The parent class logs each answer and failure under this tag before these overrides act.
        MXUtils.httpPost(params, new CommonCallbackImp("涂鸦集成-二维码配网", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject answer = JSONObject.parseObject(result);
                // getIntValue gives 0 when code is absent, so an answer without a code counts as a
                // refusal.
                if (answer.getIntValue("code") == 200) {
                    next.accept(answer);
                } else {
                    Toast.makeText(TuyaQRCodeConfigActivity.this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure ends the chain with a generic toast; nothing is retried.
                Toast.makeText(TuyaQRCodeConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
