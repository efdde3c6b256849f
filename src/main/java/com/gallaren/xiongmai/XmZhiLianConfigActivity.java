/*
 * Finds cameras on the local network, lets the user pick one, and binds it to a store on the
 * backend after giving it a fresh random password. Listeners registered with the FunSupport
 * singleton in onCreate and removed in onDestroy drive the flow. A LAN search result fills the
 * list. Confirming an item logs into that device as admin with an empty password. A successful
 * login triggers a ModifyPassword config write. When the write succeeds, the serial and new
 * password are posted to the server. The isConfig flag and the mFunDevice field carry state
 * between these asynchronous callbacks.
 */
package com.gallaren.xiongmai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.adapter.XmZhiLianAdapter;
import com.gallaren.xiongmai.bean.XmZhiLianBean;
import com.gallaren.xmview.common.DialogWaitting;
import com.lib.FunSDK;
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceListener;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.config.ModifyPassword;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunLoginType;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.http.RequestParams;

public class XmZhiLianConfigActivity extends AppCompatActivity {
    private RelativeLayout top;
    private TextView top_center_text;
    private ImageButton top_left;
    private ImageButton top_right_icon;
    private RecyclerView ll_item_root;
    private XmZhiLianAdapter adapter;
    /**
     * Temporary device built in xmLogin; later callbacks compare their device's serial with it and
     * read the pending password from its modifyPasswd.
     */
    private FunDevice mFunDevice = null;
    /**
     * Created lazily on the first showWaitDialog and reused after that.
     */
    DialogWaitting mWaitDialog;
    /**
     * Alarm-report server string assigned to every device built in xmLogin before it logs in.
     */
    private static final String alarmserver = "Third:http://203.0.113.10/api/aqy-device-xmserver/xm/reportAlarm";
    /**
     * Set true when the user confirms a device and false once the password write succeeds, so only
     * a login started from the confirm dialog leads to a password change.
     */
    private boolean isConfig = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);//true表示状态栏图标为黑色（不透明状态栏），false表示状态栏图标为白色（透明状态栏）
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_xm_zhilian);
        initView();
        // Runs after initView because the LAN list callback fills the adapter created there.
        initXmZhiLian();
    }

    private void initView() {
        top_left = findViewById(R.id.top_left);
        top = findViewById(R.id.top);
        // With a translucent status bar and the root not fitting system windows, the header would
        // sit under the status bar, so it is pushed down by the bar's height.
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("直连模式配网");
        ll_item_root = findViewById(R.id.ll_item_root);
        top_right_icon = findViewById(R.id.top_right_icon);
        top_right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新当前网关下的设备
                requestToGetLanDeviceList();
            }
        });
        // Tapping any row of the list starts the configure flow for that row's device.
        adapter = new XmZhiLianAdapter(this);
        adapter.setListener(new XmZhiLianAdapter.OnItemClickListener() {
            @Override
            public void onclickListener(int position, XmZhiLianBean bean) {
                addDevice(bean);
            }
        });
        ll_item_root.setLayoutManager(new LinearLayoutManager(this));
        ll_item_root.setAdapter(adapter);
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose; Cancel does
     * nothing and leaves isConfig and the wait dialog untouched.
     */
    private void addDevice(XmZhiLianBean bean) {
        new AlertDialog.Builder(XmZhiLianConfigActivity.this).setTitle("温馨提示").setCancelable(false).setMessage("您确定要配置当前设备吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWaitDialog();
                        isConfig = true;
                        xmLogin(bean);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();


    }

    /**
     * Listeners are registered before the search is requested so that the LAN-list callback cannot
     * be missed.
     */
    private void initXmZhiLian() {
        FunSupport.getInstance().registerOnFunDeviceListener(deviceListener);
        FunSupport.getInstance().registerOnFunDeviceOptListener(optListener);
        requestToGetLanDeviceList();
    }


    private void requestToGetLanDeviceList() {
        //获取当前网关下的设备
        if (!FunSupport.getInstance().requestLanDeviceList()) {
            return;
        }
        showWaitDialog();
    }

    /**
     * Rebuilds the whole list from the SDK's current LAN devices, copying serial, login name, IP
     * and password into beans. A null list and an empty list both report 0 and leave the list
     * empty.
     */
    private void refreshLanDeviceList() {
        hideWaitDialog();
        List<FunDevice> lanDevices = FunSupport.getInstance().getLanDeviceList();
        if (lanDevices == null || lanDevices.size() == 0) {
            Toast.makeText(XmZhiLianConfigActivity.this, "搜索到设备数量：0", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(XmZhiLianConfigActivity.this, "搜索到设备数量：" + lanDevices.size(), Toast.LENGTH_LONG).show();

        }
        adapter.getDatas().clear();
        List<XmZhiLianBean> xmZhiLianBeanList = new ArrayList<>();
        if (lanDevices != null) {
            for (FunDevice bean : lanDevices) {
                XmZhiLianBean b = new XmZhiLianBean();
                b.setDevSn(bean.getDevSn());
                b.setLoginName(bean.loginName);
                b.setDevIp(bean.getDevIP());
                b.setLoginPsw(bean.loginPsw);

                xmZhiLianBeanList.add(b);
            }
        }
        adapter.addAll(xmZhiLianBeanList);
        adapter.notifyDataSetChanged();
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
        // The listeners belong to a singleton, so without removal it would keep calling back into
        // this finished activity.
        super.onDestroy(); //准备工作代码――确保移除所有监听事件
        //移除回调接口

        //移除此类中注册的回调接口new OnFunDeviceListener(Activity必写)
        FunSupport.getInstance().removeOnFunDeviceListener(deviceListener);
        //移除操作设备/登录等的注册回调接口new OnFunDeviceOptListener(Activity必写)
        FunSupport.getInstance().removeOnFunDeviceOptListener(optListener);
    }


    /**
     * 开始等待操作
     */
    public void showWaitDialog() {
        if (null == mWaitDialog) {
            mWaitDialog = new DialogWaitting(this);
        }

        mWaitDialog.show();
    }

    /**
     * 结束等待操作
     */
    public void hideWaitDialog() {
        // Null check lets callers hide the dialog even if it was never shown, for example on a
        // login failure.
        if (null != mWaitDialog) {
            mWaitDialog.dismiss();
        }
    }


    /**
     * 设备在线监听接口
     */
    private OnFunDeviceListener deviceListener = new OnFunDeviceListener() {
        @Override
        public void onDeviceListChanged() {

        }

        @Override
        public void onLanDeviceListChanged() {
            // Fired after requestLanDeviceList completes; this hides the wait dialog and
            // repopulates the list.
            refreshLanDeviceList();
        }

        @Override
        public void onAPDeviceListChanged() {

        }

        @Override
        public void onDeviceStatusChanged(FunDevice funDevice) {
            if (adapter != null) {

                // Beans do not hold status, so the whole list is redrawn rather than a single row.
                adapter.notifyDataSetChanged();
            }
        }


        @Override
        public void onDeviceAddedSuccess() {

        }

        @Override
        public void onDeviceAddedFailed(Integer integer) {

        }

        @Override
        public void onDeviceRemovedSuccess() {

        }

        @Override
        public void onDeviceRemovedFailed(Integer integer) {

        }
    };

    /**
     * Carries the configure flow: login success leads to changePwd, and a successful
     * ModifyPassword write leads to the server upload.
     */
    private OnFunDeviceOptListener optListener = new OnFunDeviceOptListener() {
        /**
         * 设备登录成功
         *
         * @param funDevice 设备对象
         */
        @Override
        public void onDeviceLoginSuccess(FunDevice funDevice) {
            // Logins not started by addDevice are ignored here.
            if(isConfig) {
                changePwd(funDevice);
            }
        }

        /**
         * 设备登录失败
         *
         * @param funDevice 设备对象
         * @param msgid     错误码
         */
        @Override
        public void onDeviceLoginFailed(FunDevice funDevice, Integer msgid) {
            // Ends the flow on any login failure; isConfig stays true.
            hideWaitDialog();
            Toast.makeText(XmZhiLianConfigActivity.this, "登录设备失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onDeviceGetConfigSuccess(FunDevice funDevice, String s, int i) {

        }

        @Override
        public void onDeviceGetConfigFailed(FunDevice funDevice, Integer integer) {

        }

        /**
         * 设备设置key修改成功
         *
         * @param funDevice  设备对象
         * @param configKey  key
         */
        @Override
        public void onDeviceSetConfigSuccess(FunDevice funDevice, String configKey) {
            // Only the password write matters here; other config keys are ignored.
            if ("ModifyPassword".equals(configKey)) {
                // Guards against a callback for a device other than the one being configured.
                if(mFunDevice!=null&&mFunDevice.getDevSn().equals(funDevice.getDevSn() )) {
                    isConfig = false;
                    Log.i("wifi配置设备", "配置完成，开始上传服务请求");
                    // The password sent is the one changePwd stored on mFunDevice, not anything
                    // read back from the device.
                    tryToChangePassword(funDevice.getDevSn(), mFunDevice.modifyPasswd.NewPassWord);
                }else{
                    Toast.makeText(XmZhiLianConfigActivity.this, "登录设备和返回设备不匹配", Toast.LENGTH_SHORT).show();

                }
            }

        }

        /**
         * 设备设置key修改失败
         *
         * @param funDevice  设备对象
         * @param configKey  key
         * @param msgId      错误码
         */
        @Override
        public void onDeviceSetConfigFailed(FunDevice funDevice, String configKey, Integer msgId) {
            if ("ModifyPassword".equals(configKey)) {
                isConfig = false;
                hideWaitDialog();
                if (mFunDevice != null && mFunDevice.modifyPasswd != null) {
                    FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.devSn, mFunDevice.modifyPasswd.PassWord);
                }
                Toast.makeText(XmZhiLianConfigActivity.this, "修改设备密码失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDeviceChangeInfoSuccess(FunDevice funDevice) {
        }

        @Override
        public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer integer) {

        }

        @Override
        public void onDeviceFileListChanged(FunDevice funDevice) {

        }

        @Override
        public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] h264_DVR_FILE_DATAS) {

        }

        @Override
        public void onDeviceFileListGetFailed(FunDevice funDevice) {

        }

        @Override
        public void onDeviceOptionSuccess(FunDevice funDevice, String msgFun) {

        }

        @Override
        public void onDeviceOptionFailed(FunDevice funDevice, String msgFun, Integer msgId) {

        }

    };


    private void xmLogin(XmZhiLianBean bean) {
        // The device is addressed by serial number, and the login result arrives through
        // optListener rather than a return value.
        mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, bean.getDevSn());// 设备登录使用的是设备Sn号;
        mFunDevice.devSn = bean.getDevSn();
        mFunDevice.loginName = "admin";
        mFunDevice.loginPsw = "";
        mFunDevice.alarmServer = alarmserver;
        // The empty admin password is stored both in FunDevicePassword and in the SDK's local
        // store, so the local-type login below uses it.
        FunDevicePassword.getInstance().saveDevicePassword(bean.getDevSn(), "");
        FunSDK.DevSetLocalPwd(bean.getDevSn(), "admin", "");
        FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);
        FunSupport.getInstance().requestDeviceLogin(mFunDevice);

    }

    /**
     * Builds a ModifyPassword whose old password is mFunDevice.loginPsw, empty from xmLogin, and
     * whose new password comes from a random UUID. It stores the new password locally, then asks
     * the SDK to write the config. The outcome arrives in onDeviceSetConfigSuccess.
     */
    private void changePwd(FunDevice funDevice) {
        if(mFunDevice!=null&&mFunDevice.getDevSn().equals(funDevice.getDevSn() )) {
            ModifyPassword modifyPasswd = new ModifyPassword();
            modifyPasswd.PassWord = mFunDevice.loginPsw;
            mFunDevice.modifyPasswd = modifyPasswd;
            String uuid = UUID.randomUUID().toString();
            int len = uuid.length();
            // A UUID string is always 36 characters, so this takes indexes 27 to 34. That is 8
            // lowercase hex characters from the last group, dropping its final character.
            String password = uuid .substring(len-9,len-1);
            mFunDevice.modifyPasswd.NewPassWord = password;
            // Saved locally before the device confirms the change; restored if the write fails.
            FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.devSn, password);
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, mFunDevice.modifyPasswd);
        }else{
            Toast.makeText(XmZhiLianConfigActivity.this, "登录设备和返回设备不匹配", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds the device to a store on the backend. The serial is acct, and hostId and the access
     * token come from the launching intent. It returns early with a toast if either the serial or
     * hostId is empty. Otherwise it posts a JSON body with fixed username admin and productType 1.
     */
    private void tryToChangePassword(String acct, String password) {
        String hostId = getIntent().getStringExtra("hostId");
        if (TextUtils.isEmpty(acct)) {
            hideWaitDialog();
            Toast.makeText(this, "设备id为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            hideWaitDialog();
            Toast.makeText(this, "店铺id为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.tryToChangePassword);
        params.setHeader("access-token", getIntent().getStringExtra("token"));
        params.setHeader("access-from", "app");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hostId",
                hostId);
        jsonObject.put("acct",
                acct);
        jsonObject.put("username",
                "admin");
        jsonObject.put("password",
                password);
        jsonObject.put("productType",
                "1");
        // The JSON string is added as an unnamed body parameter and the request is marked as JSON
        // content, so it is sent as the raw body.
        params.addBodyParameter("", jsonObject.toJSONString());
        params.setAsJsonContent(true);
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                hideWaitDialog();
                Log.i("直连模式配网-绑定设备返回信息", result);
                JSONObject jData = JSONObject.parseObject(result);
                // getIntValue yields 0 when code is absent, which falls into the default branch
                // and shows msg.
                int code = jData.getIntValue("code");
                String msg = jData.getString("msg");
                switch (code) {
                    case 200:
                        Toast.makeText(XmZhiLianConfigActivity.this, "配置成功", Toast.LENGTH_SHORT).show();
                        // The activity closes only on code 200; any other code keeps the screen
                        // open for another attempt.
                        finish();
                        break;
                    default:
                        Toast.makeText(XmZhiLianConfigActivity.this, msg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network or server failure ends the wait with a generic error; the device keeps
                // the new password already written.
                Toast.makeText(XmZhiLianConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
                hideWaitDialog();
            }
        });
    }


}
