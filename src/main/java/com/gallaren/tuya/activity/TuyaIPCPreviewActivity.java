/*
 * Shows a live stream from one Tuya camera, chosen by the devId intent extra, with pan and tilt
 * buttons, hold-to-talk, a mute toggle, a clarity toggle, snapshot-and-share, an arming switch,
 * and links to playback, settings and fault reporting. onCreate inflates the layout, and initView
 * wires the listeners and then calls initData. Unless the screen was opened from QR pairing,
 * initTuya creates the P2P session object, the video view, the PTZ controller and the device
 * handle. onResume either starts the preview or first connects, waking low-power devices before
 * connecting. SDK callbacks post a Message whose what field names the operation and whose arg1 is
 * 0 for success or 1 for failure, and mHandler turns it into UI changes on the main thread.
 * onPause stops the preview and onDestroy releases the P2P object and the device.
 */
package com.gallaren.tuya.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.MainApplication;
import com.gallaren.R;
import com.gallaren.dongshun.utils.IOSLoadingView;
import com.gallaren.tuya.utils.ToastUtil;
import com.gallaren.xiongmai.CaptureShareActivity;
import com.gallaren.xiongmai.dialog.XMUtils;
import com.gallaren.xmview.common.DialogWaitting;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorbell;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPTZ;
import com.tuya.smart.androiddefaultpanel.api.IDefaultPanelController;
import com.tuya.smart.androiddefaultpanelbase.HomeSDKPanel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.utils.StatusBarUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Acts as the click listener for the six bottom layouts, which onClick dispatches by view id; the
 * PTZ buttons, the talk button and the arming switch use touch listeners instead.
 */
