/*
 * Arms or disarms one camera's alarm settings, then records the result on a backend and passes a
 * refresh message to the application module. One shared instance holds the device credentials from
 * the last call, and four step strings each track one setting: motion detection, human detection,
 * alarm push (PMS) and blind detection. Device SDK callbacks (optListener and OnFunSDKResult) move
 * those steps along and call validate, which picks the next action: write settings, read them
 * back, post to the server, or send "refresh|1" / "refresh|2". rnListArmInit (or addListener) must
 * run first with a tag, because every callback drops events unless FunSupport's currentActivity
 * equals that tag. Products whose productType is not "1" skip the device and make two HTTP
 * requests instead.
 */
package com.gallaren.xiongmai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.gallaren.MainApplication;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.dialog.XMUtils;
import com.gallaren.xmview.common.DialogWaitting;
import com.lib.DevSDK;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.XMSGHandler;
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.config.DetectBlind;
import com.lib.funsdk.support.config.DetectMotion;
import com.lib.funsdk.support.config.NetWorkAlarmServer;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunLoginType;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.util.List;

import org.json.JSONException;
import org.xutils.http.RequestParams;

/**
 * 列表和接警详情的布防和撤防
 */
public class XiongMaiArming implements IFunSDKResult {
    /**
     * 布防和撤防
     */
    private boolean toArm;
    /**
     * Filled from the first JSON object passed to jieJingLogin or listArm; devSn names the
     * temporary device, and the non-"1" product path sends it to the backend as both deviceId and
     * acct.
     */
    private String devSn;
    private String devUserName;
    private String devPassword;
    private String deviceId;
    /**
     * Sent as the userId body field in sendArming.
     */
    private String dianhui_userId;
    /**
     * Sent as the access-token header in the backend requests that set headers.
     */
    private String token;
    /**
     * Must equal FunSupport's currentActivity for any device callback to be handled; the value
     * "接警处理-接警详情" also enables the server-sync branch in validate.
     */
    public String tag = "";
    /**
     * 警情处理页面-来源参数
     */
    private String viewAction;
    /**
     * "1" selects the device path in listArm and the device serial as acct in sendArming;
     * jieJingLogin never sets it, so that flow keeps the value from the last listArm call or the
     * initial value.
     */
    private String productType = "";
    /**
     * Copied into each temporary device's alarmServer field before login.
     */
    private static final String alarmserver = "Third:http://203.0.113.10/api/device-server/xm/reportAlarm";
    /**
     * Stays -1 until addListener gets an id from FunSDK.GetId; SDK reads, writes and results are
     * keyed by it. It is volatile so a write is visible to other threads.
     */
    public volatile int mUserID = -1;
    /**
     * All callers share this one instance and its step state, so only one arming flow runs at a
     * time.
     */
    private static XiongMaiArming mInstance = null;

    /**
     * Host for the wait dialog, alert dialogs and toasts; set by listArm and rnListArmInit, and
     * reused by the detail-page flows.
     */
    private Activity mContext;
    DialogWaitting mWaitDialog;

    /**
     * Rebuilt on each jieJingLogin or listArm call; callbacks ignore any device whose id differs
     * from this one.
     */
    private FunDevice mFunDevice = null;
    //服务器布防状态
    private boolean guardStatus;
    /**
     * Config beans cached from read callbacks; the a_enable methods change and write them, and
     * validate compares their Enable flags.
     */
    private NetworkPmsBean mNetworkPms;
    private DetectMotion mDetectMotion;
    public HumanDetectionBean mHumanDetectionBean;
    private DetectBlind mDetectBlind;
    private String logTag = "列表布防和撤防";

    /**
     * Private so that instances come only from getInstance.
     */
    private XiongMaiArming() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static XiongMaiArming getInstance() {
        if (null == mInstance) {
            mInstance = new XiongMaiArming();
        }
        return mInstance;
    }


    /**
     * 接警解析对象和列表传递过来的对象集合
     *
     * @param objects
     * @param toArm
     */
    public void jieJingLogin(List<JSONObject> objects, boolean toArm) {
        // Every step starts at jiejing_login_init, so the config reads below move each step to
        // jiejing_login_initComplete, and validate then compares the device with the server
        // status.
        armDectStep = "jiejing_login_init";
        humStep = "jiejing_login_init";
        netPmsStep = "jiejing_login_init";
        blindStep = "jiejing_login_init";
        // Only the first element is used; an empty list throws IndexOutOfBoundsException from get.
        JSONObject obj = objects.get(0);

        if (obj == null) {
            return;
        }
        this.toArm = toArm;
        devSn = obj.getString("devSN");
        devUserName = obj.getString("devUserName");
        devPassword = obj.getString("devPassword");
        deviceId = obj.getString("deviceId");
        dianhui_userId = obj.getString("userId");
        token = obj.getString("token");
        viewAction = obj.getString("viewAction");
        // "1" gives true, and any other non-empty value gives false; a null or empty value leaves
        // the previous guardStatus in place.
        String gurad_status = obj.getString("guardStatus");
        if (gurad_status != null && gurad_status.length() > 0) {
            this.guardStatus = gurad_status.equals("1");
        }
        Log.i("viewAction:", viewAction);

        // Credentials are set on the device and also given to the SDK before any login, so either
        // login path below uses them.
        mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR,
                devSn);

