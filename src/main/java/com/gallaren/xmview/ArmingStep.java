/*
 * Reads a device's arming state and switches it on or off, and reports the result to a React
 * Native view as a props-changed event. tryDeviceGetConfig sends the config reads, and
 * onDeviceGetConfigSuccess marks each reply in a per-config step field; validate then decides
 * mIsArming once the gated reads are in. enableArm pushes new alarm-server, motion, blind,
 * human-detection and push-message settings, and onDeviceSetConfigSuccess and
 * onDeviceSetConfigFailed record each outcome. When the gated writes have succeeded,
 * validateToRequest starts a fresh read, so the value reported back is the one read from the
 * device. init must run first, because every flow uses the device, user id, context and view id it
 * stores.
 */
package com.gallaren.xmview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.gallaren.log.YLog;
import com.gallaren.xmview.common.DeviceConfigType;
import com.lib.DevSDK;
import com.lib.FunSDK;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.config.DetectBlind;
import com.lib.funsdk.support.config.DetectMotion;
import com.lib.funsdk.support.config.NetWorkAlarmServer;
import com.lib.funsdk.support.config.RecordParam;
import com.lib.funsdk.support.config.SimplifyEncode;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunDeviceSocket;
import com.lib.funsdk.support.utils.MyUtils;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.NetworkPmsBean;

/**
 * Step fields use -1 for not started since init, 0 for request sent and 1 for success. Set steps
 * also use 2 for failure. mAction selects which completion gate acts, and blind detection's steps
 * are not part of either gate.
 */
public class ArmingStep {

    /**
     * Clears all cached configs, steps and flags so a new device or view starts from the same idle
     * state. humanConfig and mNetworkPmsBean return to null here, so a read has to fill them again
     * before enableArm can send human-detection or push-message changes.
     */
    public void init(FunDevice funDevice, int userId, ThemedReactContext reactContext, int viewId) {
        mFunDevice = funDevice;
        mUserID = userId;
        this.reactContext = reactContext;
        mViewID = viewId;
        humanConfig = null;
        mNetworkPmsBean = null;
        mAction = -1;
        mStep = -1;
        mTargetArming = false;
        mIsArming = false;
        HumanDetectionBean_DeviceGetConfig_Step = -1;
        NetWorkAlarmServer_DeviceGetConfig_Step = -1;
        DetectBlind_DeviceGetConfig_Step = -1;
        DetectMotion_DeviceGetConfig_Step = -1;
        NetworkPmsBean_DeviceGetConfig_Step = -1;

        HumanDetectionBean_isEnable = false;
        NetWorkAlarmServer_Alarm = false;
        NetWorkAlarmServer_Enable = false;
        DetectBlind_Enable = false;
        DetectMotion_Enable = false;
        NetworkPmsBean_Enable = false;

        HumanDetectionBean_DeviceSetConfig_Step = -1;
        NetWorkAlarmServer_DeviceSetConfig_Step = -1;
        DetectBlind_DeviceSetConfig_Step = -1;
        DetectMotion_DeviceSetConfig_Step = -1;
        NetworkPmsBean_DeviceSetConfig_Step = -1;
    }



    /**
     * Last state worked out by validate from a completed read; both validate and validateToRequest
     * return it.
     */
    private boolean mIsArming; // 安防状态
    /**
     * Value that enableArm passes to every enable helper; it is logged on each get callback.
     */
    private boolean mTargetArming; // 要把状态改为什么状态
    /**
     * Set to -1 by init, 0 by tryDeviceGetConfig and 1 by enableArm. validate acts only at 0 and
     * validateToRequest only at 1.
     */
    private int mAction; // 0=Get ,1=Set
    private int mStep = -1;
    private FunDevice mFunDevice;
    /**
     * Login handle passed to every direct FunSDK call here.
     */
    private int mUserID;
    private ThemedReactContext reactContext = null;
    /**
     * Target id for receiveEvent, so events reach the view that owns this instance.
     */
    private int mViewID = 0;

    /**
     * Filled only by the Detect.HumanDetection read callback; enableHumanDetection edits and
     * resends this same object.
     */
    private HumanDetectionBean humanConfig; //人体侦测配置
    /**
     * Filled only by the NetWork.PMS read callback; enableNetworkPms flips its enable flag and
     * resends it.
     */
    private NetworkPmsBean mNetworkPmsBean;

