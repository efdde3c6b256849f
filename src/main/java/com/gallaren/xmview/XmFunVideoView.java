package com.gallaren.xmview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.basic.G;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.gallaren.R;
import com.gallaren.log.YLog;
import com.gallaren.xmview.common.UIFactory;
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
import com.lib.funsdk.support.FunWifiPassword;
import com.lib.funsdk.support.OnFunDeviceAlarmListener;
import com.lib.funsdk.support.OnFunDeviceListener;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.OnFunDeviceWiFiConfigListener;
import com.lib.funsdk.support.OnFunLoginListener;
import com.lib.funsdk.support.config.AlarmInfo;
import com.lib.funsdk.support.config.AlarmOut;
import com.lib.funsdk.support.config.CameraParam;
import com.lib.funsdk.support.config.CameraParamEx;
import com.lib.funsdk.support.config.DetectBlind;
import com.lib.funsdk.support.config.DetectMotion;
import com.lib.funsdk.support.config.LocalAlarm;
import com.lib.funsdk.support.config.ModifyPassword;
import com.lib.funsdk.support.config.NetWorkAlarmServer;
import com.lib.funsdk.support.config.OPPTZControl;
import com.lib.funsdk.support.config.OPPTZPreset;
import com.lib.funsdk.support.config.RecordParam;
import com.lib.funsdk.support.config.SimplifyEncode;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunLoginType;
import com.lib.funsdk.support.models.FunStreamType;
import com.lib.funsdk.support.utils.DeviceWifiManager;
import com.lib.funsdk.support.utils.MyUtils;
import com.lib.funsdk.support.utils.StringUtils;
import com.lib.funsdk.support.utils.TalkManager;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.OPPTZControlBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.video.opengl.GLSurfaceView20;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * XM 设备图像控件
 */