        mFunDevice.devSn = devSn;
        mFunDevice.loginName = devUserName;
        mFunDevice.loginPsw = devPassword;
        mFunDevice.alarmServer = alarmserver;
        FunDevicePassword.getInstance().saveDevicePassword(devSn, devPassword);
        FunSDK.DevSetLocalPwd(devSn, devUserName, devPassword);

        if (mFunDevice == null) {
            return;
        }
        // A device that is already logged in and connected goes straight to reading configs;
        // otherwise a local login starts, and onDeviceLoginSuccess calls getArmConfig once it
        // succeeds.
        if (mFunDevice.hasLogin() && mFunDevice.hasConnected()) {
            Log.i(logTag, "设备已经登录了，可以直接获取报警配置");
            getArmConfig();
        } else {
            Log.i(logTag, "设备开始登陆");
            FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);
            loginDevice();
        }
    }

    /**
     * 直接发送布防
     */
    public void jiejingArm(boolean armState) {
        // Steps are set to jiejing_arm_begin before any write. The human and PMS methods can call
        // setConfigResult at once, and that call only moves a step that is already at begin.
        this.toArm = armState;
        humStep = "jiejing_arm_begin";
        netPmsStep = "jiejing_arm_begin";
        armDectStep = "jiejing_arm_begin";
        blindStep = "jiejing_arm_begin";
        // Level 2 is written as Level (2 + 1) * 2 = 6.
        a_enableDetectMotion(toArm, 2);
        a_enableHumanDetection(toArm);
        a_enableNetworkPms(toArm);
        a_enableDetectBlind(toArm);
        // Changes the alarm server only when its config is already cached and disabled.
        enableNetWorkAlarmServer(toArm);
    }


    /**
     * 列表初始化
     *
     * @param objects
     * @param toArm
     */
    public void listArm(List<JSONObject> objects, boolean toArm, Activity mContext) {
        // The dialog is shown before the object is checked, so both product paths start with it
        // visible.
        this.mContext = mContext;
        showWaitDialog(toArm ? "正在布防,请稍后" : "正在撤防,请稍后");
        JSONObject obj = objects.get(0);
        if (obj == null) {
            return;
        }
        this.toArm = toArm;
        productType = obj.getString("productType");
        // Any productType other than "1" skips device login and config;
        // api_gb_device_control_humanGuard sends the guard command and, on success, sendArming
        // updates the backend.
        if (!productType.equals("1")) {
            Log.i("东瞬设备", "东瞬设备布防和撤防");

            devSn = obj.getString("devSN");
            dianhui_userId = obj.getString("userId");
            // deviceId keeps the value from the list; sendArming later sends devSn as "acct".
            deviceId = obj.getString("deviceId");

            token = obj.getString("token");
            viewAction = obj.getString("viewAction");
            // devSn is passed as that request's deviceId.
            api_gb_device_control_humanGuard(this.toArm, devSn);
            return;
        }
        // list_arm_init steps lead validate, once all four reads complete, to write the arm
        // settings at once with no server comparison.
        armDectStep = "list_arm_init";
        humStep = "list_arm_init";
        netPmsStep = "list_arm_init";
        blindStep = "list_arm_init";

        devSn = obj.getString("devSN");
        devUserName = obj.getString("devUserName");
        devPassword = obj.getString("devPassword");
        deviceId = obj.getString("deviceId");
        dianhui_userId = obj.getString("userId");

        token = obj.getString("token");
        viewAction = obj.getString("viewAction");
        String gurad_status = obj.getString("guardStatus");
        if (gurad_status != null && gurad_status.length() > 0) {
            this.guardStatus = gurad_status.equals("1");
        }
        Log.i("viewAction:", viewAction);

        mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR,
                devSn);

        mFunDevice.devSn = devSn;
        mFunDevice.loginName = devUserName;
        mFunDevice.loginPsw = devPassword;
        mFunDevice.alarmServer = alarmserver;
        FunDevicePassword.getInstance().saveDevicePassword(devSn, devPassword);
        FunSDK.DevSetLocalPwd(devSn, devUserName, devPassword);

        if (mFunDevice == null) {
            return;
        }
        if (mFunDevice.hasLogin() && mFunDevice.hasConnected()) {
            Log.i(logTag, "设备已经登录了，可以直接获取报警配置");
            getArmConfig();
        } else {
            Log.i(logTag, "设备开始登陆");
            FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);
            loginDevice();
        }

    }

    /**
     * 设置设备的布防和撤防配置
     *
     * @param toArm
     */
    public void enableArms(boolean toArm) {
        // validate calls this once the list flow's reads are complete, with the steps already set
        // to list_arm_begin. Every write reports back through setConfigResult.
        this.toArm = toArm;
        a_enableDetectMotion(toArm, 2);
        a_enableHumanDetection(toArm);
        a_enableNetworkPms(toArm);
        a_enableDetectBlind(toArm);
        enableNetWorkAlarmServer(toArm);
    }

    /**
     * 回到列表页面初始化
     *
     * @param tag
     */
    public void rnListArmInit(String tag, Activity mContext) {
        // Stores the tag and context and registers listeners; call it before starting a flow so
        // its callbacks pass the tag check.
        this.tag = tag;
        this.mContext = mContext;
        addListener(tag);
        Log.i(logTag, tag + "入口初始化并且添加监听：" + mUserID);
    }


    public void addListener(String tag) {
        this.tag = tag;

        // Registers this object as the receiver for SDK results and keeps the returned id for
        // later requests.
        mUserID = FunSDK.GetId(mUserID, this);

        FunSupport.getInstance().registerOnFunDeviceOptListener(optListener);

        // Every callback compares currentActivity with tag, so this assignment is what lets this
        // object's callbacks through.
        FunSupport.getInstance().currentActivity = tag;
        FunSupport.getInstance().getLisengsSize();
    }

    public void removeListener(String tag) {
        this.tag = tag;
        // Unregisters both the option listener and the SDK user id, and resets currentActivity so
        // that callbacks for this tag stop.
        FunSupport.getInstance().removeOnFunDeviceOptListener(optListener);

        FunSDK.UnRegUser(mUserID);
        FunSupport.getInstance().currentActivity = "FunSupport";
        FunSupport.getInstance().getLisengsSize();
    }

    /**
     * Counts failed logins in a row; onDeviceLoginFailed retries while it is at most 2, and a
     * success resets it.
     */
    private int loginRetryCount = 0;

    /**
     * 离开的时候执行
     */
    public void rnListArmDestroy(String tag) {
        this.tag = tag;
        Log.i(logTag, tag + "入口退出初始化并且移除监听");
        removeListener(tag);
    }


    /**
     * 登录设备
     */
    private void loginDevice() {
        // The result comes back through optListener's onDeviceLoginSuccess or onDeviceLoginFailed.
        FunSupport.getInstance().requestDeviceLogin(mFunDevice);
    }

    /**
     * Marks the cached motion-detection config invalid before it is requested again.
     */
    private void removeOldConfig() {

        if (mFunDevice != null) {
            mFunDevice.invalidConfig("Detect.MotionDetect");
        }
    }

    /**
     * Starts four reads: motion and blind detection return through optListener's
     * onDeviceGetConfigSuccess, human detection returns as message 5128, and the PMS read returns
     * as message 5131 in OnFunSDKResult.
     */
    private void getArmConfig() {
        Log.i(logTag, "开始获取智能报警配置");
        removeOldConfig();
        FunSupport.getInstance().requestDectMotionConfig(mFunDevice);
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1042, "NetWork.PMS", -1, 5000, null, -1, 0);
        FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection", 4096, 0, 5000, 0);
        FunSupport.getInstance().requestDectBlindConfig(mFunDevice);//获取视频遮挡
    }


    /**
     * Moves the step for one config from an init or reget stage to its matching complete stage,
     * then calls validate. A step in any other stage is left as it is. Example: motion at
     * list_arm_init becomes list_arm_initComplete, and validate acts only when the other three
     * have done the same.
     */
    private void getConfigResult(String type) {
        if (type.equals("NetWork.PMS")) {//推送
            if (netPmsStep.equals("jiejing_login_init")) {
                netPmsStep = "jiejing_login_initComplete";
            } else if (netPmsStep.equals("list_arm_init")) {
                netPmsStep = "list_arm_initComplete";
            }
        } else if (type.equals("Detect.MotionDetect")) {//移动侦测
            if (armDectStep.equals("jiejing_login_init")) {
                armDectStep = "jiejing_login_initComplete";
            } else if (armDectStep.equals("list_arm_init")) {
                armDectStep = "list_arm_initComplete";
            } else if (armDectStep.equals("reget_begin")) {//重新获取
                armDectStep = "reget_complete";
            }
        } else if (type.equals("Detect.HumanDetection")) {//人形检测
            if (humStep.equals("jiejing_login_init")) {
                humStep = "jiejing_login_initComplete";
            } else if (humStep.equals("list_arm_init")) {
                humStep = "list_arm_initComplete";
            }
        } else if (type.equals("Detect.BlindDetect")) {
            if (blindStep.equals("jiejing_login_init")) {
                blindStep = "jiejing_login_initComplete";
            } else if (blindStep.equals("list_arm_init")) {
                blindStep = "list_arm_initComplete";
            } else if (blindStep.equals("reget_begin")) {//重新获取
                blindStep = "reget_complete";
            }
        }
        validate();
    }

    /**
     * The write-side twin of getConfigResult: moves a step from jiejing_arm_begin or
     * list_arm_begin to its setComplete stage, then calls validate.
     */
    private void setConfigResult(String type) {
        if (type.equals("NetWork.PMS")) {//推送
            if (netPmsStep.equals("jiejing_arm_begin")) {
                netPmsStep = "jiejing_arm_setComplete";
            } else if (netPmsStep.equals("list_arm_begin")) {
                netPmsStep = "list_arm_setComplete";
            }
        } else if (type.equals("Detect.MotionDetect")) {//移动侦测
            if (armDectStep.equals("jiejing_arm_begin")) {
                armDectStep = "jiejing_arm_setComplete";
            } else if (armDectStep.equals("list_arm_begin")) {
                armDectStep = "list_arm_setComplete";
            }
        } else if (type.equals("Detect.HumanDetection")) {//人形检测
            if (humStep.equals("jiejing_arm_begin")) {
                humStep = "jiejing_arm_setComplete";
            } else if (humStep.equals("list_arm_begin")) {
                humStep = "list_arm_setComplete";
            }
        } else if (type.equals("Detect.BlindDetect")) {
            if (blindStep.equals("jiejing_arm_begin")) {
                blindStep = "jiejing_arm_setComplete";
            } else if (blindStep.equals("list_arm_begin")) {
                blindStep = "list_arm_setComplete";
            }
        }
        validate();
    }


    /**
     * Each string holds its setting's stage; validate advances only when all the steps it checks
     * hold the same stage, so a step stuck at an earlier value stops the flow.
     */
    private String armDectStep = "";
    private String humStep = "";
    private String netPmsStep = "";
    private String blindStep = "";
    /**
     * True while a server status update started by validate is pending; the update's callbacks
     * advance the steps only when it is set.
     */
    private boolean reCheck;
    /**
     * Counts backend posts from validate: it starts at 1, and onError retries while it is at most
     * 2.
     */
    private int sendArmToServerCount = 0;

    /**
     * Tests the branches in order and takes the first whose steps all match; each branch moves the
     * steps on to a new stage before it starts further work, so a repeat callback can't run the
     * same branch twice.
     */
    private void validate() {
        Log.i(logTag, "状态为：移动侦测：" + armDectStep + ",人形检测为：" + humStep + ",警情推送为：" + netPmsStep + ",视频遮挡:" + blindStep);
        if (humStep.equals("jiejing_login_initComplete") && armDectStep.equals("jiejing_login_initComplete")
                && netPmsStep.equals("jiejing_login_initComplete") && tag.equals("接警处理-接警详情") &&
                blindStep.equals("jiejing_login_initComplete")) {//接警处理同步服务器状态

            // When the device's motion Enable differs from the server's guardStatus, the server is
            // set to match the device, and the refresh message is sent after that update replies.
            if (mDetectMotion.Enable != this.guardStatus) {
                humStep = "recheck_begin";
                armDectStep = "recheck_begin";
                netPmsStep = "recheck_begin";
                blindStep = "recheck_begin";
                Log.i("列表布防和撤防", "重新校验，不一致，开始同步服务器");
                reCheck = true;
                updateDeviceGuardStatus(mDetectMotion.Enable);
            } else {
                Log.i("列表布防和撤防", "获取初始化状态一致，开始给RN发送消息~");
                reCheck = false;
                humStep = "send_RN";
                armDectStep = "send_RN";
                netPmsStep = "send_RN";
                blindStep = "send_RN";
                // Sends the device's current motion state: Enable true gives "refresh|1", and
                // false gives "refresh|2".
                MainApplication.getXiongMaiPackage().xiongMaiModule.sendArming(
                        mDetectMotion.Enable ? "refresh|1" : "refresh|2");
            }
        } else if (humStep.equals("recheck_complete") && armDectStep.equals("recheck_complete") &&
                netPmsStep.equals("recheck_complete") && blindStep.equals("recheck_complete")) {
            // Reached after updateDeviceGuardStatus marks every step recheck_complete on success
            // or on error.
            Log.i("列表布防和撤防", "二次同步服务器完成，开始给RN发送消息~");
            reCheck = false;
            humStep = "send_RN";
            armDectStep = "send_RN";
            netPmsStep = "send_RN";
            blindStep = "send_RN";
            MainApplication.getXiongMaiPackage().xiongMaiModule.sendArming(
                    mDetectMotion.Enable ? "refresh|1" : "refresh|2");
        } else if (netPmsStep.equals("list_arm_initComplete") && armDectStep.equals("list_arm_initComplete") &&
                humStep.equals("list_arm_initComplete") && blindStep.equals("list_arm_initComplete")) {//列表状态布防或撤防
            // Steps go to list_arm_begin before enableArms, so the immediate setConfigResult calls
            // from the human and PMS methods take effect.
            Log.i("列表布防和撤防", "列表移动,人形,推送初始化完成,开始发送布防和撤防指令");
            humStep = "list_arm_begin";
            netPmsStep = "list_arm_begin";
            armDectStep = "list_arm_begin";
            blindStep = "list_arm_begin";
            enableArms(toArm);
        } else if (netPmsStep.equals("jiejing_arm_setComplete") && armDectStep.equals("jiejing_arm_setComplete") &&
                humStep.equals("jiejing_arm_setComplete") && blindStep.equals("jiejing_arm_setComplete")) {//布防和撤防
            // Only motion and blind detection are read again; the human and PMS steps stay at
            // jiejing_arm_setComplete.
            Log.i("列表布防和撤防", "接警详情移动,人形,推送设置完成,开始重新获取设备配置");
            armDectStep = "reget_begin";
            blindStep = "reget_begin";//重新获取布防和撤防配置
            removeOldConfig();
            FunSupport.getInstance().requestDectMotionConfig(mFunDevice);
            FunSupport.getInstance().requestDectBlindConfig(mFunDevice);//获取视频遮挡
        } else if (netPmsStep.equals("list_arm_setComplete") && armDectStep.equals("list_arm_setComplete") &&
                humStep.equals("list_arm_setComplete") && blindStep.equals("list_arm_setComplete")) {//列表状态布防或撤防
            // Same re-read as the detail-page branch, but for the list flow's set stage.
            Log.i("列表布防和撤防", "列表移动,人形,推送设置完成,开始重新获取设备配置");
            armDectStep = "reget_begin";
            blindStep = "reget_begin";

            //获取布防和撤防配置
            removeOldConfig();
            FunSupport.getInstance().requestDectMotionConfig(mFunDevice);
            FunSupport.getInstance().requestDectBlindConfig(mFunDevice);//获取视频遮挡
        } else if (armDectStep.equals("reget_complete") && blindStep.equals("reget_complete")) {

            // The backend is updated only when the device now reports motion Enable equal to the
            // requested toArm and blind detection disabled, which is the value a_enableDetectBlind
            // always writes.
            Log.i("列表布防和撤防", "移动侦测重新获取最新配置完成,开始更新服务器");
            if (mDetectMotion.Enable == this.toArm && !mDetectBlind.Enable) {
                humStep = "server";
                armDectStep = "server";
                netPmsStep = "server";
                blindStep = "server";

                // Starting at 1, two failures retry (counts 2 and 3), and a third failure at count
                // 3 shows the error dialog, so at most three posts are made.
                sendArmToServerCount = 1;
                sendArming(this.toArm);
            } else {
                // The dialog is hidden and nothing is sent to the server when the device's state
                // does not match.
                hideWaitDialog();
                Toast.makeText(mContext, "配置的开关和获取的不符合,请联系管理员", Toast.LENGTH_LONG).show();
            }


        }

    }

    /**
     * Reacts only to config reads, config writes and logins; each handler checks that mFunDevice
     * and the event device are non-null, share an id, and that currentActivity equals tag.
     */
    private OnFunDeviceOptListener optListener = new OnFunDeviceOptListener() {

        @Override
        public void onDeviceOptionSuccess(FunDevice funDevice, String msgContent) {
        }

        @Override
        public void onDeviceOptionFailed(FunDevice funDevice, String msgContent, Integer errCode) {
        }

        @Override
        public void onDeviceGetConfigSuccess(FunDevice device, String configName, int seq) {
            //功能配置信息获取成功
            if (mFunDevice == null || device == null) {
                return;
            }
            if (mFunDevice.getId() != device.getId()) {
                return;
            }
            if (!FunSupport.getInstance().currentActivity.equals(tag)) {
                return;
            }

            if ("Detect.MotionDetect".equals(configName)) {
                // The read result is taken from the device's config cache; if the cache has none,
                // the step is not advanced.
                mDetectMotion = (DetectMotion) device.getConfig("Detect.MotionDetect");
                if (mDetectMotion == null) {
                    return;
                }

                getConfigResult("Detect.MotionDetect");//移动侦测
            } else if ("Detect.BlindDetect".equals(configName)) {
                mDetectBlind = (DetectBlind) mFunDevice.getConfig("Detect.BlindDetect");
                if (mDetectBlind == null) {
                    return;
                }
                Log.i("列表布防和撤防", "获取视频遮挡配置:" + mDetectBlind.Enable);
                getConfigResult("Detect.BlindDetect");//遮挡
            }

        }

        @Override
        public void onDeviceGetConfigFailed(FunDevice funDevice, Integer errCode) {
            if (errCode == -11406) {
                funDevice.invalidConfig("Uart.PTZPreset");
            }
        }

        @Override
        public void onDeviceSetConfigSuccess(FunDevice device, String configName) {
            // Only motion and blind writes report here. Human detection reports as message 5129,
            // and the PMS step is marked as soon as its command is sent.
            if (mFunDevice == null || device == null) {
                return;
            }
            if (mFunDevice.getId() != device.getId()) {
                return;
            }
            if (!FunSupport.getInstance().currentActivity.equals(tag)) {
                return;
            }
            if ("Detect.MotionDetect".equals(configName)) {
                Log.i("列表布防和撤防", "设置移动侦测成功");
                setConfigResult("Detect.MotionDetect");
            } else if ("Detect.BlindDetect".equals(configName)) {
                Log.i("列表布防和撤防", "设置视频遮挡成功");
                setConfigResult("Detect.BlindDetect");
            }
        }

        @Override
        public void onDeviceSetConfigFailed(FunDevice funDevice, String configName, Integer errCode) {
            Log.i("列表布防和撤防", "设置失败" + configName);
        }

        @Override
        public void onDeviceChangeInfoSuccess(FunDevice funDevice) {

        }

        @Override
        public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errCode) {

        }

        @Override
        public void onDeviceLoginSuccess(FunDevice funDevice) {
            if (mFunDevice == null || funDevice == null) {
                return;
            }
            if (mFunDevice.getId() != funDevice.getId()) {
                return;
            }
            if (!FunSupport.getInstance().currentActivity.equals(tag)) {
                return;
            }
            Log.i(logTag, "登录成功");
            // A success clears the failure count, so a later flow again gets its full retries.
            loginRetryCount = 0;
            getArmConfig();
        }

        @Override
        public void onDeviceLoginFailed(FunDevice funDevice, Integer errCode) {
            if (mFunDevice == null || funDevice == null) {
                return;
            }
            if (mFunDevice.getId() != funDevice.getId()) {
                return;
            }
            if (!FunSupport.getInstance().currentActivity.equals(tag)) {
                return;
            }
            // Failures 1 and 2 retry the login; the third resets the count, hides the dialog and
            // shows a toast, so there are at most three attempts.
            loginRetryCount++;
            if (loginRetryCount <= 2) {
                loginDevice();
            } else {
                loginRetryCount = 0;
                hideWaitDialog();
                Toast.makeText(mContext, "登录设备失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDeviceFileListGetFailed(FunDevice funDevice) {

        }

        @Override
        public void onDeviceFileListChanged(FunDevice funDevice) {

        }

        @Override
        public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] h264_dvr_file_datas) {

        }

    };

    //设置报警服务器的报警和使能开关
    private void enableNetWorkAlarmServer(boolean alarm) {
        // Works only on a config already in the device cache; getArmConfig does not request it.
        NetWorkAlarmServer mAlarmServerBean = (NetWorkAlarmServer) mFunDevice.getConfig("NetWork.AlarmServer");
        if (mAlarmServerBean != null) {
            // When the alarm server is already enabled, nothing is written, whether arming or
            // disarming.
            if (mAlarmServerBean.getEnable()) {

                return;
            }
            mAlarmServerBean.setAlarm(alarm);//布防和撤防
            mAlarmServerBean.setEnable(alarm);//布防和撤防
            // The cached config is updated before the write request is sent.
            mFunDevice.setConfig(mAlarmServerBean);
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, mAlarmServerBean);
        }
    }

    /**
     * 设置移动侦测关联录像，关联抓拍，防区使能，是否使能报警，防误报级别
     *
     * @param guardStatus true  false
     * @param level       -1表示不修改级别
     */
    private void a_enableDetectMotion(boolean guardStatus, int level) {

        // A missing cached config shows a dialog and stops, so the motion step stays at begin.
        DetectMotion detectMotion = (DetectMotion) mFunDevice.getConfig("Detect.MotionDetect");
        if (detectMotion == null) {
            showmsgDialog("移动侦测对象为空,请退出当前页面重新进入操作");
            hideWaitDialog();
            return;
        }
        detectMotion.Enable = guardStatus;//布防和撤防
        // Recording is always turned off; only snapshot, message and voice follow guardStatus.
        detectMotion.event.RecordEnable = false;
        // The current channel's entry in RecordMask is set to false, and SnapShotMask follows
        // SnapEnable for the same channel.
        detectMotion.event.RecordMask = DevSDK.SetSelectHex(detectMotion.event.RecordMask, mFunDevice.CurrChannel, false);
        detectMotion.event.SnapEnable = guardStatus;//布防和撤防
        detectMotion.event.SnapShotMask = DevSDK.SetSelectHex(detectMotion.event.SnapShotMask, mFunDevice.CurrChannel, detectMotion.event.SnapEnable);
        detectMotion.event.MessageEnable = guardStatus;//布防和撤防
        // A level of -1 keeps the device's level. Any other value v is written as (v + 1) * 2; for
        // example, 0 gives 2.
        if (level > -1) {
            detectMotion.Level = (level + 1) * 2;
        }
        detectMotion.event.VoiceEnable = guardStatus;//布防和撤防
        FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, detectMotion);

    }

    //设置视频遮挡
    private void a_enableDetectBlind(boolean guardStatus) {
        // A missing cached config shows a dialog and stops, so the blind step stays at begin.
        DetectBlind detectBlind = (DetectBlind) mFunDevice.getConfig("Detect.BlindDetect");
        if (detectBlind == null) {
            showmsgDialog("视频遮挡对象为空,请退出当前页面重新进入操作");
            hideWaitDialog();
            return;
        }
        //视频遮挡状态
        detectBlind.Enable = false;
        // Enable is always written false, which is what validate's final check expects; only the
        // event actions follow guardStatus.
        detectBlind.event.RecordEnable = false;
        detectBlind.event.RecordMask = DevSDK.SetSelectHex(detectBlind.event.RecordMask, mFunDevice.CurrChannel, false);
        detectBlind.event.SnapEnable = guardStatus;//布防和撤防
        detectBlind.event.SnapShotMask = DevSDK.SetSelectHex(detectBlind.event.SnapShotMask, mFunDevice.CurrChannel, detectBlind.event.SnapEnable);
        detectBlind.event.MessageEnable = guardStatus;//布防和撤防
        detectBlind.event.VoiceEnable = guardStatus;//布防和撤防
        FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, detectBlind);
    }

    //开启人形检测
    public void a_enableHumanDetection(boolean guardStatus) {
        // The bean comes from message 5128 during getArmConfig; when it is null, this returns
        // without marking the human step.
        if (mHumanDetectionBean == null) {
            Log.i(logTag, "人形检测对象为空");
            return;
        }
        // If the feature already has the asked state, nothing is sent and the step is marked
        // complete immediately.
        if (mHumanDetectionBean.isEnable() == guardStatus) {
            setConfigResult("Detect.HumanDetection");
            return;
        }
        // The bean is changed before the write, so later equality checks and logs see the
        // requested state.
        mHumanDetectionBean.setEnable(guardStatus);
        // The write reply arrives as message 5129 in OnFunSDKResult, which then marks the step.
        FunSDK.DevSetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection", HandleConfigData.getSendData(HandleConfigData.getFullName(
                "Detect.HumanDetection", 0), "0x08", mHumanDetectionBean), 0, 5000, 0);

    }


    //开启警情推送
    private void a_enableNetworkPms(boolean guardStatus) {
        // The bean comes from message 5131 during getArmConfig; when it is null, this returns
        // without marking the PMS step.
        if (mNetworkPms == null) {
            Log.i(logTag, "警情推送对象为空");
            return;
        }
        // Same rule as human detection: a PMS that already has the asked state completes the step
        // at once.
        if (mNetworkPms.getEnable() == guardStatus) {
            setConfigResult("NetWork.PMS");
            return;
        }
        mNetworkPms.setEnable(guardStatus);
        // The changed bean is sent as bytes through a general device command on the current SDK
        // user id.
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1040, "NetWork.PMS", -1,
                5000,
                HandleConfigData.getSendData("NetWork.PMS", "0x08", mNetworkPms).getBytes(),
                -1/*channel*/, 0/*seq*/);
        // The step is marked complete right after sending, without waiting for a reply.
        setConfigResult("NetWork.PMS");
    }


    /**
     * 发送请求
     *
     * @param toArm true false
     */
    private void sendArming(boolean toArm) {
        // Posts the arm command to the backend with JSON content and the token headers.
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.command);
        params.setHeader("access-token", this.token);
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        // Arming sends "1", and disarming sends "2".
        params.addBodyParameter("command", toArm ? "1" : "2");
        params.addBodyParameter("deviceId", deviceId);
        params.addBodyParameter("userId", "" + dianhui_userId);
        // Products of type "1" send the device serial. Others send devSn, the list's devSN.
        if (productType.equals("1")) {
            params.addBodyParameter("acct", mFunDevice.devSn);
        } else {
            params.addBodyParameter("acct", devSn);
        }
        // Joins XMUtils' source for the context with viewAction, separated by ";".
        String source = XMUtils.getSource(mContext) + ";" + viewAction;
        Log.i("布防和撤防source", source);
        params.addBodyParameter("source", source);

        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    int code = jsonObject.optInt("code");
                    hideWaitDialog();
                    // Only code 200 counts as success; it clears the retry count, shows a toast
                    // and passes the refresh message to the module when the module exists.
                    if (code == 200) {
                        sendArmToServerCount = 0;
                        Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                        Log.i(logTag, "更新服务器完成，开始发送rn消息~");
                        if (MainApplication.getXiongMaiPackage().xiongMaiModule != null) {
                            MainApplication.getXiongMaiPackage().xiongMaiModule.sendArming(toArm ? "refresh|1" : "refresh|2");
                        }
                    } else {
                        // Any other code shows an error dialog; the dialog was already hidden
                        // above, for success and failure alike.
                        showmsgDialog("服务器内部错误,请重新操作");
                    }

                } catch (JSONException e) {
                    hideWaitDialog();
                    showmsgDialog("服务器内部错误,请重新操作");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                Log.i("列表布防和撤防", "发送服务器失败:" + sendArmToServerCount);
                // Retries with the same toArm and increments the count until it passes 2, then
                // resets it and shows an error.
                if (sendArmToServerCount <= 2) {
                    sendArmToServerCount = sendArmToServerCount + 1;
                    sendArming(toArm);
                } else {
                    sendArmToServerCount = 0;
                    hideWaitDialog();
                    showmsgDialog("服务器内部错误请重新操作");
                }
            }
        });

    }

    //同步服务器状态
    private void updateDeviceGuardStatus(boolean guardStatus) {
        // Records the given guard status for deviceId on the backend as "1" for armed or "2" for
        // disarmed.
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.updateDeviceGuardStatus);
        params.setHeader("access-token", this.token);
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        params.addBodyParameter("deviceId", deviceId);
        params.addBodyParameter("guardStatus", guardStatus ? "1" : "2");
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-列表布防和撤防", params) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hideWaitDialog();
                // The success and error handlers both store the new status and advance a pending
                // recheck, so validate still sends the refresh message after a failed sync.
                XiongMaiArming.this.guardStatus = guardStatus;

                if (reCheck) {
                    // Only three of the steps are checked here, but all four are set to
                    // recheck_complete.
                    if (humStep.equals("recheck_begin") && armDectStep.equals("recheck_begin") &&
                            netPmsStep.equals("recheck_begin")) {
                        humStep = "recheck_complete";
                        armDectStep = "recheck_complete";
                        netPmsStep = "recheck_complete";
                        blindStep = "recheck_complete";
                        validate();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                showmsgDialog("同步状态失败");
                hideWaitDialog();
                XiongMaiArming.this.guardStatus = guardStatus;

                if (reCheck) {
                    if (humStep.equals("recheck_begin") && armDectStep.equals("recheck_begin") &&
                            netPmsStep.equals("recheck_begin")) {
                        humStep = "recheck_complete";
                        armDectStep = "recheck_complete";
                        netPmsStep = "recheck_complete";
                        blindStep = "recheck_complete";
                        validate();
                    }
                }
            }
        });
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Ignores results whose handler is not an instance of this class, whose user id differs
        // from mUserID, or that arrive while currentActivity differs from tag.
        XMSGHandler handler = (XMSGHandler) msg.getTarget();
        if (!(handler.GetUserInterface() instanceof XiongMaiArming))
            return 0;
        XiongMaiArming dianHuiXMNetConn = (XiongMaiArming) handler.GetUserInterface();
        if (dianHuiXMNetConn.mUserID != mUserID) {
            return 0;
        }
        if (!FunSupport.getInstance().currentActivity.equals(tag)) {
            return 0;
        }
        switch (msg.what) {
            case 5128://获取配置
                switch (msgContent.str) {
                    case "Detect.HumanDetection":
                        if (msgContent.pData == null) {
                            return 0;
                        }
                        HandleConfigData configData = new HandleConfigData();
                        // Human detection is marked as read only when the payload parses into a
                        // HumanDetectionBean; a failed parse leaves the step unchanged.
                        if (configData.getDataObj(G.ToString(msgContent.pData), HumanDetectionBean.class)) {
                            mHumanDetectionBean = (HumanDetectionBean) configData.getObj();
                            getConfigResult("Detect.HumanDetection");
                        }
                        break;
                }
                break;
            case 5129://设置配置
                // A negative arg1 on any write hides the dialog and shows a timeout toast without
                // advancing a step.
                if (msg.arg1 < 0) {
                    hideWaitDialog();
                    Toast.makeText(mContext, "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only human-detection writes come through here; motion and blind writes report
                // through optListener.
                if (StringUtils.contrast(msgContent.str, "Detect.HumanDetection")) {
                    Log.i(logTag, "设置人形检测成功:" +
                            mHumanDetectionBean.isEnable());
                    setConfigResult("Detect.HumanDetection");
                }
                break;
            case 5131://通用命令
                // A negative result on a general command is ignored, so the PMS step keeps
                // waiting.
                if (msg.arg1 < 0) {
                    return 0;
                }
                switch (msgContent.str) {
                    case "NetWork.PMS":
                        if (msgContent.pData == null) {
                            return 0;
                        }
                        HandleConfigData configData = new HandleConfigData();
                        // The parsed bean replaces the cached PMS config that a_enableNetworkPms
                        // later compares and writes.
                        if (configData.getDataObj(G.ToString(msgContent.pData), NetworkPmsBean.class)) {
                            mNetworkPms =
                                    (NetworkPmsBean) configData.getObj();
                            getConfigResult("NetWork.PMS");//警情推送
                        }
                        break;
                }
                break;
        }
        return 0;
    }

    /**
     * The dialog is created on first use and for each new activity, and reused otherwise. Nothing
     * is shown if the activity is destroyed or finishing.
     */
    public void showWaitDialog(String msg) {
        // XMUtils.isDestroy is checked before the null and finishing checks on the context.
        if (XMUtils.isDestroy(mContext)) {
            return;
        }
        if (mWaitDialog == null || mWaitDialog.getOwnerActivity() != mContext) {
            if (mContext == null || mContext.isFinishing())
                return;
            Log.i("弹出框控制器", "正在运行");
            mWaitDialog = new DialogWaitting(mContext);
            mWaitDialog.setOwnerActivity(mContext);
        }
        if (mContext == null || mContext.isFinishing())
            return;
        Log.i("弹出框控制器", "正在运行");
        mWaitDialog.show(msg);
    }

    /**
     * Used by the detail page to store the requested direction and show the matching wait text
     * before jiejingArm runs.
     */
    public void showJiejingDialog(boolean toArm) {
        this.toArm = toArm;
        showWaitDialog(this.toArm ? "正在布防,请稍后" : "正在撤防,请稍后");
    }

    /**
     * Safe to call when no dialog was ever created, which many error paths rely on.
     */
    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }


    /**
     * Shows a modal alert on mContext; it can't be cancelled, and its single button only closes
     * it.
     */
    private void showmsgDialog(String msg) {
        if (XMUtils.isDestroy(mContext)) {
            return;
        }
        new AlertDialog.Builder(mContext).setTitle("示例APP提醒您").setCancelable(false).setMessage(msg).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }


    /**
     * 设备视频预览-布防和撤防请求参数
     */
    private void api_gb_device_control_humanGuard(boolean guard_status, String deviceId) {
        // Sends a SetGuard or ResetGuard command for the device named by the deviceId parameter,
        // which listArm fills with devSn.
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.api_gb_device_control_humanGuard);
        params.addBodyParameter("deviceId", deviceId);
        params.addBodyParameter("guardCmdStr", guard_status ? "SetGuard" : "ResetGuard");
        // The time field is the current time in milliseconds.
        params.addBodyParameter("time", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("sign", "testSign");
        Log.i("设备视频预览-布防和撤防请求参数", params.toJSONString());
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-列表布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                hideWaitDialog();

                JSONObject resultObj = JSONObject.parseObject(result);
                Integer code = resultObj.getInteger("code");
                resultObj.getString("msg");

                // The dialog is already hidden here; on code 200 the backend arm record is updated
                // through sendArming with the same direction.
                if (code == 200) {
                    Log.i("设备视频预览-布防和撤防响应", "resultObj:" + resultObj.toJSONString());
                    sendArming(guard_status);
                } else {
                    showmsgDialog("服务器内部错误,请重新操作");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Clears the shared retry count before showing the error dialog.
                sendArmToServerCount = 0;
                hideWaitDialog();
                showmsgDialog("服务器内部错误请重新操作");
            }
        });
    }

}