    //获取配置的Step
    private int HumanDetectionBean_DeviceGetConfig_Step = -1;
    /**
     * Reset to 0 by tryDeviceGetConfig and set to 1 by onDeviceGetConfigSuccess; a failed read
     * leaves 0.
     */
    private int NetworkPmsBean_DeviceGetConfig_Step = -1;
    private int NetWorkAlarmServer_DeviceGetConfig_Step = -1;
    private int DetectBlind_DeviceGetConfig_Step = -1;
    private int DetectMotion_DeviceGetConfig_Step = -1;

    //获取到的配置内容
    private boolean HumanDetectionBean_isEnable = false;
    /**
     * validate logs both alarm-server flags, but they do not affect mIsArming.
     */
    private boolean NetWorkAlarmServer_Alarm = false;
    private boolean NetWorkAlarmServer_Enable = false;
    private boolean NetworkPmsBean_Enable = false;
    private boolean DetectBlind_Enable = false;
    private boolean DetectMotion_Enable = false;

    //设置配置的Step
    private int HumanDetectionBean_DeviceSetConfig_Step = -1;
    /**
     * Reset to 0 by the matching enable helper, then set to 1 or 2 by the set callbacks.
     */
    private int NetWorkAlarmServer_DeviceSetConfig_Step = -1;
    private int DetectBlind_DeviceSetConfig_Step = -1;
    private int DetectMotion_DeviceSetConfig_Step = -1;
    private int NetworkPmsBean_DeviceSetConfig_Step = -1;


    /**
     * Public accessors let outside code read or drive the steps. In the shown code the _isEnable
     * and _Enable flags change only through these setters and init, and validate reads them.
     */
    public int getHumanDetectionBean_DeviceGetConfig_Step() {
        return HumanDetectionBean_DeviceGetConfig_Step;
    }

    public void setHumanDetectionBean_DeviceGetConfig_Step(int humanDetectionBean_DeviceGetConfig_Step) {
        HumanDetectionBean_DeviceGetConfig_Step = humanDetectionBean_DeviceGetConfig_Step;
    }

    public int getNetWorkAlarmServer_DeviceGetConfig_Step() {
        return NetWorkAlarmServer_DeviceGetConfig_Step;
    }

    public void setNetWorkAlarmServer_DeviceGetConfig_Step(int netWorkAlarmServer_DeviceGetConfig_Step) {
        NetWorkAlarmServer_DeviceGetConfig_Step = netWorkAlarmServer_DeviceGetConfig_Step;
    }

    public int getDetectBlind_DeviceGetConfig_Step() {
        return DetectBlind_DeviceGetConfig_Step;
    }

    public void setDetectBlind_DeviceGetConfig_Step(int detectBlind_DeviceGetConfig_Step) {
        DetectBlind_DeviceGetConfig_Step = detectBlind_DeviceGetConfig_Step;
    }

    public int getDetectMotion_DeviceGetConfig_Step() {
        return DetectMotion_DeviceGetConfig_Step;
    }


    public void setNetworkPmsBean_DeviceGetConfig_Step(int networkPmsBean_DeviceGetConfig_Step) {
        NetworkPmsBean_DeviceGetConfig_Step = networkPmsBean_DeviceGetConfig_Step;
    }

    public int getNetworkPmsBean_DeviceGetConfig_Step() {
        return NetworkPmsBean_DeviceGetConfig_Step;
    }

    public void setDetectMotion_DeviceGetConfig_Step(int detectMotion_DeviceGetConfig_Step) {
        DetectMotion_DeviceGetConfig_Step = detectMotion_DeviceGetConfig_Step;
    }

    public boolean getHumanDetectionBean_isEnable() {
        return HumanDetectionBean_isEnable;
    }

    public void setHumanDetectionBean_isEnable(boolean humanDetectionBean_isEnable) {
        HumanDetectionBean_isEnable = humanDetectionBean_isEnable;
    }

    public boolean getNetWorkAlarmServer_Alarm() {
        return NetWorkAlarmServer_Alarm;
    }

    public void setNetWorkAlarmServer_Alarm(boolean netWorkAlarmServer_Alarm) {
        NetWorkAlarmServer_Alarm = netWorkAlarmServer_Alarm;
    }

    public boolean getNetWorkAlarmServer_Enable() {
        return NetWorkAlarmServer_Enable;
    }

