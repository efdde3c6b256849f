/*
 * Routes string commands from a host screen into the Tuya home SDK through one shared instance
 * that stores the latest action, parameter string and Activity. Login and scene actions act at
 * once. Device actions run a chain of async callbacks: list the user's homes, join by invite code
 * if the home is missing, load the home detail, mark it current, then dispatch again on the stored
 * action in changeHomeSucess. The callbacks read the shared fields rather than their own copies,
 * so a new tuya call before a chain finishes changes what that pending chain does.
 */
package com.gallaren.tuya.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.tuya.activity.TuyaBreakerDetailsActivity;
import com.gallaren.tuya.activity.TuyaChangjingActivity;
import com.gallaren.tuya.activity.TuyaFuelGasActivity;
import com.gallaren.tuya.activity.TuyaIPCPreviewActivity;
import com.gallaren.tuya.bean.HomeModel;
import com.gallaren.xiongmai.dialog.MyDialog;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.androiddefaultpanel.api.IDefaultPanelController;
import com.tuya.smart.androiddefaultpanelbase.HomeSDKPanel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Tuya入口分发
 */
public class TuyaMg {

    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still produce a single
     * object.
     */
    private static TuyaMg mInstance = null;

    public static synchronized TuyaMg getInstance() {
        if (mInstance == null) {
            mInstance = new TuyaMg();
        }
        return mInstance;
    }

    private TuyaMg() {

    }

    /**
     * Hold the input of the latest tuya call; changeHomeSucess and actionDetail read them only
     * after the async home switch, so they must still be set when the callbacks fire.
     */
    private String parm = null;
    private String action = null;
    //活动需要用到的
    private Activity activity;

    // 设备工具类
    private ITuyaDevice mDevice;

