/*
 * Drives a single camera preview screen: the intent extra "mUpdateUrl" is split into login data, a
 * temporary FunDevice is built and logged in, and login success starts live video and the alarm
 * config fetch. Device replies return by two paths: the FunSupport listeners optListener and
 * deviceListener, and raw SDK messages in OnFunSDKResult, routed by msg.what and config name.
 * Arming and disarming run as a string state machine in dectStep, humStep, netPmsStep, blindStep
 * and recodeStep. Each read or write reply advances its step through getConfigResult or
 * setConfigResult, and validate acts once a full set of steps agrees. After the device state is
 * confirmed, sendArming reports it to a backend over HTTP, while preset, talk, PTZ, volume and
 * record changes are sent from buttons and from the SettingDialog callback.
 */
package com.gallaren.xiongmai;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.G;
import com.gallaren.MainApplication;
import com.gallaren.R;
import com.gallaren.log.YLog;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.MyInterface.ParameterCallBack;
import com.gallaren.xiongmai.adapter.PrestAdapter;
import com.gallaren.xiongmai.dialog.SettingDialog;
import com.gallaren.xiongmai.dialog.XMUtils;
import com.gallaren.xmview.common.DialogWaitting;
import com.gallaren.xmview.devices.tour.listener.TourDataSource;
import com.gallaren.xmview.devices.tour.model.bean.ConfigGetPreset;
import com.gallaren.xmview.devices.tour.model.bean.PTZTourBean;
import com.lib.DevSDK;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.XMSGHandler;
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.funsdk.support.FunPath;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceListener;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.config.CameraParam;
import com.lib.funsdk.support.config.DetectBlind;
import com.lib.funsdk.support.config.DetectMotion;
import com.lib.funsdk.support.config.NetWorkAlarmServer;
import com.lib.funsdk.support.config.RecordParam;
import com.lib.funsdk.support.config.SimplifyEncode;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunLoginType;
import com.lib.funsdk.support.models.FunStreamType;
import com.lib.funsdk.support.utils.MyUtils;
import com.lib.funsdk.support.utils.TalkManager;
import com.lib.funsdk.support.widget.FunVideoView;
import com.lib.sdk.bean.DevVolumeBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.OPPTZControlBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.utils.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class XiongMaiActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, IFunSDKResult {
    /**
     * Stored in each temporary device's alarmServer field in initXmDevice and later passed to
     * mpsInitDianhui when requestConfig runs.
     */
    private static final String alarmserver = "Third:http://203.0.113.10/api/aqy-device-xmserver/xm/reportAlarm";
    /**
     * Account used by adminXmLogin before the device is subscribed or unsubscribed; that login is
     * skipped when isStringNULL reports this value empty.
     */
    private static final String xmuser = "YOUR_XM_USER";
    private static final String xmpassword = "YOUR_XM_PASSWORD";
    private ImageButton top_left;
    private TextView top_center_text;
    private TextView mTextVideoStat;
    private RelativeLayout top;
    private RelativeLayout layoutPlayWnd;
    private RelativeLayout operationLayout;
    private FunVideoView mFunVideoView = null;
    private FunDevice mFunDevice = null;
    /**
     * Becomes true only after the device is logged in and connected, so onResume never tries to
     * play a device whose login has not finished.
     */
    private boolean mCanToPlay = false;
    private boolean mIsIPCIntercom = false;
    private TalkManager mTalkManager = null;
    private NetworkPmsBean mNetworkPms;
    private DetectMotion mDetectMotion;
    public HumanDetectionBean mHumanDetectionBean;
    /**
     * Guard state the caller passed in intent field 10 ("1" means armed). validate compares it
     * with the device's motion detection switch, and updateDeviceGuardStatus overwrites it after
     * syncing.
     */
    private boolean guardStatus;
    /**
     * True while validate has pushed a mismatched device state to the server and is waiting for
     * updateDeviceGuardStatus to finish the recheck.
     */
    private boolean reCheck;
    /**
     * Target state of the current arm or disarm request, set in enableArms and checked against the
     * re-read configs before sendArming runs.
     */
    private boolean toArm = false;
    /**
     * Handle returned by FunSDK.GetId that routes SDK messages to OnFunSDKResult. It is -1 until
     * initView registers this activity, and it is unregistered in onDestroy.
     */
    public int mUserID = -1;
    /**
     * Taken from intent fields 5, 4, 8 and 9. hostId and deviceId go into the fault report, and
     * deviceId, token and dianhui_userId go into the HTTP calls.
     */
    private String hostId, deviceId, token, dianhui_userId;
    private DialogWaitting mWaitDialog = null;
    /**
     * Volume entries read from "fVideo.Volume" in OnFunSDKResult. The list is null until the first
     * reply, and changeDevLabaValue only edits index 0.
     */
    List<DevVolumeBean> devVolumeBeanList = null;
    /**
     * Per-config progress strings for the arm state machine. On first load a step moves from init
     * to initComplete, on arming from init_set to set_complete, and on re-read from reget_begin to
     * reget_complete. One-key setup moves it from one_set to one_complete, server sync from
     * recheck_begin to recheck_complete, and validate reads the steps together.
     */
    private String dectStep = "", humStep = "", netPmsStep = "", recodeStep = "", blindStep = "";
    /**
     * Assigned in onCreate and copied to FunSupport.currentActivity; OnFunSDKResult ignores
     * messages while currentActivity holds a different value.
     */
    private String tag = "";
    /**
     * Attempt counter for sendArming: set to 1 before the first post, raised on each failure, and
     * reset to 0 on success or when the retries give up.
     */
    private int sendArmToServerCount = 0;
    /**
     * Set once buffering ends, meaning video has played; onBackPressed saves a snapshot only when
     * this is true.
     */
    private boolean videoStatus = false;
    /**
     * Counts failed logins of the current device; optListener retries while the count is at most 2
     * and resets it to 0 on success.
     */
    private volatile int loginRetryCount = 0;
    private boolean startAnim = false;
    private boolean isStartActivity = false;//是否已经进入本页面
    private DetectBlind mDetectBlind;//视频遮挡检测
    private LinearLayout faultLayout;//报障
    private LinearLayout captureLayout;//抓拍
    private LinearLayout playbackLayout;//回放
    private LinearLayout definitionLayout;//画质
    private LinearLayout monitorLayout;//监听
    private LinearLayout parameterLayout;//参数
    private LinearLayout presetPointLayout;//预置点
    private ImageView presetPointIv;//预置点按钮
    private ImageView definitionIv;//标清、高清
    private TextView monitorTv;//监听
    private TextView settingStatus;
    private Switch switchSetting;
    private Button clickBtnShouting;
    private ImageView kfbLeft;
    private ImageView kfbRight;
    private ImageView kfbUp;
    private ImageView kfbDown;
    private ImageView fullScreeIv;//全屏
    private RecyclerView popwinRecycler;
    private ProgressBar pp_loading;
    /**
     * Hides the SettingDialog's waiting state after each add or remove result and requests a fresh
     * device list after a success; the list-change and status callbacks do nothing here.
     */
    private OnFunDeviceListener deviceListener = new OnFunDeviceListener() {
        @Override
        public void onDeviceAddedSuccess() {
            FunSupport.getInstance().requestDeviceList();
            if (null != settingDialog && settingDialog.isShowing()) {
                settingDialog.hideWaitDialog();
            }
        }

        @Override
        public void onDeviceAddedFailed(Integer code) {
            if (null != settingDialog && settingDialog.isShowing()) {
                settingDialog.hideWaitDialog();
            }
        }

        @Override
        public void onDeviceRemovedSuccess() {
            FunSupport.getInstance().requestDeviceList();
            if (null != settingDialog && settingDialog.isShowing()) {
                settingDialog.hideWaitDialog();
            }
        }

        @Override
        public void onDeviceRemovedFailed(Integer code) {
            if (null != settingDialog && settingDialog.isShowing()) {
                settingDialog.hideWaitDialog();
            }
        }

        @Override
        public void onDeviceListChanged() {
        }

        @Override
        public void onAPDeviceListChanged() {

        }

        @Override
        public void onLanDeviceListChanged() {

        }

        @Override
        public void onDeviceStatusChanged(FunDevice funDevice) {

        }
    };
    private boolean isShowPrest = false;// 预置点是否已显示
    /**
     * Changed only in onConfigurationChanged, so it follows the real orientation rather than the
     * last click on fullScreeIv.
     */
    private boolean isFullScreen = false;// 视频是否全屏
    private boolean isConfig = false;// 设备是否初始化完成
    /**
     * Push-to-talk on clickBtnShouting: pressing starts half-duplex talk and releasing stops it.
     * Returning false lets the button's own click handling run as well.
     */
    private View.OnTouchListener mIntercomTouchLs = (v, event) -> {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startTalk();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                stopTalk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    };
    private HandleConfigData handleConfigData;
    private PrestAdapter prestAdapter;
    public static final String TOUR_END_RESPONSE_STR = "TOUR_END_RESPONSE_STR";
    /**
     * Callbacks for raw SDK replies, keyed by config or command name. OnFunSDKResult looks them up
     * by msgContent.str, and each put replaces the earlier callback for that key.
     */
    private Map<String, TourDataSource.TourCallback> listeners;
    /**
     * Names of configs sent by trySaveCameraConfig; the list is cleared at the start of each call.
     */
    private List<String> mSettingConfigs = new ArrayList<>();
    /**
     * Empty abstract base so the preset methods can create anonymous TourCallback instances typed
     * by their payload.
     */
    public abstract class DhSimpleTourCallback<T> implements TourDataSource.TourCallback<T> {
    }

    /**
     * Receives FunSupport device results. Most handlers first compare the device id with
     * mFunDevice, so replies for other devices are ignored.
     */
    private OnFunDeviceOptListener optListener = new OnFunDeviceOptListener() {
        @Override
        public void onDeviceLoginSuccess(FunDevice funDevice) {
            if (null != mFunDevice && null != funDevice && mFunDevice.getId() == funDevice.getId()) {
                Log.i("列表布防和撤防", "登录成功");
                Log.i("播放实时视频", "登录成功");
                // Login success makes the device playable for onResume, starts live video, starts
                // the alarm config fetch, and clears the retry count.
                mCanToPlay = true;
                playRealMedia();
                getArmConfig();
                loginRetryCount = 0;
            }
        }

        @Override
        public void onDeviceLoginFailed(FunDevice funDevice, Integer errCode) {
            if (null != mFunDevice && null != funDevice && mFunDevice.getId() == funDevice.getId()) {
                // Example: the first failure makes the count 1 and retries, and the second makes
                // it 2 and retries again. The third makes it 3, so the page shows a toast and
                // closes after three failed attempts in all.
                loginRetryCount++;
                // 登录失败时重试，超过两次后退出
                if (loginRetryCount <= 2) {
                    Log.i("列表布防和撤防", "开始第" + loginRetryCount + "次登录");
                    loginDevice();
                    return;
                }
                Toast.makeText(XiongMaiActivity.this, "登录设备失败~", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onDeviceGetConfigSuccess(FunDevice funDevice, String configName, int nSeq) {
            if (null != mFunDevice && null != funDevice) {
                if (mFunDevice.getId() == funDevice.getId()) {
                    // Any config other than SystemInfo marks the device as configured. SystemInfo
                    // triggers the preset read on PTZ devices, and motion and blind results are
                    // cached and advance their steps through getConfigResult. Record is only
                    // logged, and preset, PTZ control and alarm server results only reach the
                    // dialog update below.
                    if (!"SystemInfo".equals(configName)) {
                        isConfig = true;
                    }
                    if ("SystemInfo".equals(configName)) {
                        if (mFunDevice.isSupportPTZ()) {
                            requestPTZPreset();
                        }
                    } else if (!"Uart.PTZPreset".equals(configName) && !"OPPTZControl".equals(configName)
                            && !"NetWork.AlarmServer".equals(configName)) {
                        if ("Detect.MotionDetect".equals(configName)) {
                            mDetectMotion = (DetectMotion) funDevice.getConfig("Detect.MotionDetect");
                            if (null != mDetectMotion) {
                                getConfigResult("Detect.MotionDetect");
                            }
                        } else if ("Record".equals(configName)) {
                            RecordParam recordParam = (RecordParam) mFunDevice.getConfig("Record");
                            if (null != recordParam) {
                                Log.i("列表布防和撤防", "获取录像模式配置:" + recordParam.recordMode);
                            }
                        } else if ("Detect.BlindDetect".equals(configName)) {
                            mDetectBlind = (DetectBlind) mFunDevice.getConfig("Detect.BlindDetect");
                            if (null != mDetectBlind) {
                                Log.i("列表布防和撤防", "获取视频遮挡配置:" + mDetectBlind.Enable);
                                getConfigResult("Detect.BlindDetect");
                            }
                        }
                    }
                    if (null != settingDialog && settingDialog.isShowing()) {
                        settingDialog.hideWaitDialog();
                    }
                }
            } else {
                // Reached only when either device object is null; an id mismatch is dropped
                // silently by the inner check.
                Log.i("列表布防和撤防", "不是当前的回调消息" + configName);
            }
        }

        @Override
        public void onDeviceGetConfigFailed(FunDevice funDevice, Integer errCode) {
            // A -11406 reply clears the cached "Uart.PTZPreset" config; other failures are not
            // handled here.
            if (errCode.intValue() == -11406) {
                funDevice.invalidConfig("Uart.PTZPreset");
            }
        }

        @Override
        public void onDeviceSetConfigSuccess(FunDevice funDevice, String configName) {
            // Each successful write of motion, blind or record advances its step through
            // setConfigResult. Camera.Param writes from trySaveCameraConfig end with a toast
            // instead.
            if (null != mFunDevice && null != funDevice && mFunDevice.getId() == funDevice.getId()) {
                if ("Detect.MotionDetect".equals(configName)) {
                    Log.i("列表布防和撤防", "设置移动侦测成功");
                    setConfigResult("Detect.MotionDetect");
                } else if ("Detect.BlindDetect".equals(configName)) {
                    Log.i("列表布防和撤防", "设置视频遮挡成功");
                    setConfigResult("Detect.BlindDetect");
                } else if ("Record".equals(configName)) {
                    Log.i("列表布防和撤防", "设置录像模式成功");
                    setConfigResult("Record");
                } else if ("Camera.Param".equals(configName)) {
                    Log.i("列表布防和撤防", "翻转图像配置设置成功");
                    if (null != settingDialog && settingDialog.isShowing()) {
                        settingDialog.hideWaitDialog();
                    }
                    Toast.makeText(XiongMaiActivity.this, "配置成功", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onDeviceSetConfigFailed(FunDevice funDevice, String configName, Integer errCode) {
            // A failed write ends both waiting dialogs without moving any step, so the arm flow
            // stops where it is and the user has to try again.
            if (null != mFunDevice && null != funDevice && mFunDevice.getId() == funDevice.getId()) {
                Log.i("列表布防和撤防", "设置失败" + configName);
                if (null != settingDialog && settingDialog.isShowing()) {
                    settingDialog.hideWaitDialog();
                }
                hideWaitDialog();
                Toast.makeText(XiongMaiActivity.this, "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDeviceChangeInfoSuccess(FunDevice funDevice) {
            Log.i("d", "d");
        }

        @Override
        public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errCode) {
            Log.i("d", "d");
        }

        @Override
        public void onDeviceOptionSuccess(FunDevice funDevice, String option) {
            Log.i("d", "d");
        }

        @Override
        public void onDeviceOptionFailed(FunDevice funDevice, String option, Integer errCode) {
            Log.i("d", "d");
        }

        @Override
        public void onDeviceFileListChanged(FunDevice funDevice) {
            Log.i("d", "d");
        }

        @Override
        public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] datas) {
            Log.i("d", "d");
        }

        @Override
        public void onDeviceFileListGetFailed(FunDevice funDevice) {
            Log.i("d", "d");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStartActivity = true;
        // The status bar is made translucent and the root view does not fit system windows;
        // initView then pads the title bar by the status bar height to make up for it.
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_device_xiongmai);
        top_left = findViewById(R.id.top_left);
        top_center_text = findViewById(R.id.top_center_text);
        // Must be set before initView, because initXmDevice copies it to
        // FunSupport.currentActivity.
        tag = "设备预览详情";
        initView();
    }

    @Override
    protected void onResume() {
        // Playback restarts here only after a successful login; before that, the login callback
        // starts it.
        if (mCanToPlay) {
            playRealMedia();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 销毁对讲
        destroyTalk();
        // 销毁播放
        stopMedia();
        // Talk and playback are torn down on every pause and video is restarted by onResume, so a
        // backgrounded page keeps no stream open.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 销毁对讲
        destroyTalk();
        // 销毁播放
        stopMedia();
        // Undoes the registrations made in initView and initXmDevice, so later device events no
        // longer reach this activity.
        FunSupport.getInstance().removeOnFunDeviceListener(deviceListener);
        FunSupport.getInstance().removeOnFunDeviceOptListener(optListener);
        FunSDK.UnRegUser(mUserID);
        FunSupport.getInstance().getLisengsSize();
        Log.i("列表布防和撤防", "退出当前页面");
        // Tells the module obtained from MainApplication that this page has closed, when that
        // module exists.
        if (null != MainApplication.getXiongMaiPackage().xiongMaiModule) {
            MainApplication.getXiongMaiPackage().xiongMaiModule.jiejingBackRefresh("");
        }
        super.onDestroy();
    }

    /**
     * 布局初始化
     */
    private void initView() {
        top_center_text.setText("实时预览");
        pp_loading = findViewById(R.id.pp_loading);
        // The back arrow goes through onBackPressed, so it also leaves full screen first and saves
        // a snapshot.
        top_left.setOnClickListener(view -> onBackPressed());
        faultLayout = findViewById(R.id.faultLayout);
        captureLayout = findViewById(R.id.captureLayout);
        playbackLayout = findViewById(R.id.playbackLayout);
        definitionLayout = findViewById(R.id.definitionLayout);
        monitorLayout = findViewById(R.id.monitorLayout);
        parameterLayout = findViewById(R.id.parameterLayout);
        presetPointLayout = findViewById(R.id.presetPointLayout);
        presetPointIv = findViewById(R.id.presetPointIv);
        definitionIv = findViewById(R.id.definitionIv);
        monitorTv = findViewById(R.id.monitorTv);
        settingStatus = findViewById(R.id.settingStatus);
        switchSetting = findViewById(R.id.switchSetting);
        // Consumes every touch, so the Switch never toggles itself. On release, enableArms reads
        // the current checked state, and the switch changes only later through sendArming or
        // updateSwitchUI.
        switchSetting.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float moveX = Math.abs(event.getX());
                    float moveY = Math.abs(event.getY());
                    if (moveX > 80) {
                        return true;
                    }
                    if (moveY > 80) {
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Log.i("列表布防和撤防：", "点击列表布防和撤防");
                    enableArms(switchSetting.isChecked());
                    break;
                }
            }
            return true;
        });
        clickBtnShouting = findViewById(R.id.clickBtnShouting);
        faultLayout.setOnClickListener(this);
        captureLayout.setOnClickListener(this);
        playbackLayout.setOnClickListener(this);
        definitionLayout.setOnClickListener(this);
        monitorLayout.setOnClickListener(this);
        parameterLayout.setOnClickListener(this);
        presetPointLayout.setOnClickListener(this);
        clickBtnShouting.setOnClickListener(this);
        kfbLeft = findViewById(R.id.kfbLeft);
        kfbRight = findViewById(R.id.kfbRight);
        kfbUp = findViewById(R.id.kfbUp);
        kfbDown = findViewById(R.id.kfbDown);
        // Each direction button gets its own MyOnTouch, which picks the PTZ direction from the
        // view id.
        kfbLeft.setOnTouchListener(new MyOnTouch());
        kfbRight.setOnTouchListener(new MyOnTouch());
        kfbUp.setOnTouchListener(new MyOnTouch());
        kfbDown.setOnTouchListener(new MyOnTouch());
        clickBtnShouting.setOnTouchListener(mIntercomTouchLs);
        top = findViewById(R.id.top);
        // Pads the title bar by the status bar height because the window draws under the
        // translucent status bar.
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        layoutPlayWnd = findViewById(R.id.layoutPlayWnd);
        operationLayout = findViewById(R.id.operationLayout);
        fullScreeIv = findViewById(R.id.fullScreeIv);
        fullScreeIv.setOnClickListener(this);
        popwinRecycler = findViewById(R.id.popwinRecycler);
        popwinRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Registers this activity as the IFunSDKResult target. The returned id is passed to every
        // FunSDK call so that replies come back to OnFunSDKResult.
        mUserID = FunSDK.GetId(mUserID, this);
        Log.i("列表布防和撤防", "userId为：" + mUserID);
        // listeners and handleConfigData must exist before initXmDevice starts requests whose
        // replies read them.
        listeners = new HashMap<>();
        handleConfigData = new HandleConfigData();
        initFunVideoView();
        initXmDevice();
    }

    /**
     * 视频控件初始化
     */
    private void initFunVideoView() {
        mTextVideoStat = findViewById(R.id.textVideoStat);
        mTextVideoStat.setText("正在登陆设备...");
        mFunVideoView = findViewById(R.id.funVideoView);
        // The secondary stream is the default; definitionLayout toggles to the main stream, and
        // onError falls back to this one.
        mFunVideoView.setStreamType(FunStreamType.STREAM_SECONDARY);//默认选择标清视频
        mFunVideoView.setOnErrorListener(this);
        mFunVideoView.setOnInfoListener(this);
    }

    /**
     * 设备初始化并获取用户信息
     */
    private void initXmDevice() {
        // The extra is one comma-separated string. Fields read: 0 login name, 1 password, 2
        // serial, 4 deviceId, 5 hostId, 6 title, 7 clearString, 8 token, 9 user id, 10 guard flag,
        // 11 fallback title.
        String userInfo = getIntent().getStringExtra("mUpdateUrl");
        if (StringUtils.isEmpty(userInfo)) {
            Log.e("DemoApp", "传递的用户信息为空");
            Toast.makeText(this, "传递的用户信息为空", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String[] split = userInfo.split(",");
        if (split == null || split.length == 0) {
            Log.e("DemoApp", "用户信息获取异常");
            Toast.makeText(this, "用户信息获取异常", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String loginName = split[0];
        String loginPsw = split[1];
        String devSN = split[2];
        deviceId = split[4];
        hostId = split[5];
        String clearString = split[7];
        token = split[8];
        dianhui_userId = split[9];
        if (devSN.length() == 0) {
            Log.e("DemoApp", "devSN设备序列码为空");
            Toast.makeText(this, "devSN设备序列码为空", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The title is field 6 unless it is empty or the text "null". Otherwise it is field 11
        // when present and not empty or "''", and otherwise the serial. Example:
        // "a,b,SN1,x,d,h,null,1,t,u,1" has 11 fields, so the title becomes SN1 and guardStatus
        // becomes true.
        if (!TextUtils.isEmpty(split[6]) && !TextUtils.equals("null", split[6])) {
            top_center_text.setText(split[6]);
        } else {
            if (split.length > 11) {
                String fallbackTitle = split[11];
                if (null == fallbackTitle || TextUtils.isEmpty(fallbackTitle) || fallbackTitle.equals("''")) {
                    top_center_text.setText(devSN);
                } else {
                    top_center_text.setText(fallbackTitle);
                }
            } else {
                top_center_text.setText(devSN);
            }
        }
        // guardStatus is read from field 10 only when there are more than 10 fields, so it stays
        // false otherwise.
        if (split.length > 10) {
            guardStatus = split[10].equals("1") ? true : false;
        }
        Log.i("列表布防和撤防", "序列号：" + devSN);
        // Builds a temporary device for the serial and fills in the login details; the password is
        // also stored through FunDevicePassword and FunSDK.DevSetLocalPwd before login.
        mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, devSN);
        mFunDevice.devSn = devSN;
        mFunDevice.loginName = loginName;
        mFunDevice.loginPsw = loginPsw;
        mFunDevice.alarmServer = alarmserver;
        FunDevicePassword.getInstance().saveDevicePassword(devSN, loginPsw);
        FunSDK.DevSetLocalPwd(devSN, loginName, loginPsw);
        if (null == mFunDevice) {
            finish();
            return;
        }
        // When clearString is "2", the parameter entry is shown, the preset entry is shown too on
        // PTZ devices, and the fault report entry is hidden.
        if (TextUtils.equals("2", clearString)) {
            parameterLayout.setVisibility(View.VISIBLE);
            if (mFunDevice.isSupportPTZ()) {
                presetPointLayout.setVisibility(View.VISIBLE);
            }
            faultLayout.setVisibility(View.GONE);
        }
        // The direction pad appears only on devices that report PTZ support.
        if (mFunDevice.isSupportPTZ()) {
            findViewById(R.id.kfbLayout).setVisibility(View.VISIBLE);
        }

        // Listeners are registered before any login or config request so that no reply is missed;
        // onDestroy removes them.
        FunSupport.getInstance().registerOnFunDeviceOptListener(optListener);
        FunSupport.getInstance().registerOnFunDeviceListener(deviceListener);
        FunSupport.getInstance().currentActivity = tag;
        FunSupport.getInstance().getLisengsSize();
        // 初始化对讲管理
        initTalkManager();
        //获取服务器状态
        dectStep = "init";
        // The load phase in validate waits for these four steps; recodeStep is not part of it.
        // Each step must read "init" first, because getConfigResult only advances a load step from
        // that value.
        humStep = "init";
        netPmsStep = "init";
        //获取视频遮挡状态
        blindStep = "init";
        // A device that is already logged in and connected skips login and goes straight to
        // playback and the alarm config fetch; otherwise optListener continues once login
        // finishes.
        if (mFunDevice.hasLogin() && mFunDevice.hasConnected()) {
            mCanToPlay = true;
            playRealMedia();
            Log.i("列表布防和撤防", "设备已经登录了，可以直接获取报警配置");
            getArmConfig();
        } else {
            Log.i("列表布防和撤防", "设备开始登陆");
            // The local login type is set before requestDeviceLogin; adminXmLogin switches it when
            // the device is linked.
            FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);
            loginDevice();
        }
    }

    /**
     * 初始化对讲管理
     */
    private void initTalkManager() {
        // Talk manager bound to the serial. Its UI callbacks are empty and isPressed returns
        // false, so talk state is driven only by startTalk and stopTalk.
        mTalkManager = new TalkManager(mFunDevice.getDevSn(), new TalkManager.OnTalkButtonListener() {

            @Override
            public void onUpdateUI() {
            }

            // 是否被点击
            @Override
            public boolean isPressed() {
                return false;
            }

            // 创建链接结果
            @Override
            public void OnCreateLinkResult(final int nResult) {
            }

            // 开关对讲结果
            @Override
            public void OnCloseTalkResult(int nResult) {
            }

            @Override
            public void OnVoiceOperateResult(int nResult, int nOpt) {
            }
        });
    }

    /**
     * 1-1、请求设备登陆数据
     */
    private void loginDevice() {
        // The result arrives in optListener.onDeviceLoginSuccess or onDeviceLoginFailed.
        FunSupport.getInstance().requestDeviceLogin(mFunDevice);
    }

    /**
     * 1-2、请求设备系统信息(序列号，设备硬件特征码)
     */
    private void requestSystemInfo() {
        // The reply reaches onDeviceGetConfigSuccess as "SystemInfo", which then asks for presets
        // on PTZ devices.
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "SystemInfo");
    }

    void mpsInitDianhui(FunDevice device) {
        // Passes the stored login name, password and alarm server of mFunDevice together with this
        // activity.
        FunSupport.getInstance().mpsInitDianhui(mFunDevice.loginName, mFunDevice.loginPsw, mFunDevice.alarmServer, this);
    }

    /**
     * 1-3、请求设备音视频属性
     */
    private void requestConfig() {
        // Runs on every buffering end from onInfo, so each restart of the stream requests these
        // configs again. Config replies land in optListener, the volume JSON reply lands in
        // OnFunSDKResult under "fVideo.Volume", and SystemInfo is requested last.
        mpsInitDianhui(mFunDevice);
        // 请求录像属性
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Record", mFunDevice.CurrChannel);
        // 请求编码属性
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Simplify.Encode", mFunDevice.CurrChannel);
        // 请求设备参数
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Camera.Param", mFunDevice.CurrChannel);
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Camera.ParamEx", mFunDevice.CurrChannel);
        FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "fVideo.Volume", 1024, -1, 5000, 0);
        // 请求系统信息
        requestSystemInfo();
    }

    /**
     * 获取报警配置
     */
    private void getArmConfig() {
        //获取移动侦测和报警状态
        removeOldConfig();
        // The motion config cache was cleared just above, before four reads go out. Motion and
        // blind come back through optListener and NetWork.PMS and human detection through
        // OnFunSDKResult, and each reply calls getConfigResult.
        Log.i("列表布防和撤防", "开始获取智能报警配置");
        // 请求移动侦测相关属性
        FunSupport.getInstance().requestDectMotionConfig(mFunDevice);
        //获取服务器状态
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1042, "NetWork.PMS", -1, 5000, null, -1, 0);
        //获取人形检测
        FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection", 4096, 0, 5000, 0);
        //获取视频遮挡状态
        FunSupport.getInstance().requestDectBlindConfig(mFunDevice);
    }

    /**
     * 移除旧的配置类
     */
    private void removeOldConfig() {
        if (null != mFunDevice) {
            // Only the motion config is invalidated; blind and the other cached configs are kept.
            mFunDevice.invalidConfig("Detect.MotionDetect");
        }
    }

    /**
     * 1-4、设备登陆后自动调用接口，播放实时视频
     */
    private void playRealMedia() {
        mTextVideoStat.setText(R.string.media_player_opening);
        mTextVideoStat.setVisibility(View.VISIBLE);
        // Remote devices are opened by serial, and local ones by the Wi-Fi gateway IP from
        // FunSupport.
        if (mFunDevice.isRemote) {
            mFunVideoView.setRealDevice(mFunDevice.getDevSn(), mFunDevice.CurrChannel);
        } else {
            String ip = FunSupport.getInstance().getDeviceWifiManager().getGatewayIp();
            mFunVideoView.setRealDevice(ip, mFunDevice.CurrChannel);
        }
        // The quality icon follows the stream type the view now holds, so it stays correct after
        // switchMediaStream or the onError fallback.
        if (FunStreamType.STREAM_SECONDARY == mFunVideoView.getStreamType()) {
            definitionIv.setImageResource(R.drawable.app_image_kfb_biaoqing);
        } else {
            definitionIv.setImageResource(R.drawable.app_image_kfb_gaoqing);
        }
    }

    /**
     * 停止播放视频
     */
    private void stopMedia() {
        if (null != mFunVideoView) {
            // Stops any running recording along with playback.
            mFunVideoView.stopPlayback();
            // 停止录像
            mFunVideoView.stopRecordVideo();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faultLayout://报障
                // Builds a JSON text with hostId and deviceId, hands it to the module from
                // MainApplication, and closes the page.
                String params = "{\"hostId\":\"" + hostId + "\",\"deviceId\":\"" + deviceId + "\"}";
                MainApplication.getXiongMaiPackage().xiongMaiModule.sendMsgToRN(params);
                finish();
                break;
            case R.id.captureLayout://抓拍
                Log.d("test", "点击--抓拍");
                // captureImage with null returns the saved path or null; the share screen opens
                // only for a real path.
                String filePath = mFunVideoView.captureImage(null);
                if (null != filePath) {
                    Intent intent = new Intent(this, CaptureShareActivity.class);
                    intent.putExtra("imagePath", filePath);
                    startActivity(intent);
                }
                break;
            case R.id.playbackLayout://回放
                Intent intent = new Intent(this, PlayBackVideoActivity.class);
                Log.d("test", "mFunDevice.getId()==" + mFunDevice.getId());
                // The playback page receives the device id and the current title text.
                intent.putExtra("FUN_DEVICE_ID", mFunDevice.getId());
                intent.putExtra("title", top_center_text.getText().toString());
                startActivity(intent);
                break;
            case R.id.definitionLayout://画质切换
                switchMediaStream();
                break;
            case R.id.parameterLayout://参数
                //显示报警设置内容控制界面;
                if (null != mDetectMotion && null != mHumanDetectionBean && null != mNetworkPms) {
                    if (null == settingDialog) {
                        settingDialog = new SettingDialog(this, R.style.Dialog_Fullscreen);
                    }
                    settingDialog.setmFunDeivce(mFunDevice, mDetectMotion, mHumanDetectionBean, mNetworkPms, mDetectBlind, devVolumeBeanList);
                    settingDialog.show();
                    settingDialog.setParameterCallBack(callBack);
                } else {
                    Toast.makeText(this, "正在获取智能报警配置,请稍后", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fullScreeIv://全屏
                // Only the window flags and requested orientation change here;
                // onConfigurationChanged then resizes the views and flips isFullScreen.
                if (isFullScreen) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.presetPointLayout://预置点
                // Toggle: hiding only collapses the list, while showing reloads presets from the
                // device each time through getPresets.
                if (isShowPrest) {
                    isShowPrest = false;
                    presetPointIv.setImageResource(R.drawable.node_modules_antdmobilern_lib_accordion_style_assets_down);
                    popwinRecycler.setVisibility(View.GONE);
                } else {
                    isShowPrest = true;
                    presetPointIv.setImageResource(R.drawable.node_modules_antdmobilern_lib_accordion_style_assets_up);
                    getPresets();
                }
                break;
            case R.id.monitorLayout://监听
                // The listening state is read back from the label text, so the label strings and
                // this comparison must stay in step.
                if (monitorTv.getText().toString().equals("监听中")) {
                    monitorTv.setText("N监听");
                    mFunVideoView.setMediaSound(false);
                } else {
                    monitorTv.setText("监听中");
                    mFunVideoView.setMediaSound(true);
                }
                break;
            case R.id.clickBtnShouting:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration mConfig) {
        super.onConfigurationChanged(mConfig);
        int orientation = mConfig.orientation;
        Log.d("test", "切换：=" + orientation + "  " + Configuration.ORIENTATION_LANDSCAPE);
        // Landscape hides the title bar and controls and stretches the video to full height;
        // portrait restores them and sets the video height from the video_height dimension.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            fullScreeIv.setImageResource(R.drawable.app_image_kfb_icon_control_shrink_screen);
            operationLayout.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutPlayWnd.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutPlayWnd.setLayoutParams(params);
        } else {
            isFullScreen = false;
            fullScreeIv.setImageResource(R.drawable.app_image_kfb_icon_control_full_screen);
            operationLayout.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutPlayWnd.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.video_height);
            layoutPlayWnd.setLayoutParams(params);
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back returns to portrait by clicking the same button instead of leaving
        // the page.
        if (isFullScreen) {
            fullScreeIv.performClick();
            return;
        }
        String picPath = "";
        // After video has played, a snapshot named after the serial is saved to the temp capture
        // folder before the page leaves.
        if (null != mFunVideoView && videoStatus) {
            picPath = FunPath.PATH_CAPTURE_TEMP + File.separator + mFunDevice.getDevSn() + ".jpg";
            picPath = mFunVideoView.captureImage(picPath);
        }
        Log.d("test", "截图保存:" + picPath);
        super.onBackPressed();
    }

    /**
     * 切换视频流
     * 这里只是进行了主辅码流的切换
     */
    private void switchMediaStream() {
        if (null != mFunVideoView) {
            // Toggles between the main and secondary streams; playback is stopped first so that
            // playRealMedia opens the new stream.
            if (FunStreamType.STREAM_MAIN == mFunVideoView.getStreamType()) {
                mFunVideoView.setStreamType(FunStreamType.STREAM_SECONDARY);
            } else {
                mFunVideoView.setStreamType(FunStreamType.STREAM_MAIN);
            }

            // 停止、开启视频
            mFunVideoView.stopPlayback();
            playRealMedia();
        }
    }

    /* ==========================对讲的方法==================================== */
    /**
     * 请求半双工对讲
     */
    private void startTalkByHalfDuplex() {
        // Needs both the talk manager and the video view; it uses the current channel and
        // mIsIPCIntercom, which stays false.
        if (null != mTalkManager && null != mFunVideoView) {
            mTalkManager.startTalkByHalfDuplex(mIsIPCIntercom, mFunDevice.CurrChannel);
        }

    }

    /**
     * 请求停止半双工对讲
     */
    private void stopTalkByHalfDuplex() {
        if (null != mTalkManager && null != mFunVideoView) {
            mTalkManager.stopTalkByHalfDuplex();
        }
    }

    /* ==========================云台控制方法==================================== */
    // 根据控制命令控制云台
    private void onContrlPTZ1(int msgws, boolean bstop) {
        // Sends direction msgws on the current channel with the stop flag computed by MyOnTouch.
        FunSupport.getInstance().requestDevicePTZControl(mFunDevice, msgws, bstop, mFunDevice.CurrChannel);
    }

    /**
     * 视频播放出错回调
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Two error extras trigger a fallback to the secondary stream and a restart, and other
        // errors are consumed without action. Returning true tells MediaPlayer the error was
        // handled.
        if (-210009 == extra || -210008 == extra) {
            if (null != mFunVideoView) {
                mFunVideoView.setStreamType(FunStreamType.STREAM_SECONDARY);
                playRealMedia();
            }
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i("列表布防和撤防", "视频正在缓冲");
        // Buffering start shows the status text. Buffering end hides it, marks the video as played
        // and starts requestConfig.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://数据缓冲开始
                mTextVideoStat.setText(R.string.media_player_buffering);
                mTextVideoStat.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://数据缓冲结束，可以正常播放视频
                mTextVideoStat.setVisibility(View.GONE);
                videoStatus = true;
                requestConfig();//初始化设备的音视配置等
                break;
        }
        return true;
    }

    /**
     * 销毁对讲对象
     */
    private void destroyTalk() {
        if (null != mTalkManager) {
            // Stops the talk thread, then sends the stop command; this runs before every start and
            // on pause and destroy.
            mTalkManager.stopTalkThread();
            mTalkManager.sendStopTalkCommand();
        }
    }

    /**
     * Without microphone permission it only requests it (request code 1001) and returns, so the
     * user must press again, as onRequestPermissionsResult says. With permission, any earlier
     * session is destroyed before half-duplex talk starts.
     */
    public void startTalk() {
        //判断是否开启麦克风权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            //若没有授权，申请授权
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1001);
            return;
        }
        destroyTalk();
        startTalkByHalfDuplex();
    }

    /**
     * Stops half-duplex talk, then tears the whole session down.
     */
    public void stopTalk() {
        // 请求停止半双工对讲
        stopTalkByHalfDuplex();
        // 销毁对讲
        destroyTalk();
    }

    /**
     * 订阅或取消订阅设备报警服务器
     *
     * @param isLink
     */
    public void tryLinkDevice(boolean isLink) {
        // Runs the account login and link calls off the UI thread, then posts the result dialog
        // back to it. The message is fixed per branch and does not depend on what those calls
        // return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                adminXmLogin();
                final String finalMsg;
                if (isLink) {
                    // Linking subscribes and also adds the device; deviceListener hides the
                    // dialog's waiting state when the add result arrives.
                    FunSupport.getInstance().mpsLinkDevice(mFunDevice);
                    FunSupport.getInstance().requestDeviceAdd(mFunDevice);
                    finalMsg = "设备报警服务器订阅成功";
                } else {
                    FunSupport.getInstance().mpsUnLinkDevice(mFunDevice.devSn);
                    finalMsg = "设备报警服务器取消订阅成功";
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLinkDialog(finalMsg);
                    }
                });
            }
        }).start();
    }

    /**
     * 添加,订阅对话框
     *
     * @param msg
     */
    private void setLinkDialog(String msg) {
        // Skips the dialog when the page is already finishing, since the thread can return after
        // the user has left.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("提示");
        mBuilder.setMessage("SN[" + mFunDevice.getDevSn() + "],\n" + msg + "\n\n订阅操作后须重新打开");
        mBuilder.setCancelable(false);
        // Confirming closes the page, because the dialog says subscription changes need the page
        // to be reopened.
        mBuilder.setPositiveButton("确认", (dialog, which) -> {
            finish();
            dialog.dismiss();
            dialog.cancel();
        });
        mBuilder.create().show();
    }

    /**
     * 尝试以报警插件的方式保存录像配置
     *
     * @param recordMode
     */
    public void trySaveRecordParamConfig(int recordMode) {
        // needSet tracks only the encode change; the record config is written whenever it is
        // cached.
        boolean needSet = false;

        SimplifyEncode simplifyEncode = (SimplifyEncode) mFunDevice.getConfig("Simplify.Encode");
        if (null != simplifyEncode) {
            // Main stream audio is switched on if it is off; this cached encode object comes from
            // requestConfig.
            if (!simplifyEncode.mainFormat.AudioEnable) {
                simplifyEncode.mainFormat.AudioEnable = true;
                needSet = true;
            }
        }
        boolean recordParamNeedSet = false;
        RecordParam recordParam = (RecordParam) mFunDevice.getConfig("Record");
        YLog.e("DemoApp", "try SaveRecordParamConfig recordParam : " + recordParam);
        if (null != recordParam) {
            // Pre-record time is forced to 30 and packet length to 15 whenever they differ.
            if (30 != recordParam.getPreRecordTime()) {
                //需要修改预录时间30秒
                recordParam.setPreRecordTime(30);
            }
            if (15 != recordParam.getPacketLength()) {
                //修改时间间隔为15分钟
                recordParam.setPacketLength(15);
            }
            //设置录像模式
            recordParam.recordMode = getStringRecordMode(recordMode == 1 ? 2 : recordMode);
            // recordMode 0 gives ClosedRecord, while 1 and 2 give ConfigRecord. Slot 0 of each of
            // the seven day masks gets the hex of 6 when recordMode is 2 and the hex of 7
            // otherwise. Example: oneKeyConfig passes 1, which gives ConfigRecord with 7 on every
            // day.
            for (int i = 0; i < 7; i++) {
                recordParam.mask[i][0] = MyUtils.getHexFromInt((recordMode == 2) ? 6 : 7);
            }
            recordParamNeedSet = true;
        }
        if (needSet) {
            // 主码流开启音频
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, simplifyEncode);
        }
        if (recordParamNeedSet) {
            // The record write reply reaches onDeviceSetConfigSuccess, which advances recodeStep
            // during one-key setup.
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, recordParam);
        }
    }

    public void trySaveNetworkPmsConfig(boolean isEnable, int time) {

        YLog.e("DemoApp", "XmFunVideoView trySaveNetworkPmsConfig " + mNetworkPms);
        if (null != mFunDevice && null != mNetworkPms) {
            // The enable flag and the push interval from time are written into the cached object
            // and sent as JSON; the reply reaches OnFunSDKResult under "NetWork.PMS".
            mNetworkPms.setEnable(isEnable);
            mNetworkPms.PushInterval = time;
            FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1040, "NetWork.PMS", -1, 5000,

                    HandleConfigData.getSendData("NetWork.PMS", "0x08", mNetworkPms).getBytes(), -1, 0);
            // During one-key setup, the step is marked done right after sending, without waiting
            // for the reply.
            if (netPmsStep.equals("one_set")) {
                setConfigResult("NetWork.PMS");
            }
        }
    }

    /**
     * Touch handler shared by the four direction buttons; every event is forwarded as a PTZ
     * command with a stop flag.
     */
    private class MyOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean bStop = false;
            int msgSort = -1;
            // Directions: up 0, down 1, left 2, right 3; any other view keeps -1.
            switch (v.getId()) {
                case R.id.kfbLeft:
                    msgSort = 2;
                    break;
                case R.id.kfbRight:
                    msgSort = 3;
                    break;
                case R.id.kfbUp:
                    msgSort = 0;
                    break;
                case R.id.kfbDown:
                    msgSort = 1;
                    break;
            }

            switch (event.getAction()) {
                // Pressing tints the button and sends a move with stop set to false.
                case MotionEvent.ACTION_DOWN:
                    ((ImageView) v).setColorFilter(Color.parseColor("#80FFFFFF"));
                    break;
                // Moving beyond the view's width or height sends stop. The tint is removed once
                // the finger is more than 150 px away on either axis, and each move event resends
                // the command.
                case MotionEvent.ACTION_MOVE:
                    bStop = false;
                    //滑到控件外释放视为取消
                    if (Math.abs(event.getX()) > v.getWidth() || Math.abs(event.getY()) > v.getHeight()) {
                        bStop = true;
                    }
                    if (Math.abs(event.getX()) > 150 || Math.abs(event.getY()) > 150) {
                        ((ImageView) v).setColorFilter(Color.parseColor("#00FFFFFF"));
                    } else {
                        ((ImageView) v).setColorFilter(Color.parseColor("#80FFFFFF"));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Release, and any other action such as cancel, sends stop and clears the
                    // tint.
                    bStop = true;
                    ((ImageView) v).setColorFilter(Color.parseColor("#00FFFFFF"));
                    break;
                default:
                    bStop = true;
                    break;
            }
            onContrlPTZ1(msgSort, bStop);
            return true;
        }
    }

    private void changeDevLabaValue(int value) {
        // Does nothing until the volume list has loaded. Both the left and right volume of the
        // first entry get value, so 60 sets both to 60. The reply is handled under fVideo.Volume
        // in the 5129 branch of OnFunSDKResult.
        if (null == devVolumeBeanList || devVolumeBeanList.size() == 0) return;
        devVolumeBeanList.get(0).setLeftVolume(value);
        devVolumeBeanList.get(0).setRightVolume(value);
        showWaitDialog();
        Log.i("changeDevLabaValue", "" + devVolumeBeanList.get(0).getAudioMode() + "" + devVolumeBeanList.get(0).getLeftVolume() + "" + devVolumeBeanList.get(0).getRightVolume());
        HandleConfigData data = new HandleConfigData();
        String sendMsg = data.getSendData(HandleConfigData.getFullName("fVideo.Volume", -1), devVolumeBeanList);
        FunSDK.DevSetConfigByJson(mUserID, mFunDevice.getDevSn(), "fVideo.Volume",
                sendMsg, -1, 5000, 0);
    }

    public void requestPTZPreset() {
        YLog.e("DemoApp", "requestPTZPreset");
        // Reads the preset config on channel 0; the result goes through onDeviceGetConfigSuccess,
        // which does nothing more with it.
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Uart.PTZPreset", 0);
    }

    SettingDialog settingDialog;
    /**
     * Preset ids shown in the list; presetIsSet holds the set flag for the id at the same index.
     */
    String[] presetIds = {"1", "2", "3"};
    Boolean[] presetIsSet = {false, false, false};//对应预置点是否已设置
    /**
     * Bridge from SettingDialog actions to this activity's config writers.
     */
    ParameterCallBack callBack = new ParameterCallBack() {
        @Override
        public void linkDevice(boolean isOpen) {
            // Link changes close the settings dialog first, because tryLinkDevice ends with a
            // dialog that closes the page.
            if (null != settingDialog) {
                settingDialog.dismiss();
                settingDialog.cancel();
            }
            tryLinkDevice(isOpen);
        }

        @Override
        public void recordMode(int i) {
            trySaveRecordParamConfig(i);
        }

        @Override
        public void flipCamera(Boolean flip, Boolean mirror) {
            trySaveCameraConfig(flip, mirror);
        }

        @Override
        public void setLabaValue(int value) {//设置喇叭音量
            changeDevLabaValue(value);
        }

        @Override
        public void enableHumanDetection(boolean ifEnable) {
            a_enableHumanDetection(ifEnable);
        }

        @Override
        public void oneKeyConfig() {
            // One-key setup sets every step to one_set, then writes: motion off at level 2, push
            // off with interval 30, human detection on, blind event flags off, record mode 1.
            // validate reports completion when human, motion, push and record reach one_complete;
            // blind is not waited for.
            dectStep = "one_set";
            dectStep = "one_set";
            humStep = "one_set";
            netPmsStep = "one_set";
            recodeStep = "one_set";
            blindStep = "one_set";
            a_enableDetectMotion(false, 2);
            trySaveNetworkPmsConfig(false, 30);
            a_enableHumanDetection(true);
            a_enableDetectBlind(false);
            trySaveRecordParamConfig(1);
        }

        @Override
        public void enableDetectMotion(boolean ifEnable, int level) {
            a_enableDetectMotion(ifEnable, level);
        }

        @Override
        public void enableDetectBlind(boolean ifEnable) {
            a_enableDetectBlind(ifEnable);
        }

        @Override
        public void networkPmsTime(boolean ifEnable, int alarmType) {
            trySaveNetworkPmsConfig(ifEnable, alarmType);
        }
    };

    /**
     * 尝试以报警插件的方式保存摄像机配置
     *
     * @param
     */
    public void trySaveCameraConfig(Boolean flip, Boolean mirror) {
        YLog.e("DemoApp", "XmFunVideoView trySaveCameraConfig ");
        // Only a non-null flag that differs from the cached value is applied. The write is sent
        // only if something changed, and onDeviceSetConfigSuccess answers it with a toast.
        CameraParam cameraParam = (CameraParam) mFunDevice.getConfig("Camera.Param");
        boolean needSendSet = false;
        // 参数为空时不需要设置
        if (null != cameraParam) {
            if (null != flip && flip.booleanValue() != cameraParam.getPictureFlip()) {
                cameraParam.setPictureFlip(flip);
                needSendSet = true;
            }
            if (null != mirror && mirror.booleanValue() != cameraParam.getPictureMirror()) {
                cameraParam.setPictureMirror(mirror);
                needSendSet = true;
            }
        }
        mSettingConfigs.clear();
        if (needSendSet) {
            synchronized (mSettingConfigs) {
                mSettingConfigs.add(cameraParam.getConfigName());
            }
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, cameraParam);
        }
    }

    public void getPresets() {
        // Flags are reset so the list reflects only this read.
        presetIsSet = new Boolean[]{false, false, false};
        listeners.put("Uart.PTZPreset", new DhSimpleTourCallback<List<ConfigGetPreset>>() {

            @Override
            public void onError(Message msg, MsgContent msgContent, String message) {
                // On failure the list is still shown, with every slot unset.
                setPreserList(presetIds);
            }

            @Override
            public void onSuccess(@Nullable List<ConfigGetPreset> data) {
                // Slot i is marked as set when any returned preset Id equals presetIds[i]. An empty
                // or null list leaves all three as unset.
                for (int i = 0; i < presetIds.length; i++) {
                    // Example: a reply with preset Ids 1 and 3 gives flags [true, false, true].
                    if (data != null && data.size() > 0) {
                        for (ConfigGetPreset info : data) {
                            if (TextUtils.equals("" + info.Id, presetIds[i])) {
                                presetIsSet[i] = true;
                            }
                        }
                    }
                }
                setPreserList(presetIds);
            }
        });
        // Raw JSON read; the 5128 branch of OnFunSDKResult parses the reply and calls the callback
        // registered above.
        FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "Uart.PTZPreset", 2048, 0, 5000, 0);
    }

    public void setPreset(int preIndex) {
        int channel = mFunDevice.CurrChannel;

        // The key equals the name passed to DevCmdGeneral below; the 5131 branch finds the
        // callback by msgContent.str.
        listeners.put("SetPreset", new DhSimpleTourCallback() {
            @Override
            public void onError(Message msg, MsgContent msgContent, String message) {
                Toast.makeText(XiongMaiActivity.this, "预置位配置失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(@Nullable Object data) {
                Toast.makeText(XiongMaiActivity.this, "预置位配置成功", Toast.LENGTH_LONG).show();
            }
        });
        OPPTZControlBean bean = new OPPTZControlBean();
        bean.Command = "SetPreset";
        bean.Parameter.Channel = channel;
        // The preset name is the preset string resource followed by the index, so index 2 appends
        // "2".
        bean.Parameter.PresetName = getString(R.string.preset) + preIndex;
        bean.Parameter.Preset = preIndex;
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, "SetPreset", -1, 5000,
                HandleConfigData.getSendData("OPPTZControl", "0x08", bean).getBytes(), -1, 0);
    }

    public void clearPreset(int preIndex) {
        int channel = mFunDevice.CurrChannel;
        listeners.put("ClearPreset", new DhSimpleTourCallback() {
            @Override
            public void onError(Message msg, MsgContent msgContent, String message) {
                Toast.makeText(XiongMaiActivity.this, "清除预置位配置失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(@Nullable Object data) {
                Toast.makeText(XiongMaiActivity.this, "清除预置位配置成功", Toast.LENGTH_LONG).show();
            }
        });
        OPPTZControlBean bean = new OPPTZControlBean();
        bean.Command = "ClearPreset";
        bean.Parameter.Channel = channel;
        bean.Parameter.Preset = preIndex;
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, "ClearPreset", -1, 5000,
                HandleConfigData.getSendData("OPPTZControl", "0x08", bean).getBytes(), -1, 0);
    }

    public void turnPreset(int preIndex) {
        int channel = mFunDevice.CurrChannel;
        // Registered with empty handlers so that the 5131 branch finds a listener and treats the
        // reply as a preset result rather than a push config.
        listeners.put("GotoPreset", new DhSimpleTourCallback() {
            @Override
            public void onError(Message msg, MsgContent msgContent, String message) {
            }

            @Override
            public void onSuccess(@Nullable Object data) {
            }
        });
        OPPTZControlBean bean = new OPPTZControlBean();
        bean.Command = "GotoPreset";
        bean.Parameter.Channel = channel;
        bean.Parameter.Preset = preIndex;
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, "GotoPreset", -1, 5000,
                HandleConfigData.getSendData("OPPTZControl", "0x08", bean).getBytes(), -1, 0);
    }

    private void handleCommonError(Message msg, MsgContent msgContent) {
        // Errors for names with no registered callback are dropped.
        if (listeners.get(msgContent.str) != null) {
            listeners.get(msgContent.str).onError(msg, msgContent, "");
        }
    }

    private void setPreserList(String[] presetIds) {
        // The adapter reads the shared presetIsSet array, so changes in the dialog appear after
        // notifyDataSetChanged.
        prestAdapter = new PrestAdapter(presetIds, presetIsSet, position -> setPresetDialog(position, presetIds[position], prestAdapter));
        popwinRecycler.setAdapter(prestAdapter);
        popwinRecycler.setVisibility(View.VISIBLE);
    }

    private void setPresetDialog(int position, String presetId, PrestAdapter prestAdapter) {
        // Set slots offer delete (left) and go to (right); unset slots offer cancel (left) and set
        // (right).
        boolean showClearDialog = presetIsSet[position];
        String message = "";
        String leftButton = "";
        String rightButton = "";
        if (showClearDialog) {
            //已经设置过预置位
            message = "请选择您的操作";
            leftButton = "删除该预置位";
            rightButton = "跳转至预置位";
        } else {
            message = "您确定要将当前位置设置成预置位？";
            leftButton = "取消";
            rightButton = "确认";
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(XiongMaiActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setCancelable(true);

        dialog.setPositiveButton(rightButton, (dialog1, which) -> {
            dialog1.dismiss();
            if (showClearDialog) {
                turnPreset(Integer.parseInt(presetId));
            } else {
                setPreset(Integer.parseInt(presetId));
                // The flag is updated as soon as the command is sent, before the device replies;
                // the reply's callback only shows a toast.
                presetIsSet[position] = !showClearDialog;
                prestAdapter.notifyDataSetChanged();
            }
        });
        dialog.setNegativeButton(leftButton, (dialog12, which) -> {
            dialog12.dismiss();
            if (showClearDialog) {
                clearPreset(Integer.parseInt(presetId));
                // Clearing marks the slot unset right away in the same way.
                presetIsSet[position] = !showClearDialog;
                prestAdapter.notifyDataSetChanged();
            }
        });
        dialog.create().show();
    }

    public void showWaitDialog() {
        // Does nothing once the activity is destroyed; the dialog is created once and then reused.
        if (XMUtils.isDestroy(XiongMaiActivity.this)) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new DialogWaitting(XiongMaiActivity.this);
        }
        mWaitDialog.show();
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null)
            mWaitDialog.dismiss();
    }

    private void adminXmLogin() {
        // Switches to the account login type and logs in with the fixed account when it is not
        // empty.
        if (!com.lib.funsdk.support.utils.StringUtils.isStringNULL(xmuser)) {
            FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_INTENTT);
            YLog.e("tryLinkDevice", "User Login result :" + FunSupport.getInstance().login(xmuser, xmpassword) + ",xmuser : " + xmuser);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME key events that reach this activity are consumed.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            // 监听home键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        XMSGHandler handler = (XMSGHandler) msg.getTarget();
        // Handles a message only when its handler's interface is an XiongMaiActivity with this
        // mUserID and FunSupport still names this page as current; anything else returns 0
        // untouched.
        if (handler.GetUserInterface() instanceof XiongMaiActivity && ((XiongMaiActivity) handler.GetUserInterface()).mUserID == mUserID && FunSupport.getInstance().currentActivity.equals(tag)) {
            Log.i("列表布防和撤防", "OnFunSDKResult：设备预览处理回调信息");
            switch (msg.what) {
                case 5105: {
                    // Only arg1 2141 reaches the TOUR_END_RESPONSE_STR callback, and only when one
                    // is registered.
                    if (msg.arg1 == 2141 && listeners.get(TOUR_END_RESPONSE_STR) != null) {
                        listeners.get(TOUR_END_RESPONSE_STR).onSuccess(null);
                    }
                    break;
                }
                case 5131: {//网络业务协议，获取设备的报警状态
                    // The push switch's write is answered here.
                    if (null != settingDialog && settingDialog.isShowing()) {
                        settingDialog.hideWaitDialog();
                    }
                    // A failed preset command goes to its listener. Negative results for the push
                    // query are dropped, so netPmsStep stays "init" and the switch never appears.
                    if (msg.arg1 < 0) {
                        handleCommonError(msg, msgContent);
                        return 0;
                    }
                    // Registered preset command names are checked first. Only otherwise is
                    // NetWork.PMS parsed into mNetworkPms, which advances netPmsStep.
                    if (listeners.get(msgContent.str) != null) {//预置点命令的结果
                        listeners.get(msgContent.str).onSuccess(null);
                    } else if ("NetWork.PMS".equals(msgContent.str) && null != msgContent.pData) {
                        HandleConfigData data = new HandleConfigData();
                        if (data.getDataObj(G.ToString(msgContent.pData), NetworkPmsBean.class)) {
                            mNetworkPms = (NetworkPmsBean) data.getObj();
                            Log.i("列表布防和撤防", "获取警情推送成功:" + mNetworkPms.getEnable());
                            getConfigResult("NetWork.PMS");
                        }
                    }
                    break;
                }
                case 5128: {//获取配置结果
                    switch (msgContent.str) {
                        case "Uart.PTZTour":
                            Log.d("test", "message.arg1==" + msg.arg1 + "  " + msgContent.pData);
                            if (msg.arg1 < 0) {
                                // -11406 is passed on as success with no data; other negative
                                // results go to onError.
                                if (msg.arg1 == -11406) {
                                    if (listeners.get("Uart.PTZTour") != null) {
                                        listeners.get("Uart.PTZTour").onSuccess(null);
                                    }
                                } else {
                                    handleCommonError(msg, msgContent);
                                }
                                return 0;
                            }
                            try {
                                // A parse that yields a list passes the data on. A parse that
                                // returns false reports success with null, and an exception
                                // reports onError.
                                if (handleConfigData.getDataObj(G.ToString(msgContent.pData), PTZTourBean.class)) {
                                    List<PTZTourBean> data = (List<PTZTourBean>) handleConfigData.getObj();
                                    if (listeners.get("Uart.PTZTour") != null) {
                                        listeners.get("Uart.PTZTour").onSuccess(data);
                                    }
                                } else {
                                    if (listeners.get("Uart.PTZTour") != null) {
                                        listeners.get("Uart.PTZTour").onSuccess(null);
                                    }
                                }
                            } catch (Exception ex) {
                                Log.d("test", "可能是ex.pData 为空，也可能强转出错");
                                if (listeners.get("Uart.PTZTour") != null) {
                                    listeners.get("Uart.PTZTour").onError(null, null, getString(R.string.request_data_error));
                                }
                            }
                            break;
                        case "Uart.PTZPreset":
                            Log.d("test", "获取预置点message.arg1==" + msg.arg1 + "  " + msgContent.pData);
                            if (msg.arg1 < 0) {
                                handleCommonError(msg, msgContent);
                                return 0;
                            }
                            try {
                                // A parse that returns false notifies no callback, so the list
                                // stays hidden.
                                if (handleConfigData.getDataObj(G.ToString(msgContent.pData), ConfigGetPreset.class)) {
                                    List<ConfigGetPreset> data = (List<ConfigGetPreset>) handleConfigData.getObj();
                                    if (listeners.get("Uart.PTZPreset") != null) {
                                        listeners.get("Uart.PTZPreset").onSuccess(data);
                                    }
                                }
                            } catch (Exception ex) {
                                // A preset parse failure reports to the "Uart.PTZPreset" listener.
                                Log.d("test", "可能是ex.pData 为空，也可能强转出错" + ex.getMessage());
                                if (listeners.get("Uart.PTZPreset") != null) {
                                    listeners.get("Uart.PTZPreset").onError(null, null, getString(R.string.request_data_error));
                                }
                            }
                            break;
                        case "Detect.HumanDetection":
                            // Stores the parsed object and advances humStep; a missing body or
                            // failed parse leaves humStep waiting.
                            if (null != msgContent.pData) {
                                HandleConfigData data = new HandleConfigData();
                                if (data.getDataObj(G.ToString(msgContent.pData), HumanDetectionBean.class)) {
                                    mHumanDetectionBean = (HumanDetectionBean) data.getObj();
                                    Log.i("列表布防和撤防", "获取人形检测撤成功:" + mHumanDetectionBean.isEnable());
                                    getConfigResult("Detect.HumanDetection");
                                }
                            }
                            break;
                        case "fVideo.Volume":
                            if (null != msgContent.pData) {
                                HandleConfigData data = new HandleConfigData();
                                if (data.getDataObj(G.ToString(msgContent.pData), DevVolumeBean.class)) {
                                    devVolumeBeanList = (List<DevVolumeBean>) data.getObj();
                                    // Logs the first entry; changeDevLabaValue only edits that
                                    // one.
                                    DevVolumeBean tmp = devVolumeBeanList.get(0);
                                    Log.i("changeDevLabaValue", "获取设备音量:" + tmp.getAudioMode() + tmp.getLeftVolume() + tmp.getRightVolume());
                                }
                            }
                            break;
                    }
                    break;
                }
                case 5129: {//设置配置结果
                    // Any failed write hides both wait dialogs and shows a timeout toast without
                    // moving a step.
                    if (msg.arg1 < 0) {
                        Log.i("列表布防和撤防", "设置失败" + msgContent.str);
                        if (null != settingDialog && settingDialog.isShowing()) {
                            settingDialog.hideWaitDialog();
                        }
                        hideWaitDialog();
                        Toast.makeText(this, "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Human detection success advances humStep; volume success ends the wait
                    // dialog opened by changeDevLabaValue.
                    if (com.lib.sdk.bean.StringUtils.contrast(msgContent.str, "Detect.HumanDetection")) {
                        Log.i("列表布防和撤防", "设置人形检测成功:" + mHumanDetectionBean.isEnable());
                        setConfigResult("Detect.HumanDetection");
                    } else if (com.lib.sdk.bean.StringUtils.contrast(msgContent.str, "fVideo.Volume")) {
                        hideWaitDialog();
                        Toast.makeText(this, "音量设置成功", Toast.LENGTH_LONG).show();
                    }
                    if (null != settingDialog && settingDialog.isShowing()) {
                        settingDialog.hideWaitDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * 尝试以报警插件的方式保存人形检测的一些关联配置
     *
     * @param
     */
    public void a_enableHumanDetection(boolean value) {
        // A missing human config shows a message and clears the wait dialogs. The step is not
        // advanced, so an arm or one-key flow stops here.
        if (null == mHumanDetectionBean) {
            showmsgDialog("人形侦测对象为空,请退出当前页面重新进入操作");
            hideWaitDialog();
            if (null != settingDialog && settingDialog.isShowing()) {
                settingDialog.hideWaitDialog();
            }
            return;
        }
        // When human detection already has the value, no write is sent and the step is marked
        // complete immediately. Otherwise completion comes from the 5129 reply in OnFunSDKResult.
        if (mHumanDetectionBean.isEnable() == value) {
            setConfigResult("Detect.HumanDetection");
            return;
        }
        mHumanDetectionBean.setEnable(value);
        // The write targets channel 0 and completes through the 5129 branch.
        FunSDK.DevSetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection",
                HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.HumanDetection", 0), "0x08", mHumanDetectionBean), 0, 5000, 0);
    }

    private void a_enableNetworkPms(boolean enable) {
        // A missing push config shows a message and clears the wait dialogs without advancing
        // netPmsStep.
        if (null == mNetworkPms) {
            showmsgDialog("警情推送为空,请退出当前页面重新进入操作");
            hideWaitDialog();
            if (null != settingDialog && settingDialog.isShowing()) {
                settingDialog.hideWaitDialog();
            }
            return;
        }
        // When push already has the value, nothing is sent and the step is marked done at once.
        // Otherwise it is set, and the step is also marked done right after the send without
        // waiting for a reply.
        if (mNetworkPms.getEnable() == enable) {
            setConfigResult("NetWork.PMS");
            return;
        }
        mNetworkPms.setEnable(enable);

        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1040, "NetWork.PMS", -1, 5000,
                HandleConfigData.getSendData("NetWork.PMS", "0x08", mNetworkPms).getBytes(), -1, 0);
        setConfigResult("NetWork.PMS");
    }

    /**
     * 配置报警信息到设备端
     */
    private void enableNetWorkAlarmServer(boolean enable) {
        // Works only on a cached config. If the alarm server is already enabled, nothing is sent;
        // otherwise alarm and enable take the given value and are written. Its reply moves no
        // step.
        NetWorkAlarmServer data = (NetWorkAlarmServer) mFunDevice.getConfig("NetWork.AlarmServer");
        if (null != data) {
            if (data.getEnable()) {
                return;
            }
            data.setAlarm(enable);
            data.setEnable(enable);
            mFunDevice.setConfig(data);
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, data);
        }

    }

    private void getConfigResult(String type) {
        // Advances a step only from its load state (init) or its re-read state (reget_begin);
        // replies in any other state change nothing. validate runs afterwards either way.
        if (type.equals("NetWork.PMS")) {
            if (netPmsStep.equals("init")) {
                netPmsStep = "initComplete";
            }
        } else if (type.equals("Detect.MotionDetect")) {
            if (dectStep.equals("init")) {
                dectStep = "initComplete";
            } else if (dectStep.equals("reget_begin")) {
                dectStep = "reget_complete";
            }
        } else if (type.equals("Detect.HumanDetection")) {
            if (humStep.equals("init")) {
                humStep = "initComplete";
            }
        } else if (type.equals("Detect.BlindDetect")) {
            if (blindStep.equals("init")) {
                blindStep = "initComplete";
            } else if (blindStep.equals("reget_begin")) {
                blindStep = "reget_complete";
            }
        }
        validate();
    }

    private void setConfigResult(String type) {
        // Advances from init_set or one_set, but blind and record advance only from one_set, so an
        // arm request never waits on them.
        if (null != settingDialog && settingDialog.isShowing()) {
            settingDialog.hideWaitDialog();
        }
        if (type.equals("NetWork.PMS")) {
            if (netPmsStep.equals("init_set")) {
                netPmsStep = "set_complete";
            } else if (netPmsStep.equals("one_set")) {
                netPmsStep = "one_complete";
            }
        } else if (type.equals("Detect.MotionDetect")) {
            if (dectStep.equals("init_set")) {
                dectStep = "set_complete";
            } else if (dectStep.equals("one_set")) {
                dectStep = "one_complete";
            }
        } else if (type.equals("Detect.HumanDetection")) {
            if (humStep.equals("init_set")) {
                humStep = "set_complete";
            } else if (humStep.equals("one_set")) {
                humStep = "one_complete";
            }
        } else if (type.equals("Detect.BlindDetect")) {
            if (blindStep.equals("one_set")) {
                blindStep = "one_complete";
            }
        } else if (type.equals("Record")) {
            if (recodeStep.equals("one_set")) {
                recodeStep = "one_complete";
            }
        }
        validate();
    }

    private void validate() {
        Log.i("列表布防和撤防", "状态为：移动侦测：" + dectStep + ",人形检测为：" + humStep + ",警情推送为：" + netPmsStep + ",视频遮挡:" + blindStep);
        // Load phase: once all four have loaded, motion Enable is compared with guardStatus.
        // Example: the device is armed but the caller passed 0, so the server is told "1" through
        // updateDeviceGuardStatus before the switch is shown. When the values are equal, the
        // switch is shown at once.
        if (humStep.equals("initComplete") && dectStep.equals("initComplete") && netPmsStep.equals("initComplete") && blindStep.equals("initComplete")) {
            Log.i("列表布防和撤防", "移动,人形,推送,视频初始化完成，更新ui");
            if (mDetectMotion.Enable != guardStatus) {
                //第一次加载判断开关状态和服务器状态不对，先同步服务器
                humStep = "recheck_begin";
                dectStep = "recheck_begin";
                netPmsStep = "recheck_begin";
                blindStep = "recheck_begin";
                Log.i("列表布防和撤防", "重新校验，不一致，开始同步服务器");
                reCheck = true;
                updateDeviceGuardStatus(mDetectMotion.Enable);
            } else {
                reCheck = false;
                humStep = "updateUI";
                dectStep = "updateUI";
                netPmsStep = "updateUI";
                blindStep = "updateUI";
                updateSwitchUI();
            }
        } else if (humStep.equals("recheck_complete") && dectStep.equals("recheck_complete") && netPmsStep.equals("recheck_complete")) {
            reCheck = false;
            humStep = "updateUI";
            dectStep = "updateUI";
            netPmsStep = "updateUI";
            blindStep = "updateUI";
            Log.i("列表布防和撤防", "重新校验，不一致，同步服务器完成");
            updateSwitchUI();
        } else if (netPmsStep.equals("set_complete") && dectStep.equals("set_complete") && humStep.equals("set_complete")) {
            Log.i("列表布防和撤防", "移动,人形,推送设置完成,开始重新获取设备配置");
            dectStep = "reget_begin";
            blindStep = "reget_begin";
            removeOldConfig();
            // 请求移动侦测相关属性
            FunSupport.getInstance().requestDectMotionConfig(mFunDevice);
            FunSupport.getInstance().requestDectBlindConfig(mFunDevice);
        } else if (dectStep.equals("reget_complete") && blindStep.equals("reget_complete")) {
            Log.i("列表布防和撤防", "移动侦测、视频遮挡重新获取最新配置完成,开始更新服务器");
            // The server is told only when the re-read motion Enable equals toArm and blind Enable
            // is false, which a_enableDetectBlind always writes. Otherwise a mismatch toast is
            // shown.
            if (mDetectMotion.Enable == toArm && !mDetectBlind.Enable) {
                humStep = "server";
                dectStep = "server";
                netPmsStep = "server";
                blindStep = "server";
                sendArmToServerCount = 1;
                sendArming(toArm);
            } else {
                hideWaitDialog();
                Toast.makeText(this, "配置的开关和获取的不符合,请联系管理员", Toast.LENGTH_LONG).show();
            }

        } else if (humStep.equals("one_complete") && dectStep.equals("one_complete") && netPmsStep.equals("one_complete") && recodeStep.equals("one_complete")) {
            // All five steps are ended so that a late reply cannot trigger another completion; the
            // dialog is told only if it is still showing.
            humStep = "one_end";
            dectStep = "one_end";
            blindStep = "one_end";
            recodeStep = "one_end";
            netPmsStep = "one_end";
            Log.i("列表布防和撤防", "一键配置完成");
            if (null != settingDialog && settingDialog.isShowing()) {
                Toast.makeText(this, "一键配置完成", Toast.LENGTH_LONG).show();
                settingDialog.oneSettingResult(true);
            }
        }
    }

    private void updateSwitchUI() {
        // Ends loading: hides the spinner and shows the switch and label from the device's motion
        // Enable.
        hideWaitDialog();
        if (null != settingDialog && settingDialog.isShowing()) {
            settingDialog.hideWaitDialog();
        }
        if (null != mDetectMotion) {
            pp_loading.setVisibility(View.INVISIBLE);
            switchSetting.setVisibility(View.VISIBLE);
            switchSetting.setChecked(mDetectMotion.Enable);
            settingStatus.setVisibility(View.VISIBLE);
            if (mDetectMotion.Enable) {
                settingStatus.setText("已布防");
            } else {
                settingStatus.setText("已撤防");
            }
            Log.i("列表布防和撤防", "更新UI完成：" + mDetectMotion.Enable);
        } else {
            Log.i("列表布防和撤防", "更新UI失败，移动侦测对下为空");
        }
    }

    private void enableArms(boolean status) {
        showWaitDialog();
        // Touch never toggles the switch, so isChecked is the current state and the target is its
        // opposite: checked (armed) gives toArm false. All four steps move to init_set, although
        // blind never leaves it and validate does not wait on it.
        toArm = !status;
        Log.i("列表布防和撤防", "要操作的开关为：" + toArm);
        humStep = "init_set";
        netPmsStep = "init_set";
        dectStep = "init_set";
        blindStep = "init_set";
        // 配置移动侦测功能
        a_enableDetectMotion(toArm, 2);
        // 配置人形检测功能
        a_enableHumanDetection(toArm);
        //配置警情推送
        a_enableNetworkPms(toArm);
        //配置视频遮挡
        a_enableDetectBlind(toArm);
        //配置报警信息到设备端
        enableNetWorkAlarmServer(toArm);
    }

    /**
     * 尝试以报警插件的方式保存动静检测的一些关联配置
     *
     * @param sensitivityLevel
     */
    private void a_enableDetectMotion(boolean value, int sensitivityLevel) {
        DetectMotion data = (DetectMotion) mFunDevice.getConfig("Detect.MotionDetect");
        if (null == data) {
            showmsgDialog("移动侦测对象为空,请退出当前页面重新进入操作");
            hideWaitDialog();
            if (null != settingDialog && settingDialog.isShowing()) {
                settingDialog.hideWaitDialog();
            }
            return;
        }
        //启用移动侦测
        data.Enable = value;
        data.event.RecordEnable = false;
        // Recording is turned off and the channel bit cleared in RecordMask. Snapshot, message and
        // voice follow value, with the channel bit in SnapShotMask set to match.
        data.event.RecordMask = DevSDK.SetSelectHex(data.event.RecordMask, mFunDevice.CurrChannel, false);
        data.event.SnapEnable = value;
        data.event.SnapShotMask = DevSDK.SetSelectHex(data.event.SnapShotMask, mFunDevice.CurrChannel,
                data.event.SnapEnable);
        data.event.MessageEnable = value;
        if (sensitivityLevel > -1) {
            // Level = (sensitivityLevel + 1) × 2, so 2 gives 6; a negative level keeps the stored
            // one.
            data.Level = (sensitivityLevel + 1) * 2;
        }
        data.event.VoiceEnable = value;
        FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, data);
    }

    /**
     * 尝试以报警插件的方式保存视频遮挡的一些关联配置
     *
     * @param
     */
    private void a_enableDetectBlind(boolean value) {
        DetectBlind data = (DetectBlind) mFunDevice.getConfig("Detect.BlindDetect");

        if (null == data) {
            showmsgDialog("视频遮挡对象为空,请退出当前页面重新进入操作");
            hideWaitDialog();
            if (null != settingDialog && settingDialog.isShowing()) {
                settingDialog.hideWaitDialog();
            }
            return;
        }
        // Blind detection Enable is always written false, and only its event actions follow value;
        // validate checks this before calling the server.
        data.Enable = false;
        data.event.RecordEnable = false;
        data.event.RecordMask = DevSDK.SetSelectHex(data.event.RecordMask, mFunDevice.CurrChannel, false);
        data.event.SnapEnable = value;
        data.event.SnapShotMask = DevSDK.SetSelectHex(data.event.SnapShotMask, mFunDevice.CurrChannel,
                data.event.SnapEnable);
        data.event.MessageEnable = value;
        data.event.VoiceEnable = value;
        FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, data);
    }

    private void sendArming(boolean armstatus) {
        // Command "1" arms and "2" disarms; the body also names the device, the user, the serial
        // and the source page.
        String command = armstatus ? "1" : "2";
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.command);
        params.setHeader("access-token", token);
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        params.addBodyParameter("command", command);
        params.addBodyParameter("deviceId", deviceId);
        params.addBodyParameter("userId", dianhui_userId + "");
        params.addBodyParameter("acct", mFunDevice.devSn);
        String action = XMUtils.getSource(this) + ";设备详情";
        Log.i("布防和撤防源", action);
        params.addBodyParameter("source", action);
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-列表布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    hideWaitDialog();
                    // On code 200, the switch, label and module state follow armstatus and the
                    // counter resets. Other codes only show a message.
                    if (code == 200) {
                        if (null != settingDialog && settingDialog.isShowing()) {
                            settingDialog.hideWaitDialog();
                        }
                        sendArmToServerCount = 0;
                        Toast.makeText(XiongMaiActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        String msg;
                        if (armstatus) {
                            msg = "refresh|1";
                            settingStatus.setText("已布防");
                            switchSetting.setChecked(true);
                        } else {
                            msg = "refresh|2";
                            settingStatus.setText("已撤防");
                            switchSetting.setChecked(false);
                        }
                        if (null != MainApplication.getXiongMaiPackage().xiongMaiModule) {
                            MainApplication.getXiongMaiPackage().xiongMaiModule.sendArming(msg);
                        }
                    } else {
                        showmsgDialog("服务器内部错误,请重新操作");
                    }
                } catch (JSONException e) {
                    hideWaitDialog();
                    showmsgDialog("服务器内部错误,请重新操作");
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                Log.i("列表布防和撤防", "发送服务器失败:" + sendArmToServerCount);
                // Example: count 1 fails and becomes 2, then resends; 2 fails and becomes 3, then
                // resends; 3 fails and the retries give up. That makes three posts at most.
                if (sendArmToServerCount <= 2) {
                    sendArmToServerCount++;
                    sendArming(armstatus);
                } else {
                    sendArmToServerCount = 0;
                    hideWaitDialog();
                    showmsgDialog("服务器内部错误请重新操作");
                }
            }
        });
    }

    private void updateDeviceGuardStatus(boolean armstatus) {
        RequestParams params = FlowAPI.getRequestParams(FlowAPI.SERVER_IP + FlowAPI.updateDeviceGuardStatus);
        params.setHeader("access-token", token);
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        String command = armstatus ? "1" : "2";
        params.addBodyParameter("deviceId", deviceId);
        params.addBodyParameter("guardStatus", command);
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-列表布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                hideWaitDialog();
                // guardStatus takes the sent value whether the post succeeds or fails, and in both
                // cases a pending recheck completes so that the switch is shown.
                guardStatus = armstatus;
                if (reCheck) {
                    if (humStep.equals("recheck_begin") && dectStep.equals("recheck_begin") && netPmsStep.equals("recheck_begin")) {
                        humStep = "recheck_complete";
                        dectStep = "recheck_complete";
                        netPmsStep = "recheck_complete";
                        blindStep = "recheck_complete";
                        validate();
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                showmsgDialog("同步状态失败");
                hideWaitDialog();
                guardStatus = armstatus;
                if (reCheck) {
                    if (humStep.equals("recheck_begin") && dectStep.equals("recheck_begin") && netPmsStep.equals("recheck_begin")) {
                        humStep = "recheck_complete";
                        dectStep = "recheck_complete";
                        netPmsStep = "recheck_complete";
                        blindStep = "recheck_complete";
                        validate();
                    }
                }
            }
        });
    }

    private void showmsgDialog(String msg) {
        if (XMUtils.isDestroy(XiongMaiActivity.this)) {
            return;
        }
        // Framework dialog that back cannot dismiss; its OK button only closes it.
        new android.app.AlertDialog.Builder(this).setTitle("DemoAPP提醒您").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //若用户对话框选择允许，提示再次点击喊话
        //若拒绝，输出提示
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "麦克风权限设置成功,请再次点击喊话", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请设置麦克风权限", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 0 gives ClosedRecord, 1 gives ManualRecord, and any other value gives ConfigRecord.
     */
    private String getStringRecordMode(int i) {
        if (i == 0) {
            return "ClosedRecord";
        } else if (i == 1) {
            return "ManualRecord";
        } else {
            return "ConfigRecord";
        }
    }
}