    public void setNetWorkAlarmServer_Enable(boolean netWorkAlarmServer_Enable) {
        NetWorkAlarmServer_Enable = netWorkAlarmServer_Enable;
    }

    public boolean getNetworkPmsBean_Enable() {
        return NetworkPmsBean_Enable;
    }

    public void setNetworkPmsBean_Enable(boolean networkPmsBean_Enable) {
        NetworkPmsBean_Enable = networkPmsBean_Enable;
    }

    public boolean getDetectBlind_Enable() {
        return DetectBlind_Enable;
    }

    public void setDetectBlind_Enable(boolean detectBlind_Enable) {
        DetectBlind_Enable = detectBlind_Enable;
    }

    public boolean getDetectMotion_Enable() {
        return DetectMotion_Enable;
    }

    public void setDetectMotion_Enable(boolean detectMotion_Enable) {
        DetectMotion_Enable = detectMotion_Enable;
    }

    public int getHumanDetectionBean_DeviceSetConfig_Step() {
        return HumanDetectionBean_DeviceSetConfig_Step;
    }

    public void setHumanDetectionBean_DeviceSetConfig_Step(int humanDetectionBean_DeviceSetConfig_Step) {
        HumanDetectionBean_DeviceSetConfig_Step = humanDetectionBean_DeviceSetConfig_Step;
    }

    public int getNetWorkAlarmServer_DeviceSetConfig_Step() {
        return NetWorkAlarmServer_DeviceSetConfig_Step;
    }

    public void setNetWorkAlarmServer_DeviceSetConfig_Step(int netWorkAlarmServer_DeviceSetConfig_Step) {
        NetWorkAlarmServer_DeviceSetConfig_Step = netWorkAlarmServer_DeviceSetConfig_Step;
    }

    public void setNetworkPmsBean_DeviceSetConfig_Step(int networkPmsBean_DeviceSetConfig_Step) {
        NetworkPmsBean_DeviceSetConfig_Step = networkPmsBean_DeviceSetConfig_Step;
    }

    public int getNetworkPmsBean_DeviceSetConfig_Step() {
        return NetworkPmsBean_DeviceSetConfig_Step;
    }

    public int getDetectBlind_DeviceSetConfig_Step() {
        return DetectBlind_DeviceSetConfig_Step;
    }

    public void setDetectBlind_DeviceSetConfig_Step(int detectBlind_DeviceSetConfig_Step) {
        DetectBlind_DeviceSetConfig_Step = detectBlind_DeviceSetConfig_Step;
    }

    public int getDetectMotion_DeviceSetConfig_Step() {
        return DetectMotion_DeviceSetConfig_Step;
    }

    public void setDetectMotion_DeviceSetConfig_Step(int detectMotion_DeviceSetConfig_Step) {
        DetectMotion_DeviceSetConfig_Step = detectMotion_DeviceSetConfig_Step;
    }

    /**
     * mStep is read and written only through this pair and init.
     */
    public int getStep() {
        return mStep;
    }

    public void setStep(int step) {
        mStep = step;
    }

    /**
     * Turns arming on or off by writing five configs in turn, with mAction = 1 so that
     * validateToRequest re-reads once the gated writes succeed. Each helper first resets its own
     * set step to 0. If a cached config is missing, nothing is sent and that step stays 0, so no
     * re-read follows. enableNetworkPms runs last and marks its own step as done, which makes it
     * the first point at which the gate can be checked with the other four steps just reset.
     */
    void enableArm(boolean isEnable) {
        mAction = 1;
        mTargetArming = isEnable;
        enableNetWorkAlarmServer(mTargetArming);
        enableDetectMotion(mTargetArming);
        enableDetectBlind(mTargetArming);
        enableHumanDetection(mTargetArming);
        enableNetworkPms(mTargetArming);
    }