    /**
     * 入口方法
     */
    public void tuya(String action, String parm, Activity activity) {
        // Stored before any branch runs, because every callback below reads these fields instead
        // of parameters.
        this.activity = activity;
        this.parm = parm;
        this.action = action;

        Log.i("涂鸦集成-涂鸦入口", action + ":" + parm);
        if (action.equals("登录")) {
            // Login expects exactly three "@@@" parts: action code, uid and access token, e.g.
            // "1@@@u42@@@tok" gives code "1", uid "u42", token "tok"; any other count does
            // nothing.
            String[] parm_arr = parm.split("@@@");
            if (parm_arr != null && parm_arr.length == 3) {
                login(activity, parm_arr);//登录

            }
        } else if (action.equals("涂鸦设备详情")) {
            String[] parm_arr = parm.split("@@@");
            if (parm_arr != null && parm_arr.length == 2) {
                // The second part is a comma list in which index 12 is the home id and index 13
                // the invite code; with fewer than 14 fields this throws
                // ArrayIndexOutOfBoundsException, and actionDetail later needs at least 15.
                String[] fields = parm_arr[1].split(",");
                String tuyaHomeId = fields[12];
                String tuyaHomeCode = fields[13];
                // Rejects any value containing the text "null", e.g. "null" or "12null", as well
                // as real nulls; the id must also be numeric because qiehuangHome parses it as a
                // long.
                if (tuyaHomeId != null && tuyaHomeCode != null && !tuyaHomeId.contains("null") && !tuyaHomeCode.contains("null")) {
                    qiehuangHome(tuyaHomeId, tuyaHomeCode);//切换家庭

                } else {
                    Toast.makeText(activity, "该设备信息异常，请联系技术员", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (action.equals("插座开关")) {
            // Here parm is JSON; a missing tuyaHomeId or tuyaHomeCode key yields null and falls
            // through to the toast.
            JSONObject jo = JSONObject.parseObject(parm);
            String tuyaHomeId = jo.getString("tuyaHomeId");
            String tuyaHomeCode = jo.getString("tuyaHomeCode");

            if (tuyaHomeId != null && tuyaHomeCode != null && !tuyaHomeId.contains("null") && !tuyaHomeCode.contains("null")) {
                qiehuangHome(tuyaHomeId, tuyaHomeCode);//切换家庭
            } else {
                Toast.makeText(activity, "该设备信息异常，请联系技术员", Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("接警-设备详情")) {
            JSONObject jo = JSONObject.parseObject(parm);
            String tuyaHomeId = jo.getString("tuyaHomeId");
            String tuyaHomeCode = jo.getString("tuyaHomeCode");
            if (tuyaHomeId != null && tuyaHomeCode != null && !tuyaHomeId.contains("null") && !tuyaHomeCode.contains("null")) {
                qiehuangHome(tuyaHomeId, tuyaHomeCode);//切换家庭
            } else {
                Toast.makeText(activity, "该设备信息异常，请联系技术员", Toast.LENGTH_SHORT).show();
            }


        } else if (action.equals("店铺-智能场景")) {
            // Unlike the device actions, this one skips home switching and opens the choice dialog
            // directly.
            JSONObject jo = JSONObject.parseObject(parm);
            zhinengliandong(jo);
        }


    }


    /**
     * 注册登录
     *
     * @param splits
     */
    private void login(Activity activity, String[] splits) {

        // Index 1 is the uid; the whole splits array is captured so the callback can read the
        // action code and token later.
        final String uid = splits[1];
        Log.i("涂鸦集成-登录的uid", uid);

        // The country code is sent as the string "86".
        int countryCode = 86;
        String pwd = "YOUR_TUYA_PASSWORD";
        //登录
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode + "", uid, pwd, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // success
                Log.i("涂鸦集成-登录返回", "登录成功" + user.getNickName());
                String actionCode = splits[0];
                String accessToken = splits[2];
                // Only action code "1" reports the Tuya uid back to the server; any other code
                // just logs in.
                if (actionCode.equals("1")) {
                    modifyCustomerTuyaUid(accessToken, user.getUid());
                }
            }

            @Override
            public void onError(String code, String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * 修改用户的涂鸦编号
     *
     * @param token
     */
    private void modifyCustomerTuyaUid(String token, String tuyaUid) {
        // Posts the Tuya uid as a JSON body, authorised by the access-token header taken from the
        // login parameters.
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.modifyCustomerTuyaUid);
        params.setHeader("access-token", token);
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        params.addBodyParameter("tuyauid", tuyaUid);
        Log.i("涂鸦集成-修改涂鸦uid", params.toJSONString());
        MXUtils.httpPost(params, new CommonCallbackImp<String>("涂鸦集成-修改涂鸦uid", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("涂鸦集成-修改涂鸦uid", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Uses the stored Activity field, so the toast appears on whatever screen made the
                // latest tuya call.
                Toast.makeText(TuyaMg.this.activity, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 切换家庭
     *
     * @param tuyaHomeId
     * @param tuyaHomeCode
     */
    private void qiehuangHome(String tuyaHomeId, String tuyaHomeCode) {
        // Parsed before any SDK call; a non-numeric id throws NumberFormatException here.
        long currentHomeId = Long.valueOf(tuyaHomeId);
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                boolean inHomeList = false;
                // Linear search by id; a match goes straight to changeHome, otherwise
                // joinHomeByCode joins first and calls changeHome itself on success.
                for (HomeBean h : homeBeans) {
                    if (h.getHomeId() == currentHomeId) {
                        inHomeList = true;
                        break;
                    }
                }
                if (!inHomeList) {
                    joinHomeByCode(currentHomeId, tuyaHomeCode);//通过邀请码加入家庭
                } else {
                    changeHome(currentHomeId);//切换家庭
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 切换家庭
     *
     * @param currentHomeId
     */
    private void changeHome(long currentHomeId) {
        // An id of 0 is skipped with no toast or log, ending the chain silently.
        if (currentHomeId != 0) {
            //切换家庭
            TuyaHomeSdk.newHomeInstance(currentHomeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    Log.i("涂鸦集成-切换家庭-成功", currentHomeId + "");
                    // Records the loaded home as current before dispatching, so the following step
                    // runs with that home selected.
                    HomeModel.INSTANCE.setCurrentHome(activity, bean.getHomeId());
                    changeHomeSucess();
                }

                @Override
                public void onError(String errorCode, String error) {
                    Log.i("涂鸦集成-切换家庭-失败", error);
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 切换家庭成功之后，做跳转到详情页面
     */
    private void changeHomeSucess() {
        // Dispatches on the action saved by tuya; for "涂鸦设备详情" parm is still the "@@@" string, for
        // the other two it is JSON.
        if (action.equals("涂鸦设备详情")) {
            actionDetail(parm);
        } else if (action.equals("插座开关")) {
            JSONObject jo = JSONObject.parseObject(parm);
            String acct = jo.getString("acct");
            Log.i("涂鸦集成-插座开关", parm);

            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(acct);
            // Data point "1" must exist and be a Boolean; a missing bean, missing dps or any other
            // type shows the toast and sends nothing.
            if (deviceBean == null || deviceBean.dps == null || !(deviceBean.dps.get("1") instanceof Boolean)) {
                Toast.makeText(activity, "该设备信息异常，请联系技术员", Toast.LENGTH_SHORT).show();
                return;
            }
            mDevice = TuyaHomeSdk.newDeviceInstance(acct);
            // Sends the opposite of the cached state, e.g. a cached true publishes {"1":false}.
            boolean dps = (Boolean) deviceBean.dps.get("1");
            HashMap<String, Object> hs = new HashMap<>();
            hs.put("1", !dps);
            tuyaControl(hs);
        } else if (action.equals("接警-设备详情")) {
            JSONObject jo = JSONObject.parseObject(parm);
            String deviceType = jo.getString("deviceType");
            String hostId = jo.getString("hostId");
            String userType = jo.getString("userType");
            String token = jo.getString("token");
            String acct = jo.getString("acct");
            String deviceCategory = jo.getString("deviceCategory");

            Log.i("涂鸦集成-设备类型", deviceCategory);

            // Type "101" opens the camera preview and "102" routes by category; any other type
            // does nothing.
            if (deviceType.equals("101")) {
                // 摄像头
                Intent intent = new Intent(activity, TuyaIPCPreviewActivity.class);
                intent.putExtra("hostId", hostId);
                intent.putExtra("userType", userType);
                intent.putExtra("token", token);
                intent.putExtra("devId", acct);
                intent.putExtra("deviceId", acct);
                activity.startActivity(intent);
            } else if (deviceType.equals("102")) {
                // "ywbj" and "rqbj" both open TuyaFuelGasActivity, "dlq" opens the breaker screen,
                // and any other category falls back to the SDK default panel.
                if (deviceCategory.equals("ywbj")) {
                    Intent intent = new Intent(activity, TuyaFuelGasActivity.class);
                    intent.putExtra("deviceId", acct);
                    activity.startActivity(intent);
                } else if (deviceCategory.equals("rqbj")) {
                    Intent intent = new Intent(activity, TuyaFuelGasActivity.class);
                    intent.putExtra("deviceId", acct);
                    activity.startActivity(intent);
                } else if (deviceCategory.equals("dlq")) {
                    Intent intent = new Intent(activity, TuyaBreakerDetailsActivity.class);
                    intent.putExtra("deviceId", acct);
                    activity.startActivity(intent);
                } else {
                    IDefaultPanelController panelController = PluginManager.service(IDefaultPanelController.class);
                    panelController.usePanel(new HomeSDKPanel());
                    panelController.openDefaultPanel(activity, acct, null);
                }

            }
        }
    }

    /**
     * 设备控制
     */
    private void tuyaControl(HashMap<String, Object> hs) {
        // The map is serialised to the JSON data-point string; success needs no action, and only
        // errors are logged and shown.
        mDevice.publishDps(JSONObject.toJSONString(hs), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.i("涂鸦集成-涂鸦控制", errorMsg);
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 通过邀请码加入家庭
     *
     * @param currentHomeId
     * @param tuyaHomeCode
     */
    private void joinHomeByCode(long currentHomeId, String tuyaHomeCode) {
        // Continues to changeHome only when the join succeeds, reusing the id the caller already
        // parsed.
        TuyaHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(tuyaHomeCode, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.i("涂鸦集成-通过邀请码加入家庭-失败", errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Log.i("涂鸦集成-通过邀请码加入家庭", "成功");
                changeHome(currentHomeId);//切换家庭
            }
        });
    }


    private void actionDetail(String parm) {
        // Same format as the "涂鸦设备详情" check: device type, then comma fields, of which indexes 0,
        // 1, 2, 4, 5, 7, 8, 9 and 14 are read here.
        String[] parts = parm.split("@@@");
        if (parts != null && parts.length == 2) {
            String deviceType = parts[0];
            String[] fields = parts[1].split(",");

            String username = fields[0];
            String password = fields[1];
            String devId = fields[2];
            String acct = fields[4];
            String hostId = fields[5];
            String userType = fields[7];
            String token = fields[8];
            String dianhui_userId = fields[9];

            String deviceCategory = fields[14];
            Log.i("涂鸦集成-传感器类设备定制类型", deviceCategory);

            // The camera screen receives both ids: devId from field 2 and deviceId from acct in
            // field 4, while sensor screens use only devId.
            if (deviceType.equals("101")) {
                //摄像头
                Intent intent = new Intent(activity, TuyaIPCPreviewActivity.class);
                intent.putExtra("hostId", hostId);
                intent.putExtra("userType", userType);
                intent.putExtra("token", token);
                intent.putExtra("devId", devId);
                intent.putExtra("deviceId", acct);
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                intent.putExtra("dianhui_userId", dianhui_userId);
                activity.startActivity(intent);
            } else if (deviceType.equals("102")) {//传感器类设备
                Log.i("涂鸦集成-传感器类设备定制类型", deviceCategory);
                if (deviceCategory.equals("ywbj")) {
                    Intent intent = new Intent(activity, TuyaFuelGasActivity.class);
                    intent.putExtra("deviceId", devId);
                    activity.startActivity(intent);
                } else if (deviceCategory.equals("rqbj")) {
                    Intent intent = new Intent(activity, TuyaFuelGasActivity.class);
                    intent.putExtra("deviceId", devId);
                    activity.startActivity(intent);
                } else if (deviceCategory.equals("dlq")) {
                    Intent intent = new Intent(activity, TuyaBreakerDetailsActivity.class);
                    intent.putExtra("deviceId", devId);
                    activity.startActivity(intent);

                } else {
                    IDefaultPanelController panelController = PluginManager.service(IDefaultPanelController.class);
                    panelController.usePanel(new HomeSDKPanel());// 切换面板到 HomeSDKPanel
                    panelController.openDefaultPanel(activity, devId, null);
                }


            }
        }
    }


    private void zhinengliandong(final JSONObject jo) {
        // Cannot be dismissed by back or outside touch, so the user must pick an item or press
        // cancel.
        MyDialog dialog = new MyDialog(activity, "BOTTOM");
        dialog.setCancelable(false);
        dialog.setListView(new String[]{"设备绑定", "智能场景管理"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 ("设备绑定") does nothing; any other position opens the scene screen with
                // hostId, token, userId and customerId from the JSON, null for any missing key.
                if (position != 0) {
                    Intent intent = new Intent(activity, TuyaChangjingActivity.class);
                    intent.putExtra("hostId", jo.getString("hostId"));
                    intent.putExtra("token", jo.getString("token"));
                    intent.putExtra("userId", jo.getString("userId"));
                    intent.putExtra("customerId", jo.getString("customerId"));
                    activity.startActivity(intent);

                }
            }
        }).setBottomNegativeButton("取 消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).builder().show();

    }

}
