/*
 * Pairs a Tuya device over Wi-Fi in EZ mode and then registers it with the app's own server. On
 * start, the current Wi-Fi name is put into the SSID field once GPS is on, and the screen returns
 * through the system location settings until it is. The search button asks the server whether a
 * check code is required. If so, the code is typed into a dialog and checked by the server. Either
 * way the flow goes on to find or create a Tuya home named after the user, fetch an activator
 * token, run the activator and post the paired device to the server, after which the activity
 * closes. Each step starts the next from its success callback, so a failure at any of these steps
 * ends the chain with a toast.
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

import com.alibaba.fastjson.JSON;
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

/**
 * 涂鸦EZ模式配网
 */
public class TuyaEZConfigActivity extends AppCompatActivity {
  private TextView top_center_text;
  private RelativeLayout top;
  private ImageButton top_left;
  private EditText mEtInputWifiSSid, mEtInputWifiPwd;
  private TextView mContentTv;

  /**
   * Set from the input fields in getToken. getHomeId also sets wifiSSId for its empty check.
   */
  private String wifiSSId = "";
  private String wifiPwd = "";

  private String mtoken = "";
  /**
   * Holds the check code typed in checkNum's dialog. checkDevice sets it and initTuyaDevice sends
   * it. It stays null when the server switch skips the check dialog.
   */
  private String privateKey;//硬件设备Secret
  private Button btnSearch;
  private CircularProgressIndicator cpiLoading;
  private HintDialog hintDialog;
  /**
   * The running EZ activator. It is created only once a token is obtained, and onDestroy stops and
   * releases it.
   */
  private ITuyaActivator mTuyaActivator;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The status bar is styled before the layout is inflated. initGPS must follow initView because
    // it writes into the SSID field found there.
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarDarkTheme(this, false);
    StatusBarUtil.setTranslucentStatus(this);
    StatusBarUtil.setRootViewFitsSystemWindows(this, false);
    setContentView(R.layout.activity_tuya_ez_2);
    initView();
    initGPS();

  }

  private void initView() {
    top_left = findViewById(R.id.top_left);
    top = findViewById(R.id.top);
    // Pushes the title bar below the translucent status bar by that bar's height.
    top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    top_left.setOnClickListener(v -> {
      finish();
    });
    top_center_text = findViewById(R.id.top_center_text);
    top_center_text.setText("EZ模式配网");

    mEtInputWifiSSid = findViewById(R.id.etSsid);
    mEtInputWifiPwd = findViewById(R.id.etPassword);
    btnSearch = findViewById(R.id.btnSearch);
    // The whole pairing chain starts here: checkSwitch, then optionally checkNum and checkDevice,
    // then getHomeId, getToken and initTuyaDevice.
    btnSearch.setOnClickListener(this::checkSwitch);
    cpiLoading = findViewById(R.id.cpiLoading);


    mContentTv = findViewById(R.id.content_tv);
    mContentTv.setText(R.string.device_config_ez_description);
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
    // Stops and releases an activation that may still be running when the screen closes.
    if (mTuyaActivator != null) {
      mTuyaActivator.stop();
      mTuyaActivator.onDestroy();
      mTuyaActivator = null;
    }
    super.onDestroy();
  }

  /**
   * 验证设备
   */
  private void checkNum(View view) {
    // Shows a single-field dialog that can't be dismissed by touching outside. The confirmed first
    // text becomes the check code handed to checkDevice.
    hintDialog = new HintDialog();
    hintDialog.setTitle("输入设备校验码")
            .setEditHint("校验码")
            .setOnSingleEdit(true)
            .setOnTouchOutside(false)
            .setOnConfirmClickListener(new HintDialog.HintConfirmCallback() {
              @Override
              public void onClick(String content, String content2) {
                checkDevice(content, content2, view);
              }
            }).show(getSupportFragmentManager(), DSQRCodeConfigActivity.class.getSimpleName());
  }

  /**
   * 获取token并开始配网
   *
   * @param view
   */
  private void getToken(View view) {
    // SSID and password are read again here, after the asynchronous checks, so edits made
    // meanwhile are used. Both are trimmed, so leading or trailing spaces in a password are
    // dropped.
    wifiSSId = mEtInputWifiSSid.getText().toString().trim();
    wifiPwd = mEtInputWifiPwd.getText().toString().trim();
    // Reads the home stored by getHomeId just before it called here, so the token is requested for
    // that home.
    long homeId = HomeModel.getCurrentHome(this);
    Log.i("涂鸦集成-开始获取token", homeId + "");
    TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
      @Override
      public void onSuccess(String token) {
        Log.i("涂鸦集成-获取token成功", homeId + "");
        Log.i("涂鸦集成-支持闪电搜索的id", "" + JSON.toJSONString(TuyaHomeSdk.getActivatorInstance().getSupportLightningActiveDevices(homeId)));
        // Builds an EZ-mode activator from the typed Wi-Fi credentials and the fresh token. The
        // timeout value 100 is passed to the SDK as given.
        ActivatorBuilder builder = new ActivatorBuilder()
                .setSsid(wifiSSId)
                .setContext(view.getContext())
                .setPassword(wifiPwd)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(100)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                  @Override
                  public void onError(String errorCode, String errorMsg) {
                    // Hides the spinner and re-enables the button so pairing can be retried from
                    // the start.
                    cpiLoading.setVisibility(View.GONE);
                    btnSearch.setClickable(true);

                    Toast.makeText(TuyaEZConfigActivity.this, "Activate error-->" + errorMsg, Toast.LENGTH_LONG).show();
                  }

                  @Override
                  public void onActiveSuccess(DeviceBean devResp) {
                    cpiLoading.setVisibility(View.GONE);
                    long homeid = HomeModel.getCurrentHome(TuyaEZConfigActivity.this);
                    Log.i("涂鸦集成-家庭id", homeid + "");
                    // The home invitation code is fetched so the server can record it with the
                    // device. If this fails, the error is shown, the device is not reported to the
                    // server and the button can start over.
                    TuyaHomeSdk.getMemberInstance().getInvitationMessage(homeid, new ITuyaDataCallback<InviteMessageBean>() {
                      @Override
                      public void onSuccess(InviteMessageBean inviteMessageBean) {
                        Log.i("涂鸦集成-获取家庭邀请码成功", inviteMessageBean.getInvitationCode());
                        initTuyaDevice(devResp, inviteMessageBean.getInvitationCode());
                      }

                      @Override
                      public void onError(String errorCode, String errorMessage) {
                        Log.i("涂鸦集成-获取家庭邀请码-失败", errorMessage);
                        btnSearch.setClickable(true);
                        Toast.makeText(TuyaEZConfigActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                      }
                    });

                  }

                  @Override
                  public void onStep(String step, Object data) {
                  }
                });

        // newMultiActivator uses the EZ model set on the builder. start begins the activation, and
        // results arrive through the listener above.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(builder);
        mTuyaActivator.start();
        // The button stays disabled for the whole activation. It is enabled again in onError or
        // when the invitation code can't be had. On success the activity finishes instead, or
        // stays with the button disabled if the upload fails.
        cpiLoading.setVisibility(View.VISIBLE);
        btnSearch.setClickable(false);
      }

      @Override
      public void onFailure(String errorCode, String errorMsg) {
        // A token failure only shows the message. The button has not been disabled yet at this
        // point, so it can be pressed again.
        Toast.makeText(TuyaEZConfigActivity.this, errorMsg, Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Registers the paired device with the server. The device id is sent as acct, together with the
   * current Tuya home id, the home's invitation code, the hostId and token from the launching
   * intent, and the check code if one was entered. When the callback's onSuccess runs, the
   * activity finishes without reading the reply body. On an error, a toast is shown and the screen
   * stays open.
   */
  private void initTuyaDevice(DeviceBean devResp, String invitationCode) {
    long homeId = HomeModel.getCurrentHome(this);
    String hostId = getIntent().getStringExtra("hostId");

    RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.initTuyaDevice);
    // Every server call in this activity sends the same two headers, with the session token taken
    // from the launching intent.
    params.setHeader("access-token", getIntent().getStringExtra("token"));
    params.setHeader("access-from", "app");

    JSONObject jsonObject = new JSONObject();

    jsonObject.put("hostId", hostId);
    jsonObject.put("acct", devResp.getDevId());
    //设备用户名
    jsonObject.put("username", "admin");
    //设备连接密码
    jsonObject.put("password", "12345678");
    //设备类型
    jsonObject.put("deviceType", "102");
    // getProductBean is dereferenced directly, so the device bean returned by activation must
    // carry product data.
    jsonObject.put("deviceCategory", devResp.getProductBean().getCategory());
    jsonObject.put("tuyaHomeId", homeId + "");
    jsonObject.put("tuyaHomeCode", invitationCode);
    jsonObject.put("deviceIconUrl", devResp.getIconUrl());
    jsonObject.put("deviceAlias", devResp.getName());
    jsonObject.put("privateKey", privateKey);


    // The JSON text is added as a body parameter with an empty name, with JSON content switched
    // on. checkDevice and checkSwitch build their requests the same way.
    params.addBodyParameter("", jsonObject.toJSONString());
    params.setAsJsonContent(true);
    Log.i("涂鸦集成-修改涂鸦uid", params.toJSONString());
    MXUtils.httpPost(params, new CommonCallbackImp("涂鸦集成-修改涂鸦uid", params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        Log.i("涂鸦集成-提交到点汇服务器成功", devResp.devId);
        Toast.makeText(TuyaEZConfigActivity.this, "Activate success", Toast.LENGTH_LONG).show();
        // Closing the screen ends the flow, and onDestroy then stops and releases the activator.
        TuyaEZConfigActivity.this.finish();
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        Toast.makeText(TuyaEZConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
      }
    });

  }

  /**
   * 查找或创建家庭
   *
   * @param view
   */
  private void getHomeId(View view) {
    wifiSSId = mEtInputWifiSSid.getText().toString().trim();
    // An empty SSID stops the chain with a toast before any home lookup or token request.
    if (wifiSSId.isEmpty()) {
      Toast.makeText(this, "WiFi名称不能为空", Toast.LENGTH_LONG).show();
      return;
    }

    // A one-element array holds the userName extra, which is read inside the callbacks below. It
    // serves both as the home name to match and as the name of a new home.
    final String[] homeName = {getIntent().getStringExtra("userName")};
    Log.i("涂鸦集成-配网用户名，用于创建家庭", homeName[0]);


    TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
      @Override
      public void onSuccess(List<HomeBean> list) {
        HomeBean homeBean = null;
        // Takes the first home whose name equals the user name exactly. Case or spacing
        // differences count as no match, and any later home with the same name is ignored.
        for (HomeBean bean : list) {
          if (bean.getName().equals(homeName[0])) {
            homeBean = bean;
            Log.i("涂鸦集成-说明已经有该家庭名称了", homeName[0]);
            break;
          }
        }
        if (homeBean != null) {
          // The home instance is created and its id stored in HomeModel before getToken, which
          // reads it back through getCurrentHome.
          TuyaHomeSdk.newHomeInstance(homeBean.getHomeId());
          HomeModel.INSTANCE.setCurrentHome(TuyaEZConfigActivity.this, homeBean.getHomeId());
          getToken(view);
        } else {
          //创建家庭
          TuyaHomeSdk.getHomeManagerInstance().createHome(
                  homeName[0], 120.52, 30.4, "上海市", new ArrayList<>(), new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                      // A new home is created with fixed coordinates, a fixed city and an empty
                      // room list, then handled the same way as a found home.
                      Log.i("涂鸦集成-创建家庭成功", homeName[0]);
                      TuyaHomeSdk.newHomeInstance(bean.getHomeId());
                      HomeModel.INSTANCE.setCurrentHome(TuyaEZConfigActivity.this, bean.getHomeId());
                      getToken(view);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                      Toast.makeText(TuyaEZConfigActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    }
                  });
        }
      }

      @Override
      public void onError(String errorCode, String errorMsg) {
        Toast.makeText(TuyaEZConfigActivity.this, "Activate error-->" + errorMsg, Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Fills the SSID field only when the GPS provider is on. Otherwise a non-cancelable dialog
   * offers to cancel or to open location settings. Choosing cancel leaves the field as it is.
   */
  private void initGPS() {
    LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
      getConnectWifi();
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("点汇温馨提示您");
      builder.setMessage("当前系统版本为6.0以上,需要位置服务,请您打开您的GPS!");
      builder.setCancelable(false);
      builder.setNeutralButton("取消", (dialog, which) -> {
        dialog.dismiss();
      });
      builder.setPositiveButton("去系统设置", (dialog, which) -> {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 0 makes onActivityResult run initGPS again on return. The dialog then
        // reappears until GPS is switched on or cancel is chosen.
        TuyaEZConfigActivity.this.startActivityForResult(intent, 0);//此为设置完成后返回到获取界面
      });
      builder.show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 0, the location settings screen, is handled. The result code is not read,
    // since initGPS checks the GPS provider state directly.
    switch (requestCode) {
      case 0:
        initGPS();
        break;
    }
  }

  private void getConnectWifi() {
    // Uses the application context for WifiManager. The SSID reported by the system may be wrapped
    // in quotes, which initSSID strips before the field is filled.
    WifiManager mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
    WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
    Log.d("二维码配网-SSID", mWifiInfo.getSSID());
    mEtInputWifiSSid.setText(initSSID(mWifiInfo.getSSID()));
  }

  /**
   * Removes one pair of surrounding quotes. For example, "Office" in quotes becomes Office, while
   * an unquoted name, or one with a quote at one end only, is returned unchanged.
   */
  private String initSSID(String ssid) {
    if (notEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
      return ssid.substring(1, ssid.length() - 1);
    } else {
      return ssid;
    }
  }

  /**
   * Returns false for null, the empty string, the literal texts null and undefined, and text made
   * only of whitespace such as two spaces. Anything else returns true.
   */
  private boolean notEmpty(String content) {
    return content != null && !"".equals(content) && !"null".equals(content) && !"undefined".equals(content) && content.trim().length() > 0;
  }

  /**
   * 判断硬件是否存在
   */
  private void checkDevice(String content, String content2, View view) {
    // Sends the typed check code to the server as "privateKey". Only a 200 reply continues into
    // home lookup and pairing; otherwise the server message is shown and nothing else happens.
    // The code is kept for initTuyaDevice, which sends it with the paired device.
    this.privateKey = content;
    RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.checkDevice);
    params.setHeader("access-token", getIntent().getStringExtra("token"));
    params.setHeader("access-from", "app");

    JSONObject jsonObject = new JSONObject();
    jsonObject.put("privateKey", content);
    params.addBodyParameter("", jsonObject.toJSONString());
    params.setAsJsonContent(true);
    Log.i("校验设备", content);
    MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        Log.i("二维码配网-校验信息", result);
        // The reply is parsed as JSON with a numeric code and a msg. getIntValue gives 0 when code
        // is absent, which is treated like any other non-200 code and shows msg.
        JSONObject jsonObject = JSONObject.parseObject(result);
        int code = jsonObject.getIntValue("code");
        String msg = jsonObject.getString("msg");
        if (code == 200) {
          getHomeId(view);
        } else {
          Toast.makeText(TuyaEZConfigActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        Toast.makeText(TuyaEZConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 校验配网开关
   *
   * @param view
   */
  private void checkSwitch(View view) {

    // Unlike the other requests, this URL is used as it stands, without SERVER_IP in front.
    RequestParams params = FlowAPI.getRequestParams(FlowAPI.getValueByKey);
    params.setHeader("access-token", getIntent().getStringExtra("token"));
    params.setHeader("access-from", "app");

    JSONObject jsonObject = new JSONObject();
    // Asks the server for the value stored under this key. That value decides whether a check code
    // must be entered before pairing.
    jsonObject.put("key", "is_validate_xm_source");
    params.addBodyParameter("", jsonObject.toJSONString());
    params.setAsJsonContent(true);
    MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        Log.i("配网校验-校验开关", result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        int code = jsonObject.getIntValue("code");
        String msg = jsonObject.getString("msg");
        // With code 200, a data value of exactly "true" opens the check-code dialog. Any other
        // text skips the check and goes straight to getHomeId, so privateKey is not set on that
        // path.
        if (code == 200) {
          String data = jsonObject.getString("data");
          // For example, data "True" or "1" does not match and takes the path without a check
          // code.
          if (data.equals("true")) {
            checkNum(view);
          } else {
            getHomeId(view);
          }
        } else {
          Toast.makeText(TuyaEZConfigActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // A transport failure only shows the toast. Nothing in the chain has started yet, so the
        // button can simply be pressed again.
        super.onError(ex, isOnCallback);
        Toast.makeText(TuyaEZConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
      }
    });
  }
}