    private void trySaveRecordConfig() {
        boolean needSaveDetectEncode = false;
        boolean needSaveDetectRecord = false;
        SimplifyEncode encode = (SimplifyEncode) mFunDevice.getConfig("Simplify.Encode");
        // 主码流
        if (encode != null) {
            if (!encode.mainFormat.AudioEnable) {
                encode.mainFormat.AudioEnable = true;
                needSaveDetectEncode = true;
            }
        }
        RecordParam recordParam = (RecordParam) mFunDevice.getConfig("Record");
        YLog.e("gallaRen", "ArmingStep recordParam : " + recordParam);
        if (recordParam != null) {
            needSaveDetectRecord = true;
            if (30 != recordParam.getPreRecordTime()) {
                recordParam.setPreRecordTime(30);
            }
            if (15 != recordParam.getPacketLength()) {
                recordParam.setPacketLength(15);
            }
            recordParam.recordMode = getStringRecordMode(2);
            for (int i = 0; i < 7; i++) {
                recordParam.mask[i][0] = MyUtils.getHexFromInt(7);
            }
        }
        if (needSaveDetectEncode || needSaveDetectRecord) {
            if (needSaveDetectEncode) {
                FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, encode);
            }
            if (needSaveDetectRecord) {
                FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, recordParam);
            }
        }
    }

    /**
     * Starts a read round with mAction = 0 and all five get steps at 0, so validate waits for
     * fresh replies rather than earlier ones. For a null device or a FunDeviceSocket nothing is
     * sent and the steps stay at 0, so validate never reports.
     */
    public void tryDeviceGetConfig() {
        mAction = 0;
        setHumanDetectionBean_DeviceGetConfig_Step(0);
        setNetWorkAlarmServer_DeviceGetConfig_Step(0); //Alarm Server
        setDetectBlind_DeviceGetConfig_Step(0);
        setDetectMotion_DeviceGetConfig_Step(0);
        setNetworkPmsBean_DeviceGetConfig_Step(0);
        if (mFunDevice != null && !(mFunDevice instanceof FunDeviceSocket)) {
            //人体侦测配置获取
            YLog.e("gallaRen", "ArmingStep DevGetConfigByJson : Detect.HumanDetection");
            // Human detection is fetched as JSON straight through FunSDK, using the user id and
            // serial number. The reply is expected to reach onDeviceGetConfigSuccess as a
            // HumanDetectionBean.
            FunSDK.DevGetConfigByJson(mUserID,
                    mFunDevice.getDevSn(),
                    "Detect.HumanDetection",
                    4096, 0, 5000, 0);
            //获取报警中心参数配置
            YLog.e("gallaRen", "ArmingStep requestDeviceConfig : NetWork.AlarmServer");
            // The alarm-server reply is marked in onDeviceGetConfigSuccess, and
            // enableNetWorkAlarmServer later reads it from the device cache.
            FunSupport.getInstance().requestDeviceConfig(mFunDevice, "NetWork.AlarmServer");
            YLog.e("gallaRen", "ArmingStep requestDeviceConfig : NetWork.PMS");
            // Fetches NetWork.PMS through the general command call; its handler casts the reply to
            // NetworkPmsBean.
            FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1042, "NetWork.PMS",
                    -1, 5000, null, -1, 0);
            //按通道区分的设备配置，逐个失效后重新获取
            for (String channelConfig : DeviceConfigType.DeviceConfigByChannel) {
                // Invalidating the cached entry first means the request fetches the current
                // channel's value instead of reusing a stale copy.
                mFunDevice.invalidConfig(channelConfig);
                YLog.e("gallaRen", "ArmingStep DeviceConfigByChannel : " + channelConfig + "=" + mFunDevice.CurrChannel);
                FunSupport.getInstance().requestDeviceConfig(mFunDevice, channelConfig, mFunDevice.CurrChannel);
            }
        }
    }

    /**
     * @fn public void onDeviceGetConfigSuccess(String configName, Object configObj)
     * @brief 获取设备配置成功
     */
    public void onDeviceGetConfigSuccess(String configName, Object configObj) {
        YLog.e("gallaRen", "----- : ArmingStep onDeviceGetConfigSuccess configName: " + configName + ", mAction : " + mAction + ", mTargetArming : " + mTargetArming);

        // Each known name marks its get step as 1. The two Alarm names and any unknown name change
        // nothing, but still go through validate.
        if ("NetWork.AlarmServer".equals(configName)) {
            setNetWorkAlarmServer_DeviceGetConfig_Step(1);
        } else if ("Detect.MotionDetect".equals(configName)) {
            setDetectMotion_DeviceGetConfig_Step(1);
        } else if ("Detect.BlindDetect".equals(configName)) {
            setDetectBlind_DeviceGetConfig_Step(1);
        } else if ("Detect.HumanDetection".equals(configName)) {
            // Storing the bean is what later lets enableHumanDetection send anything; the cast
            // assumes the caller passes the matching type for this name.
            humanConfig = (HumanDetectionBean) configObj;
            setHumanDetectionBean_DeviceGetConfig_Step(1);
        } else if ("NetWork.PMS".equals(configName)) { // 推送消息的Network
            mNetworkPmsBean = (NetworkPmsBean) configObj;
            setNetworkPmsBean_DeviceGetConfig_Step(1);
        } else if ("Alarm.LocalAlarm".equals(configName)) {
        } else if ("Alarm.AlarmOut".equals(configName)) {
        }
        // Runs on every reply, so the decision is made as soon as the last gated config arrives,
        // whatever the order.
        validate(configName);
    }

    /**
     * Returns the current mIsArming, which is the previous value when the gate is not met.
     */
    public boolean validate(String configName) {
        YLog.f("gallaRen", "ArmingStep validate  (" + configName + ") HumanDetectionBean Step :" + HumanDetectionBean_DeviceGetConfig_Step + ", isEnable : " + HumanDetectionBean_isEnable);
        YLog.f("gallaRen", "ArmingStep validate  (" + configName + ") NetWorkAlarmServer Step :" + NetWorkAlarmServer_DeviceGetConfig_Step + ", Alarm : " + NetWorkAlarmServer_Alarm);
        YLog.f("gallaRen", "ArmingStep validate  (" + configName + ") NetWorkAlarmServer Step :" + NetWorkAlarmServer_DeviceGetConfig_Step + ", Enable : " + NetWorkAlarmServer_Enable);
        YLog.f("gallaRen", "ArmingStep validate  (" + configName + ") DetectBlind Step :" + DetectBlind_DeviceGetConfig_Step + ", Enable : " + DetectBlind_Enable);
        YLog.f("gallaRen", "ArmingStep validate  (" + configName + ") DetectMotion Step :" + DetectMotion_DeviceGetConfig_Step + ", Enable : " + DetectMotion_Enable);
        YLog.f("gallaRen", "ArmingStep validate  (" + configName + ") NetworkPmsBean Step :" + NetworkPmsBean_DeviceGetConfig_Step + ", Enable : " + NetworkPmsBean_Enable);
        // Requires four reads: human detection, alarm server, motion and push messages. Blind
        // detection is not required, so a late blind reply arriving after the gate is met runs it
        // again and sends another event.
        if (
                (HumanDetectionBean_DeviceGetConfig_Step == 1)
                        && (NetWorkAlarmServer_DeviceGetConfig_Step == 1)
                        && (DetectMotion_DeviceGetConfig_Step == 1)
                        && (NetworkPmsBean_DeviceGetConfig_Step == 1)) {
            // During a set round (mAction 1) the gate may be met by leftover read steps, but
            // nothing is decided or sent.
            if (mAction == 0) {
                mIsArming = false;
                // Arming is the AND of three flags. For example human true, motion true and push
                // false gives false; the alarm-server flags play no part.
                if (HumanDetectionBean_isEnable && DetectMotion_Enable && NetworkPmsBean_Enable) {
                    mIsArming = true;
                }
                // The value is sent as a boolean because dispatchPropsChanged checks for Boolean.
                dispatchPropsChanged("mIsArming", mIsArming);
                YLog.f("gallaRen", "ArmingStep validate mIsArming : " + mIsArming);
            }
        }
        return mIsArming;
    }

    /**
     * @param errCode
     * @fn public void onDeviceGetConfigFailed(Integer errCode)
     * @brief 获取设备配置失败
     */
    public void onDeviceGetConfigFailed(Integer errCode) {
        YLog.f("gallaRen", "ArmingStep onDeviceGetConfigFailed errCode : " + errCode);
    }

    /**
     * @param configName
     * @fn public void onDeviceSetConfigSuccess(String configName)
     * @brief 配置设备成功
     */
    public void onDeviceSetConfigSuccess(String configName) {
        YLog.f("gallaRen", "ArmingStep onDeviceSetConfigSuccess configName : " + configName);
        if ("NetWork.AlarmServer".equals(configName)) {
            setNetWorkAlarmServer_DeviceSetConfig_Step(1);
        } else if ("Detect.MotionDetect".equals(configName)) {
            setDetectMotion_DeviceSetConfig_Step(1);
        } else if ("Detect.BlindDetect".equals(configName)) {
            setDetectBlind_DeviceSetConfig_Step(1);
        } else if ("Detect.HumanDetection".equals(configName)) {
            setHumanDetectionBean_DeviceSetConfig_Step(1);
        } else if ("NetWork.PMS".equals(configName)) { // 推送消息的Network
            setNetworkPmsBean_DeviceSetConfig_Step(1);
        } else if ("Alarm.LocalAlarm".equals(configName)) {
        } else if ("Alarm.AlarmOut".equals(configName)) {
        }
        // Checked after every success, so the last of the four gated writes triggers the re-read.
        validateToRequest(configName);
    }


    /**
     * Once the human-detection, alarm-server, motion and push-message writes are all 1 during a
     * set round, this starts a read so the view gets the device's real state. The blind-detection
     * write is not awaited.
     */
    public boolean validateToRequest(String configName) {
        YLog.f("gallaRen", "ArmingStep validateToRequest  (" + configName + ") HumanDetectionBean Step :" + HumanDetectionBean_DeviceSetConfig_Step);
        YLog.f("gallaRen", "ArmingStep validateToRequest  (" + configName + ") NetWorkAlarmServer Step :" + NetWorkAlarmServer_DeviceSetConfig_Step);
        YLog.f("gallaRen", "ArmingStep validateToRequest  (" + configName + ") DetectBlind Step :" + DetectBlind_DeviceSetConfig_Step);
        YLog.f("gallaRen", "ArmingStep validateToRequest  (" + configName + ") DetectMotion Step :" + DetectMotion_DeviceSetConfig_Step);
        YLog.f("gallaRen", "ArmingStep validateToRequest  (" + configName + ") NetworkPmsBean Step :" + NetworkPmsBean_DeviceSetConfig_Step);
        if ((HumanDetectionBean_DeviceSetConfig_Step == 1)
                && (NetWorkAlarmServer_DeviceSetConfig_Step == 1)
                && (DetectMotion_DeviceSetConfig_Step == 1)
                && (NetworkPmsBean_DeviceSetConfig_Step == 1)) {
            if (mAction != 0) {
                if (mAction == 1) {
                    YLog.f("gallaRen", "ArmingStep validateToRequest  tryDeviceGetConfig");
                    // tryDeviceGetConfig sets mAction to 0, so later set successes in the same
                    // round, such as blind detection, cannot start a second read.
                    tryDeviceGetConfig(); //重新查询布防信息
                }
            }
        }
        // The return value is only the last read result; the set outcome is tracked in the step
        // fields.
        return mIsArming;
    }

    /**
     * @param configName
     * @fn public void onDeviceSetConfigFailed(String configName)
     * @brief 配置设备失败
     */
    public void onDeviceSetConfigFailed(String configName) {
        YLog.f("gallaRen", "ArmingStep onDeviceSetConfigFailed configName : " + configName);
        if ("NetWork.AlarmServer".equals(configName)) {
            setNetWorkAlarmServer_DeviceSetConfig_Step(2);
        } else if ("Detect.MotionDetect".equals(configName)) {
            setDetectMotion_DeviceSetConfig_Step(2);
        } else if ("Detect.BlindDetect".equals(configName)) {
            setDetectBlind_DeviceSetConfig_Step(2);
        } else if ("Detect.HumanDetection".equals(configName)) {
            setHumanDetectionBean_DeviceSetConfig_Step(2);
        } else if ("NetWork.PMS".equals(configName)) { // 推送消息的Network
            setNetworkPmsBean_DeviceSetConfig_Step(2);
        } else if ("Alarm.LocalAlarm".equals(configName)) {
        } else if ("Alarm.AlarmOut".equals(configName)) {
        }
    }

    /**
     * Works on the cached Detect.MotionDetect object from the per-channel read and edits it in
     * place before sending it. With no cached object nothing is sent and the motion set step stays
     * 0.
     */
    private void enableDetectMotion(boolean enable) { //移动侦测//
        setDetectMotion_DeviceSetConfig_Step(0);
        DetectMotion detectMotion = (DetectMotion) mFunDevice.getConfig("Detect.MotionDetect");
        if (detectMotion != null) {
            YLog.e("gallaRen", "ArmingStep enableDetectMotion　isEnable : " + enable);
            YLog.e("gallaRen", "ArmingStep detectMotion.Level: " + detectMotion.Level);
            YLog.e("gallaRen", "ArmingStep detectMotion.event.RecordEnable: " + detectMotion.event.RecordEnable);
            YLog.e("gallaRen", "ArmingStep detectMotion.event.RecordMask: " + detectMotion.event.RecordMask);
            YLog.e("gallaRen", "ArmingStep detectMotion.event.SnapEnable: " + detectMotion.event.SnapEnable);
            YLog.e("gallaRen", "ArmingStep detectMotion.event.SnapShotMask: " + detectMotion.event.SnapShotMask);
            YLog.e("gallaRen", "ArmingStep detectMotion.event.MessageEnable: " + detectMotion.event.MessageEnable);
            YLog.e("gallaRen", "ArmingStep detectMotion.event.VoiceEnable: " + detectMotion.event.VoiceEnable);
            detectMotion.Enable = enable;
            //布防时不录像
            detectMotion.event.RecordEnable = false;
            detectMotion.event.RecordMask = DevSDK.SetSelectHex(detectMotion.event.RecordMask, mFunDevice.CurrChannel, detectMotion.event.RecordEnable);
            detectMotion.event.SnapEnable = enable;
            // The snapshot mask is built in the same way from the snapshot flag just assigned, so
            // both fields agree for CurrChannel.
            detectMotion.event.SnapShotMask = DevSDK.SetSelectHex(detectMotion.event.SnapShotMask, mFunDevice.CurrChannel, detectMotion.event.SnapEnable);
            detectMotion.event.MessageEnable = enable;
            // changeLevelToDetect(2) gives (2 + 1) * 2 = 6, so arming always writes level 6
            // whatever level was there before.
            detectMotion.Level = changeLevelToDetect(2);
            detectMotion.event.VoiceEnable = enable;
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, detectMotion);
        }
    }

    private int changeLevelToUI(int level) {
        if (level == 0) {
            return 0;
        }
        return Math.max(0, level / 2 + level % 2 - 1);
    }

    /*
     * 遮挡报警
     */
    private void enableDetectBlind(boolean enable) {
        setDetectBlind_DeviceSetConfig_Step(0);
        DetectBlind detectBlind = (DetectBlind) mFunDevice.getConfig("Detect.BlindDetect");
        YLog.e("gallaRen", "ArmingStep enableDetectBlind　isEnable : " + enable);
        if (detectBlind != null) {
            YLog.e("gallaRen", "ArmingStep detectBlind.Level: " + detectBlind.Level);
            YLog.e("gallaRen", "ArmingStep detectBlind.event.RecordEnable: " + detectBlind.event.RecordEnable);
            YLog.e("gallaRen", "ArmingStep detectBlind.event.RecordMask: " + detectBlind.event.RecordMask);
            YLog.e("gallaRen", "ArmingStep detectBlind.event.SnapEnable: " + detectBlind.event.SnapEnable);
            YLog.e("gallaRen", "ArmingStep detectBlind.event.SnapShotMask: " + detectBlind.event.SnapShotMask);
            YLog.e("gallaRen", "ArmingStep detectBlind.event.MessageEnable: " + detectBlind.event.MessageEnable);
            YLog.e("gallaRen", "ArmingStep detectBlind.event.VoiceEnable: " + detectBlind.event.VoiceEnable);
            YLog.e("gallaRen", "ArmingStep enableDetectBlind　isEnable : " + enable);
            detectBlind.Enable = false;
            //布防时不录像
            detectBlind.event.RecordEnable = false;
            detectBlind.event.RecordMask = DevSDK.SetSelectHex(detectBlind.event.RecordMask, mFunDevice.CurrChannel, detectBlind.event.RecordEnable);
            detectBlind.event.SnapEnable = enable;
            detectBlind.event.SnapShotMask = DevSDK.SetSelectHex(detectBlind.event.SnapShotMask, mFunDevice.CurrChannel, detectBlind.event.SnapEnable);
            detectBlind.event.MessageEnable = enable;
            detectBlind.event.VoiceEnable = enable;
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, detectBlind);
        }
    }

    /**
     * Sets both the alarm and enable flags to the requested state on the cached
     * NetWork.AlarmServer object.
     */
    private void enableNetWorkAlarmServer(boolean enable) {
        setNetWorkAlarmServer_DeviceSetConfig_Step(0);
        NetWorkAlarmServer networkAlarmServer = (NetWorkAlarmServer) mFunDevice.getConfig("NetWork.AlarmServer");
        if (networkAlarmServer != null) {
            YLog.e("gallaRen", "ArmingStep enableNetWorkAlarmServer　isEnable : " + enable);
            networkAlarmServer.setAlarm(enable);
            networkAlarmServer.setEnable(enable);
            // Storing the changed object back on the device keeps the local cache in line with
            // what is about to be sent.
            mFunDevice.setConfig(networkAlarmServer);
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, networkAlarmServer);
        }
    }

    /**
     * Reuses the bean from the last read; before any read, humanConfig is null and nothing is
     * sent, so the human set step stays 0.
     */
    private void enableHumanDetection(boolean enable) {
        YLog.e("gallaRen", "ArmingStep enableHumanDetection xxxxxxxxxxx");
        setHumanDetectionBean_DeviceSetConfig_Step(0);
        if (humanConfig != null) {
            YLog.e("gallaRen", "ArmingStep enableHumanDetection org: " + humanConfig.isEnable() + ", new : " + enable);
            humanConfig.setEnable(enable);
            // The bean is wrapped in the full config name for channel 0 with the "0x08" argument,
            // then sent as JSON through FunSDK rather than through FunSupport.
            FunSDK.DevSetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection",
                    HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.HumanDetection", 0), "0x08",
                            humanConfig), 0, 5000, 0);
        }
    }

    /**
     * @fn public void enableNetworkPms(boolean enable)
     * @brief 设置消息推送(NetWork.PMS)开关
     */
    private void enableNetworkPms(boolean isEnable) {
        setNetworkPmsBean_DeviceSetConfig_Step(0);
        // Needs both the device and a bean from an earlier read; otherwise nothing is sent.
        if (mFunDevice != null && mNetworkPmsBean != null) {
            YLog.e("gallaRen", "XmFunVideoView enableNetworkPms mNetworkPmsBean.Enable : " + this.mNetworkPmsBean.getEnable());
            YLog.e("gallaRen", "XmFunVideoView enableNetworkPms mNetworkPmsBean.PushInterval : " + mNetworkPmsBean.PushInterval);
            mNetworkPmsBean.setEnable(isEnable);
            FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1040, "NetWork.PMS", -1, 5000,
                    HandleConfigData.getSendData("NetWork.PMS", "0x08", mNetworkPmsBean).getBytes(), -1, 0);
        }
        // The push-message write is marked as successful right after the send, and even when
        // nothing was sent, so the gate does not wait for a device reply for this config.
        onDeviceSetConfigSuccess("NetWork.PMS");
    }

    /**
     * 视图 => 设备, 灵敏度等级转换
     */
    private int changeLevelToDetect(int level) {
        return (level + 1) * 2;
    }

    /**
     * 录像模式: 0=关闭录像, 1=手动录像, 其他=配置录像
     **/
    private String getStringRecordMode(int type) {
        if (type == 0) {
            return "ClosedRecord"; // 关闭录像
        }
        if (type == 1) {
            return "ManualRecord"; // 手动录像
        }
        return "ConfigRecord";
    }

    private void dispatchCommandResult(String commandName, int commandId, WritableMap eventData) {
        eventData.putString("commandName", commandName);
        eventData.putInt("commandId", commandId);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_COMMAND_RESULT.toString(), eventData);
    }

    /**
     * @fn private void dispatchEvent(String eventName, WritableMap eventData)
     * @brief 发送事件给ReactNative
     */
    private void dispatchEvent(String eventName, WritableMap eventData) {
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mViewID, eventName, eventData);
    }

    /**
     * Wraps one named value in a new map for the props-changed event.
     */
    private void dispatchPropsChanged(String propsName, Object propsValue) {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("propsName", propsName);
        // A Boolean stays a boolean in the map; any other value, null included, is sent as its
        // String.valueOf text.
        if (propsValue instanceof Boolean) {
            eventData.putBoolean("propsValue", (Boolean) propsValue);
        } else {
            eventData.putString("propsValue", String.valueOf(propsValue));
        }
        YLog.e("gallaRen", "ArmingStep dispatchPropsChanged : " + propsName + "-" + propsValue);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PROPS_CHANGED.toString(), eventData);
    }

    private void dispatchPropsChanged(String propsName, WritableMap eventData) {
        eventData.putString("propsName", propsName);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PROPS_CHANGED.toString(), eventData);
    }
}
