/*
 * Collects a Wi-Fi name and password and, after a server check, forwards them to
 * DSQRCodeConfigActivity. On start it requires the GPS provider to be on. If it is, the current
 * connection's SSID fills the name field; otherwise a dialog sends the user to location settings,
 * and onActivityResult repeats the check on return. Pressing the config button validates the
 * inputs, then checkSwitch asks the server whether a device check is required. If so, checkNum
 * collects a code and checkDevice verifies it; both paths end in entryQrCode. The launching
 * intent's "token" and "hostId" extras feed the request headers and are passed on.
 */
package com.gallaren.dongshun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.dialog.HintDialog;

import org.xutils.http.RequestParams;

public class DSNetConfigActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton btnLoginHistory, btnwifIcon, mBtnBack;

    private Button defealtconfig;
    private EditText userLoginPasswd;
    private EditText userLoginUserName;
    /**
     * Replaced by each checkNum call, so it always refers to the most recently created dialog.
     */
    private HintDialog hintDialog;
    /**
     * The device number typed into the check dialog; the QR screen binds the device under it.
     */
    private String deviceNo = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_config);
        initView();
        initData();
    }

    private void initView() {
        defealtconfig = findViewById(R.id.defealtconfig);
        defealtconfig.setOnClickListener(this);
        userLoginUserName = findViewById(R.id.userLoginUserName);

        btnwifIcon = findViewById(R.id.btnwifIcon);
        btnwifIcon.setOnClickListener(this);
        btnLoginHistory = findViewById(R.id.btnLoginHistory);
        btnLoginHistory.setOnClickListener(this);
        mBtnBack = this.findViewById(R.id.top_left);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userLoginPasswd = findViewById(R.id.userLoginPasswd);
    }

    private void initData() {
        initGPS();
    }

    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is tested; network-based location being on does not satisfy this
        // check.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getConnectWifi();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("云悦温馨提示您");
            builder.setMessage("当前系统版本为6.0以上,需要位置服务,请您打开您的GPS!");
            builder.setCancelable(false);
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("去系统设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is the one onActivityResult matches to rerun initGPS. The
                    // result code is ignored, so any return from settings re-checks and, while GPS
                    // is still off, shows the prompt again.
                    startActivityForResult(intent, 0);
                }
            });
            builder.show();
        }
    }

    private void getConnectWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("二维码配网-SSID", wifiInfo.getSSID());
        // initSSID strips one pair of surrounding double quotes, so a reported "\"Home\"" is shown
        // as Home.
        userLoginUserName.setText(initSSID(wifiInfo.getSSID()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLoginHistory) {
            // Compares by identity with the shared singleton, so a field using any other
            // transformation method is switched to masked. The net effect is a toggle between
            // masked and visible text.
            if (PasswordTransformationMethod.getInstance() == userLoginPasswd.getTransformationMethod()) {
                userLoginPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                userLoginPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor to the end after the toggle. The length is taken from trimmed text,
            // so with trailing spaces the cursor lands before them.
            userLoginPasswd.setSelection(userLoginPasswd.getText().toString().trim().length());

        } else if (id == R.id.btnwifIcon) {
            userLoginUserName.setText("");
        } else if(id == R.id.defealtconfig) {
            // Both empty checks show the same message. The length check then rejects passwords
            // under 8 characters: "1234567" is stopped while "12345678" passes.
            if (TextUtils.isEmpty(userLoginUserName.getText().toString())) {
                Toast.makeText(this, "输入的wifi信息为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(userLoginPasswd.getText().toString())) {
                Toast.makeText(this, "输入的wifi信息为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (userLoginPasswd.getText().toString().length() < 8) {
                Toast.makeText(this, "WiFi密码长度不对", Toast.LENGTH_LONG).show();
                return;
            }
            // A server request starts only after all three local checks pass.
            checkSwitch(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                initGPS();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the input unchanged when notEmpty rejects it, including null. Otherwise it removes
     * the first and last character only when both are double quotes, leaving any other SSID as it
     * was.
     */
    private String initSSID(String orriginSSID) {
        String SSID = orriginSSID;
        if (notEmpty(orriginSSID)) {
            if (orriginSSID.startsWith("\"") && orriginSSID.endsWith("\"")) {
                SSID = orriginSSID.substring(1, orriginSSID.length() - 1);
            } else {
                SSID = orriginSSID;
            }
        }

        return SSID;
    }

    /**
     * Treats null, "", whitespace-only text and the literal words "null" and "undefined" as empty.
     * "undefined" yields false, while " x " yields true. The null test comes first, so the later
     * calls cannot throw on null.
     */
    private boolean notEmpty(String value) {
        boolean flag = true;
        if (value == null
                || "".equals(value)
                || "null".equals(value)
                || "undefined".equals(value)
                || value.trim().length() <= 0) {
            flag = false;
        }
        return flag;
    }

    /**
     * The confirm callback passes firstInput as deviceNo and secondInput as privateKey, in that
     * order. The view argument is only carried through.
     */
    private void checkNum(View view) {
        hintDialog = new HintDialog();
        hintDialog.setTitle("输入设备校验码")
                .setEditHint("校验码")
                .setOnSingleEdit(true)
                .setOnTouchOutside(false)
                .setOnConfirmClickListener(new HintDialog.HintConfirmCallback() {
                    @Override
                    public void onClick(String firstInput, String secondInput) {
                        checkDevice(firstInput, secondInput, view);
                    }
                }).show(getSupportFragmentManager(), DSQRCodeConfigActivity.class.getSimpleName());
    }

    /**
     * 校验设备
     *
     * @param deviceNo   设备号
     * @param privateKey 校验码
     */
    private void checkDevice(String deviceNo, String privateKey, View view) {
        this.deviceNo = deviceNo;
        // The body is a JSON object with deviceNo and privateKey, sent through an empty-named body
        // parameter with setAsJsonContent. The token header is read from the launching intent on
        // every call.
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.checkDevice);
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");
        JSONObject json = new JSONObject();
        json.put("deviceNo", deviceNo);
        json.put("privateKey", privateKey);
        params.addBodyParameter("", json.toJSONString());
        params.setAsJsonContent(true);
        Log.i("校验设备", deviceNo);
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("二维码配网-校验信息", result);
                JSONObject jsonObj = JSONObject.parseObject(result);
                int code = jsonObj.getIntValue("code");
                String retMsg = jsonObj.getString("msg");
                // Only a body code of 200 proceeds to entryQrCode, which closes this screen. Any
                // other code toasts the server's msg and leaves the user here to retry, while
                // onError covers failed requests.
                if (code == 200) {
                    entryQrCode();
                } else {
                    Toast.makeText(DSNetConfigActivity.this, retMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(DSNetConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 校验配网开关
     */
    private void checkSwitch(View view) {
        // Asks the server for the value stored under the key is_validate_xm_source. The response's
        // data field then decides which path follows.
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.getValueByKey);
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");
        JSONObject json = new JSONObject();
        json.put("key", "is_validate_xm_source");
        params.addBodyParameter("", json.toJSONString());
        params.setAsJsonContent(true);
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("配网校验-校验开关", result);
                JSONObject jsonObj = JSONObject.parseObject(result);
                int code = jsonObj.getIntValue("code");
                String retMsg = jsonObj.getString("msg");
                if (code == 200) {
                    String checkSwtich = jsonObj.getString("data");
                    // Only the exact, case-sensitive string "true" routes through the check-code
                    // dialog. Any other value, such as "false", goes straight to entryQrCode.
                    if (checkSwtich.equals("true")) {
                        checkNum(view);
                    } else {
                        entryQrCode();
                    }
                } else {
                    Toast.makeText(DSNetConfigActivity.this, retMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(DSNetConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both fields are trimmed before forwarding, and acct is the device number checked last. finish()
     * removes this screen, so pressing back on the next one does not return here.
     */
    private void entryQrCode() {
        Intent intent = new Intent(this, DSQRCodeConfigActivity.class);
        String ssid = userLoginUserName.getText().toString().trim();
        String pwd = userLoginPasswd.getText().toString().trim();
        intent.putExtra("ssid", ssid);
        intent.putExtra("pwd", pwd);
        // hostId and token are copied from this activity's own intent, so whoever launches it must
        // supply them for the next screen to receive them.
        intent.putExtra("hostId", getIntent().getStringExtra("hostId"));
        intent.putExtra("acct", deviceNo);
        intent.putExtra("token", getIntent().getStringExtra("token"));
        startActivity(intent);
        finish();
    }
}