public class XmFunVideoView extends XmView
        implements OnFunDeviceListener, OnFunLoginListener, OnFunDeviceOptListener,
        OnFunDeviceAlarmListener, OnFunDeviceWiFiConfigListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, IFunSDKResult {
    /**
     * The React context supplies the current activity for the surface, the application context for
     * Wi-Fi and toasts, string resources, and the JS event emitter that dispatchEvent uses to
     * reach the JS side.
     */
    ThemedReactContext reactContext = null;

    /**
     * The device this view controls. It is built in setSource, replaced by the SDK's own object in
     * onDeviceLoginSuccess, and rebuilt after a Wi-Fi quick config succeeds. Most device methods
     * read it directly, so setSource must have run before they are called.
     */
    private FunDevice mFunDevice = null;
    /**
     * Created in initTalkManager on each setSource; every talk helper checks it for null first, so
     * talk calls made before a source is set do nothing.
     */
    private TalkManager mTalkManager = null;

    private final String TAG = "配网快速配置";

    /**
     * Returning false from onTouch leaves each touch unconsumed, so the view's normal touch
     * handling still runs; setSource installs a fresh instance on every call.
     */
    public class OnVideoViewTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
        }
    }

    /**
     * Key in listeners under which a tour-end callback is looked up when OnFunSDKResult sees
     * message 5105 with arg1 2141.
     */
    public static final String TOUR_END_RESPONSE_STR = "TOUR_END_RESPONSE_STR";

    /**
     * One pending callback per config or command name, such as "Uart.PTZPreset", "SetPreset" or
     * "GotoPreset". OnFunSDKResult looks the callback up by msgContent.str. A second request with
     * the same name replaces the earlier callback, so only the latest request's channel and preset
     * are reported back.
     */
    private Map<String, TourDataSource.TourCallback> listeners;

    /**
     * Shared parser for the PTZ tour and preset replies in message 5128; the NetWork.PMS and
     * human-detection branches build their own local parser instead.
     */
    private HandleConfigData handleConfigData;
    /**
     * Cache filled from the NetWork.PMS reply in OnFunSDKResult. trySaveNetworkPmsConfig edits and
     * resends this object, so tryGetNetworkPmsConfig must have returned first or the save sends
     * nothing.
     */
    private NetworkPmsBean mNetworkPms;

    private String mFilePath;


    /**
     * Serial passed to the record-playback SDK calls. stopPlayback clears it, so every play method
     * sets it only after calling stopPlayback.
     */
    private String mDeviceSn = null;
    //播放起始时间
    private int mPlayStartPos = 0;
    //播放结束时间
    private int mPlayEndPos = 0;
    /**
     * Last playback position in seconds, parsed from message 5508; openVideo resets it to 0 for
     * each new stream.
     */
    private int mPlayPosition = 0;
    /**
     * Cleared by openVideo and set by the first buffering-end message 5517, so the prepared
     * listener fires once per opened stream.
     */
    private boolean mIsPrepared = false;
    /**
     * Channel used for live play, record search and half-duplex talk; playRecordByTime2 and
     * playRecordByFile overwrite it before opening.
     */
    private int mChannel = 0;

    //播放回调listener
    private MediaPlayer.OnPreparedListener mPreparedListener = null;
    /**
     * Relay targets for raw SDK messages: 5509 goes to completion, 5516 and 5517 go to info,
     * failed 5501 goes to error, and the first 5517 goes to prepared. Each call is null-checked,
     * and setSource points the prepared, error and info listeners at this view.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = null;
    private MediaPlayer.OnErrorListener mErrorListener = null;
    private MediaPlayer.OnInfoListener mInfoListener = null;

    /**
     * mPlayStat records what was asked for (play or pause); mIsPlaying separately records whether
     * a player handle has been opened for the current URL.
     */
    private final int STAT_STOPPED = 0;//停止状态
    private final int STAT_PLAYING = 1;//播放状态
    private final int STAT_PAUSED = 2;//中断状态
    private String mVideoUrl = null;
    private H264_DVR_FILE_DATA mVideoFile = null;
    /**
     * SDK player handle. A value of 0 means no player, and capture, record, seek, resume and sound
     * all depend on it being non-zero.
     */
    private int mPlayerHandler = 0;
    /**
     * SDK user id registered with this view as the result target. A value of -1 means not
     * registered; OnFunSDKResult drops messages whose target view has a different id.
     */
    private int mUserID = -1;
    /**
     * Created once by initSurfaceView and handed to every SDK play call as the render target.
     */
    private GLSurfaceView mSufaceView = null;
    /**
     * Set on the first layout. seek, seekByFile, resume and isPlaying all treat the view as
     * unusable until then.
     */
    private boolean mInited = false;//组件初始化
    private boolean mIsPlaying = false;//视频在播放
    public boolean mIsRecording = false;//视频在录制
    /**
     * Starts stopped. setVideoPath sets it to playing before opening, which lets onLayout reopen
     * the stream after a layout change.
     */
    private int mPlayStat = STAT_STOPPED;//播放状态
    /**
     * Read only when a player is opened, so a change takes effect after a restart, as
     * switchMediaStream does.
     */
    private FunStreamType mStreamType = FunStreamType.STREAM_SECONDARY;//码流类型
    public boolean mIsTalking = false;//对讲开关
    public boolean mIsOpenVoiceChannel = false;//声音开放
    /**
     * True between a successful startQuickSetting and stopQuickSetting; each change is pushed to
     * JS as the mIsWaitingWifiConfig prop.
     */
    public boolean mIsWaitingWifiConfig = false;//配网状态
    /**
     * Last human-detection config read from the device; trySaveDetectHumanConfig edits and resends
     * it, so a get must come first.
     */
    private HumanDetectionBean mHumanDetectionBean = null;//人形侦测
    private boolean mIsFishEyeEnable = false;
    /**
     * Reset by openVideo so fish-eye data from an earlier stream is not carried into the next one.
     */
    private SDK_FishEyeFrame mFishEyeFrame = null;

    /**
     * What value for mHandler that triggers a status request for all LAN devices.
     */
    private final int MESSAGE_REFRESH_DEVICE_STATUS = 0x100;

    /**
     * Null until a device login succeeds; every config callback checks it before forwarding, and
     * each successful login replaces it.
     */
    private ArmingStep armingStep = null;

    // 正在下发的配置名称
    private List<String> mSettingConfigs = new ArrayList<>();

    /**
     * The constructor keeps the context before calling init, because init builds the surface from
     * reactContext's current activity.
     */
    public XmFunVideoView(ThemedReactContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        init();
    }

    /**
     * Registers the SDK user only outside the layout editor and only if none is held. The same
     * check in onAttachedToWindow re-registers after a detach has released the id.
     */
    private void init() {
        if (!isInEditMode()) {
            if (mUserID == -1) {
                mUserID = FunSDK.RegUser(this);
            }
            mIsPlaying = false;
        }
        this.listeners = new HashMap<>();
        this.handleConfigData = new HandleConfigData();
        initSurfaceView();

    }

    /**
     * Creates the GL surface only once; later calls from onLayout find it set and do nothing. The
     * current activity is preferred as the surface context, with the view's own context as a
     * fallback.
     */
    private void initSurfaceView() {
        Activity activity = reactContext.getCurrentActivity();
        if (mSufaceView == null) {
            if (activity != null) {
                mSufaceView = new GLSurfaceView20(activity);
            } else {
                mSufaceView = new GLSurfaceView20(getContext());
            }
            mSufaceView.setLongClickable(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            addView(mSufaceView, layoutParams);
            mSufaceView.requestLayout();
        }
    }

    /**
     * Undoes the listener registrations made in setSource; called on detach and on logout so that
     * callbacks stop reaching a view that is going away.
     */
    private void releaseListener() {
        FunSupport.getInstance().removeOnFunDeviceListener(this);
        FunSupport.getInstance().removeOnFunLoginListener(this);
        FunSupport.getInstance().removeOnFunDeviceOptListener(this);
        FunSupport.getInstance().removeOnFunDeviceAlarmListener(this);
        FunSupport.getInstance().removeOnFunDeviceWiFiConfigListener(this);
    }

    /**
     * Logs the device out before logging out of FunSupport itself.
     */
    private void release() {
        FunSupport.getInstance().requestDeviceLogout(mFunDevice);
        FunSupport.getInstance().logout();
    }


    private void requestDeviceLogin() {
        FunSupport.getInstance().requestDeviceLogin(mFunDevice);
    }

    /**
     * Despite the name, this applies the portrait sizing and reports result false with the command
     * id.
     */
    public void shiftFullScreen() {
        showAsPortrait();

        WritableMap map = Arguments.createMap();
        map.putBoolean("result", false);
        map.putString("msg", "全屏切换");
        dispatchCommandResult("shiftFullScreen", XmFunVideoConstants.COMMAND_SHIFT_FULLSCREEN_ID, map);
    }

    /**
     * Fills the parent's height with no top margin. The layout params must be
     * RelativeLayout.LayoutParams, or the cast throws ClassCastException.
     */
    private void showAsLandscape() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = 0;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Fixes the height at 240dp and the top margin at 48dp, each converted to pixels by
     * UIFactory.dip2px for the current density.
     */
    private void showAsPortrait() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
        layoutParams.height = UIFactory.dip2px(this.reactContext, 240);
        layoutParams.topMargin = UIFactory.dip2px(this.reactContext, 48);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Slides up from 42dp below and becomes visible, only when not already visible, so repeated
     * calls do not replay the animation.
     */
    private void showVideoControlBar() {
        if (this.getVisibility() != VISIBLE) {
            TranslateAnimation ta = new TranslateAnimation(0, 0, UIFactory.dip2px(reactContext, 42), 0);
            ta.setDuration(200);
            this.startAnimation(ta);
            this.setVisibility(VISIBLE);
        }

        // 如果是全屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation ta = new TranslateAnimation(0, 0, -UIFactory.dip2px(reactContext, 48), 0);
            ta.setDuration(200);
        }
    }

    /**
     * The mirror of showVideoControlBar: slides 42dp down and becomes GONE, skipped if the view is
     * already gone.
     */
    private void hideVideoControlBar() {
        if (this.getVisibility() != GONE) {
            TranslateAnimation ta = new TranslateAnimation(0, 0, 0, UIFactory.dip2px(reactContext, 42));
            ta.setDuration(200);
            this.startAnimation(ta);
            this.setVisibility(GONE);
        }

        // 如果是全屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -UIFactory.dip2px(reactContext, 48));
            ta.setDuration(200);
        }
    }

    private int getUserId() {
        return mUserID;
    }

    /**
     * The reply reaches onDeviceGetConfigSuccess as "SystemInfo", and that reply is what starts
     * live play after login.
     */
    private void requestSystemInfo() {
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "SystemInfo");
    }

    private void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.mPreparedListener = l;
    }

    private void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.mCompletionListener = l;
    }

    private void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.mErrorListener = l;
    }

    private void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.mInfoListener = l;
    }

    private void setRealDevice(String sn, int channel) {
        this.mChannel = channel;
        String url;
        if (MyUtils.isIp(sn)) {
            url = "real://" + sn + ":34567";
        } else {
            url = "real://" + sn;
        }
        mDeviceSn = sn;
        this.setVideoPath(url);
    }

    //setVideoPath
    private void setVideoPath(String url) {
        // The playing state is set before openVideo, so a later onLayout with changed bounds calls
        // openVideo again for this URL.
        this.mVideoUrl = url;
        mPlayStat = STAT_PLAYING;
        openVideo();
    }

    /**
     * 解析按时间回放的路径
     *
     * @param path
     * @return
     */
    private H264_DVR_FINDINFO analyPlayPathByTime(String path) {
        // Accepts "start" or "start-end" in epoch seconds and fills a search struct for mChannel.
        // Non-numeric text throws NumberFormatException. With "100-50" the end is not after the
        // start, so the end falls back to 23:59:59 on the start's day, just as a single value
        // does.
        int startTime = -1;
        int endTime = -1;
        if (path.contains("-")) {
            String[] array = path.split("-");
            startTime = Integer.parseInt(array[0]);
            endTime = Integer.parseInt(array[1]);
        } else {
            startTime = Integer.parseInt(path);
        }

        // Multiplying by the long 1000L avoids int overflow: as an int, any start above 2147483
        // seconds would overflow when multiplied by 1000.
        Date startDate = new Date(startTime * 1000L);

        H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
        info.st_0_nChannelN0 = mChannel;
        // The Date getters work in the device's default time zone; the year is offset from 1900
        // and the month is 0-based, hence the +1900 and +1 here.
        info.st_2_startTime.st_0_dwYear = startDate.getYear() + 1900;
        info.st_2_startTime.st_1_dwMonth = startDate.getMonth() + 1;
        info.st_2_startTime.st_2_dwDay = startDate.getDate();
        info.st_2_startTime.st_3_dwHour = startDate.getHours();
        info.st_2_startTime.st_4_dwMinute = startDate.getMinutes();
        info.st_2_startTime.st_5_dwSecond = startDate.getSeconds();
        // A usable end must be positive and after the start; otherwise the search runs to the last
        // second of the start day.
        if (endTime > 0 && endTime > startTime) {
            Date endDate = new Date(endTime * 1000L);
            info.st_3_endTime.st_0_dwYear = endDate.getYear() + 1900;
            info.st_3_endTime.st_1_dwMonth = endDate.getMonth() + 1;
            info.st_3_endTime.st_2_dwDay = endDate.getDate();
            info.st_3_endTime.st_3_dwHour = endDate.getHours();
            info.st_3_endTime.st_4_dwMinute = endDate.getMinutes();
            info.st_3_endTime.st_5_dwSecond = endDate.getSeconds();
        } else {
            info.st_3_endTime.st_0_dwYear = startDate.getYear() + 1900;
            info.st_3_endTime.st_1_dwMonth = startDate.getMonth() + 1;
            info.st_3_endTime.st_2_dwDay = startDate.getDate();
            info.st_3_endTime.st_3_dwHour = 23;
            info.st_3_endTime.st_4_dwMinute = 59;
            info.st_3_endTime.st_5_dwSecond = 59;
        }
        return info;
    }

    /**
     * Opens a player for mVideoUrl. If mIsPlaying is already true, no second player is started, so
     * repeated calls from onLayout only reset the prepared, position and fish-eye state and
     * re-send the prop.
     */
    private void openVideo() {
        mFishEyeFrame = null;
        mIsPrepared = false;
        mPlayPosition = 0;

        String source = getPlayPath(mVideoUrl);

        // Live play passes the serial or "ip:port" directly, while both record branches address
        // the device by mDeviceSn.
        if (mVideoUrl.startsWith("real://")) {// 实时监控
            if (!mIsPlaying) {
                mPlayerHandler = FunSDK.MediaRealPlay(getUserId(), source, mChannel, mStreamType.getTypeId(), mSufaceView, 0);
            }
            mIsPlaying = true;
        } else if (mVideoUrl.startsWith("time://")) {// 录像回放
            if (!mIsPlaying) {
                H264_DVR_FINDINFO info = analyPlayPathByTime(source);
                info.st_6_StreamType = mStreamType.getTypeId();
                mPlayerHandler = FunSDK.MediaNetRecordPlayByTime(getUserId(), mDeviceSn, G.ObjToBytes(info), mSufaceView, 0);
            }
            mIsPlaying = true;
        } else if (mVideoUrl.startsWith("file://")) {
            if (!mIsPlaying) {
                mPlayerHandler = FunSDK.MediaNetRecordPlay(getUserId(), mDeviceSn, G.ObjToBytes(mVideoFile), mSufaceView, 0);
            }
            mIsPlaying = true;
        }
        // Sent as a prop even when no branch matched the scheme, so JS sees the flag as it now
        // stands.
        dispatchPropsChanged("mIsPlaying", mIsPlaying);
    }


    /**
     * Calls MediaStop only when a handle exists, then clears the serial and URL. Callers that play
     * next must set these after calling this method, not before.
     */
    private void stopPlayback() {
        if (mPlayerHandler != 0) {
            FunSDK.MediaStop(mPlayerHandler);
            mPlayerHandler = 0;
        }
        mDeviceSn = null;
        mVideoUrl = null;
        mIsPlaying = false;
        dispatchPropsChanged("mIsPlaying", mIsPlaying);
    }


    /**
     * Remote devices are reached by serial. Otherwise the current Wi-Fi gateway IP is used as the
     * device address, which is then given port 34567 by setRealDevice.
     */
    private void playRealMedia() {
        if (mFunDevice.isRemote) {
            setRealDevice(mFunDevice.getDevSn(), mFunDevice.CurrChannel);
        } else {
            DeviceWifiManager manager = FunSupport.getInstance().getDeviceWifiManager();
            String ip = manager.getGatewayIp();
            setRealDevice(ip, mFunDevice.CurrChannel);
        }
    }

    /**
     * 获取当前连接无线的SSID
     *
     * @return
     */
    private String getConnectWifiSSID() {
        // When no Wi-Fi is detected, a fixed message is returned instead of a name; setSource
        // sends either value to JS as the mWifiSSID prop.
        boolean isConnect = MyUtils.detectWifiNetwork(FunSupport.getInstance().getContext());
        if (isConnect) {
            DeviceWifiManager manager = FunSupport.getInstance().getDeviceWifiManager();
            return manager.getSSID();
        } else {
            return "Wifi network is not detected, by gallaRen !";
        }
    }

    /**
     * Sends the phone's current Wi-Fi name, password and network details to FunSupport's quick
     * config, then waits for onDeviceWiFiConfigSetted. Each precondition failure shows a toast and
     * returns without setting the waiting flag.
     */
    public void startQuickSetting(String wifiName, String wifiPsw) {

        try {
            Context context = reactContext.getApplicationContext();
            WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifi_service.getConnectionInfo();
            DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
            //校验手机是否连接到wifi
            if (wifiinfo == null) {
                showToast(R.string.device_opt_set_wifi_info_error);
                return;
            }
            // Android returns the SSID wrapped in double quotes for UTF-8 names, so the quotes are
            // stripped before lookup and sending.
            String SSID = wifiinfo.getSSID().replace("\"", "");
            //校验手机是否能获取有效wifi名称
            if (StringUtils.isStringNULL(SSID)) {
                showToast(R.string.device_opt_set_wifi_info_error);
                return;
            }
            //从已扫描的列表中查找到当前手机所连接wifi
            ScanResult scanResult = DeviceWifiManager.getInstance(reactContext).getCurScanResult(SSID);
            // The scan result is needed for its capabilities string, from which the password
            // encryption type is derived; if the current network is not in the last scan, setup
            // stops here.
            if (scanResult == null) {
                showToast(R.string.device_opt_set_wifi_info_error);
                return;
            }
            int type = MyUtils.getEncrypPasswordType(scanResult.capabilities);

            StringBuffer sWifi = new StringBuffer();
            // The payload joins fields with no separators. For example, SSID "lab", password "pw"
            // and type t give "S:labP:pwT:t".
            sWifi.append("S:").append(SSID).append("P:").append(wifiPsw).append("T:").append(type);

            String macAddress = wifiinfo.getMacAddress();

            StringBuffer otherWifi = new StringBuffer();
            String gateWay = MyUtils.formatIpAddress(dhcpInfo.gateway);
            String ip = MyUtils.formatIpAddress(dhcpInfo.ipAddress);
            String netMask = dhcpInfo.netmask == 0 ? "255.255.255.0" : MyUtils.formatIpAddress(dhcpInfo.netmask);
            String dns1 = MyUtils.formatIpAddress(dhcpInfo.dns1);
            String dns2 = MyUtils.formatIpAddress(dhcpInfo.dns2);

            String strMac = wifiinfo.getMacAddress();
            // A space-separated key:value list of gateway, IP, submask, both DNS servers and the
            // Wi-Fi MAC, sent alongside the SSID payload.
            otherWifi.append("gateway:").append(gateWay).append(" ")
                    .append("ip:").append(ip).append(" ")
                    .append("submask:").append(netMask).append(" ")
                    .append("dns1:").append(dns1).append(" ")
                    .append("dns2:").append(dns2).append(" ")
                    .append("mac:").append(strMac).append(" ");

            // The gateway and type are passed again as separate arguments, next to the two payload
            // strings and the MAC.
            FunSupport.getInstance().startWiFiQuickConfig(SSID, sWifi.toString(), otherWifi.toString(), gateWay, type, 0, macAddress, -1);

            // 保存密码
            FunWifiPassword.getInstance().saveWifiPassword(SSID, wifiPsw);

            // Only reached when startWiFiQuickConfig and the password save return without
            // throwing.
            mIsWaitingWifiConfig = true;

            dispatchPropsChanged("mIsWaitingWifiConfig", mIsWaitingWifiConfig);

        } catch (Exception e) {
            // Any exception ends setup here: no flag is set and nothing is reported to JS.
            e.printStackTrace();
        }

    }

    /**
     * 关闭快速配置
     */
    public void stopQuickSetting() {
        FunSupport.getInstance().stopWiFiQuickConfig();
        mIsWaitingWifiConfig = false;
        dispatchPropsChanged("mIsWaitingWifiConfig", mIsWaitingWifiConfig);
    }

    /**
     * Called when quick config ends. On success, a new temporary device is built from the reported
     * serial and a command result with its credentials is sent; a null device reports failure.
     * Both paths end with stopQuickSetting.
     */
    @Override
    public void onDeviceWiFiConfigSetted(FunDevice funDevice) {
        if(funDevice != null){
            // Building the new device does not log in; JS must call setSource with the reported
            // serial to connect to it.
            mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, funDevice.devSn);
            WritableMap map = Arguments.createMap();
            map.putBoolean("result", true);
            map.putString("devSn", funDevice.getDevSn());
            map.putString("username","admin");
            map.putString("password","123456789");
            map.putString("msg", "Wifi 配置成功");
            dispatchCommandResult("startQuickSetting", XmFunVideoConstants.COMMAND_START_QUICK_SETTING_ID, map);
        }else{
            WritableMap map = Arguments.createMap();
            map.putBoolean("result", false);
            map.putString("msg", "Wifi 配置失败");
            dispatchCommandResult("startQuickSetting", XmFunVideoConstants.COMMAND_START_QUICK_SETTING_ID, map);
        }
        // Runs on success and on failure, so the SDK config stops and mIsWaitingWifiConfig returns
        // to false in both cases.
        stopQuickSetting();
    }

    /**
     * Linear search through a fixed-size list view of the array; a null target matches a null
     * element.
     */
    public static boolean contains(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    //设置设备来源
    public void setSource(@Nullable ReadableMap source) {
        // Every call re-registers all FunSupport listeners and the touch listener before the
        // source is checked, so a null source still sets up the callbacks and the SSID prop, then
        // returns.
        FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);
        FunSupport.getInstance().registerOnFunDeviceListener(this);
        FunSupport.getInstance().registerOnFunDeviceOptListener(this);
        this.setOnTouchListener(new OnVideoViewTouchListener());
        FunSupport.getInstance().registerOnFunDeviceAlarmListener(this);
        FunSupport.getInstance().registerOnFunDeviceWiFiConfigListener(this);
        FunSupport.getInstance().registerOnFunLoginListener(this);
        this.setOnPreparedListener(this);
        this.setOnErrorListener(this);
        this.setOnInfoListener(this);
        dispatchPropsChanged("mWifiSSID", getConnectWifiSSID());

        // A null source stops here: no device is built and no login is requested.
        if (null == source) {
            return;
        }
        String sn = source.getString("sn");
        String user = source.getString("user");
        String password = source.getString("password");
        ReadableMap propMap = source.getMap("headers");
        String alarmServer = source.getString("alarmserver");
        String xmUser = "";
        String xmPassword = "";
        // The account fields are optional; missing keys leave them empty, and local login then
        // stays in effect.
        if (source.hasKey("xmuser")) {
            xmUser = source.getString("xmuser");
        }
        if (source.hasKey("xmpassword")) {
            xmPassword = source.getString("xmpassword");
        }

        // The device is built before the optional account login, and its credentials are filled in
        // afterwards from the same source map.
        mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, sn);

        //INtent模式
        if (!StringUtils.isStringNULL(xmUser) && xmUser.length() > 0) {
            // A non-empty account user switches the login type to INTENTT and logs in to the
            // account as well as to the device.
            FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_INTENTT);
            FunSupport.getInstance().login(xmUser, xmPassword);
        }

        // devSn is set again on top of what buildTempDeivce set, and the device login credentials
        // come from the source's user and password keys.
        mFunDevice.devSn = sn;
        mFunDevice.loginName = user;
        mFunDevice.loginPsw = password;
        mFunDevice.alarmServer = alarmServer;

        // The password is stored both in FunDevicePassword and in the SDK's local password table
        // before login, so the login request can use it.
        FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.devSn, mFunDevice.loginPsw);
        FunSDK.DevSetLocalPwd(sn, mFunDevice.loginName, mFunDevice.loginPsw);
        // The outcome arrives in onDeviceLoginSuccess or onDeviceLoginFailed; the talk manager is
        // created right away for this device serial.
        requestDeviceLogin();
        initTalkManager();

    }

    //初始化姿对讲管理器
    private void initTalkManager() {
        // All the talk callbacks are empty and isPressed returns false, so talk results never
        // reach JS from here; the talk methods report their own state as props.
        mTalkManager = new TalkManager(mFunDevice.getDevSn(), new TalkManager.OnTalkButtonListener() {
            @Override
            public void OnVoiceOperateResult(int arg1, int arg2) {
            }

            @Override
            public void OnCreateLinkResult(int arg2) {
            }

            @Override
            public void OnCloseTalkResult(int arg1) {
            }

            @Override
            public boolean isPressed() {
                return false;
            }

            @Override
            public void onUpdateUI() {
            }
        });
    }

    //修改密码
    public void tryToChangePassword(String oldPassword, String newPassword, String deviceSn) {
        // The new password comes from a random UUID and ignores all three arguments; the current
        // loginPsw is sent as the old one. The reply is handled in onDeviceSetConfigSuccess under
        // "ModifyPassword".
        mFunDevice.modifyPasswd = new ModifyPassword();
        mFunDevice.modifyPasswd.PassWord = mFunDevice.loginPsw;
        String uuidStr = UUID.randomUUID().toString();
        int nLength = uuidStr.length();
        // A UUID string always has 36 characters, so substring(27, 35) yields 8 hex characters
        // from the middle of its last group; for example, "…-0123456789ab" gives "3456789a".
        String generatedPassword = uuidStr.substring(nLength - 9, nLength - 1);
        mFunDevice.modifyPasswd.NewPassWord = generatedPassword;
        // The generated password is stored locally before the device confirms the change; the
        // success handler later reads it back for the JS result.
        FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.devSn, generatedPassword);
        FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, mFunDevice.modifyPasswd);
    }


    //arming
    public void arming() {
        // armingStep is null until a device login completes; before that the call does nothing.
        // Arming also moves channel 0 to preset 1.
        if (armingStep == null) {
            return;
        }
        armingStep.enableArm(true);
        this.turnPreset(0, 1);
    }

    //arming
    public void disarming() {
        // Like arming, this does nothing before login, but it does not move the camera to a
        // preset.
        if (armingStep == null) {
            return;
        }
        armingStep.enableArm(false);
    }

    /**
     * 抓拍
     *
     * @param pathName
     * @return
     */
    public String captureImage(String pathName) {
        // Needs an open player. A null path falls back to FunPath's capture path. The path is
        // returned and reported to JS only when MediaSnapImage returns 0; any other code returns
        // null and dispatches nothing.
        if (0 == mPlayerHandler) {
            return null;
        }

        if (pathName == null) {
            pathName = FunPath.getCapturePath();
        }

        if (FunSDK.MediaSnapImage(mPlayerHandler, pathName, 0) == 0) {

            WritableMap map = Arguments.createMap();
            map.putString("path", pathName);
            dispatchCommandResult("captureImage", XmFunVideoConstants.COMMAND_CAPTURE_IMAGE_ID, map);
            return pathName;
        } else {
            return null;
        }
    }

    public void requestPTZPreset() {
        // The reply is handled in onDeviceGetConfigSuccess, which sorts the preset ids and reports
        // them as text, for example "[1, 3, 7]".
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Uart.PTZPreset", 0);
    }


    public void setPTZPreset(String preIndex) {
        // Sends SetPreset twice with the same index, first with channel 0 and then with -1. The
        // argument must be a decimal number, or parseInt throws.
        int nIndex = Integer.parseInt(preIndex);
        OPPTZControl mCtrlBack = new OPPTZControl("SetPreset", 0, nIndex);
        FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, mCtrlBack);
        OPPTZControl mCtrl = new OPPTZControl("SetPreset", -1, nIndex);
        FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, mCtrl);
    }

    /**
     * 设置多媒体的声音状态
     */
    private void setMediaSound(boolean isSound) {
        // Sound is either full volume 100 or mute 0; with no player, the handle 0 is passed on to
        // the SDK.
        FunSDK.MediaSetSound(mPlayerHandler, isSound ? 100 : 0, 0);
    }

    /**
     * 停止多媒体的播放
     */
    public void stopMedia() {
        // Recording is stopped first because stopRecordVideo returns early once stopPlayback has
        // zeroed the player handle.
        stopRecordVideo();
        stopPlayback();
    }

    public void startPlay() {
        // Always restarts live play from scratch for mFunDevice, even if a playback was running.
        stopPlayback();
        playRealMedia();
    }


    public void playRecordByTime(String devId, int startTime) {
        stopPlayback();
        String url = "time://" + Integer.toString(startTime);
        mDeviceSn = devId;
        setVideoPath(url);
    }

    public void playRecordByTime2(String deviceSn, int startTime, int endTime, int channel) {
        stopPlayback();
        this.mChannel = channel;
        String url = "time://" + Integer.toString(startTime) + "-" + Integer.toString(endTime);
        mDeviceSn = deviceSn;
        setVideoPath(url);
    }

    private void playRecordByFile(String deviceSn, H264_DVR_FILE_DATA file, int channel) {
        stopPlayback();
        this.mChannel = channel;
        mDeviceSn = deviceSn;
        mVideoFile = file;
        setVideoPath("file://");
    }

    private void seekByFile(int pos) {
        // Seeks by a position value rather than by time; ignored before the first layout or
        // without a player.
        if (!mInited || mPlayerHandler == 0) {
            return;
        }
        FunSDK.MediaSeekToPos(mPlayerHandler, pos, 0);
    }

    public void seek(int msec) {
        if (!mInited || mPlayerHandler == 0) {
            return;
        }
        // Seeks to an absolute time in milliseconds on the open player, with the same guards as
        // seekByFile.
        FunSDK.MediaSeekToTime(mPlayerHandler, 0, msec, 0);
    }


    public void pause() {
        // The pause command is sent only while playing, but the state becomes paused in any case,
        // so isPlaying turns false right away.
        if (this.isPlaying()) {
            FunSDK.MediaPause(mPlayerHandler, 1, 0);
        }
        mPlayStat = STAT_PAUSED;
    }

    public void resume() {
        // Sends an unpause even if nothing was paused and marks the state as playing.
        if (!mInited || mPlayerHandler == 0) {
            return;
        }
        FunSDK.MediaPause(mPlayerHandler, 0, 0);
        mPlayStat = STAT_PLAYING;
    }


    public void switchMediaStream() {
        // The stream type is read only when a player opens, so the stream is stopped and reopened
        // for the new type. The type id reaches JS as a string prop because dispatchPropsChanged
        // converts non-boolean values to text.
        if (FunStreamType.STREAM_MAIN == getStreamType()) {
            setStreamType(FunStreamType.STREAM_SECONDARY);
        } else {
            setStreamType(FunStreamType.STREAM_MAIN);
        }
        stopPlayback();
        playRealMedia();
        dispatchPropsChanged("mStreamTypeId", mStreamType.getTypeId());
    }

    private void startTalkByHalfDuplex() {
        // The field is copied to a local before the null check, and the talk runs on mChannel.
        TalkManager manager = this.mTalkManager;
        if (manager != null) {
            manager.startTalkByHalfDuplex(false, mChannel);
        }
    }

    private void stopTalkByHalfDuplex() {
        TalkManager manager = this.mTalkManager;
        if (manager != null) {
            manager.stopTalkByHalfDuplex();
        }
    }

    private void stopTalkByDoubleDirection() {
        TalkManager manager = this.mTalkManager;
        if (manager != null) {
            manager.stopTalkByDoubleDirection();
        }
    }

    private void destroyTalk() {
        TalkManager manager = this.mTalkManager;
        if (manager != null) {
            // Stops the local talk thread before telling the device to stop talking.
            manager.stopTalkThread();
            manager.sendStopTalkCommand();
        }
    }

    /**
     * 打开声音通道
     */
    public void openVoiceChannel() {
        // Ends any talk before unmuting the player and reports the voice channel as open.
        this.destroyTalk();
        setMediaSound(true);
        mIsOpenVoiceChannel = true;
        dispatchPropsChanged("mIsOpenVoiceChannel", mIsOpenVoiceChannel);
    }

    /**
     * 关闭声音通道
     */
    public void closeVoiceChannel() {
        // Stops two-way talk, tears the talk down, then mutes the player; onDetachedFromWindow and
        // onLogout both call this.
        this.stopTalkByDoubleDirection();
        this.destroyTalk();
        setMediaSound(false);
        mIsOpenVoiceChannel = false;
        dispatchPropsChanged("mIsOpenVoiceChannel", mIsOpenVoiceChannel);
    }

    /**
     * 开始对讲
     */
    public void startTalk() {
        // Tears down any previous talk before starting half-duplex talk, so two talk sessions
        // never overlap.
        this.destroyTalk();
        this.startTalkByHalfDuplex();
        mIsTalking = true;

        dispatchPropsChanged("mIsTalking", mIsTalking);

    }

    /**
     * 结束对讲
     */
    public void stopTalk() {
        // Half-duplex talk is stopped before the full teardown; the prop reports false even if no
        // talk was running.
        this.stopTalkByHalfDuplex();
        mIsTalking = false;
        this.destroyTalk();

        dispatchPropsChanged("mIsTalking", mIsTalking);
    }

    /**
     * 云台控制
     *
     * @param type
     * @param stop
     */
    public void contrlPTZ(int type, boolean stop) {
        // Pans or tilts on the device's current channel; stop=false starts a movement and
        // stop=true ends it.
        FunSupport.getInstance().requestDevicePTZControl(mFunDevice, type, stop, mFunDevice.CurrChannel);
    }

    /**
     * 开始录制
     *
     * @param path
     */
    public void startRecordVideo(String path) {
        // Needs an open player and no recording already running. A null path falls back to
        // FunPath's record path. The path is kept in mFilePath so that stopRecordVideo can report
        // it.
        if (0 == mPlayerHandler || mIsRecording) {
            return;
        }
        if (path == null) {
            path = FunPath.getRecordPath();
        }
        mFilePath = path;
        mIsRecording = true;

        FunSDK.MediaStartRecord(mPlayerHandler, mFilePath, 0);


        WritableMap map = Arguments.createMap();
        map.putString("path", this.mFilePath);
        dispatchCommandResult("startRecordVideo", XmFunVideoConstants.COMMAND_START_RECORD_VIDEO_ID, map);

        dispatchPropsChanged("mIsRecording", mIsRecording);
    }

    /**
     * 结束录制
     */
    public void stopRecordVideo() {
        // Does nothing unless a player is open and recording is on; the same saved path is
        // reported to JS when recording stops.
        if (0 == mPlayerHandler || !mIsRecording) {
            return;
        }
        mIsRecording = false;
        FunSDK.MediaStopRecord(mPlayerHandler, 0);


        WritableMap map = Arguments.createMap();
        map.putString("path", this.mFilePath);
        dispatchCommandResult("stopRecordVideo", XmFunVideoConstants.COMMAND_STOP_RECORD_VIDEO_ID, map);

        dispatchPropsChanged("mIsRecording", mIsRecording);
    }



    //设备报警联动平台
    public void tryLinkDevice(boolean isEnable) {
        // Enabling links the device for alarm push and adds it to the device list; disabling
        // unlinks it by serial. The command result reports success before any SDK reply arrives.
        String reslutMsg = "";
        if (isEnable) {
            FunSupport.getInstance().mpsLinkDevice(mFunDevice);
            FunSupport.getInstance().requestDeviceAdd(mFunDevice);
            reslutMsg = "设备报警服务器订阅成功";
        } else {
            FunSupport.getInstance().mpsUnLinkDevice(mFunDevice.devSn);
            reslutMsg = "设备报警服务器取消订阅成功";
        }
        WritableMap map = Arguments.createMap();
        map.putBoolean("result", true);
        map.putString("msg", reslutMsg);
        dispatchCommandResult("tryLinkDevice", XmFunVideoConstants.COMMAND_TRY_LINK_DEVICE_ID, map);
    }

    /**
     * 算布局用的大小
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first layout, or any layout with changed bounds, makes sure the surface exists,
        // marks the view ready, and reopens a stream that was requested before the view was laid
        // out.
        super.onLayout(changed, l, t, r, b);
        if (changed || !mInited) {
            this.initSurfaceView();
            mInited = true;
            if (mPlayStat == STAT_PLAYING && mVideoUrl != null) {
                this.openVideo();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needed because onDetachedFromWindow unregisters the SDK user; a view that is attached
        // again gets a new id here.
        if (!isInEditMode() && mUserID == -1) {
            mUserID = FunSDK.RegUser(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Teardown order: voice and talk first, then recording and playback, then listeners, and
        // the SDK user last, so that no player or callback outlives the id. The second
        // stopPlayback finds the handle already 0, so it only re-sends the playing prop as false.
        this.closeVoiceChannel();
        this.stopMedia();
        this.stopPlayback();
        this.destroyTalk();
        this.releaseListener();
        if (-1 != mUserID) {
            // Resetting to -1 lets a fresh user be registered if this view is attached again.
            FunSDK.UnRegUser(mUserID);
            mUserID = -1;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // Forwards buffering start and end as arg1 and arg2; OnFunSDKResult passes the channel as
        // extra. Returning false reports the info as unhandled.
        WritableMap map = Arguments.createMap();
        map.putInt("arg1", what);
        map.putInt("arg2", extra);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_INFO.toString(), map);
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // OnFunSDKResult calls this with what=1 and the SDK error code from a failed 5501 as
        // extra.
        WritableMap map = Arguments.createMap();
        map.putInt("what", what);
        map.putInt("extra", extra);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_ERROR.toString(), map);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The only caller shown, message 5517, passes null, so duration stays 0. The recording
        // prop is re-sent so that JS has its current value once playback starts.
        int duration = 0;
        if (null != mp) {
            duration = mp.getDuration();
        }

        WritableMap map = Arguments.createMap();
        map.putInt("duration", duration);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PREPARE.toString(), map);

        dispatchPropsChanged("mIsRecording", mIsRecording);
    }


    /**
     * 监听设备登录成功
     *
     * @param funDevice
     */
    @Override
    public void onDeviceLoginSuccess(FunDevice funDevice) {
        // The alarm server from setSource is copied onto the device object the SDK returns,
        // because that object then replaces mFunDevice.
        //保证两者id的一致
        if (funDevice == null || mFunDevice == null || mFunDevice.getId() != funDevice.getId()) {
            return;
        }
        funDevice.alarmServer = mFunDevice.alarmServer;
        mFunDevice = funDevice;
        funDevice.setConnected(true);
        // The SystemInfo reply leads to playRealMedia in onDeviceGetConfigSuccess, so live video
        // starts without a separate play call.
        requestSystemInfo();


        //物联网接口初始化
        mpsInitDianhui(funDevice);

        //布撤防相关
        armingStep = new ArmingStep();
        // ArmingStep gets the logged-in device, the SDK user id, the context and this view's id,
        // and then starts its own config reads; its later results come through the config
        // callbacks below.
        armingStep.init(mFunDevice, mUserID, reactContext, this.getId());
        armingStep.tryDeviceGetConfig();
        //配置摄像头参数
        tryGetCameraConfig();

    }

    /**
     * Tells JS that login succeeded, then initializes FunSupport's mps service with the device
     * login name, password and alarm server.
     */
    void mpsInitDianhui(FunDevice funDevice) {
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_LOGIN_SUCCESS.toString(), map);

        //物联网接口初始化
        FunSupport.getInstance().mpsInitDianhui(mFunDevice.loginName, mFunDevice.loginPsw, mFunDevice.alarmServer, mActivity);
    }

    /**
     * 监听设备登录失败
     *
     * @param funDevice
     * @param errCode
     */
    @Override
    public void onDeviceLoginFailed(FunDevice funDevice, Integer errCode) {
        // Only the device id and error code are sent; playback is not touched.
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        map.putInt("errCode", errCode.intValue());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_LOGIN_FAILED.toString(), map);
    }

    /**
     * 监听设备获取配置成功
     *
     * @param funDevice
     * @param configName
     * @param seq
     */
    @Override
    public void onDeviceGetConfigSuccess(FunDevice funDevice, String configName, int seq) {
        // Each config reply is first echoed to JS as a generic event with its name and sequence
        // number; the name then picks any extra handling.
        if (funDevice == null) {
            return;
        }


        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        map.putString("configName", configName);
        map.putInt("nSeq", seq);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_GET_CONFIG_SUCCESS.toString(), map);

        // Without channel info, channel names are requested and SystemInfo is asked for again;
        // play starts only when a reply carries channels. This repeats for as long as channel
        // stays null.
        if ("SystemInfo".equals(configName)) {
            if (funDevice.channel == null) {
                FunSupport.getInstance().requestGetDevChnName(funDevice);
                requestSystemInfo();
            } else {
                playRealMedia();
            }
        } else if ("Uart.PTZPreset".equals(configName)) {
            // Ids are sorted before they are sent, and an empty or missing list sends no command
            // result at all.
            OPPTZPreset preset = (OPPTZPreset) funDevice.getConfig("Uart.PTZPreset");
            if (null != preset) {
                int[] ids = preset.getIds();
                if (null != ids && ids.length > 0) {
                    Arrays.sort(ids);
                    WritableMap resultmap = Arguments.createMap();
                    resultmap.putString("presetIds", Arrays.toString(ids));
                    dispatchCommandResult("requestPTZPreset", XmFunVideoConstants.COMMAND_REQUEST_PTZ_PRESET_ID, resultmap);
                }
            }
        } else if ("OPPTZControl".equals(configName)) {
            // 云台控制配置无需处理
        } else if ("NetWork.AlarmServer".equals(configName)) {

            // ArmingStep gets the alarm and enable flags before the refresh runs. The command
            // result reuses the save command's name and id for a read reply.
            NetWorkAlarmServer networkAlarmServer = (NetWorkAlarmServer) funDevice.getConfig("NetWork.AlarmServer");
            if (null != networkAlarmServer) {
                if (armingStep != null) {
                    armingStep.setNetWorkAlarmServer_Alarm(networkAlarmServer.getAlarm());
                    armingStep.setNetWorkAlarmServer_Enable(networkAlarmServer.getEnable());
                    armingStep.onDeviceGetConfigSuccess(configName, null);
                }

                WritableMap m = Arguments.createMap();
                m.putBoolean("result", true);
                m.putString("devSn", funDevice.getDevSn());
                m.putString("msg", "修改NetWorkAlarmServer成功");
                dispatchCommandResult("trySaveNetWorkAlarmServerConfig", XmFunVideoConstants.COMMAND_TRY_SAVE_NETWORK_ALARM_SERVER_CONFIG_ID, m);

                refreshNetWorkAlarmServerConfig(funDevice);
            }

        } else if ("Detect.MotionDetect".equals(configName)) {
            // The command result and the refresh are sent even when the config object is missing;
            // refreshDetectMotionConfig returns early in that case.
            DetectMotion config = (DetectMotion) funDevice.getConfig("Detect.MotionDetect");
            if (config != null) {
                dispatchPropsChanged("mIsDetectMotionEnable", config.Enable);

                if (armingStep != null) {
                    armingStep.setDetectMotion_Enable(config.Enable);
                    armingStep.onDeviceGetConfigSuccess(configName, null);
                }

            }

            WritableMap m = Arguments.createMap();
            m.putBoolean("result", true);
            m.putString("devSn", funDevice.getDevSn());
            m.putString("msg", "修改移动侦测成功");
            dispatchCommandResult("tryGetDetectMotionConfig", XmFunVideoConstants.COMMAND_TRY_GET_DETECT_MOTION_CONFIG_ID, m);

            refreshDetectMotionConfig(funDevice);

        } else if ("Detect.BlindDetect".equals(configName)) {
            // Same flow as the motion branch, but for the blind-detect enable flag.
            DetectBlind config = (DetectBlind) funDevice.getConfig("Detect.BlindDetect");
            if (config != null) {
                dispatchPropsChanged("mIsDetectBlindEnable", config.Enable);

                if (armingStep != null) {
                    armingStep.setDetectBlind_Enable(config.Enable);
                    armingStep.onDeviceGetConfigSuccess(configName, null);
                }

            }

            WritableMap m = Arguments.createMap();
            m.putBoolean("result", true);
            m.putString("devSn", funDevice.getDevSn());
            m.putString("msg", "修改视频遮挡成功");
            dispatchCommandResult("tryGetDetectBlindConfig", XmFunVideoConstants.COMMAND_TRY_GET_DETECT_BLIND_CONFIG_ID, m);

            refreshDetectBlindConfig(funDevice);

        } else if ("Alarm.LocalAlarm".equals(configName)) {
            // Only the enable flag of the local alarm is sent to JS.
            LocalAlarm config = (LocalAlarm) funDevice.getConfig("Alarm.LocalAlarm");
            if (null != config) {
                dispatchPropsChanged("mIsLocalAlarmEnable", config.Enable);
            }
        } else if ("Alarm.AlarmOut".equals(configName)) {
            AlarmOut out = (AlarmOut) funDevice.getConfig("Alarm.AlarmOut");
            if (null != out && out.Alarms != null) {
                // The alarm list is indexed by the device's current channel; an index outside the
                // list throws IndexOutOfBoundsException.
                dispatchPropsChanged("mAlarmOutStatus", out.Alarms.get(funDevice.CurrChannel).AlarmOutStatus);
            } else {
                dispatchPropsChanged("mAlarmOutStatus", "alarmOut.Alarms is null");
            }

        } else if ("Camera.Param".equals(configName) || "Camera.ParamEx".equals(configName)) {
            // Both camera config names share one refresh, which picks the fields by name.
            refreshCameraConfig(funDevice, configName);
        } else if ("Record".equals(configName)) {

            // Only the "Record" reply is mapped to a prop here; the "Simplify.Encode" reply
            // requested with it gets only the generic event.
            refreshRecordParamConfig(funDevice);
        }


    }

    /**
     * 监听设备获取配置失败
     *
     * @param funDevice
     * @param errCode
     */
    @Override
    public void onDeviceGetConfigFailed(FunDevice funDevice, Integer errCode) {
        // After the failure event, ArmingStep is told of the error code so that it can react
        // within its own step.
        YLog.e("gallaRen","XmFunVideoView onDeviceGetConfigFailed errCode ："+errCode);
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        map.putInt("errCode", errCode.intValue());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_GET_CONFIG_FAILED.toString(), map);

        if (armingStep != null) {
            armingStep.onDeviceGetConfigFailed(errCode);
        }
    }


    /**
     * 监听设备设置配置成功
     *
     * @param funDevice
     * @param configName
     */
    @Override
    public void onDeviceSetConfigSuccess(FunDevice funDevice, String configName) {
        // A null device stops here, so the null checks inside the branches below are never
        // reached.
        if (funDevice == null) {
            return;
        }

        if (funDevice != null) {
            // Names were queued by trySaveCameraConfig. The wait dialog closes once the list is
            // empty, which includes every set reply that was not queued there.
            synchronized (mSettingConfigs) {
                if (mSettingConfigs.contains(configName)) {
                    mSettingConfigs.remove(configName);
                }

                if (mSettingConfigs.size() == 0) {
                    hideWaitDialog();
                }
            }
        }

        // Reports the new password to JS: the generated one from funDevice.modifyPasswd if
        // present, otherwise the one stored in FunDevicePassword for mFunDevice's serial.
        if ("ModifyPassword".equals(configName)) {

            if (funDevice == null) {
                if (mFunDevice == null) {
                    Toast.makeText(reactContext, "获取的设备对象为空", Toast.LENGTH_LONG).show();
                    return;
                }
                WritableMap m = Arguments.createMap();
                m.putBoolean("result", true);
                m.putString("devSn", mFunDevice.getDevSn());
                m.putString("username", mFunDevice.loginName);
                m.putString("password", FunDevicePassword.getInstance().getDevicePassword(mFunDevice.devSn));
                m.putString("msg", "修改当前用户密码成功");
                dispatchCommandResult("tryToChangePassword", XmFunVideoConstants.COMMAND_TRY_TO_CHANGE_PASSWORD_ID, m);
            } else {
                WritableMap m = Arguments.createMap();
                m.putBoolean("result", true);
                m.putString("devSn", funDevice.getDevSn());
                m.putString("username",funDevice.loginName);
                String password = FunDevicePassword.getInstance().getDevicePassword(mFunDevice.devSn);
                if(funDevice.modifyPasswd == null){
                    m.putString("password", password);
                }else{
                    m.putString("password", funDevice.modifyPasswd.NewPassWord);
                }
                m.putString("msg", "修改当前用户密码成功");
                dispatchCommandResult("tryToChangePassword", XmFunVideoConstants.COMMAND_TRY_TO_CHANGE_PASSWORD_ID, m);
            }


        } else if ("Detect.MotionDetect".equals(configName)) {
            if (funDevice == null) {
                return;
            }

            //播放视频-启动布撤防步骤
            if (armingStep != null) {
                armingStep.onDeviceSetConfigSuccess(configName);
            }

            WritableMap m = Arguments.createMap();
            m.putInt("funDeviceId", funDevice.getId());
            m.putString("configName", configName);
            dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_SUCCESS.toString(), m);

        } else if ("Detect.BlindDetect".equals(configName)) {
            if (funDevice == null) {
                return;
            }

            // Blind detect refreshes its props on a set reply, while motion detect does not; both
            // still notify ArmingStep and JS.
            refreshDetectBlindConfig(funDevice);

            //播放视频-启动布撤防步骤
            if (armingStep != null) {
                armingStep.onDeviceSetConfigSuccess(configName);
            }

            WritableMap m = Arguments.createMap();
            m.putInt("funDeviceId", funDevice.getId());
            m.putString("configName", configName);
            dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_SUCCESS.toString(), m);

        } else {
            if (funDevice == null) {
                return;
            }

            //播放视频-启动布撤防步骤
            if (armingStep != null) {
                armingStep.onDeviceSetConfigSuccess(configName);
            }

            WritableMap m = Arguments.createMap();
            m.putInt("funDeviceId", funDevice.getId());
            m.putString("configName", configName);
            dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_SUCCESS.toString(), m);
        }
    }

    /**
     * 监听设备设置配置失败
     *
     * @param funDevice
     * @param configName
     * @param errCode
     */
    @Override
    public void onDeviceSetConfigFailed(FunDevice funDevice, String configName, Integer errCode) {
        // Forwards the failed config name to ArmingStep after the event; the device argument must
        // not be null, since its id is read directly.
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        map.putString("configName", configName);
        map.putInt("errCode", errCode.intValue());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_FAILED.toString(), map);

        if (armingStep != null) {
            armingStep.onDeviceSetConfigFailed(configName);
        }
    }

    /**
     * 监听设备修改信息成功
     *
     * @param funDevice
     */
    @Override
    public void onDeviceChangeInfoSuccess(FunDevice funDevice) {

        // Only the device id is sent; nothing else in the view changes.
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_CHANGE_INFO_SUCCESS.toString(), map);

    }

    /**
     * 监听设备修改信息失败
     *
     * @param funDevice
     * @param errId
     */
    @Override
    public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errId) {
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        map.putInt("errCode", errId.intValue());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_CHANGE_INFO_FAILED.toString(), map);
    }

    /**
     * 监听设备操作成功
     *
     * @param funDevice
     * @param option
     */
    @Override
    public void onDeviceOptionSuccess(FunDevice funDevice, String option) {
        // The option name and device id reach JS unchanged.
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        map.putString("option", option);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_OPTION_SUCCESS.toString(), map);
    }

    /**
     * 监听设备操作失败
     *
     * @param funDevice
     * @param option
     * @param errId
     */
    @Override
    public void onDeviceOptionFailed(FunDevice funDevice, String option, Integer errId) {
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        map.putString("option", option);
        map.putInt("errCode", errId.intValue());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_OPTION_FAILED.toString(), map);
    }

    /**
     * 监听设备获取文件成功
     *
     * @param funDevice
     */
    @Override
    public void onDeviceFileListChanged(FunDevice funDevice) {
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] obj) {
        //获取设备文件列表成功
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
    }

    /**
     * 监听设备获取文件失败
     *
     * @param funDevice
     */
    @Override
    public void onDeviceFileListGetFailed(FunDevice funDevice) {
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
    }


    /**
     * 监听登录成功
     */
    @Override
    public void onLoginSuccess() {
        // The account login reply from setSource's optional account login.
        WritableMap map = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGIN_SUCCESS.toString(), map);
    }


    /**
     * 监听登录失败
     */
    @Override
    public void onLoginFailed(Integer errCode) {
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", errCode.intValue());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGIN_FAILED.toString(), map);
    }


    /**
     * 监听离线
     */
    @Override
    public void onLogout() {
        // JS hears of the logout before the view stops voice and media and drops its listeners;
        // the SDK user stays registered until detach.
        WritableMap map = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGOUT.toString(), map);

        this.closeVoiceChannel();
        this.stopMedia();
        this.stopPlayback();
        this.releaseListener();
    }

    /**
     * 监听设备列表发生变化
     */
    @Override
    public void onDeviceListChanged() {
        WritableMap map = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_lIST_CHANGED.toString(), map);
    }

    /**
     * 监听设备状态发生变化
     */
    @Override
    public void onDeviceStatusChanged(FunDevice funDevice) {
        // Only the id is sent; JS must fetch whatever it needs about the new status.
        WritableMap map = Arguments.createMap();
        map.putInt("funDeviceId", funDevice.getId());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_STATUS_CHANGED.toString(), map);
    }

    /**
     * 监听通过扫一扫或手动添加设备成功
     */
    @Override
    public void onDeviceAddedSuccess() {
        //添加新设备成功
        WritableMap map = Arguments.createMap();
        // After a device is added, the full device list is requested so that onDeviceListChanged
        // follows.
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_ADDED_SUCCESS.toString(), map);

        FunSupport.getInstance().requestDeviceList();
    }


    /**
     * 监听通过扫一扫或手动添加设备失败
     *
     * @param errId
     */
    @Override
    public void onDeviceAddedFailed(Integer errId) {
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", errId.intValue());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_ADDED_FAILED.toString(), map);
    }


    /**
     * 监听删除设备成功
     */
    @Override
    public void onDeviceRemovedSuccess() {
        //删除设备成功
        WritableMap map = Arguments.createMap();
        // Like the add case, removal triggers a device list refresh.
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_REMOVED_SUCCESS.toString(), map);

        FunSupport.getInstance().requestDeviceList();
    }


    /**
     * 监听删除设备失败
     *
     * @param errId
     */
    @Override
    public void onDeviceRemovedFailed(Integer errId) {
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", errId.intValue());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_REMOVED_FAILED.toString(), map);
    }


    /**
     * 监听附近的可配置设备列表发生变化（用于一键配置）
     */
    @Override
    public void onAPDeviceListChanged() {
        //设备列表更新
        WritableMap map = Arguments.createMap();
        // Fired during quick setup as nearby configurable devices change; carries no data.
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_AP_DEVICE_LIST_CHANGED.toString(), map);
    }


    /**
     * 监听设备报警消息上报(本地)
     *
     * @param funDevice
     * @param alarmInfo
     */
    @Override
    public void onDeviceAlarmReceived(FunDevice funDevice, AlarmInfo alarmInfo) {
    }

    /**
     * 监听设备报警消息上报(局域网)
     *
     * @param funDevice
     * @param alarmInfo
     */
    @Override
    public void onDeviceLanAlarmReceived(FunDevice funDevice, AlarmInfo alarmInfo) {

    }


    /**
     * 监听获取设备报警消息成功
     *
     * @param funDevice
     * @param list
     */
    @Override
    public void onDeviceAlarmSearchSuccess(FunDevice funDevice, List<AlarmInfo> list) {
    }

    @Override
    public void onDeviceAlarmSearchFailed(FunDevice funDevice, int i) {

    }


    //事件回调
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Raw SDK results are dispatched by msg.what. A message is handled only when its target
        // view carries the same SDK user id as this one, and every path returns 0.
        XMSGHandler handler = (XMSGHandler) msg.getTarget();
        Object o = handler.GetUserInterface();

        if (!(o instanceof XmFunVideoView)) {
            return 0;
        }

        XmFunVideoView view = (XmFunVideoView) o;
        if (view.mUserID != mUserID) {
            return 0;
        }

        Log.i("列表布防和撤防", "OnFunSDKResult：RN组件，在配网时触发");

        switch (msg.what) {
            case 5105:
                // 巡航结束
                if (msg.arg1 == 2141 && listeners.get(TOUR_END_RESPONSE_STR) != null) {
                    // Fires only when arg1 is 2141 and a tour-end callback has been registered.
                    listeners.get(TOUR_END_RESPONSE_STR).onSuccess(null);
                }
                break;
            case 5131:
                // Any negative result goes to the callback registered under msgContent.str, if
                // any, before the name switch is reached.
                if (msg.arg1 < 0) {
                    handleCommonError(msg, msgContent);
                    return 0;
                }
                switch (msgContent.str) {
                    case "NetWork.PMS":
                        //中间层
                        if (msgContent.pData != null) {
                            // The PMS JSON is parsed into mNetworkPms, pushed to JS, and its
                            // enable flag is passed to ArmingStep.
                            HandleConfigData<NetworkPmsBean> handleConfigData = new HandleConfigData();
                            if (handleConfigData.getDataObj(G.ToString(msgContent.pData), NetworkPmsBean.class)) {
                                mNetworkPms = (NetworkPmsBean) handleConfigData.getObj();
                                if (mNetworkPms != null) {
                                    refreshNetworkPmsConfig();

                                    if (armingStep != null) {
                                        armingStep.setNetworkPmsBean_Enable(mNetworkPms.getEnable());
                                        armingStep.onDeviceGetConfigSuccess("NetWork.PMS", mNetworkPms);
                                    }

                                }
                            }
                        }
                        break;
                    // These command replies complete the callback registered under the same name,
                    // for example by setPreset or turnPreset, with a null result.
                    case "AddTour":
                    case "DeleteTour":
                    case "StartTour":
                    case "StopTour":
                    case "ClearTour":
                    case "SetPreset":
                    case "GotoPreset":
                    case "ClearPreset":
                        handleCommonSuccess(msg, msgContent);
                        break;
                    default:
                        break;
                }
                break;
            case 5501:
                // 回放起止时间
                if (msg.arg1 >= 0) {
                    // The string is split on ";". Fields 1 and 2 hold the start and end, so at
                    // least three fields are needed; each unparsable field becomes 0.
                    if (null != msgContent.str) {
                        String[] array = msgContent.str.split(";");
                        if (array.length > 2) {
                            mPlayStartPos = parsePlayBeginTime(array[1]);
                            mPlayEndPos = parsePlayBeginTime(array[2]);
                            dispatchPropsChanged("mPlayStartPos", mPlayStartPos);
                            dispatchPropsChanged("mPlayEndPos", mPlayEndPos);
                        }
                    }
                } else {
                    // A failed range reply reaches onError with what=1 and the SDK code as extra.
                    if (null != mErrorListener) {
                        mErrorListener.onError(null, 1, msg.arg1);
                    }
                }
                break;
            case 5526:
                // The payload must be longer than 8 bytes. The first 8 bytes are skipped, and arg2
                // selects which frame struct the rest is read into.
                if (msgContent.pData != null && msgContent.pData.length > 8) {
                    if (msg.arg2 == 4) {// SW 鱼眼
                        SDK_FishEyeFrameSW fishEyeFrameSW = new SDK_FishEyeFrameSW();
                        byte[] bytes = new byte[msgContent.pData.length - 8];
                        System.arraycopy(msgContent.pData, 8, bytes, 0, bytes.length);
                        G.BytesToObj(fishEyeFrameSW, bytes);
                    } else if (msg.arg2 == 5) {// 合并 鱼眼
                        SDK_FishEyeFrameCM fishEyeFrameCM = new SDK_FishEyeFrameCM();
                        byte[] bytes = new byte[msgContent.pData.length - 8];
                        System.arraycopy(msgContent.pData, 8, bytes, 0, bytes.length);
                        G.BytesToObj(fishEyeFrameCM, bytes);
                    }
                }
                break;
            case 5128:
                // 获取配置
                switch (msgContent.str) {
                    // A tour list reply goes to the callback registered under "Uart.PTZTour".
                    // Failure code -11406 is reported as success with no list, and any other
                    // failure goes through the common error path.
                    case "Uart.PTZTour":
                        if (msg.arg1 < 0) {
                            if (msg.arg1 == -11406) {
                                if (listeners.get(msgContent.str) != null) {
                                    listeners.get(msgContent.str).onSuccess(null);
                                }
                            } else {
                                handleCommonError(msg, msgContent);
                            }
                            return 0;
                        }
                        try {
                            List<PTZTourBean> list;
                            // A parse that returns false reports success with null; an exception
                            // while parsing reports the localized request error.
                            if (handleConfigData.getDataObj(G.ToString(msgContent.pData), PTZTourBean.class)) {
                                list = (List<PTZTourBean>) handleConfigData.getObj();
                                if (listeners.get(msgContent.str) != null) {
                                    listeners.get(msgContent.str).onSuccess(list);
                                }
                            } else {
                                if (listeners.get(msgContent.str) != null) {
                                    listeners.get(msgContent.str).onSuccess(null);
                                }
                            }
                        } catch (Exception e) {
                            if (listeners.get(msgContent.str) != null) {
                                listeners.get(msgContent.str).onError(null, null,
                                        reactContext.getString(R.string.request_data_error));
                            }
                        }
                        break;
                    // Unlike tours, a preset reply that fails to parse reports nothing; only an
                    // exception reaches onError. getPresets registers the callback used here.
                    case "Uart.PTZPreset":
                        if (msg.arg1 < 0) {
                            handleCommonError(msg, msgContent);
                            return 0;
                        }
                        try {
                            List<ConfigGetPreset> list;
                            if (handleConfigData.getDataObj(G.ToString(msgContent.pData), ConfigGetPreset.class)) {
                                list = (List<ConfigGetPreset>) handleConfigData.getObj();
                                if (listeners.get(msgContent.str) != null) {
                                    listeners.get(msgContent.str).onSuccess(list);
                                }
                            }
                        } catch (Exception e) {
                            if (listeners.get(msgContent.str) != null) {
                                listeners.get(msgContent.str).onError(null, null,
                                        reactContext.getString(R.string.request_data_error));
                            }
                        }
                        break;
                    // The parsed bean is cached for trySaveDetectHumanConfig, passed to
                    // ArmingStep, and pushed to JS as the mDetectHuman prop.
                    case "Detect.HumanDetection":
                        if (msg.arg1 < 0) {
                            handleCommonError(msg, msgContent);
                            return 0;
                        }
                        if (msgContent.pData != null) {
                            HandleConfigData<HumanDetectionBean> handleConfigData = new HandleConfigData();
                            if (handleConfigData.getDataObj(G.ToString(msgContent.pData), HumanDetectionBean.class)) {
                                mHumanDetectionBean = (HumanDetectionBean) handleConfigData.getObj();

                                if (mHumanDetectionBean != null) {
                                    if (armingStep != null) {
                                        armingStep.setHumanDetectionBean_isEnable(mHumanDetectionBean.isEnable());
                                        armingStep.onDeviceGetConfigSuccess("Detect.HumanDetection", mHumanDetectionBean);
                                    }
                                }

                                refreshDetectHumanConfig();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 5129:
                // 设置配置结果
                if (msg.arg1 < 0) {
                    Toast.makeText(reactContext, R.string.set_config_f, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(reactContext, R.string.set_config_s, Toast.LENGTH_SHORT).show();
                }
                // The Toast shows for every set-config result. Only a human-detection result also
                // reports to JS and, when it succeeded, refreshes the state.
                if (com.lib.sdk.bean.StringUtils.contrast(msgContent.str, "Detect.HumanDetection")) {
                    if (msg.arg1 < 0) {
                        if (armingStep != null) {
                            armingStep.onDeviceSetConfigFailed("Detect.HumanDetection");
                        }
                        WritableMap fm = Arguments.createMap();
                        fm.putBoolean("result", false);
                        fm.putString("msg", "修改人形检测失败");
                        dispatchCommandResult("tryGetDetectHumanConfig", XmFunVideoConstants.COMMAND_TRY_GET_DETECT_HUMAN_CONFIG_ID, fm);
                        // Breaks out of the outer switch, so the success steps below run only for
                        // a non-negative result.
                        break;
                    }
                    if (armingStep != null) {
                        armingStep.onDeviceSetConfigSuccess("Detect.HumanDetection");
                    }

                    refreshDetectHumanConfig();

                    WritableMap m = Arguments.createMap();
                    m.putBoolean("result", true);
                    m.putString("msg", "修改人形检测成功");
                    dispatchCommandResult("tryGetDetectHumanConfig", XmFunVideoConstants.COMMAND_TRY_GET_DETECT_HUMAN_CONFIG_ID, m);
                }
                break;
            case 5508:
                // 播放进度
                if (msgContent.str != null) {
                    // Only the first ";" field is parsed as the position, in seconds; a bad value
                    // makes it 0.
                    String[] array = msgContent.str.split(";");
                    if (array.length > 0) {
                        mPlayPosition = parsePlayPosition(array[0]);
                    }
                }
                break;
            case 5509:
                // Completion is relayed with a null player; nothing here changes the play state.
                if (null != mCompletionListener) {
                    mCompletionListener.onCompletion(null);
                }
                break;
            case 5516:
                if (null != mInfoListener) {
                    // Buffering start is relayed as info, with the channel as extra.
                    mInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, mChannel);
                }
                break;
            case 5517:
                if (null != mInfoListener) {
                    mInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, mChannel);
                }
                // The first buffering end after openVideo also counts as "prepared", so onPrepared
                // fires once per opened stream.
                if (!mIsPrepared) {
                    mIsPrepared = true;
                    if (null != mPreparedListener) {
                        mPreparedListener.onPrepared(null);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }


    /**
     * Changes only the stored type; a stream already playing keeps its type until it is reopened.
     */
    public void setStreamType(FunStreamType mStreamType) {
        this.mStreamType = mStreamType;
    }

    public FunStreamType getStreamType() {
        return mStreamType;
    }

    /**
     * True after pause until resume or a new setVideoPath sets the state back to playing.
     */
    public boolean isPaused() {
        return mPlayStat == STAT_PAUSED;
    }

    public boolean isPlaying() {
        // Needs all three: play was requested, the view has been laid out, and a player handle
        // exists.
        return mPlayStat == STAT_PLAYING && mInited && mPlayerHandler != 0;
    }

    // 获得的是秒，需要x1000
    public int getPosition() {
        return mPlayPosition;
    }

    public int getStartTime() {
        return mPlayStartPos;
    }

    public int getEndTime() {
        return mPlayEndPos;
    }

    private String getPlayPath(String url) {
        YLog.e("gallaRen","XXFunVideoView getPlayPath "+url);
        // Keeps everything after the first "://" of mVideoUrl; a string with no scheme is returned
        // as it is.
        return url.contains("://") ? url.substring(mVideoUrl.indexOf("://") + 3) : url;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch seconds;
     * any parse error returns 0.
     */
    private int parsePlayPosition(String text) {
        int seconds = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = format.parse(text);
            long millis = date.getTime();
            seconds = (int) (millis / 1000);
        } catch (Exception e) {
            return seconds;
        }
        return seconds;
    }

    /**
     * Takes the text after the first "=", if any, then parses "yyyy-MM-dd_HH:mm:ss" with an
     * underscore between date and time; "key=<date>_<time>" and a bare "<date>_<time>" both work,
     * and anything else gives 0.
     */
    private int parsePlayBeginTime(String text) {
        int seconds = 0;
        try {
            String startTime = null;
            if (text.contains("=")) {
                startTime = text.substring(text.indexOf("=") + 1);
            } else {
                startTime = text;
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.ENGLISH);
            Date date = format.parse(startTime);
            long millis = date.getTime();
            seconds = (int) (millis / 1000);
        } catch (Exception e) {
            return seconds;
        }
        return seconds;
    }

    /**
     * Adds commandName and commandId to the caller's map itself, so JS can match the event to the
     * command that produced it.
     */
    private void dispatchCommandResult(String method, int cmdId, WritableMap params) {
        params.putString("commandName", method);
        params.putInt("commandId", cmdId);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_COMMAND_RESULT.toString(), params);
    }

    /**
     * Every event is addressed to this view's id through RCTEventEmitter, so JS receives it on the
     * matching component.
     */
    private void dispatchEvent(String eventType, WritableMap params) {
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventType, params);
    }

    /**
     * Wraps a whole map as one prop value; used for grouped configs such as mDetectMotion or
     * mNetworkPms.
     */
    private void dispatchPropsChangedM(String propsName, WritableMap propsValues) {
        WritableMap map = Arguments.createMap();
        map.putString("propsName", propsName);
        map.putMap("propsValue", propsValues);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PROPS_CHANGED.toString(), map);
    }

    /**
     * Only booleans and maps keep their type; everything else becomes text. For example, stream
     * type id 1 is sent as "1", and a null value is sent as "null".
     */
    private void dispatchPropsChanged(String propsName, Object propsValue) {
        WritableMap map = Arguments.createMap();
        map.putString("propsName", propsName);
        if (propsValue instanceof Boolean) {
            map.putBoolean("propsValue", (Boolean) propsValue);
        } else if (propsValue instanceof String) {
            map.putString("propsValue", String.valueOf(propsValue));
        } else if (propsValue instanceof WritableMap) {
            map.putMap("propsValue", (WritableMap) propsValue);
        } else {
            map.putString("propsValue", String.valueOf(propsValue));
        }
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PROPS_CHANGED.toString(), map);
    }

    /**
     * TourCallback 的简单基类
     */
    public abstract class DhSimpleTourCallback<T> implements TourDataSource.TourCallback<T> {

    }

    /**
     * ptz 预设点获取
     */
    public void getPresets() {
        // Registers the callback before sending, so that the reply in OnFunSDKResult case 5128
        // finds it. The success path reads every entry's Id and PresetName into an array for JS.
        listeners.put("Uart.PTZPreset", new DhSimpleTourCallback<List<ConfigGetPreset>>() {
            @Override
            public void onSuccess(@Nullable List<ConfigGetPreset> t) {

                WritableMap map = Arguments.createMap();

                WritableArray presetsList = Arguments.createArray();
                for (int i = 0; i < t.size(); i++) {
                    ConfigGetPreset preset = t.get(i);
                    WritableMap presetMap = Arguments.createMap();
                    presetMap.putInt("Id", preset.Id);
                    presetMap.putString("PresetName", preset.PresetName);
                    presetsList.pushMap(presetMap);
                }
                map.putBoolean("result", true);
                map.putArray("presets", presetsList);
                map.putString("msg", "获取预置位列表成功");
                dispatchCommandResult("getPresets", XmFunVideoConstants.COMMAND_GET_PRESETS_ID, map);
            }

            @Override
            public void onError(@Nullable Message msg, @Nullable MsgContent data, String error) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", false);
                map.putString("msg", "获取预置位列表失败");
                dispatchCommandResult("getPresets", XmFunVideoConstants.COMMAND_GET_PRESETS_ID, map);
            }
        });
        // Buffer size for the JSON reply, passed together with a 5000 timeout; the reply arrives
        // asynchronously.
        final int bufferSize = 0x800;
        FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "Uart.PTZPreset", bufferSize, 0, 5000, 0);
    }

    /**
     * ptz 预设点设置
     *
     * @param chn      通道号
     * @param presetId 预设点号
     */
    public void setPreset(final int chn, final int presetId) {
        // The callback captures chn and presetId for the result. Case 5131 completes it by the
        // command name "SetPreset", and a negative result calls onError.
        listeners.put("SetPreset", new DhSimpleTourCallback() {
            @Override
            public void onSuccess(@Nullable Object t) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", true);
                map.putString("cmd", "SetPreset");
                map.putInt("chn", chn);
                map.putInt("presetId", presetId);
                map.putString("msg", "预置位配置成功");
                dispatchCommandResult("setPreset", XmFunVideoConstants.COMMAND_SET_PRESET_ID, map);
            }

            @Override
            public void onError(@Nullable Message msg, @Nullable MsgContent data, String error) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", false);
                map.putString("cmd", "SetPreset");
                map.putInt("chn", chn);
                map.putInt("presetId", presetId);
                map.putString("msg", "预置位配置失败");
                dispatchCommandResult("setPreset", XmFunVideoConstants.COMMAND_SET_PRESET_ID, map);
            }
        });
        OPPTZControlBean controlBean = new OPPTZControlBean();
        controlBean.Command = "SetPreset";
        controlBean.Parameter.Channel = chn;
        // The preset name is the localized "preset" string followed by the id, for example preset
        // 3 gets "<preset>3".
        controlBean.Parameter.PresetName = reactContext.getString(R.string.preset) + presetId;
        controlBean.Parameter.Preset = presetId;
        // The control bean goes out as OPPTZControl JSON through a general command with a 5000
        // timeout.
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, "SetPreset", -1, 5000,
                HandleConfigData.getSendData("OPPTZControl", "0x08", controlBean).getBytes(), -1, 0);
    }

    /**
     * ptz 预设点清空
     *
     * @param chn      通道号
     * @param presetId 预设点号
     */
    public void clearPreset(final int chn, final int presetId) {
        // Same flow as setPreset under the key "ClearPreset"; no preset name is sent.
        listeners.put("ClearPreset", new DhSimpleTourCallback() {
            @Override
            public void onSuccess(@Nullable Object t) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", true);
                map.putString("cmd", "ClearPreset");
                map.putInt("chn", chn);
                map.putInt("presetId", presetId);
                map.putString("msg", "清除预置位配置成功");
                dispatchCommandResult("clearPreset", XmFunVideoConstants.COMMAND_CLEAR_PRESET_ID, map);
            }

            @Override
            public void onError(@Nullable Message msg, @Nullable MsgContent data, String error) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", false);
                map.putString("cmd", "ClearPreset");
                map.putInt("chn", chn);
                map.putInt("presetId", presetId);
                map.putString("msg", "清除预置位配置失败");
                dispatchCommandResult("clearPreset", XmFunVideoConstants.COMMAND_CLEAR_PRESET_ID, map);
            }
        });

        OPPTZControlBean controlBean = new OPPTZControlBean();
        controlBean.Command = "ClearPreset";
        controlBean.Parameter.Channel = chn;
        controlBean.Parameter.Preset = presetId;
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, "ClearPreset", -1, 5000,
                HandleConfigData.getSendData("OPPTZControl", "0x08", controlBean).getBytes(), -1, 0);
    }


    /**
     * ptz 预设点转到
     *
     * @param chn      通道号
     * @param presetId 预设点号
     */
    public void turnPreset(final int chn, final int presetId) {
        // Same flow under "GotoPreset". arming calls this for channel 0, preset 1, so arming also
        // reports a turnPreset result to JS.
        listeners.put("GotoPreset", new DhSimpleTourCallback() {
            @Override
            public void onSuccess(@Nullable Object t) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", true);
                map.putString("cmd", "GotoPreset");
                map.putInt("chn", chn);
                map.putInt("presetId", presetId);
                map.putString("msg", "跳转预置位成功");
                dispatchCommandResult("turnPreset", XmFunVideoConstants.COMMAND_TURN_PRESET_ID, map);
            }

            @Override
            public void onError(@Nullable Message msg, @Nullable MsgContent data, String error) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("result", false);
                map.putString("cmd", "GotoPreset");
                map.putInt("chn", chn);
                map.putInt("presetId", presetId);
                map.putString("msg", "跳转预置位失败");
                dispatchCommandResult("turnPreset", XmFunVideoConstants.COMMAND_TURN_PRESET_ID, map);
            }
        });
        OPPTZControlBean controlBean = new OPPTZControlBean();
        controlBean.Command = "GotoPreset";
        controlBean.Parameter.Channel = chn;
        controlBean.Parameter.Preset = presetId;
        FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, "GotoPreset", -1, 5000,
                HandleConfigData.getSendData("OPPTZControl", "0x08", controlBean).getBytes(), -1, 0);
    }

    //其他未处理的事件
    private void handleCommonSuccess(Message msg, MsgContent msgContent) {
        // Completes the callback registered under the reply's name with a null result, and ignores
        // replies that have no callback.
        if (listeners.get(msgContent.str) != null) {
            listeners.get(msgContent.str).onSuccess(null);
        }
    }

    /**
     * 错误码处理
     *
     * @param msg
     * @param msgContent
     */
    private void handleCommonError(Message msg, MsgContent msgContent) {
        // Passes the raw message and content with an empty error text, so callers read the error
        // code from msg.arg1.
        if (listeners.get(msgContent.str) != null) {
            listeners.get(msgContent.str).onError(msg, msgContent, "");
        }
    }

    //相机参数
    private void refreshCameraConfig(FunDevice funDevice, String configName) {
        // Each camera config name maps its own fields to individual props; a config that is
        // missing from the device sends nothing.
        if ("Camera.Param".equals(configName)) {
            CameraParam config = (CameraParam) funDevice.getConfig("Camera.Param");
            if (config != null) {
                dispatchPropsChanged("mIsPictureFlip", config.getPictureFlip());
                dispatchPropsChanged("mIsPictureMirror", config.getPictureMirror());
                dispatchPropsChanged("mIsBLCMode", config.getBLCMode());
                dispatchPropsChanged("mNight_nfLevel", config.Night_nfLevel);
            }
        } else if ("Camera.ParamEx".equals(configName)) {
            CameraParamEx config = (CameraParamEx) funDevice.getConfig("Camera.ParamEx");
            if (config != null) {
                dispatchPropsChanged("mIsAntiShake", config.getDis());
                dispatchPropsChanged("mAeMeansure", config.AeMeansure);
                dispatchPropsChanged("mIsWideDynamic", config.getWideDynamic());
            }
        }
    }

    //尝试获去摄像头配置
    public void tryGetCameraConfig() {
        // Both camera configs are requested for the current channel. The success result is sent at
        // once, even when there is no device; the values come later through refreshCameraConfig.
        if (mFunDevice != null) {
            FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Camera.Param", mFunDevice.CurrChannel);
            FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Camera.ParamEx", mFunDevice.CurrChannel);
        }
        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "获取摄像头配置成功");
        dispatchCommandResult("tryGetCameraConfig", XmFunVideoConstants.COMMAND_TRY_GET_CAMERA_CONFIG_ID, m);
    }

    public void trySaveCameraConfig(Boolean pictureFlip, Boolean pictureMirror, Boolean blcMode, Integer nightNfLevel, Boolean dis, Integer aeMeasure, Boolean wideDynamic) {

        // Each non-null argument that differs from the cached config is written into it. A config
        // is sent only if at least one of its fields changed, and with no change at all a toast is
        // shown instead of a request.
        Boolean isCameraParamConfigChanged = false;
        Boolean isCameraParamExChanged = false;


        CameraParam config = (CameraParam) mFunDevice.getConfig("Camera.Param");
        if (config != null) {

            if (pictureFlip != null && pictureFlip != config.getPictureFlip()) {
                isCameraParamConfigChanged = true;
                config.setPictureFlip(pictureFlip);
            }

            if (pictureMirror != null && pictureMirror != config.getPictureMirror()) {
                isCameraParamConfigChanged = true;
                config.setPictureMirror(pictureMirror);
            }
            if (blcMode != null && blcMode != config.getBLCMode()) {
                isCameraParamConfigChanged = true;
                config.setBLCMode(blcMode);
            }
            if (nightNfLevel != null && config.Night_nfLevel != nightNfLevel) {
                isCameraParamConfigChanged = true;
                config.Night_nfLevel = nightNfLevel;
            }
        }


        CameraParamEx configEx = (CameraParamEx) mFunDevice.getConfig("Camera.ParamEx");
        if (configEx != null) {
            if (dis != null && dis != configEx.getDis()) {
                isCameraParamExChanged = true;
                configEx.setDis(dis);
            }
            if (aeMeasure != null && configEx.AeMeansure != aeMeasure) {
                isCameraParamExChanged = true;
                configEx.AeMeansure = aeMeasure;
            }
            if (wideDynamic != null && wideDynamic != configEx.getWideDynamic()) {
                isCameraParamExChanged = true;
                configEx.setWideDynamic(wideDynamic);
            }
        }


        // The pending list is reset for this save; onDeviceSetConfigSuccess removes each name as
        // its reply comes in.
        mSettingConfigs.clear();
        if (!isCameraParamConfigChanged && !isCameraParamExChanged) {

            showToast(R.string.device_alarm_no_change);
        } else {
            // The dialog stays up until every queued config has replied with success.
            showWaitDialog();
            if (isCameraParamConfigChanged) {
                synchronized (mSettingConfigs) {
                    mSettingConfigs.add(config.getConfigName());
                }
                FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, config);
            }
            if (isCameraParamExChanged) {
                synchronized (mSettingConfigs) {
                    mSettingConfigs.add(configEx.getConfigName());
                }
                FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, configEx);
            }
        }

        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "保存摄像头配置成功");
        dispatchCommandResult("trySaveCameraConfig", XmFunVideoConstants.COMMAND_TRY_SAVE_CAMERA_CONFIG_ID, m);
    }

    //网络参数
    /**
     * 刷新网络配置
     */
    private void refreshNetworkPmsConfig() {

        // The cached PMS bean is sent to JS as one map prop; it must not be null here.
        WritableMap propMap = Arguments.createMap();
        propMap.putBoolean("Enable", mNetworkPms.getEnable());
        propMap.putString("BoxID", mNetworkPms.getBoxID());
        propMap.putString("ServName", mNetworkPms.getServName());
        propMap.putInt("Port", mNetworkPms.getPort());
        propMap.putInt("PushInterval", mNetworkPms.PushInterval);

        dispatchPropsChangedM("mNetworkPms", propMap);
    }

    public void tryGetNetworkPmsConfig() {
        if (mFunDevice != null) {
            // Requests NetWork.PMS through a general command; the reply is parsed in
            // OnFunSDKResult case 5131.
            FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1042, "NetWork.PMS", -1, 5000, null, -1, 0);
        }
        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "获取网络配置成功");
        dispatchCommandResult("tryGetNetworkPmsConfig", XmFunVideoConstants.COMMAND_TRY_GET_NETWORK_PMS_CONFIG_ID, m);
    }

    public void trySaveNetworkPmsConfig(boolean enable, int pushInterval) {
        // Needs an earlier successful get so that the edited bean holds the device's other PMS
        // fields.
        if (mFunDevice != null && mNetworkPms != null) {
            mNetworkPms.setEnable(enable);
            mNetworkPms.PushInterval = pushInterval;

            FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1040, "NetWork.PMS", -1, 5000,
                    HandleConfigData.getSendData("NetWork.PMS", "0x08", mNetworkPms).getBytes(), -1, 0);
        }

        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "修改网络配置配置成功");
        dispatchCommandResult("trySaveNetworkPmsConfig", XmFunVideoConstants.COMMAND_TRY_SAVE_NETWORK_PMS_CONFIG_ID, m);

    }

    /**
     * Maps the device's detect level to a UI index. For example, 0 and 1 give 0, 2 gives 0, 3 and
     * 4 give 1, and 6 gives 2; the result is never negative.
     */
    private int changeLevelToUI(int level) {
        int iLevel = 0;

        if (level == 0) {
            iLevel = 1;
        } else {
            iLevel = (level / 2) + (level % 2);
        }

        return Math.max(0, iLevel - 1);
    }

    //移动侦测
    private void refreshDetectMotionConfig(FunDevice funDevice) {
        // A missing config sends nothing. The level is converted to the UI index, and the alarm
        // event flags and masks are nested under "event".
        DetectMotion config = (DetectMotion) funDevice.getConfig("Detect.MotionDetect");
        if (config == null) return;


        WritableMap propMap = Arguments.createMap();
        WritableMap eventMap = Arguments.createMap();


        //propMap
        propMap.putBoolean("Enable", config.Enable);
        propMap.putInt("Level", changeLevelToUI(config.Level));

        //eventMap
        eventMap.putBoolean("RecordEnable", config.event.RecordEnable);
        eventMap.putString("RecordMask", config.event.RecordMask);
        eventMap.putBoolean("SnapEnable", config.event.SnapEnable);
        eventMap.putString("SnapShotMask", config.event.SnapShotMask);
        eventMap.putBoolean("MessageEnable", config.event.MessageEnable);
        eventMap.putBoolean("VoiceEnable", config.event.VoiceEnable);

        //propMap--->eventMap
        propMap.putMap("event", eventMap);


        dispatchPropsChangedM("mDetectMotion", propMap);
    }

    public void tryGetDetectMotionConfig() {
        if (mFunDevice != null) {
            FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Detect.MotionDetect", mFunDevice.CurrChannel);
        }
        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "获取视频遮挡检测配置成功");
        dispatchCommandResult("tryGetDetectMotionConfig", XmFunVideoConstants.COMMAND_TRY_GET_DETECT_MOTION_CONFIG_ID, m);
    }

    public void trySaveDetectMotionConfig(boolean enable, int level) {
        // The UI level is converted back, and recording, snapshot, message and voice are all
        // forced on, with the current channel set in both hex masks through DevSDK.SetSelectHex.
        DetectMotion config = (DetectMotion) mFunDevice.getConfig("Detect.MotionDetect");

        if (config != null) {
            config.Enable = enable;
            // UI index 0 becomes level 2, 1 becomes 4 and 2 becomes 6; changeLevelToUI maps 6 back
            // to 2.
            config.Level = changeLevelToDetect(level);

            config.event.RecordEnable = true;
            config.event.RecordMask = DevSDK.SetSelectHex(config.event.RecordMask, mFunDevice.CurrChannel, config.event.RecordEnable);
            config.event.SnapEnable = true;
            config.event.SnapShotMask = DevSDK.SetSelectHex(config.event.SnapShotMask, mFunDevice.CurrChannel, config.event.SnapEnable);
            config.event.MessageEnable = true;
            config.event.VoiceEnable = true;

            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, config);
        }

        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "保存移动检测配置成功");
        dispatchCommandResult("trySaveDetectMotionConfig", XmFunVideoConstants.COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_ID, m);
    }


    //视频遮挡
    private void refreshDetectBlindConfig(FunDevice funDevice) {
        // Same shape as the motion refresh, but the level is sent raw with no UI conversion.
        DetectBlind config = (DetectBlind) funDevice.getConfig("Detect.BlindDetect");
        if (config == null) return;


        WritableMap propMap = Arguments.createMap();
        WritableMap eventMap = Arguments.createMap();


        //propMap
        propMap.putBoolean("Enable", config.Enable);
        propMap.putInt("Level", config.Level);

        //eventMap
        eventMap.putBoolean("RecordEnable", config.event.RecordEnable);
        eventMap.putString("RecordMask", config.event.RecordMask);
        eventMap.putBoolean("SnapEnable", config.event.SnapEnable);
        eventMap.putString("SnapShotMask", config.event.SnapShotMask);
        eventMap.putBoolean("MessageEnable", config.event.MessageEnable);
        eventMap.putBoolean("VoiceEnable", config.event.VoiceEnable);

        //propMap--->eventMap
        propMap.putMap("event", eventMap);


        dispatchPropsChangedM("mDetectBlind", propMap);
    }

    public void tryGetDetectBlindConfig() {
        if (mFunDevice != null) {
            FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Detect.BlindDetect", mFunDevice.CurrChannel);
        }
        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "获取视频遮挡检测配置成功");
        dispatchCommandResult("tryGetDetectBlindConfig", XmFunVideoConstants.COMMAND_TRY_GET_DETECT_BLIND_CONFIG_ID, m);
    }

    public void trySaveDetectBlindConfig(boolean enable) {
        // Blind detect forces all four event actions on but leaves the masks as they are.
        DetectBlind config = (DetectBlind) mFunDevice.getConfig("Detect.BlindDetect");
        if (config != null) {
            config.Enable = enable;

            config.event.MessageEnable = true;
            config.event.RecordEnable = true;
            config.event.SnapEnable = true;
            config.event.VoiceEnable = true;

            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, config);
        }

        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "保存摄像头遮挡检测配置成功");
        dispatchCommandResult("trySaveDetectBlindConfig", XmFunVideoConstants.COMMAND_TRY_SAVE_DETECT_BLIND_CONFIG_ID, m);
    }

    //人形检测
    private void refreshDetectHumanConfig() {

        // Does nothing until a human-detection reply has filled the cache.
        if (mHumanDetectionBean == null) return;

        WritableMap propMap = Arguments.createMap();
        propMap.putBoolean("Enable", mHumanDetectionBean.isEnable());
        propMap.putInt("ObjectType", mHumanDetectionBean.getObjectType());
        propMap.putBoolean("ShowRule", mHumanDetectionBean.isiShowRule());
        propMap.putBoolean("ShowTrack", mHumanDetectionBean.isShowTrack());
        propMap.putInt("Sensitivity", mHumanDetectionBean.getSensitivity());

        dispatchPropsChangedM("mDetectHuman", propMap);

    }

    public void tryGetDetectHumanConfig() {

        if (mFunDevice != null) {
            // Reads the JSON config for the device; the reply arrives in OnFunSDKResult case 5128
            // as "Detect.HumanDetection".
            FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection", 0x1000, 0, 5000, 0);
        }

        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "获取人形检测配置成功");
        dispatchCommandResult("tryGetDetectHumanConfig", XmFunVideoConstants.COMMAND_TRY_GET_DETECT_HUMAN_CONFIG_ID, m);
    }

    public void trySaveDetectHumanConfig(boolean enable) {

        // Only the enable flag changes; the rest of the cached bean is sent back as read, under
        // the channel-0 full name, and the result arrives as case 5129.
        if (mFunDevice != null && mHumanDetectionBean != null) {
            mHumanDetectionBean.setEnable(enable);
            FunSDK.DevSetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection",
                    HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.HumanDetection", 0), "0x08", mHumanDetectionBean),
                    0, 5000, 0);
        }

        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "修改人形检测配置成功");
        dispatchCommandResult("trySaveDetectHumanConfig", XmFunVideoConstants.COMMAND_TRY_SAVE_DETECT_HUMAN_CONFIG_ID, m);
    }


    //录像计划
    private void refreshRecordParamConfig(FunDevice funDevice) {
        YLog.e("gallaRen","XmFunVideoView refreshRecordParamConfig ");
        // Pre-record time, packet length and the mode are sent as one map; the mode text becomes
        // 0, 1, 2 or 0xff through getIntRecordMode.
        RecordParam config = (RecordParam) funDevice.getConfig("Record");
        if (config == null) return;

        WritableMap propMap = Arguments.createMap();
        propMap.putInt("PreRecordTime", config.getPreRecordTime());
        propMap.putInt("PacketLength", config.getPacketLength());
        propMap.putInt("RecordMode", getIntRecordMode(config.getRecordMode()));

        dispatchPropsChangedM("mRecordParam", propMap);
    }

    public void tryGetRecordParamConfig() {
        if (mFunDevice != null) {
            // Record and Simplify.Encode are read together, because trySaveRecordParamConfig needs
            // both in the device's config cache.
            FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Record", mFunDevice.CurrChannel);
            FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Simplify.Encode", mFunDevice.CurrChannel);
        }
        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "获取视频录像参数配置成功");
        dispatchCommandResult("tryGetRecordParamConfig", XmFunVideoConstants.COMMAND_TRY_GET_RECORD_PARAM_CONFIG_ID, m);
    }


    //更新录像模式
    public void trySaveRecordParamConfig(int recordMode, int preRecord, int packageTime) {
        // 更新音频

        Boolean isSimplifyEncodeChanged = false;
        // Forces main-stream audio on and rewrites the record config: pre-record 30, packet length
        // 15, the chosen mode, and a per-day mask. Nothing is sent for a config that has not been
        // read into the cache.
        Boolean isRecordParamChanged = false;

        // The encode config is sent only when audio was off, so a second save leaves it alone.
        SimplifyEncode codeConfig = (SimplifyEncode) mFunDevice.getConfig("Simplify.Encode");
        if (codeConfig != null) {
            if (!codeConfig.mainFormat.AudioEnable) {
                isSimplifyEncodeChanged = true;
                codeConfig.mainFormat.AudioEnable = true;
            }
        }

        RecordParam config = (RecordParam) mFunDevice.getConfig("Record");
        YLog.e("gallaRen","trySaveRecordParamConfig recordParam : "+config);
        if (config != null) {
            if (30 != config.getPreRecordTime()) {
                config.setPreRecordTime(30);
            }
            if (15 != config.getPacketLength()) {
                config.setPacketLength(15);
            }
            // Mode 1 is stored as 2, so "ManualRecord" is never written; 0 gives "ClosedRecord"
            // and every other value gives "ConfigRecord".
            config.recordMode = getStringRecordMode(recordMode == 1 ? 2 : recordMode);
            // Sets the first time-section entry for each of the 7 days to the hex of 6 when
            // recordMode is 2, otherwise the hex of 7; the other entries of each day are left as
            // they are.
            for (int i = 0; i < 7; i++) {
                String[] timeSection = config.mask[i];
                if (recordMode == 2) {
                    timeSection[0] = MyUtils.getHexFromInt(6);
                }else {
                    timeSection[0] = MyUtils.getHexFromInt(7);
                }
            }
            // The record config counts as changed whenever it exists, so it is always sent once it
            // has been read.
            isRecordParamChanged = true;
        }

        if (isSimplifyEncodeChanged || isRecordParamChanged) {
            if (isSimplifyEncodeChanged) {
                FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, codeConfig);
            }
            if (isRecordParamChanged) {
                FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, config);
            }
        }


        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "修改录像配置成功");
        dispatchCommandResult("trySaveRecordParamConfig", XmFunVideoConstants.COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID, m);

    }

    //告警服务器配置
    private void refreshNetWorkAlarmServerConfig(FunDevice funDevice) {
        // The server's log, enable and alarm flags, name, port and protocol are sent to JS as one
        // map.
        NetWorkAlarmServer config = (NetWorkAlarmServer) funDevice.getConfig("NetWork.AlarmServer");
        if (config == null) return;


        WritableMap propMap = Arguments.createMap();
        Arguments.createMap();


        propMap.putBoolean("Log", config.getLog());
        propMap.putBoolean("Enable", config.getEnable());
        propMap.putBoolean("Alarm", config.getAlarm());
        propMap.putString("Name", config.getName());
        propMap.putInt("Port", config.getPort());
        propMap.putString("Protocol", config.getProtocol());

        dispatchPropsChangedM("mNetWorkAlarmServer", propMap);
    }

    public void tryGetNetWorkAlarmServerConfig() {
        if (mFunDevice != null) {
            // The reply is handled in onDeviceGetConfigSuccess, which also feeds ArmingStep and
            // refreshes the prop.
            FunSupport.getInstance().requestDeviceConfig(mFunDevice, "NetWork.AlarmServer");
        }
        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "获取告警服务器参数配置成功");
        dispatchCommandResult("tryGetNetWorkAlarmServerConfig", XmFunVideoConstants.COMMAND_TRY_GET_NETWORK_ALARM_SERVER_CONFIG_ID, m);
    }

    public void trySaveNetWorkAlarmServerConfig(boolean isEnable) {
        YLog.e("gallaRen","XmFunVideoView trySaveNetWorkAlarmServerConfig isEnable : "+isEnable);
        // Alarm and enable are set to the same value, stored back on the device and sent; a config
        // that has not been read first is skipped.
        NetWorkAlarmServer config = (NetWorkAlarmServer) mFunDevice.getConfig("NetWork.AlarmServer");
        if (config != null) {
            config.setAlarm(isEnable);
            config.setEnable(isEnable);
            mFunDevice.setConfig(config);
            FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, config);
        }

        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "修改网络告警服务器配置成功");
        dispatchCommandResult("trySaveNetWorkAlarmServerConfig", XmFunVideoConstants.COMMAND_TRY_SAVE_NETWORK_ALARM_SERVER_CONFIG_ID, m);
    }

    public void tryGetLanDeviceList() {

        // A request that cannot start reports failure and returns. Otherwise a wait dialog is
        // shown and an immediate success result is sent, with the device list following from
        // refreshLanDeviceList.
        if (!FunSupport.getInstance().requestLanDeviceList()) {
            showToast(R.string.guide_message_error_call);
            WritableMap fm = Arguments.createMap();
            fm.putBoolean("result", false);
            fm.putString("msg", "获取局域网设备列表失败");
            dispatchCommandResult("tryGetLanDeviceList", XmFunVideoConstants.COMMAND_TRY_GET_LAN_DEVICE_LIST_ID, fm);
            return;
        } else {
            showWaitDialog();
        }

        WritableMap m = Arguments.createMap();
        m.putBoolean("result", true);
        m.putString("msg", "获取局域网设备列表成功");
        dispatchCommandResult("tryGetLanDeviceList", XmFunVideoConstants.COMMAND_TRY_GET_LAN_DEVICE_LIST_ID, m);
    }

    @Override
    public void onLanDeviceListChanged() {
        // The LAN list reply from requestLanDeviceList ends up here.
        refreshLanDeviceList();
    }

    //刷新局域网设备列表
    private void refreshLanDeviceList() {
        // Closes the dialog opened by tryGetLanDeviceList.
        hideWaitDialog();
        List<FunDevice> devices = FunSupport.getInstance().getLanDeviceList();
        // Any pending status refresh is removed first, so that at most one is queued. It fires 100
        // ms later, and only when devices exist.
        this.mHandler.removeMessages(MESSAGE_REFRESH_DEVICE_STATUS);
        if (devices.size() > 0) {
            this.mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_DEVICE_STATUS, 100); // 请求设备状态
        }
        WritableMap m = Arguments.createMap();
        WritableArray deviceArray = Arguments.createArray();
        // Each device becomes a map of its identity, login fields, type index, port, alarm server,
        // status id, network type and cloud fields; devSn is written more than once, but with the
        // same value.
        for (int i = 0; i < devices.size(); i++) {

            FunDevice funDevice = devices.get(i);
            WritableMap deviceMap = Arguments.createMap();

            deviceMap.putString("devSn",funDevice.devSn) ;
            deviceMap.putString("devMac",funDevice.devMac) ;
            deviceMap.putString("devName",funDevice.devName) ;
            deviceMap.putString("devIp",funDevice.devIp) ;
            deviceMap.putString("devSn",funDevice.devSn) ;
            deviceMap.putString("loginName",funDevice.loginName) ;
            deviceMap.putString("loginPsw",funDevice.loginPsw) ;
            deviceMap.putInt("devType",funDevice.devType.getDevIndex()) ;

            deviceMap.putInt("tcpPort",funDevice.tcpPort);
            deviceMap.putString("alarmServer",funDevice.alarmServer) ;
            deviceMap.putInt("devStatus",funDevice.devStatus.getSatusId());
            deviceMap.putString("devSn",funDevice.devSn) ;
            deviceMap.putInt("nNetConnnectType",funDevice.getNetConnectType());
            deviceMap.putInt("cloudState",funDevice.getCloudState());
            deviceMap.putDouble("cloudExpired",funDevice.getCloudExpired());

            deviceArray.pushMap(deviceMap);
        }
        m.putBoolean("result", true);
        m.putArray("devices", deviceArray);
        m.putString("msg", "获取局域网设备列表成功");
        dispatchCommandResult("tryGetLanDeviceList", XmFunVideoConstants.COMMAND_TRY_GET_LAN_DEVICE_LIST_ID, m);
    }


    /**
     * Inverse of changeLevelToUI for UI indexes 0 and up: index i becomes (i + 1) * 2.
     */
    private int changeLevelToDetect(int level) {
        return (level + 1) * 2;
    }

    //录像模式 int-String
    private int getIntRecordMode(String recordMode) {
        // Unknown or null mode text maps to 0xff, which JS receives as 255.
        if ("ClosedRecord".equals(recordMode)) {
            return 0;
        } else if ("ManualRecord".equals(recordMode)) {
            return 1;
        } else if ("ConfigRecord".equals(recordMode)) {
            return 2;
        } else {
            return 0xff;
        }
    }

    //录像模式 String-int
    private String getStringRecordMode(int recordMode) {
        // Any value other than 0 or 1, including negatives, becomes "ConfigRecord".
        if (recordMode==0) {
            return "ClosedRecord";
        } else if (recordMode == 1) {
            return "ManualRecord";
        } else {
            return "ConfigRecord";
        }
    }

    //消息回调
    private Handler mHandler = new Handler() {
        // Created with the looper of the thread that builds the view; it handles only the delayed
        // LAN status request queued by refreshLanDeviceList.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH_DEVICE_STATUS:
                    FunSupport.getInstance().requestAllLanDeviceStatus();
                    break;
                default:
                    break;
            }
        }
    };
}
