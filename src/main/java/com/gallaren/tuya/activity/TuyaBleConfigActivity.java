/*
 * Scans for nearby BLE devices with the Tuya SDK, shows one row for each device the cloud can
 * describe, and activates the row the user taps. A tap stops the scan, finds or creates a home
 * named after the "userName" intent extra, stores its id through HomeModel, and then branches on
 * the scanned device's config type. BLE-only devices go to the shared single-mode activator. Wi-Fi
 * devices first prompt for SSID and password, then get a token and go to the multi-mode activator.
 * After a multi-mode success the home's invitation code is fetched and the device is posted to the
 * business server, which finishes the activity; every failure on that path uses selectPos to
 * switch the tapped row from its spinner to its check icon.
 */
package com.gallaren.tuya.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.tuya.adapter.TuyaBleConfigParamsView;
import com.gallaren.tuya.bean.HomeModel;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.ConfigProductInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IBleActivator;
import com.tuya.smart.sdk.api.IBleActivatorListener;
import com.tuya.smart.sdk.api.IMultiModeActivator;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.BleActivatorBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.http.RequestParams;

public class TuyaBleConfigActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both activators are static, so they are created once when the class loads and shared by
     * every instance. stopActivator stops them by the uuid held in this instance's bean fields.
     */
    private static IBleActivator mBleActivator = TuyaHomeSdk.getActivator().newBleActivator();
    private static IMultiModeActivator mMultiModeActivator = TuyaHomeSdk.getActivator().newMultiModeActivator();
    private RelativeLayout top;
    private ImageButton top_left;
    private TextView top_center_text;
    private Button mBtnScan, mBtnStop;
    /**
     * Holds the scan results whose cloud lookup succeeded, in the order of infoBeanList, so a row's
     * pos, handed to startActivator, singleActivator and startDualActivator, indexes both lists.
     */
    private final List<ScanDeviceBean> scanDeviceBeanList = new ArrayList<>();
    /**
     * Filled only by successful cloud lookups, in the order they complete; a failed lookup adds
     * nothing to either list.
     */
    private final List<ConfigProductInfoBean> infoBeanList = new ArrayList<>();
    private LinearLayout ll_item_root;
    /**
     * Non-null only from the start of a single-mode activation until either listener callback
     * clears it, so stopActivator acts only on an activation still in progress.
     */
    private BleActivatorBean bleActivatorBean;
    private CircularProgressIndicator cpiLoading;
    /**
     * Set in the token success callback and cleared by both multi-mode listener callbacks, with
     * the same role for stopActivator as bleActivatorBean.
     */
    private MultiModeActivatorBean multiModeActivatorBean;
    /**
     * Position of the last tapped row. setLoadingVisble indexes paramsViewList with it, so it must
     * point at an existing row before any success or failure path runs.
     */
    private int selectPos;
    private List<TuyaBleConfigParamsView> paramsViewList=new ArrayList<>();//所有view的集合，为了展示完成状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls make the status bar translucent and let content draw beneath it, which is
        // why initView pads the header by the status bar height.
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_ble);
        initView();
    }

    private void initView() {
        top_left = findViewById(R.id.top_left);
        //自适应设备，设置头部view的padding，规避沉浸式全面屏穿透导致标题栏被遮盖的问题
        top = findViewById(R.id.top);
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //返回键的点击事件
               finish();
            }
        });

        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("蓝牙BLE配网");

        mBtnScan = findViewById(R.id.bt_search);
        mBtnStop = findViewById(R.id.bt_stop);
        cpiLoading = findViewById(R.id.cpiLoading);

        // Both buttons share this activity's onClick, which tells them apart by view id.
        mBtnScan.setOnClickListener(this);
        mBtnStop.setOnClickListener(this);
        ll_item_root= findViewById(R.id.ll_item_root);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_search) {
            // The buttons switch before the scan starts, so Scan is disabled while a scan is
            // running.
            setViewVisible(true);
            startScan();
        } else if (v.getId() == R.id.bt_stop) {
            setViewVisible(false);
            stopScan();
        }
    }
    /**
     * true shows the page spinner, disables Scan and enables Stop; false does the opposite. Only
     * one of the two buttons is ever enabled.
     */
    private void setViewVisible(boolean isScan) {
        cpiLoading.setVisibility(isScan ? View.VISIBLE : View.GONE);
        mBtnScan.setEnabled(!isScan);
        mBtnStop.setEnabled(isScan);
    }
    /**
     * true marks the selected row finished or failed (check icon shown, spinner hidden); false
     * marks it busy. The row is read from paramsViewList at selectPos, so that index must exist.
     */
    private void setLoadingVisble(boolean isFail){
        TuyaBleConfigParamsView paramsView = paramsViewList.get(selectPos);
        if(isFail){
            paramsView.getmIvCheck().setVisibility(View.VISIBLE);
            paramsView.getPp_loading().setVisibility(View.GONE);
        }else{
            paramsView.getmIvCheck().setVisibility(View.GONE);
            paramsView.getPp_loading().setVisibility(View.VISIBLE);
        }
    }
    private void startScan() {
        // All three lists restart empty, so positions assigned by updateDeviceList count from zero
        // again.
        infoBeanList.clear();
        scanDeviceBeanList.clear();
        paramsViewList.clear();
        // The scan stops by itself after 60000 ms (60 s) and asks only for ScanType.SINGLE
        // devices.
        LeScanSetting leScanSetting = new LeScanSetting.Builder()
                .setTimeout(60000)
                .addScanType(ScanType.SINGLE)
                .build();
        // Each result is looked up in the cloud. It is stored, and its row appears, only from the
        // lookup's success callback.
        TuyaHomeSdk.getBleOperator().startLeScan(leScanSetting, bean -> {
            getDeviceInfo(bean);
        });
    }
    private void stopScan() {
        TuyaHomeSdk.getBleOperator().stopLeScan();
    }
    /**
     * Looks up product info by product id, uuid and MAC. On success it appends the scan result and
     * the product info and rebuilds the rows. On error it only shows a toast, so the device gets no
     * row.
     */
    private void getDeviceInfo(ScanDeviceBean bean) {
        TuyaHomeSdk.getActivatorInstance().getActivatorDeviceInfo(bean.getProductId(),
                bean.getUuid(),
                bean.getMac(), new ITuyaDataCallback<ConfigProductInfoBean>() {
                    @Override
                    public void onSuccess(ConfigProductInfoBean result) {
                        scanDeviceBeanList.add(bean);
                        infoBeanList.add(result);
                        Log.d("涂鸦集成-蓝牙配网","getDeviceInfo:"+result.getName());//当前搜寻到的蓝牙设备名称
                        updateDeviceList();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Toast.makeText(TuyaBleConfigActivity.this,
                                "getDeviceInfoError:" + errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private void updateDeviceList() {
        // num becomes each row's pos. It counts from 0 in infoBeanList order, so after three
        // successful lookups a call creates rows with pos 0, 1 and 2.
        int num=0;
        ll_item_root.removeAllViews();
        paramsViewList.clear();
        for(ConfigProductInfoBean bean : infoBeanList){
            TuyaBleConfigParamsView paramsView=new TuyaBleConfigParamsView(this,bean,num);
            // Every call rebuilds the rows: it walks the whole of infoBeanList and adds a view for
            // each entry to ll_item_root and to paramsViewList, both emptied above.
            ll_item_root.addView(paramsView);
            paramsViewList.add(paramsView);
            paramsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("涂鸦集成-添加开始配网",paramsView.getData().getName());
                    // selectPos is set before setLoadingVisble(false) below, because that call
                    // reads it to find which row gets the spinner.
                    selectPos = paramsView.getPos();
                    setViewVisible(false);
                    // The scan stops before activation starts, and the page spinner is hidden
                    // because only the tapped row shows progress from here on.
                    stopScan();
                    cpiLoading.setVisibility(View.GONE);
                    setLoadingVisble(false);
                    // Home lookup and activation continue asynchronously from getHomeId, which
                    // calls startActivator only after a home id has been stored.
                    getHomeId(v,paramsView.getPos());
                }
            });
            num++;
        }
    }
    /**
     * Branches on the scan result's config type string: the single type goes to BLE-only
     * activation, the Wi-Fi type opens the credentials dialog, and any other type only shows a
     * toast.
     */
    private void startActivator(int pos) {
        String configType = scanDeviceBeanList.get(pos).getConfigType();
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            singleActivator(pos);
        } else if (BleConfigType.CONFIG_TYPE_WIFI.getType().equals(configType)) {
            dualActivatorDialog(pos);
        } else {
            Toast.makeText(this, "Device Type not support", Toast.LENGTH_SHORT).show();
        }
    }
    private void singleActivator(int pos) {
        // Only a page spinner and toasts report this path's outcome; neither callback changes the
        // row state or contacts the business server.
        cpiLoading.setVisibility(View.VISIBLE);
        //启动扫描结果集合中第pos个设备的配网
        ScanDeviceBean deviceBean=scanDeviceBeanList.get(pos);
        bleActivatorBean = new BleActivatorBean();
        // The home id comes from HomeModel, which getHomeId updated just before startActivator
        // ran, so the device binds to the home found or created there.
        bleActivatorBean.homeId=HomeModel.getCurrentHome(this);
        bleActivatorBean.address = deviceBean.getAddress();
        bleActivatorBean.deviceType=deviceBean.getDeviceType();
        bleActivatorBean.uuid=deviceBean.getUuid();
        bleActivatorBean.productId=deviceBean.getProductId();

        mBleActivator.startActivator(bleActivatorBean, new IBleActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                cpiLoading.setVisibility(View.GONE);
                // Clearing the bean tells stopActivator that no single-mode activation is left to
                // stop.
                bleActivatorBean = null;
                Log.d("涂鸦集成-配网成功","activator success:"+deviceBean.getName());
                Toast.makeText(TuyaBleConfigActivity.this,
                        "success:" + deviceBean.getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                cpiLoading.setVisibility(View.GONE);
                bleActivatorBean = null;
                Log.d("涂鸦集成-配网失败","activator error:"+msg);
                Toast.makeText(TuyaBleConfigActivity.this,
                        "error:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void stopActivator() {
        if (bleActivatorBean != null) {
            mBleActivator.stopActivator(bleActivatorBean.uuid);
        }
        if (multiModeActivatorBean != null) {
            mMultiModeActivator.stopActivator(multiModeActivatorBean.uuid);
        }
    }
    private void dualActivatorDialog(final int pos ) {
        // The dialog view is inflated without a parent because AlertDialog attaches it through
        // setView.
        View view = LayoutInflater.from(this).inflate(R.layout.ble_dual_activator_dialog, null);
        final TextInputEditText etSsid = view.findViewById(R.id.et_ssid);
        final TextInputEditText etPwd = view.findViewById(R.id.et_pwd);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Dual Activator")
                .setView(view)
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).setPositiveButton("Ok", (dialog, which) -> {
            // requireNonNull throws NullPointerException if the field returns null text. An empty
            // SSID produces a toast and a log line, and pairing does not start.
            String ssid = Objects.requireNonNull(etSsid.getText()).toString();
            if (TextUtils.isEmpty(ssid)) {
                Toast.makeText(TuyaBleConfigActivity.this, "SSID is Null", Toast.LENGTH_SHORT).show();
                Log.i("涂鸦集成-输入SSID","SSID is Null");
                return;
            }
            String pwd = Objects.requireNonNull(etPwd.getText()).toString();
            startDualActivator(pos, ssid, pwd);
        });
        builder.show();
    }
    /**
     * Chains three asynchronous steps: get a token for the current home, run multi-mode activation
     * with it, and on success fetch the invitation code and hand it to initTuyaDevice. Each
     * failure callback ends with setLoadingVisble(true).
     */
    private void startDualActivator(final int pos, String ssid, String pwd) {
        cpiLoading.setVisibility(View.GONE);
        // The home id is read once and reused for both the token request and the activator bean,
        // so both refer to the same home.
        final long homeId = HomeModel.getCurrentHome(this);
        Log.i("涂鸦集成-当前的家庭id",homeId+"");
        TuyaHomeSdk.getActivatorInstance()
                .getActivatorToken(homeId, new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        Log.i("涂鸦集成-获取token成功","getToken success, token :"+token);
                        // The bean is built only inside the token callback because the token is
                        // one of its fields. Device fields are copied from the scan result at pos.
                        multiModeActivatorBean = new MultiModeActivatorBean();
                        multiModeActivatorBean.deviceType=scanDeviceBeanList.get(pos).getDeviceType();
                        multiModeActivatorBean.uuid=scanDeviceBeanList.get(pos).getUuid();
                        multiModeActivatorBean.address=scanDeviceBeanList.get(pos).getAddress();
                        multiModeActivatorBean.mac=scanDeviceBeanList.get(pos).getMac();
                        multiModeActivatorBean.ssid = ssid;
                        multiModeActivatorBean.pwd=pwd;
                        multiModeActivatorBean.token=token;
                        multiModeActivatorBean.homeId=homeId;
                        // The activation timeout is 120000 ms (2 minutes), twice the scan timeout.
                        multiModeActivatorBean.timeout=120000;

                        mMultiModeActivator.startActivator(multiModeActivatorBean,
                                new IMultiModeActivatorListener() {
                                    @Override
                                    public void onSuccess(DeviceBean deviceBean) {
                                        // Only a non-null device goes on to the invitation code
                                        // request and the server post.
                                        if(deviceBean!=null){
                                            Toast.makeText(TuyaBleConfigActivity.this,
                                                    "config success", Toast.LENGTH_SHORT).show();
                                            Log.i("涂鸦集成-配网成功","Success:"+deviceBean.getName());
                                            cpiLoading.setVisibility(View.GONE);
                                            long currentHomeId=HomeModel.getCurrentHome(TuyaBleConfigActivity.this);
                                            Log.i("涂鸦集成-家庭id",currentHomeId+"");
                                            //获取邀请码
                                            TuyaHomeSdk.getMemberInstance().getInvitationMessage(currentHomeId, new ITuyaDataCallback<InviteMessageBean>() {
                                                @Override
                                                public void onSuccess(InviteMessageBean result) {
                                                    Log.i("涂鸦集成-获取家庭邀请码成功",result.getInvitationCode());
                                                    initTuyaDevice(deviceBean,result.getInvitationCode());
                                                }

                                                @Override
                                                public void onError(String errorCode, String errorMessage) {
                                                    Log.i("涂鸦集成-获取家庭邀请码-失败",errorMessage);
                                                    setLoadingVisble(true);
                                                }
                                            });

                                        }
                                        // Runs after success handling whether or not a device was
                                        // returned, so stopActivator will not try to stop a
                                        // completed activation.
                                        multiModeActivatorBean = null;
                                    }

                                    @Override
                                    public void onFailure(int code, String msg, Object handle) {
                                        Log.i("涂鸦集成-配网失败","error:"+msg);
                                        Toast.makeText(TuyaBleConfigActivity.this,
                                                "error:" + msg, Toast.LENGTH_SHORT).show();
                                        cpiLoading.setVisibility(View.GONE);
                                        multiModeActivatorBean=null;
                                        // A multi-mode failure resets both the page spinner and
                                        // the tapped row.
                                        setLoadingVisble(true);
                                    }
                                });
                    }
                    @Override
                    public void onFailure(String errorCode, String msg) {
                        Log.i("涂鸦集成-配网失败","getToken failed:"+msg);
                        setLoadingVisble(true);
                    }
                });

    }
    private void getHomeId(View v,int pos){
        //获取用户名，用于创建家庭
        String username=getIntent().getStringExtra("userName");
        Log.i("涂鸦集成-配网用户名，用于创建家庭",username);
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                HomeBean homeBean=null;
                // Names are compared exactly, with equals, and the first matching home wins
                // because of the break.
                for(HomeBean beanItem:homeBeans){
                    if(beanItem.getName().equals(username)){
                        Log.i("涂鸦集成-说明已经有该家庭名称了",username);
                        homeBean=beanItem;
                        break;
                    }
                }
                if(homeBean!=null){//已有同名家庭
                    TuyaHomeSdk.newHomeInstance(homeBean.getHomeId());
                    // The stored current home is what singleActivator and startDualActivator read,
                    // so it must be written before startActivator runs.
                    HomeModel.INSTANCE.setCurrentHome(TuyaBleConfigActivity.this, homeBean.getHomeId());
                    //有就不创建
                    startActivator(pos);
                }else{//如果没有昵称一样的家庭，创建该昵称的家庭
                    //创建新家庭
                    TuyaHomeSdk.getHomeManagerInstance().createHome(username,
                            120.52, 30.4, "上海市", new ArrayList<String>(), new ITuyaHomeResultCallback() {
                                @Override
                                public void onSuccess(HomeBean bean) {
                                    Log.i("涂鸦集成-创建家庭成功",username);
                                    TuyaHomeSdk.newHomeInstance(bean.getHomeId());
                                    HomeModel.INSTANCE.setCurrentHome(TuyaBleConfigActivity.this, bean.getHomeId());
                                    //在创建完家庭的基础配网
                                    startActivator(pos);
                                }
                                @Override
                                public void onError(String errorCode, String error) {
                                    Toast.makeText(TuyaBleConfigActivity.this, error, Toast.LENGTH_LONG).show();
                                    // If the home cannot be created, activation never starts and
                                    // the row is marked finished.
                                    setLoadingVisble(true);
                                }
                            });
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                Toast.makeText(TuyaBleConfigActivity.this, "Activate error-->" + error, Toast.LENGTH_LONG).show();
                setLoadingVisble(true);
            }
        });
    }
    /**
     * 提交到业务服务器 并初始化
     */
    private void initTuyaDevice(DeviceBean devResp, String invitationCode) {
        // Sends the activated device to the business server as a JSON body, using intent extras
        // for the host id and the access token. Success finishes the activity; an error shows a
        // toast and marks the row finished.
        long homeId= HomeModel.getCurrentHome(TuyaBleConfigActivity.this);
        String hostId=getIntent().getStringExtra("hostId");
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.initTuyaDevice);//请求地址
        // The "token" intent extra becomes the access-token header; "hostId" above comes from the
        // same intent.
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hostId", hostId); //设备所属主机id
        jsonObject.put("acct", devResp.getDevId());     //账号  唯一
        jsonObject.put("username", "admin");  //登录摄像机 的用户名
        jsonObject.put("password", "12345678");  //登录摄像机 的密码
        jsonObject.put("deviceType", "102"); //设备类型
        // The device category comes from the device's product bean, so getProductBean must be
        // non-null here.
        jsonObject.put("deviceCategory", devResp.getProductBean().getCategory());//设备大类型
        // The home id is converted to a string by concatenation because the server field receives
        // it as text.
        jsonObject.put("tuyaHomeId", homeId+"");//涂鸦家庭组id
        jsonObject.put("tuyaHomeCode", invitationCode);//涂鸦家庭组邀请码
        jsonObject.put("deviceIconUrl", devResp.getIconUrl());//涂鸦设备头像
        jsonObject.put("deviceAlias", devResp.getName());//涂鸦设备名称
        // The whole JSON text is added as a single body parameter with an empty name and marked as
        // JSON content.
        params.addBodyParameter("", jsonObject.toJSONString());
        params.setAsJsonContent(true);
        Log.i("涂鸦集成-修改涂鸦uid",params.toJSONString());
        MXUtils.httpPost(params, new CommonCallbackImp("涂鸦集成-修改涂鸦uid", params) {
            @Override
            public void onSuccess(String result) {
                // The super call runs first, so CommonCallbackImp's shared handling happens before
                // this toast and finish.
                super.onSuccess(result);
                Log.i("涂鸦集成-提交到业务服务器成功",devResp.devId);
                Toast.makeText(TuyaBleConfigActivity.this, "Activate success", Toast.LENGTH_LONG).show();
                // The activity closes only after the server accepts the post; on an error the
                // screen stays open with the row marked.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The super call runs first here as well, and the row is marked finished only
                // after the shared error handling.
                super.onError(ex, isOnCallback);
                Toast.makeText(TuyaBleConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
                setLoadingVisble(true);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown stops the scan and any activation whose bean is still set, since stopActivator
        // skips null beans.
        stopScan();
        stopActivator();
    }
}