public class TuyaIPCPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private TuyaCameraView mVideoView;
    private ImageView kfbLeft, kfbRight, kfbUp, kfbDown, fullScreeIv, definitionIv;
    private LinearLayout monitorLayout, definitionLayout, captureLayout, playbackLayout, faultLayout, parameterLayout;
    private RelativeLayout layoutPlayWnd, operationLayout, top, kfbLayout;
    private boolean isFullScreen = false;
    private TextView monitorTv, settingStatus, top_center_text;
    private ProgressBar pp_loading;
    private Switch switchSetting;
    private Button clickBtnShouting;
    private DialogWaitting mWaitDialog = null;
    /**
     * Both fields start empty, but initData overwrites them with getStringExtra, which returns
     * null when an extra is missing.
     */
    private String userType = "", devId = "";

    /**
     * Created for devId in initTuya and released with destroyP2P in onDestroy; the preview, mute,
     * clarity, snapshot and talk actions all go through it.
     */
    ITuyaSmartCameraP2P mCameraP2P = null;
    private boolean isPlay = false;     // 是否正在预览
    /**
     * videoClarity starts at 4 and is passed to startPreview by preview(). setVideoClarity
     * switches it between 4 and 2, keeping whatever value the SDK callback returns. previewMute is
     * likewise replaced by the integer that setMute returns.
     */
    private int videoClarity = 4,     // 当前清晰度
            previewMute = 1;   // 是否静音

    private IOSLoadingView loading;

    /**
     * The arming state requested on the switch's last touch-up, computed as the opposite of the
     * switch's current checked state.
     */
    private boolean toArm;

    private ImageButton top_left;

    /**
     * Created per devId in initTuya and used by onContrlPTZ1 to publish the start and stop
     * rotation commands.
     */
    private ITuyaIPCPTZ tuyaIPCPTZ;

    private String url;

    /**
     * Set true when startAudioTalk succeeds, and false when it fails or after any stopAudioTalk
     * result.
     */
    private boolean isSpeaking = false;

    /**
     * The file path that the last successful snapshot reported; it is assigned before message 2017
     * is posted, so handlesnapshot reads the current value.
     */
    private String path = "";

    //传递的数据
    private String hostId = "";
    /**
     * hostId and deviceId come from the intent and are placed into the fault-report JSON in
     * onClick.
     */
    private String token = "";
    private String deviceId = "";
    private ITuyaDevice mDevice;
    /**
     * Read by handleGetVideoClarity, which treats "4" and "2" as the two known clarities and any
     * other non-empty text as other.
     */
    private String currVideoClarity;

    /**
     * Registered in initTuya and again in tuyaResum, and removed in onPause; the session-status
     * hook only forwards to the base class.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {

        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            super.onSessionStatusChanged(camera, sessionId, sessionStatus);
            //监听链接状态
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        // The status bar is made translucent and the root does not fit system windows, so initView
        // pads the top bar by the status-bar height to keep it below the bar.
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_device_tuya_preview);
        // initView finishes by calling initData, so every view is found before handlerUserType and
        // getTuyaDp change their visibility.
        initView();

    }

    private void initView() {
        //顶部返回
        top_left = findViewById(R.id.top_left);
        top_left.setOnClickListener(v -> onBackPressed());
        top_center_text = findViewById(R.id.top_center_text);
        top_center_text.setText("视频实时预览");
        top = findViewById(R.id.top);
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        //云台控制
        kfbLayout = findViewById(R.id.kfbLayout);
        kfbLayout.setVisibility(View.VISIBLE);
        kfbLeft = findViewById(R.id.kfbLeft);
        kfbRight = findViewById(R.id.kfbRight);
        kfbUp = findViewById(R.id.kfbUp);
        kfbDown = findViewById(R.id.kfbDown);

        kfbLeft.setOnTouchListener(new MyOnTouch());
        kfbRight.setOnTouchListener(new MyOnTouch());
        kfbUp.setOnTouchListener(new MyOnTouch());
        kfbDown.setOnTouchListener(new MyOnTouch());

        //喊话监听
        clickBtnShouting = findViewById(R.id.clickBtnShouting);
        // ACTION_DOWN opens the audio talk and ACTION_UP or ACTION_CANCEL closes it, so talking
        // lasts only while the button is held.
        clickBtnShouting.setOnTouchListener((v, event) -> {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startTalk();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopTalk();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets the Button's own touch handling run; because a Button is
            // clickable it still takes the gesture, so the later UP or CANCEL events reach this
            // listener too.
            return false;
        });

        //全屏播放界面
        layoutPlayWnd = findViewById(R.id.layoutPlayWnd);
        operationLayout = findViewById(R.id.operationLayout);
        fullScreeIv = findViewById(R.id.fullScreeIv);
        //全屏的方法
        fullScreeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerFullScree();
            }
        });

        //监控，清晰度，拍照，playback
        monitorLayout = findViewById(R.id.monitorLayout);
        definitionLayout = findViewById(R.id.definitionLayout);
        captureLayout = findViewById(R.id.captureLayout);
        playbackLayout = findViewById(R.id.playbackLayout);
        faultLayout = findViewById(R.id.faultLayout);
        parameterLayout = findViewById(R.id.parameterLayout);
        definitionIv = findViewById(R.id.definitionIv);
        monitorLayout.setOnClickListener(this);
        definitionLayout.setOnClickListener(this);
        captureLayout.setOnClickListener(this);
        playbackLayout.setOnClickListener(this);
        faultLayout.setOnClickListener(this);
        parameterLayout.setOnClickListener(this);
        //监听静音状态
        monitorTv = findViewById(R.id.monitorTv);
        //布防状态设置
        settingStatus = findViewById(R.id.settingStatus);
        pp_loading = findViewById(R.id.pp_loading);
        switchSetting = findViewById(R.id.switchSetting);
        // SettingStatusOnTouch always returns true, which keeps the Switch from toggling itself;
        // its checked state changes only through setChecked in updateSwitchUI and in the
        // toArmAction success callback.
        switchSetting.setOnTouchListener(new SettingStatusOnTouch());
        //加载的动画
        loading = findViewById(R.id.loading);
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // tuyaResum returns at once when mVideoView is null, as it is in the QR-pairing flow.
        tuyaResum();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is paused first, then the preview is stopped if it was running. isPlay is
        // cleared straight away rather than in the callback, whose results are ignored.
        if (mVideoView != null) {
            mVideoView.onPause();
        }
        if (mCameraP2P != null) {
            if (isPlay) {
                mCameraP2P.stopPreview(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                    }
                });
                isPlay = false;
            }
            // Removed so that session events stop arriving while paused; tuyaResum registers the
            // listener again.
            mCameraP2P.removeOnP2PCameraListener(p2pCameraListener);
        }
    }

    private void initData() {
        hostId = getIntent().getStringExtra("hostId");
        token = getIntent().getStringExtra("token");
        deviceId = getIntent().getStringExtra("deviceId");
        userType = getIntent().getStringExtra("userType");
        // Runs before the type branch, so the parameter and fault layouts are set for both flows.
        handlerUserType(userType);
        String type = getIntent().getStringExtra("type");
        // In the QR-pairing flow only devId is stored; initTuya is not called, so mVideoView stays
        // null, and tuyaResum returns without starting preview.
        if (type != null && type.equals("二维码配网")) {
            devId = getIntent().getStringExtra("devId");
            userType = getIntent().getStringExtra("userType");
        } else {
            initTuya();
        }
    }

    private void initTuya() {
        //类的初始化
        devId = this.getIntent().getStringExtra("devId");
        // If the SDK gives no camera instance, mCameraP2P stays null, and the check below shows a
        // toast and finishes the activity before any view or device is set up.
        ITuyaIPCCore cameraInstance = TuyaIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            mCameraP2P = cameraInstance.createCameraP2P(devId);
        }

        if (mCameraP2P == null) {
            Toast.makeText(this, "p2p对象为空", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        mVideoView = findViewById(R.id.camera_video_view);
        // The callback is set before createVideoView, so its onCreated hook, which binds the
        // created SDK view to the P2P object, is in place.
        mVideoView.setViewCallback(new AbsVideoViewCallback() {

            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(view);
                }
            }
        });

        mVideoView.createVideoView(devId);

        if (mCameraP2P != null) {
            //注意 P2P 的注册
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
        }

        //云台控制对象
        tuyaIPCPTZ = TuyaIPCSdk.getPTZInstance(devId);

        //设备对象
        mDevice = TuyaHomeSdk.newDeviceInstance(devId);

        //同步设备的Dp
        getTuyaDp();
    }

    //设备的布防状态
    private void getTuyaDp() {
        //从DeviceBean中快速取出数据
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Log.i("当前的设备名称：", deviceBean.getName());
        if (deviceBean.getName().equals("智能门铃")) {
            pp_loading.setVisibility(View.INVISIBLE);
            switchSetting.setVisibility(View.INVISIBLE);
        } else {
            // Dp "134" holds the arming state as a Boolean, which is unboxed into updateSwitchUI.
            // If the key is absent, nothing changes and the loader and switch stay as inflated.
            if (deviceBean.dps.containsKey("134")) {
                Boolean isOpen = (Boolean) deviceBean.dps.get("134");
                updateSwitchUI(isOpen);
            }
        }
    }

    /**
     * Re-binds the created view to the P2P object on every resume. If the session is already
     * connecting or connected, the preview starts directly. Otherwise the device is connected
     * first, and message 2033 with arg1 0 makes handleConnect call preview() on the main thread.
     */
    private void tuyaResum() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.onResume();
        if (mCameraP2P != null) {
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
            mCameraP2P.generateCameraView(mVideoView.createdView());
            if (mCameraP2P.isConnecting()) {
                mCameraP2P.startPreview(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isPlay = true;
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.d("", "start preview onFailure, errCode: " + errCode);

                    }
                });

            } else {
                ITuyaIPCCore _ipcCore = TuyaIPCSdk.getCameraInstance();
                // A low-power device is woken through the doorbell interface before connect is
                // tried; other devices connect directly.
                if (_ipcCore != null && _ipcCore.isLowPowerDevice(devId)) {
                    ITuyaIPCDoorbell _ipcDoorbell = TuyaIPCSdk.getDoorbell();
                    if (_ipcDoorbell != null) {
                        _ipcDoorbell.wirelessWake(devId);
                    }
                }
                mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        //处理连接成功的事物
                        mHandler.sendMessage(getMessage(2033, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        //处理连接失败
                        mHandler.sendMessage(getMessage(2033, 1));
                    }
                });

            }
        }
    }

    /**
     * Builds the message that every SDK callback here posts: what names the operation, and arg1
     * carries 0 for success or 1 for failure.
     */
    private Message getMessage(int what, int value) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = value;
        return msg;
    }

    /**
     * Bound to the main looper, so every handle method runs on the UI thread no matter which
     * thread posts. Senders in this class use 2017 for snapshot, 2033 for connect, 2054 for
     * clarity, 2024 for mute, and 2022 and 2023 for starting and stopping talk.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2017:
                    handlesnapshot(msg);
                    break;
                case 2033:
                    handleConnect(msg);
                    break;
                case 2020:
                    handleVideoRecordOver(msg);
                    break;
                case 2018:
                    ToastUtil.shortToast(TuyaIPCPreviewActivity.this, "操作失败");
                    break;
                case 2019:
                    ToastUtil.shortToast(TuyaIPCPreviewActivity.this, "操作开始");
                    break;
                case 2023:
                    handleStopTalk(msg);
                    break;
                case 2022:
                    handleStartTalk(msg);
                    break;
                case 2054:
                    handleClarity(msg);
                    break;
                case 2024:
                    handleMute(msg);
                    break;
                case 2053:
                    handleGetVideoClarity(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * handleStopTalk, handleStartTalk and handleVideoRecordOver read only arg1: 0 shows a success
     * toast and any other value a failure toast.
     */
    private void handleStopTalk(Message msg) {
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(this, "操作成功");
        } else {
            ToastUtil.shortToast(this, "操作失败");
        }
    }

    private void handleStartTalk(Message msg) {
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(this, "操作成功");
        } else {
            ToastUtil.shortToast(this, "操作失败");
        }
    }

    private void handleVideoRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(this, "操作成功");
        } else {
            ToastUtil.shortToast(this, "操作失败");
        }
    }

    /**
     * On success, the captured file is handed straight to CaptureShareActivity through the
     * imagePath extra, using the path stored by the snapshot callback.
     */
    private void handlesnapshot(Message msg) {
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(this, "操作成功");

            //直接分享
            if (path != null) {
                Intent shareIntent = new Intent(this, CaptureShareActivity.class);
                shareIntent.putExtra("imagePath", path);
                startActivity(shareIntent);
            }

        } else {
            ToastUtil.shortToast(this, "操作失败");
        }
    }

    /**
     * previewMute was already updated from the setMute result before this message was posted, so
     * the label shows the new state: 1 gives one text and any other value the listening text.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            if (previewMute == 1) {
                monitorTv.setText("N监听");
            } else {
                monitorTv.setText("监听中");
            }
        } else {
            ToastUtil.shortToast(this, "操作失败");
        }
    }

    /**
     * videoClarity was updated before the message was posted. The value 4 selects one icon and any
     * other value selects the other, so after switching from 4 to 2 the second icon appears.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            if (videoClarity == 4) {
                definitionIv.setImageResource(R.drawable.app_image_kfb_gaoqing);
            } else {
                definitionIv.setImageResource(R.drawable.app_image_kfb_biaoqing);
            }

        } else {
            ToastUtil.shortToast(this, "操作失败");
        }
    }

    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            preview();
        } else {
            ToastUtil.shortToast(this, "连接失败");
        }
    }

    /**
     * A failure, or an empty currVideoClarity, shows the failure toast. Otherwise "4" and "2" get
     * their own labels and anything else is shown as other; for example, "2" produces the toast
     * with 标清.
     */
    private void handleGetVideoClarity(Message msg) {
        if (msg.arg1 == 0 && !TextUtils.isEmpty(currVideoClarity)) {
            String clarity = "其他";
            if (currVideoClarity.equals(String.valueOf(4))) {
                clarity = "高清";
            } else if (currVideoClarity.equals(String.valueOf(2))) {
                clarity = "标清";
            }
            ToastUtil.shortToast(this, "当前清晰度:" + clarity);
        } else {
            ToastUtil.shortToast(this, "操作失败");
        }
    }

    /**
     * Starts the stream at the current videoClarity once a connection is up. Success marks isPlay
     * and hides the loading animation, and failure only logs and clears isPlay.
     */
    private void preview() {
        mCameraP2P.startPreview(videoClarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.d("", "start preview onSuccess");
                isPlay = true;
                loading.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.d("", "start preview onFailure, errCode: " + errCode);
                isPlay = false;

            }
        });

    }

    //根据设备的布防状态更改UI
    private void updateSwitchUI(boolean state) {
        // Shows the switch and the status label together and hides the loader, with the label text
        // following the state: true gives the armed text and false the disarmed text.
        Log.i("设备视频预览-更新布防和撤防ui", "" + state);
        pp_loading.setVisibility(View.INVISIBLE);
        switchSetting.setVisibility(View.VISIBLE);
        switchSetting.setChecked(state);
        settingStatus.setVisibility(View.VISIBLE);
        if (state) {
            settingStatus.setText("已布防");
        } else {
            settingStatus.setText("已撤防");
        }
    }

    /**
     * TextUtils.equals returns false for null, so only a userType of exactly "2" shows the
     * parameter entry and hides fault reporting; every other value leaves the inflated layout
     * unchanged.
     */
    private void handlerUserType(String userTypes) {
        if (TextUtils.equals("2", userTypes)) {
            parameterLayout.setVisibility(View.VISIBLE);
            faultLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.monitorLayout:
                muteClick();
                break;
            case R.id.definitionLayout:
                setVideoClarity();
                break;
            case R.id.captureLayout:
                snapShotClick();
                break;
            case R.id.playbackLayout:
                Intent intent1 = new Intent(this, TuyaPlayBackVideoActivity.class);
                intent1.putExtra("devId", devId);
                startActivity(intent1);
                break;
            case R.id.faultLayout:
                //故障上报，把主机和设备交给RN处理
                String msgToRN = "{\"hostId\":\"" + hostId + "\",\"deviceId\":\"" + deviceId + "\"}";
                MainApplication.getXiongMaiPackage().xiongMaiModule.sendMsgToRN(msgToRN);
                finish();
                break;
            case R.id.parameterLayout:
                //获取deviceBean
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                Log.i("当前的设备名称：", deviceBean.getName());
                // A device named as the doorbell opens the SDK default panel through the plugin
                // service, and any other device opens TuyaIPCSettingActivity with its devId.
                if (deviceBean.getName().equals("智能门铃")) {
                    IDefaultPanelController panelController = PluginManager.service(IDefaultPanelController.class);
                    panelController.usePanel(new HomeSDKPanel());
                    panelController.openDefaultPanel(this, devId, null);
                } else {
                    Intent intent = new Intent(this, TuyaIPCSettingActivity.class);
                    intent.putExtra("devId", devId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void muteClick() {
        // Requests the opposite of the current state, so previewMute 1 asks for 0 and 0 asks for
        // 1. The callback stores the returned value parsed as an integer and then posts 2024.
        int mute = previewMute == 1 ? 0 : 1;
        //mute ： 0表示当前非静音，1表示当前静音模式
        mCameraP2P.setMute(mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                previewMute = Integer.valueOf(data);
                mHandler.sendMessage(getMessage(2024, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(getMessage(2024, 1));
            }
        });
    }

    private void setVideoClarity() {
        // Any value other than 4 moves to 4, so the toggle settles on 4 and 2. For example,
        // videoClarity 4 requests 2, the callback's data "2" sets videoClarity to 2, and
        // handleClarity swaps the icon.
        int nextClarity = videoClarity == 4 ? 2 : 4;
        mCameraP2P.setVideoClarity(nextClarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                videoClarity = Integer.valueOf(data);
                mHandler.sendMessage(getMessage(2054, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(getMessage(2054, 1));
            }
        });
    }

    private void snapShotClick() {
        //截图保存目录，不存在则创建
        String dir = getExternalFilesDir(null).getPath() + "/" + devId;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";

        mCameraP2P.snapshot(dir, fileName, this, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String filePath) {
                path = filePath;
                mHandler.sendMessage(getMessage(2017, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(getMessage(2017, 1));
            }
        });

    }

    /**
     * Consumes every touch on the arming switch so that the switch never toggles itself; only the
     * touch-up sends a change to the device.
     */
    private class SettingStatusOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int downX = 0, downY = 0;
            switch (motionEvent.getAction()) {
                //Touch down：当手指在屏幕按下时会触发此事件
                case MotionEvent.ACTION_DOWN:
                    downX = (int) motionEvent.getX();
                    downY = (int) motionEvent.getY();
                    break;
                //Touch move：当手指在屏幕滑动时会连续触发此事件
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) motionEvent.getX();
                    int moveY = (int) motionEvent.getY();
                    if (Math.abs(moveX - downX) > 80) {
                    } else if (Math.abs(moveY - downY) > 80) {
                    }
                    break;

                //Touch up：当手指在屏幕抬起时会触发此事件
                case MotionEvent.ACTION_UP:
                    // For example, a checked switch gives toArm false, which publishes
                    // {"134":false}; the switch is redrawn only when the device accepts the
                    // change.
                    toArm = !switchSetting.isChecked();
                    //改变布防
                    toArmAction(toArm);
                    break;
                default:
                    break;
            }

            return true;
        }

    }

    /**
     * Serializes the single dp with fastjson, for example {"134":true}. On success the loader is
     * hidden and the switch is shown and set to the requested state; on error a long toast shows
     * the SDK message and the switch keeps its old state.
     */
    private void toArmAction(boolean toArm) {
        HashMap<String, Object> _dps = new HashMap<>();
        _dps.put("134", toArm);

        mDevice.publishDps(JSONObject.toJSONString(_dps), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Toast.makeText(TuyaIPCPreviewActivity.this, "Activate error-->" + error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                pp_loading.setVisibility(View.INVISIBLE);
                switchSetting.setVisibility(View.VISIBLE);
                if (toArm) {
                    switchSetting.setChecked(true);
                } else {
                    switchSetting.setChecked(false);
                }
            }
        });
    }


    /**
     * Each direction button gets its own instance, so each keeps its own touch-down point.
     */
    private class MyOnTouch implements View.OnTouchListener {
        // Set on touch down and kept across events, so the 150-pixel check on move is measured
        // from the touch-down point.
        private int downX = 0, downY = 0;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            //cmd，表示云台方向
            String cmd = "";
            boolean isUp = false;
            // The direction code comes only from which button was touched, following the inline
            // notes: up 0, left 2, down 4, right 6.
            switch (view.getId()) {
                case R.id.kfbUp://上0
                    cmd = "0";
                    break;
                case R.id.kfbLeft://左2
                    cmd = "2";
                    break;
                case R.id.kfbRight://右6
                    cmd = "6";
                    break;
                case R.id.kfbDown://下4
                    cmd = "4";
                    break;
                default:
                    break;
            }

            // ACTION_DOWN starts rotating and dims the button, ACTION_MOVE keeps rotating unless
            // the finger leaves the button, and ACTION_UP or any other action, such as
            // ACTION_CANCEL, stops it. Because onContrlPTZ1 runs after this switch on every event,
            // each move sends ptz_control or ptz_stop again.
            switch (motionEvent.getAction()) {
                //Touch down：当手指在屏幕按下时会触发此事件
                case MotionEvent.ACTION_DOWN:
                    downX = (int) motionEvent.getX();
                    downY = (int) motionEvent.getY();
                    isUp = false;
                    ((ImageView) view).setColorFilter(Color.parseColor("#80FFFFFF"));
                    break;
                //Touch move：当手指在屏幕滑动时会连续触发此事件
                case MotionEvent.ACTION_MOVE:
                    float moveX = motionEvent.getX();
                    float moveY = motionEvent.getY();
                    isUp = false;
                    //手指移出按钮范围时停止转动
                    if (Math.abs(motionEvent.getX()) > view.getWidth() || Math.abs(motionEvent.getY()) > view.getHeight()) {
                        isUp = true;
                    }

                    // The tint is visual only: more than 150 pixels from the touch-down point
                    // clears the overlay, and anything closer keeps it half white. Whether
                    // rotation stops is decided by the bounds check above.
                    if (Math.abs(moveX - downX) > 150 || Math.abs(moveY - downY) > 150) {
                        ((ImageView) view).setColorFilter(Color.parseColor("#00FFFFFF"));
                    } else {
                        ((ImageView) view).setColorFilter(Color.parseColor("#80FFFFFF"));
                    }
                    break;
                //Touch up：当手指在屏幕抬起时会触发此事件
                case MotionEvent.ACTION_UP:
                    ((ImageView) view).setColorFilter(Color.parseColor("#00FFFFFF"));
                    isUp = true;
                    break;
                default:
                    isUp = true;
                    break;
            }
            onContrlPTZ1(cmd, isUp);
            // Returning true takes the gesture, so this listener keeps receiving the MOVE and UP
            // events for the button.
            return true;
        }
    }

    /**
     * A stop publishes ptz_stop with true, and anything else publishes ptz_control with the
     * direction code. Results are only logged, through ResultCallback labelled ptzStop or
     * ptzControl.
     */
    private void onContrlPTZ1(String nPTZCommand, boolean bStop) {
        Log.i("设备视频预览-云台控制", "nPTZCommand:" + nPTZCommand + ",bStop:" + bStop);
        if (bStop) {
            //ptz_stop 停止转动
            tuyaIPCPTZ.publishDps("ptz_stop", true, new ResultCallback("ptzStop"));
        } else {
            //ptz_control 开始转动
            tuyaIPCPTZ.publishDps("ptz_control", nPTZCommand, new ResultCallback("ptzControl"));
        }
    }

    /**
     * 开始喊话
     */
    public void startTalk() {
        // Without microphone permission, the request is made with code 1001 and no talk starts;
        // the permission-result toast asks the user to press again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
            return;
        }
        Log.i("设备视频预览-点击喊话", "开始喊话");
        // Success marks isSpeaking and posts 2022 with 0, and failure clears it and posts 2022
        // with 1.
        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {

            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isSpeaking = true;
                mHandler.sendMessage(getMessage(2022, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isSpeaking = false;
                mHandler.sendMessage(getMessage(2022, 1));
            }
        });
    }

    /**
     * 停止喊话
     */
    public void stopTalk() {
        Log.i("设备视频预览-点击喊话", "停止喊话");
        // Called on every release or cancel of the talk button; both outcomes clear isSpeaking
        // before posting 2023.
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {

            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isSpeaking = false;
                mHandler.sendMessage(getMessage(2023, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isSpeaking = false;
                mHandler.sendMessage(getMessage(2023, 1));
            }
        });
    }

    /**
     * 处理全屏
     */
    private void handlerFullScree() {
        // Only the orientation is requested here; isFullScreen and the layout change in
        // onConfigurationChanged, which assumes the activity handles orientation changes itself
        // and is not recreated.
        if (isFullScreen) {
            // The fullscreen window flag hides the status bar in landscape, and clearing it brings
            // the bar back for portrait.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    //监听屏幕的翻转动作
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation;
        Log.d("test", "切换：=" + ori + "  " + Configuration.ORIENTATION_LANDSCAPE);
        // Landscape hides the controls and the top bar and stretches the video container to the
        // full height. Any other orientation restores them and sets the height from the
        // video_height dimension.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            isFullScreen = true;
            fullScreeIv.setImageResource(R.drawable.app_image_kfb_icon_control_shrink_screen);
            operationLayout.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutPlayWnd.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutPlayWnd.setLayoutParams(layoutParams);
        } else {
            isFullScreen = false;
            fullScreeIv.setImageResource(R.drawable.app_image_kfb_icon_control_full_screen);
            operationLayout.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutPlayWnd.getLayoutParams();
            layoutParams.height = (int) this.getResources().getDimension(R.dimen.video_height);
            layoutPlayWnd.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        //处理回退的事件
        if (isFullScreen) {
            // While in full screen, Back behaves like the full-screen button and returns to
            // portrait instead of closing the screen.
            fullScreeIv.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("播放器", "对象被销毁");
        if (mHandler != null) {
            // Pending result messages are dropped first, so a late SDK result cannot update views
            // of a destroyed activity; the P2P object and the device are released afterwards.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mCameraP2P != null) {
            mCameraP2P.destroyP2P();
        }
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. The request code is not compared, since
        // startTalk is the only permission request made in this class.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "麦克风权限设置成功,请再次点击喊话", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "请设置麦克风权限", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 显示对话框
     */
    public void showWaitDialog() {
        // Does nothing when XMUtils.isDestroy reports this activity. The dialog is created on the
        // first call and reused after that.
        if (XMUtils.isDestroy(this))
            return;
        if (mWaitDialog == null) {
            mWaitDialog = new DialogWaitting(this);
        }
        mWaitDialog.show();
    }

    /**
     * 关闭对话框
     */
    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * 显示提示对话框
     *
     * @param message 提示信息
     */
    private void showmsgDialog(String message) {

        if (XMUtils.isDestroy(this))
            return;

        // The dialog cannot be cancelled by Back or an outside touch; the ok button has an empty
        // handler, so pressing it only closes the dialog.
        AlertDialog alertDialog =
                new AlertDialog.Builder(this).setTitle(
                        "智家APP提醒您")
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).show();

    }

    /**
     * Logs the outcome of an SDK call under the label passed in, for example "ptzStop invoke
     * success" or "ptzControl invoke error: " followed by the message.
     */
    class ResultCallback implements IResultCallback {

        private final String method;

        public ResultCallback(String method) {
            this.method = method;
        }

        @Override
        public void onError(String code, String error) {
            Log.d("", method + " invoke error: " + error);
        }

        @Override
        public void onSuccess() {
            Log.d("", method + " invoke success");
        }
    }

}
