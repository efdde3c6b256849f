/*
 * Hosts a camera video surface inside a React Native view and drives one device through FunSDK and
 * FunSupport: log-in, live or recorded playback, recording, snapshots, talk, PTZ presets, and
 * reading and writing device configs. Work starts in setSource, which registers this view for the
 * SDK callbacks and requests the device login. onDeviceLoginSuccess then asks for SystemInfo, and
 * a successful SystemInfo reply with channel data starts live playback. Every outcome goes back to
 * JavaScript through dispatchEvent, either as a command result carrying a name and numeric id, or
 * as a props-changed event. Replies from direct FunSDK calls arrive in OnFunSDKResult and reach
 * per-request callbacks stored in listeners, keyed by command or config name. onDetachedFromWindow
 * stops media and talk, removes the listeners, logs out and unregisters the SDK user.
 */
package com.gallaren.xmview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.view.ViewGroup;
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
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.FunLog;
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
import com.lib.funsdk.support.models.FunDeviceSocket;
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
 * 大能云视频播放视图
 */
public class XmFunVideoViewBak0526 extends XmView
		implements OnFunDeviceListener, OnFunLoginListener, OnFunDeviceOptListener,
		OnFunDeviceAlarmListener, OnFunDeviceWiFiConfigListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, IFunSDKResult
 {
	/**
	 * Key looked up in listeners when an SDK message with what 5105 and arg1 2141 arrives; the
	 * callback stored under it gets onSuccess(null).
	 */
	public static final String TOUR_END_RESPONSE_STR = "TOUR_END_RESPONSE_STR";
	private float FistYlocation;
	private float FistXLocation;
	private boolean Istrigger;

    /**
     * Used for JS event dispatch, string resources and toasts, and to pick the Activity that owns
     * the GL surface.
     */
    ThemedReactContext reactContext = null;
    /**
     * The device being controlled. setSource builds it, and onDeviceLoginSuccess replaces it with
     * the SDK's own instance. Most public commands dereference it, so setSource with a source map
     * must run before them.
     */
    private FunDevice mFunDevice = null;
	/**
	 * Filled from the NetWork.PMS reply in OnFunSDKResult. trySaveNetworkPmsConfig edits and
	 * resends this same object, so it does nothing until a get has succeeded.
	 */
	private NetworkPmsBean mNetworkPms;
	private TalkManager mTalkManager = null;
	private long time;
	/**
	 * Shared parser for the Uart.PTZTour and Uart.PTZPreset JSON replies; the human-detection
	 * branch uses a local parser of its own.
	 */
	private HandleConfigData handleConfigData;
	private Context mContext;
	/**
	 * Pending callbacks keyed by command or config name, for example "SetPreset" or
	 * "Uart.PTZPreset". A new request under the same key overwrites the old entry, and entries
	 * stay in the map after they fire.
	 */
	private Map<String, TourDataSource.TourCallback> listeners;

    /**
     * Tag for the FunLog debug lines in OnFunSDKResult.
     */
    private final String TAG = "FunVideoView";

    /**
     * 视频的sn
     */
    private String mDeviceSn = null;

    /**
     * 播放的开始时间
     */
    private int mPlayStartPos = 0;

    /**
     * 播放的结束时间
     */
    private int mPlayEndPos = 0;

    /**
     * 当前的播放时间
     */
    private int mPlayPosition = 0;

    /**
     * 视频是否已经加载可用
     */
    private boolean mIsPrepared = false;

    /**
     * 视频的通道
     */
    private int mChannel = 0;

    /**
     * 准备好的监听
     */
    private MediaPlayer.OnPreparedListener mPreparedListener = null;

    /**
     * 视频播放完毕监听
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = null;

    /**
     * 视频播放错误监听
     */
    private MediaPlayer.OnErrorListener mErrorListener = null;

    /**
     * 视频播放信息监听
     */
    private MediaPlayer.OnInfoListener mInfoListener = null;

    /**
     * 视频的touch事件监听
     */
    private View.OnTouchListener mOnTouchListener = null;

    /**
     * Playback states held in mPlayStat. setVideoPath and resume set PLAYING, pause sets PAUSED,
     * and onLayout reopens the video only while the state is PLAYING.
     */
    private final int STAT_STOPPED = 0;
    private final int STAT_PLAYING = 1;
    private final int STAT_PAUSED = 2;

    /**
     * 播放时需要的视频地址
     */
    private String mVideoUrl = null;
    private H264_DVR_FILE_DATA mVideoFile = null;
    /**
     * Handle of the running SDK player. 0 means no player, and capture, record, seek, pause and
     * sound all check or use it.
     */
    private int mPlayerHandler = 0;
    /**
     * FunSDK user id, -1 while unregistered. RegUser in init makes this view the IFunSDKResult
     * receiver, and the id is passed to every direct FunSDK call.
     */
    private int mUserID = -1;
    /**
     * The OpenGL surface the SDK renders into, created once and added as a full-size child.
     */
    private GLSurfaceView mSufaceView = null;
    /**
     * Set by the first onLayout. seek, seekByFile, resume and isPlaying require it, so those calls
     * do nothing before the view is laid out.
     */
    private boolean mInited = false;
    private final int LENTH = 1;
    /**
     * Guards openVideo against starting a second stream. Only stopPlayback clears it, so every
     * path that switches streams must stop first.
     */
    private boolean mIsPlaying = false;
    public boolean mIsRecording = false;
    private String mFilePath;
    private int mPlayStat = STAT_STOPPED;    // 当前视频播放的状态
    private FunStreamType mStreamType = FunStreamType.STREAM_SECONDARY;    // 当前视频码流类型
    public boolean mIsTalking = false;  //是否开启了通话
    public boolean mIsOpenVoiceChannel = false;
	/**
	 * True between startQuickSetting and stopQuickSetting, and mirrored to JS as a prop each time
	 * it changes.
	 */
	public boolean mIsWaitingWifiConfig = false;
	public String mStepWifiConfig = "";
	private HumanDetectionBean mHumanDetectionBean = null;
	private boolean mIsFishEyeEnable = false;
	/**
	 * Reset to null by openVideo for each new stream.
	 */
	private SDK_FishEyeFrame mFishEyeFrame = null;

	/**
	 * 刷新设备列表信息
	 */
	private final int MESSAGE_REFRESH_DEVICE_STATUS = 0x100;
	/**
	 * Created in onDeviceLoginSuccess. arming, disarming and the NetWork.PMS,
	 * Detect.HumanDetection reply branches of OnFunSDKResult use it directly, so those paths rely
	 * on a completed login.
	 */
	private ArmingStep armingStep = null;
	/**
	 * Names of configs sent by trySaveCameraConfig that are still waiting for success.
	 * onDeviceSetConfigSuccess removes each name and hides the wait dialog when the list becomes
	 * empty. Access is synchronized on the list itself.
	 */
	private List<String> mSettingConfigs = new ArrayList<String>();

	/**
	 * The context is stored before init because initSurfaceView reads reactContext to find the
	 * Activity.
	 */
	public XmFunVideoViewBak0526(ThemedReactContext context) {
		super(context);
		reactContext = context;
		YLog.e("DemoApp", "XmFunVideoView reactContext ："+context);
		init();
	}

	/**
	 * 初始化视图并注册监听
	 */
	private void init() {
		YLog.e("DemoApp", "XmFunVideoView init ："+this.isInEditMode());
		// In the layout editor no SDK user is registered, and only the surface is created.
		if(!this.isInEditMode()) {
			// The -1 check keeps RegUser from running again if the id is already held.
			if (mUserID == -1) {
				mUserID = FunSDK.RegUser(this);
			}
			mIsPlaying = false;

		}

		// Both objects must exist before any SDK reply arrives, because OnFunSDKResult reads
		// listeners and handleConfigData.
		this.listeners = new HashMap();
		this.handleConfigData = new HandleConfigData();

        initSurfaceView();
    }

    /**
     * 初始化视频播放控件
     */
    private void initSurfaceView() {
        // Prefers the current Activity as the surface context and falls back to the view's own
        // context when no Activity is attached.
        Activity activity = reactContext.getCurrentActivity();
        YLog.e("DemoApp", "XXFunVideoView initSurfaceView 0 "+activity);

		// The null check makes this idempotent; onLayout calls it on every changed layout, and
		// only the first call creates and adds the surface.
		if (this.mSufaceView == null) {
			if(null != activity) {
				this.mSufaceView = new GLSurfaceView20(activity);
				YLog.e("DemoApp", "XXFunVideoView initSurfaceView 00 11111 "+this.mSufaceView );
			} else {
				this.mSufaceView = new GLSurfaceView20(this.getContext());
				YLog.e("DemoApp", "XXFunVideoView initSurfaceView 00 22222 "+this.mSufaceView );
			}

			this.mSufaceView.setLongClickable(true);
			// MATCH_PARENT in both directions makes the video fill this view.
			LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.addView(this.mSufaceView, LayoutParams);
			this.mSufaceView.requestLayout();
		}
	}

	/**
	 * Undoes the five listener registrations made in setSource. It is called on detach and on
	 * account logout, so no SDK callbacks reach a view that is going away.
	 */
	private void releaseListener() {
		FunSupport.getInstance().removeOnFunDeviceListener(this);
		FunSupport.getInstance().removeOnFunLoginListener(this);
		FunSupport.getInstance().removeOnFunDeviceOptListener(this);
		FunSupport.getInstance().removeOnFunDeviceAlarmListener(this);
		FunSupport.getInstance().removeOnFunDeviceWiFiConfigListener(this);
	}

	/**
	 * Logs out the device first and then the account. It reads mFunDevice.devSn, so a device must
	 * have been set. It is called after Wi-Fi quick setup succeeds and on detach.
	 */
	private void release() {
		YLog.e("DemoApp", "XmFunVideoView release : "+mUserID+", SN : "+mFunDevice.devSn);
		FunSupport.getInstance().requestDeviceLogout(mFunDevice);
		YLog.e("DemoApp", "XmFunVideoView release requestDeviceLogout end : "+mUserID+", SN : "+mFunDevice.devSn);

		FunSupport.getInstance().logout();
		YLog.e("DemoApp", "XmFunVideoView logout ");
	}

	/**
	 * Both branches send the same login request; the state check only changes which log line is
	 * written. The result arrives in onDeviceLoginSuccess or onDeviceLoginFailed.
	 */
	private void requestDeviceLogin() {
		YLog.e("DemoApp", "XmFunVideoView requestDeviceLogin : "+mFunDevice.loginName +"-"+ "***" +" "+ ((mFunDevice.hasLogin())?"Y":"N") +"-"+ ((!mFunDevice.hasConnected())?"N":"Y"));
		if (mFunDevice.hasLogin() && mFunDevice.hasConnected()) {
			FunSupport.getInstance().requestDeviceLogin(mFunDevice);
		} else {
			YLog.e("DemoApp", "XmFunVideoView requestDeviceLogin not hasLogin or not hasConnected");
			FunSupport.getInstance().requestDeviceLogin(mFunDevice);
		}
	}


	/**
	 * 全屏切换
	 */
	public void shiftFullScreen() {
		YLog.e("DemoApp", "XmFunVideoView shiftFullScreen");

		showAsPortrait();
		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result",false);
		resultMap.putString("msg","全屏切换");
		dispatchCommandResult("shiftFullScreen", 33, resultMap);
	}

	/**
	 * Height -1 equals MATCH_PARENT. The cast requires the parent to supply RelativeLayout params;
	 * any other kind throws ClassCastException.
	 */
	private void showAsLandscape() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		layoutParams.height = -1;
		layoutParams.topMargin = 0;
		this.setLayoutParams(layoutParams);

	}

	/**
	 * dip2px converts the dp sizes to pixels for the current screen density.
	 */
	private void showAsPortrait() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		layoutParams.height = UIFactory.dip2px(reactContext, 240.0F);
		layoutParams.topMargin = UIFactory.dip2px(reactContext, 48.0F);
		this.setLayoutParams(layoutParams);
	}

	/**
	 * When the view is hidden, it slides in from 42dp below over 200ms and becomes visible.
	 * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
	 */
	private void showVideoControlBar() {
		if (this.getVisibility() != VISIBLE) {
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, (float)UIFactory.dip2px(reactContext, 42.0F), 0.0F);
			animation.setDuration(200L);
			this.startAnimation(animation);
			this.setVisibility(VISIBLE);
		}

		if (this.getResources().getConfiguration().orientation == 2) {
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, (float)(-UIFactory.dip2px(reactContext, 48.0F)), 0.0F);
			animation.setDuration(200L);
		}

	}

	/**
	 * Mirror of showVideoControlBar: it slides 42dp down over 200ms and then sets GONE, and it
	 * only runs when the view is not already GONE.
	 */
	private void hideVideoControlBar() {
		if (this.getVisibility() != GONE) {
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(UIFactory.dip2px(reactContext, 42.0F)));
			animation.setDuration(200L);
			this.startAnimation(animation);
			this.setVisibility(GONE);
		}

		if (this.getResources().getConfiguration().orientation == 2) {
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(-UIFactory.dip2px(reactContext, 48.0F)));
			animation.setDuration(200L);
		}

	}

	private int getUserId() {
		return mUserID;
	}

	/**
	 * Config names compared against reply names in onDeviceGetConfigSuccess and
	 * onDeviceSetConfigSuccess.
	 */
	private final static String SYSTEMINFO = "SystemInfo";
	private final static String CHANGE_PASSWORD = "ModifyPassword";


	/**
	 * The reply lands in the SYSTEMINFO branch of onDeviceGetConfigSuccess, which starts live
	 * playback once channel data is known and otherwise asks again.
	 */
	private void requestSystemInfo() {
		YLog.e("DemoApp", "XmFunVideoView requestSystemInfo");
		FunSupport.getInstance().requestDeviceConfig(mFunDevice, SYSTEMINFO);
	}

	/**
	 * These setters store the listeners that OnFunSDKResult calls for prepare, completion, error
	 * and info messages; setSource passes this view for three of them.
	 */
	private void setOnPreparedListener(MediaPlayer.OnPreparedListener listener){
		mPreparedListener = listener;
	}

	private void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){
		mCompletionListener = listener;
	}

	private void setOnErrorListener(MediaPlayer.OnErrorListener listener){
		mErrorListener = listener;
	}

	private void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mInfoListener = listener;
	}

	private void setRealDevice(String deviceSn, int channel) {
		YLog.e("DemoApp", "XXFunVideoView setRealDevice "+deviceSn);
		mChannel = channel;
		String realUrl;
		if (MyUtils.isIp(deviceSn)) {
			realUrl = "real://" + deviceSn + ":34567";
		} else {
			realUrl = "real://" + deviceSn;
		}
		mDeviceSn = deviceSn;
		setVideoPath(realUrl);
	}

	/**
	 * The state is set to PLAYING before openVideo, so a later onLayout sees a URL to reopen if
	 * the surface was not ready yet.
	 */
	private void setVideoPath(String url) {
		YLog.e("DemoApp", "XXFunVideoView setVideoPath "+url);
		mVideoUrl = url;
		mPlayStat = STAT_PLAYING;

		openVideo();
	}
	/**
	 * Turns a "start" or "start-end" path of Unix seconds into an SDK search struct for the
	 * current channel. The Date getters use the default time zone, so year gets +1900 and month
	 * gets +1. Input that is not numeric throws NumberFormatException, and "10-" throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private H264_DVR_FINDINFO analyPlayPathByTime(String path) {
		int startime = -1;
		int endtime = -1;
		if(path.contains("-")) {
			String [] str = path.split("-");
			startime = Integer.parseInt(str[0]);
			endtime = Integer.parseInt(str[1]);
		}else{
			startime = Integer.parseInt(path);
		}
		H264_DVR_FINDINFO mDvrFindInfo = null;
		// Multiplying by 1000L promotes the value to long, so second counts above about 2.1
		// million do not overflow int when converted to milliseconds.
		Date time = new Date(startime*1000L);
		mDvrFindInfo = new H264_DVR_FINDINFO();
		mDvrFindInfo.st_0_nChannelN0 = mChannel;
		mDvrFindInfo.st_2_startTime.st_0_dwYear = time.getYear()+1900;
		mDvrFindInfo.st_2_startTime.st_1_dwMonth = time.getMonth()+1;
		mDvrFindInfo.st_2_startTime.st_2_dwDay = time.getDate();
		mDvrFindInfo.st_2_startTime.st_3_dwHour = time.getHours();
		mDvrFindInfo.st_2_startTime.st_4_dwMinute = time.getMinutes();
		mDvrFindInfo.st_2_startTime.st_5_dwSecond = time.getSeconds();
		// The end time is used only when it is positive and later than the start. For example,
		// "1000-500" falls into the else branch, and "1000" with no end keeps endtime at -1.
		if(endtime > 0 && endtime>startime) {
			time = new Date(endtime*1000L);
			mDvrFindInfo.st_3_endTime.st_0_dwYear = time.getYear()+1900;
			mDvrFindInfo.st_3_endTime.st_1_dwMonth = time.getMonth()+1;
			mDvrFindInfo.st_3_endTime.st_2_dwDay = time.getDate();
			mDvrFindInfo.st_3_endTime.st_3_dwHour = time.getHours();
			mDvrFindInfo.st_3_endTime.st_4_dwMinute = time.getMinutes();
			mDvrFindInfo.st_3_endTime.st_5_dwSecond = time.getSeconds();

		}else{
			// Here time still holds the start date, so the end becomes 23:59:59 of the start's
			// local day and playback covers the rest of that day.
			mDvrFindInfo.st_3_endTime.st_0_dwYear = time.getYear()+1900;
			mDvrFindInfo.st_3_endTime.st_1_dwMonth = time.getMonth()+1;
			mDvrFindInfo.st_3_endTime.st_2_dwDay = time.getDate();
			mDvrFindInfo.st_3_endTime.st_3_dwHour = 23;
			mDvrFindInfo.st_3_endTime.st_4_dwMinute = 59;
			mDvrFindInfo.st_3_endTime.st_5_dwSecond = 59;
		}
		return mDvrFindInfo;
	}

    /**
     * Starts the SDK player that matches the URL scheme. Prepared state and position are reset
     * first so the next buffer-end message counts as prepared. If mIsPlaying is already true, no
     * new player is started but the flag stays true. An unknown scheme starts nothing and leaves
     * the flag unchanged.
     */
    private void openVideo() {
        YLog.e("DemoApp", "XXFunVideoView openVideo mVideoUrl : "+mVideoUrl);
        mFishEyeFrame = null;

        mIsPrepared = false;
        mPlayPosition = 0;

        String playPath = getPlayPath(mVideoUrl);
        YLog.e("DemoApp", "XXFunVideoView openVideo begin playPath : " + playPath);

        if (mVideoUrl.startsWith("real://")) {
            YLog.e("DemoApp", "XXFunVideoView openVideo real ");

            if (!mIsPlaying) {
                YLog.e("DemoApp", "XXFunVideoView openVideo 播放实时视频 ");
                // Opens a live stream on the stored channel with the current stream type id,
                // rendering into mSufaceView. The returned handle is kept for stop, record,
                // snapshot and seek.
                mPlayerHandler = FunSDK.MediaRealPlay(getUserId(), playPath, mChannel, mStreamType.getTypeId(), mSufaceView, 0);
                YLog.e("DemoApp", "XXFunVideoView openVideo 播放实时视频 mPlayerHandler ："+mPlayerHandler);
            }

            mIsPlaying = true;
        } else if (mVideoUrl.startsWith("time://")) {
            YLog.e("DemoApp", "XXFunVideoView openVideo time ");

            if (!mIsPlaying) {

				// The stream type is written into the search struct, and G.ObjToBytes serialises
				// it into the byte header that MediaNetRecordPlayByTime expects.
				H264_DVR_FINDINFO findInfo = analyPlayPathByTime(playPath);
				findInfo.st_6_StreamType = mStreamType.getTypeId();
                byte[] header = G.ObjToBytes(findInfo);

                mPlayerHandler = FunSDK.MediaNetRecordPlayByTime(getUserId(), mDeviceSn, header, mSufaceView, 0);
            }

            mIsPlaying = true;
        } else if (mVideoUrl.startsWith("file://")) {
            YLog.e("DemoApp", "XXFunVideoView openVideo file ");

            if (!mIsPlaying) {
                byte[] header = G.ObjToBytes(mVideoFile);
                mPlayerHandler = FunSDK.MediaNetRecordPlay(getUserId(), mDeviceSn, header, mSufaceView, 0);
            }

            mIsPlaying = true;
        }
        YLog.e("DemoApp", "XXFunVideoView openVideo end ");

		// JS receives the flag after every open attempt, including the case where a running stream
		// was kept.
		dispatchPropsChanged("mIsPlaying", mIsPlaying);
    }



    /**
     * Stops the SDK player and zeroes the handle so the media calls elsewhere see no player. It
     * clears the serial and URL so onLayout will not reopen, and clears mIsPlaying so the next
     * openVideo can start a stream. mPlayStat is left as it is.
     */
    private void stopPlayback() {
        YLog.e("DemoApp", "XXFunVideoView stopPlayback ");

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
	 * Remote devices are played by serial. Otherwise the device address is taken as the gateway IP
	 * of the phone's current Wi-Fi, and setRealDevice then appends the port.
	 */
	private void playRealMedia() {
		YLog.e("DemoApp", "XmFunVideoView playRealMedia");

		if (mFunDevice.isRemote) {
			YLog.e("DemoApp", "XmFunVideoView playRealMedia SN : "+mFunDevice.getDevSn());
			setRealDevice(mFunDevice.getDevSn(), mFunDevice.CurrChannel);
		} else {
			String deviceIp = FunSupport.getInstance().getDeviceWifiManager().getGatewayIp();
			YLog.e("DemoApp", "XmFunVideoView playRealMedia deviceIp : "+deviceIp);
			setRealDevice(deviceIp, mFunDevice.CurrChannel);
		}

	}

	/**
	 * 获取当前链接的wifiSSid
	 * @return
	 */
	private String getConnectWifiSSID() {
		YLog.e("DemoApp", "getConnectWifiSSID : ");
		String wifiName = "Wifi network is not detected, by DemoApp !";
		if (MyUtils.detectWifiNetwork(FunSupport.getInstance().getContext())) {
			YLog.e("DemoApp", "detectWifiNetwork true ");
			wifiName = FunSupport.getInstance().getDeviceWifiManager().getSSID();
		}

		return wifiName;
	}

	/**
	 * Reads the phone's current Wi-Fi and DHCP data and starts the SDK's quick Wi-Fi config with
	 * two strings. With SSID "home", password "pw" and type 3, the first is "S:homeP:pwT:3". The
	 * second lists gateway, ip, submask, dns1, dns2 and mac, each followed by a space. The success
	 * result comes later through onDeviceWiFiConfigSetted. Early returns only show a toast, and an
	 * exception reports command 23 as failed.
	 */
	public void startQuickSetting(String tempPwd, String realPwd) {
		try {
			Context context = reactContext.getApplicationContext();

			WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
			DhcpInfo dhcpinfo = wifiMgr.getDhcpInfo();
			YLog.e("DemoApp", "startQuickSetting : "+"***"+"-"+wifiinfo.getMacAddress()+"-"+wifiinfo.getBSSID());
			if (null == wifiinfo) {
				// 获取Wifi信息失败
				showToast(R.string.device_opt_set_wifi_info_error);
				return;
			}
			// Android reports SSIDs wrapped in double quotes, so "\"home\"" becomes "home" before
			// it is used for lookup and sent to the device.
			String SSID = wifiinfo.getSSID().replace("\"", "");
			if (StringUtils.isStringNULL(SSID)) {
				// Wifi名称为空
				showToast(R.string.device_opt_set_wifi_info_error);
				return;
			}

			// The scan result for this SSID supplies the capabilities string that
			// getEncrypPasswordType maps to the encryption type number.
			ScanResult scanResult = DeviceWifiManager.getInstance(reactContext).getCurScanResult(SSID);
			if (null == scanResult) {
				// 扫描到的Wifi结果为空
				showToast(R.string.device_opt_set_wifi_info_error);
				return;
			}
			YLog.e("DemoApp", "startQuickSetting scanResult : "+scanResult.toString());

			int encrypType = MyUtils.getEncrypPasswordType(scanResult.capabilities);


			StringBuffer buffer = new StringBuffer();
			// 设置Wifi连接信息：S:[Wifi名称] P:[Wifi密码] T:[加密类型编号]
			buffer.append("S:").append(SSID);
			buffer.append("P:").append(realPwd);
			buffer.append("T:").append(encrypType);

			String submask = "";

			// A DHCP netmask of 0 means none was reported, so a /24 mask is assumed.
			if (0 == dhcpinfo.netmask) {
				submask = "255.255.255.0";

			} else {
				submask = MyUtils.formatIpAddress(dhcpinfo.netmask);
			}

			// 网络信息：gateway ip submask dns1 dns2 mac
			String mac = wifiinfo.getMacAddress();

			StringBuffer sb = new StringBuffer();
			sb.append("gateway:");
			sb.append(MyUtils.formatIpAddress(dhcpinfo.gateway));
			sb.append(" ");
			sb.append("ip:");
			sb.append(MyUtils.formatIpAddress(dhcpinfo.ipAddress));
			sb.append(" ");
			sb.append("submask:");
			sb.append(submask);
			sb.append(" ");
			sb.append("dns1:");
			sb.append(MyUtils.formatIpAddress(dhcpinfo.dns1));
			sb.append(" ");
			sb.append("dns2:");
			sb.append(MyUtils.formatIpAddress(dhcpinfo.dns2));
			sb.append(" ");
			sb.append("mac:");
			sb.append(mac);
			sb.append(" ");

			YLog.f("DemoApp", "startQuickSetting 8:"+sb.toString());

			FunSupport.getInstance().startWiFiQuickConfig(SSID, buffer.toString(), sb.toString(), MyUtils.formatIpAddress(dhcpinfo.gateway), encrypType, 0, mac, -1);

			// 自动保存Wifi密码
			FunWifiPassword.getInstance().saveWifiPassword(SSID, realPwd);
			YLog.e("DemoApp", "startQuickSetting ssid="+SSID+",pwd="+"***"+", begin waiting ......");

			// Marks the wait so JS can show progress until onDeviceWiFiConfigSetted calls
			// stopQuickSetting.
			mIsWaitingWifiConfig = true;

			dispatchPropsChanged("mIsWaitingWifiConfig", mIsWaitingWifiConfig);
		} catch (Exception e) {
			e.printStackTrace();
			WritableMap resultMap = Arguments.createMap();
			resultMap.putBoolean("result", false);
			resultMap.putString("msg",  "Wifi 配置失败");
			dispatchCommandResult("startQuickSetting", 23, resultMap);
		}
	}

	/**
	 * Stops the SDK quick config and clears the waiting flag; it is also called from
	 * onDeviceWiFiConfigSetted after every outcome.
	 */
	public void stopQuickSetting() {
		Log.e("DemoApp", "stopQuickSetting");
		FunSupport.getInstance().stopWiFiQuickConfig();
		mIsWaitingWifiConfig = false;

		dispatchPropsChanged("mIsWaitingWifiConfig", mIsWaitingWifiConfig);
	}

	@Override
	public void onDeviceWiFiConfigSetted(FunDevice funDevice) {
		YLog.e("DemoApp", "onDeviceWiFiConfigSetted ");

		if (null != funDevice) {
				YLog.e("DemoApp", "onDeviceWiFiConfigSetted 设备WiFi配置成功 : "+funDevice.getDevSn());
				mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, funDevice.devSn);

				WritableMap resultMap = Arguments.createMap();
				resultMap.putBoolean("result",true);
				resultMap.putString("devSn",funDevice.getDevSn());
				resultMap.putString("username","admin");
				resultMap.putString("password","123456789");
				resultMap.putString("msg","Wifi 配置成功");
				dispatchCommandResult("startQuickSetting", 23, resultMap);

				release();

		} else {
			WritableMap resultMap = Arguments.createMap();
			resultMap.putBoolean("result", false);
			resultMap.putString("msg",  "Wifi 配置失败");
			dispatchCommandResult("startQuickSetting", 23, resultMap);
		}

		stopQuickSetting();
	}

	/**
	 * Uses List.contains, so matching is by equals and a null target matches a null element. A
	 * null array throws NullPointerException.
	 */
	public static boolean contains(String[] arr, String targetValue) {
		return Arrays.asList(arr).contains(targetValue);
	}

	/**
	 * Entry point from the JS source prop. It registers all SDK listeners, starts with local
	 * login, and switches to cloud login when a non-empty xmuser is given. It then stores the
	 * credentials on a temporary device and requests the device login. With a null source, only
	 * the listeners and the SSID prop are set up and no device is created.
	 */
	public void setSource(@Nullable ReadableMap source) {

		// 设置登录方式为本地登录
		FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);
		FunSupport.getInstance().registerOnFunDeviceListener(this);
		FunSupport.getInstance().registerOnFunDeviceOptListener(this);

		setOnTouchListener(new OnVideoViewTouchListener());
		// 警告监听注册
		FunSupport.getInstance().registerOnFunDeviceAlarmListener(this);
		FunSupport.getInstance().registerOnFunDeviceWiFiConfigListener(this);

		FunSupport.getInstance().registerOnFunLoginListener(this);
		// 视频完成显示及播放监听
		setOnPreparedListener(this);
		setOnErrorListener(this);
		setOnInfoListener(this);

		dispatchPropsChanged("mWifiSSID", getConnectWifiSSID());

		if (source != null) {
			// sn, user, password, headers and alarmserver are read without hasKey checks, so JS is
			// expected to supply them; xmuser and xmpassword default to empty.
			String configString = source.getString("sn");
			String user = source.getString("user");
			String pass = source.getString("password");
			ReadableMap headerMap = source.getMap("headers");
			String psk = source.getString("alarmserver");
			String xmuser = ((source.hasKey("xmuser")) ? source.getString("xmuser") : "");
			String xmpassword = ((source.hasKey("xmpassword")) ? source.getString("xmpassword") : "");

			// Creates the device object for this serial. onDeviceLoginSuccess later swaps it for
			// the SDK instance with the same id.
			mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR, configString);

			YLog.e("DemoApp", "sn : " + configString + ",user : " + user + ",password : " + "***" + ",headers : " + headerMap
					+ ",alarmserver : " + psk + ",xmuser : " + xmuser + ",xmpassword : " + "***" + ",mFunDevice.Id : " + mFunDevice.getId() + ", hasLogin: " + mFunDevice.hasLogin() + ", hasConnected: " + mFunDevice.hasConnected());

			// The cloud login result arrives in onLoginSuccess or onLoginFailed; the returned code
			// is only logged.
			if (!StringUtils.isStringNULL(xmuser) && xmuser.length() > 0) {

				// 设置登录方式为云视讯登录
				FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_INTENTT);

				int rr = FunSupport.getInstance().login(xmuser, xmpassword);
				YLog.e("DemoApp", "User Login result :" + rr + ",xmuser : " + xmuser + ",xmpassword : " + "***");
			}


			mFunDevice.devSn = configString;
			mFunDevice.loginName = user;
			mFunDevice.loginPsw = pass;
			mFunDevice.alarmServer = psk;
			// The password is saved per serial and set as the SDK local password before the login
			// request, so the login that follows uses these credentials.
			FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.devSn, mFunDevice.loginPsw);
			FunSDK.DevSetLocalPwd(configString, mFunDevice.loginName, mFunDevice.loginPsw);

			requestDeviceLogin();
			initTalkManager();

		}
	}


	/**
	 * Creates a TalkManager for the device serial. Its button callback reports "not pressed" and
	 * ignores every result.
	 */
	private void initTalkManager() {
		mTalkManager = new TalkManager(mFunDevice.getDevSn(), new TalkManager.OnTalkButtonListener() {
			@Override
			public boolean isPressed() {
				return false;
			}

			@Override
			public void onUpdateUI() {
			}

			@Override
			public void OnCreateLinkResult(int result) {
			}

			@Override
			public void OnVoiceOperateResult(int command, int result) {
			}

			@Override
			public void OnCloseTalkResult(int result) {

			}
		});
	}


	/**
	 * Generates a new password from a random UUID. The 36-character UUID string gives
	 * substring(27, 35), which is the eight characters before the last one. The old value comes
	 * from loginPsw. The reply is handled in the CHANGE_PASSWORD branch of
	 * onDeviceSetConfigSuccess, which saves the new password and sends it to JS as command 25.
	 */
	public void tryToChangePassword(String userName,String oldPassword,String newPassword) {
		mFunDevice.modifyPasswd = new ModifyPassword();
		mFunDevice.modifyPasswd.PassWord = mFunDevice.loginPsw;
		String uuidStr = UUID.randomUUID().toString();
		int length = uuidStr.length();
		mFunDevice.modifyPasswd.NewPassWord = uuidStr.substring(length - 9, length - 1);
		YLog.e("DemoApp", "tryToChangePassword : "+userName+"-"+"***"+"-"+"***"+"-"+"***");
		FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, mFunDevice.modifyPasswd);
	}

	/**
	 * Enables arming through armingStep, then moves channel 0 to preset 1 through turnPreset.
	 * armingStep exists only after a device login.
	 */
	public void arming() {
		YLog.e("DemoApp", "arming");
		armingStep.enableArm(true);

		turnPreset(0, 1);
	}


	public void disarming() {
		YLog.e("DemoApp", "disarming : NetWork.AlarmServer");
		armingStep.enableArm(false);
	}

	/**
	 * 抓图
	 * @param fileName
	 * @return
	 */
	public String captureImage(String fileName) {
		String savePath = null;
		if (mPlayerHandler != 0) {
			if (fileName == null) {
				savePath = FunPath.getCapturePath();
			} else {
				savePath = fileName;
			}
			YLog.e("DemoApp", "captureImage : "+savePath);
			int rt = FunSDK.MediaSnapImage(mPlayerHandler, savePath, 0);
			YLog.e("DemoApp", "captureImage : "+savePath+"-"+rt);

			if (rt == 0) {
				WritableMap resultMap = Arguments.createMap();
				resultMap.putString("path", savePath);
				dispatchCommandResult("captureImage", 1, resultMap);
			} else {
				savePath = null;
			}
		}
		return savePath;
	}


	private void startTalkByHalfDuplex() {
		if (this.mTalkManager != null) {
		}

	}


	private void stopTalkByHalfDuplex() {
		if (this.mTalkManager != null) {
			this.mTalkManager.stopTalkByHalfDuplex();
		}

	}


	private void startTalkByDoubleDirection(final boolean isTryToOpen) {
		if (this.mTalkManager != null) {
		}

	}

	private void startTalkByDoubleDirection() {
		if (this.mTalkManager != null) {
		}

	}


	private void stopTalkByDoubleDirection() {
		if (this.mTalkManager != null) {
			this.mTalkManager.stopTalkByDoubleDirection();
		}

	}

	/**
	 * Stops the talk thread before sending the stop command to the device. It does nothing when no
	 * TalkManager exists.
	 */
	private void destroyTalk() {
		if (this.mTalkManager != null) {
			this.mTalkManager.stopTalkThread();
			this.mTalkManager.sendStopTalkCommand();
		}

	}

	/**
	 * 获取设备预置位列表
	 */
	public void requestPTZPreset() {
		YLog.e("DemoApp", "requestPTZPreset");
		FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Uart.PTZPreset", 0);
	}

	/**
	 * 对某预置位进行设置
	 */
	public void setPTZPreset(String arg) {
		YLog.e("DemoApp", "setPTZPreset");
		int nPosition = Integer.parseInt(arg);

		OPPTZControl opptzControl = new OPPTZControl("SetPreset", 0, nPosition);
		FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, opptzControl);
		opptzControl = new OPPTZControl("SetPreset", -1, nPosition);
		FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, opptzControl);
	}

	/**
	 * 对设置声音静音或开启
	 */
	private void setMediaSound(boolean isSound) {
		FunSDK.MediaSetSound(mPlayerHandler, (isSound) ? 100 : 0, 0);
		YLog.e("DemoApp", "setMediaSound ");
	}


	/**
	 * Recording is stopped first because stopRecordVideo needs the player handle that stopPlayback
	 * then zeroes.
	 */
	public void stopMedia() {
		YLog.e("DemoApp", "stopMedia");
		stopRecordVideo();
		stopPlayback();
	}

	/**
	 * 监控视频
	 */
	public void startPlay() {
		YLog.e("DemoApp", "XmFunVideoView startPlay");
		stopPlayback();
		playRealMedia();
	}


	/**
	 * 通过时间播放录像
	 * @param sn 视频sn
	 * @param startPos 播放视频开始时间
	 */
	public void playRecordByTime(String sn, int startPos) {
		YLog.e("DemoApp", "XXFunVideoView playRecordByTime1 "+sn);
		stopPlayback();
		String path = "time://" + Integer.toString(startPos);
		mDeviceSn = sn;
		setVideoPath(path);
	}

	/**
	 * 通过时间播放录像
	 *
	 * @param sn       视频sn
	 * @param startPos 播放视频开始时间
	 * @param endPos   播放视频结束时间
	 */
	public void playRecordByTime2(String sn, int startPos, int endPos, int channel) {
		YLog.e("DemoApp", "XXFunVideoView playRecordByTime2 "+sn);
		mChannel = channel;
		String path = "time://" + Integer.toString(startPos) + "-" + Integer.toString(endPos);
		mDeviceSn = sn;
		setVideoPath(path);
	}

	private void playRecordByFile(String sn, H264_DVR_FILE_DATA file, int channel) {

		Log.e("DemoApp", "XXFunVideoView playRecordByFile "+sn);
		mChannel = channel;
		mDeviceSn = sn;
		mVideoFile = file;
		String path = "file://";
		setVideoPath(path);
	}


	/**
	 * Seeks by position through MediaSeekToPos, while seek uses MediaSeekToTime. Both do nothing
	 * before layout or without a player.
	 */
	private void seekByFile(int msec) {
		YLog.e("DemoApp", "XXFunVideoView seekbyfile ");
		if(mInited && mPlayerHandler!=0) {
			FunSDK.MediaSeekToPos(mPlayerHandler,msec,0);
		}
	}

	/**
	 * 快进
	 * @param msec 要快进的时间
	 */
	public void seek(int msec) {
		YLog.e("DemoApp", "XXFunVideoView seek ");
		if(mInited && mPlayerHandler!=0) {
			FunSDK.MediaSeekToTime(mPlayerHandler, 0, msec, 0);
		}
	}


	/**
	 * 暂停播放视频
	 */
	public void pause() {
		YLog.e("DemoApp", "XXFunVideoView pause ");
		if(isPlaying()) {
			FunSDK.MediaPause(mPlayerHandler, 1, 0);
		}

		mPlayStat = STAT_PAUSED;
	}

	/**
	 * 恢复播放
	 */
	public void resume(){
		YLog.e("DemoApp", "XXFunVideoView resume ");
		if(mInited && mPlayerHandler!=0) {
			FunSDK.MediaPause(mPlayerHandler, 0, 0);
			mPlayStat = STAT_PLAYING;
		}
	}

	/**
	 * Toggles between main and secondary stream and restarts live playback so the new type takes
	 * effect; the stop is required by the openVideo guard. The new type id is then reported to JS.
	 */
	public void switchMediaStream() {
		YLog.e("DemoApp", "XmFunVideoView switchMediaStream");
		if (FunStreamType.STREAM_MAIN == getStreamType()) {
			setStreamType(FunStreamType.STREAM_SECONDARY);
		}else {
			setStreamType(FunStreamType.STREAM_MAIN);
		}
		stopPlayback();
		playRealMedia();

		dispatchPropsChanged("mStreamTypeId", mStreamType.getTypeId());
	}

	/**
	 * 设置视频码流
	 * @param type
	 */
	public void setStreamType(FunStreamType type){
		mStreamType = type;
	}

	public FunStreamType getStreamType() {
		return mStreamType;
	}

	/**
	 * 打开声音通道
	 */
	public void openVoiceChannel() {
		YLog.e("DemoApp", "openVoiceChannel");
		destroyTalk();
		startTalkByDoubleDirection(false);
		mIsOpenVoiceChannel = true;
		dispatchPropsChanged("mIsOpenVoiceChannel", mIsOpenVoiceChannel);
	}

	/**
	 * Stops double-direction talk, destroys the session and mutes the player sound before
	 * reporting the channel as closed.
	 */
	public void closeVoiceChannel() {
		stopTalkByDoubleDirection();
		destroyTalk();
		setMediaSound(false);
		mIsOpenVoiceChannel = false;
		dispatchPropsChanged("mIsOpenVoiceChannel", mIsOpenVoiceChannel);
	}

	/**
	 * 视频对讲
	 */
	public void startTalk() {
		YLog.e("DemoApp", "XmFunVideoView startTalk");
		destroyTalk();
		startTalkByHalfDuplex();
		mIsTalking = true;

		dispatchPropsChanged("mIsTalking", mIsTalking);

	}

	public void stopTalk() {
		YLog.e("DemoApp", "XmFunVideoView stopTalk");
        stopTalkByHalfDuplex();
		mIsTalking = false;
		destroyTalk();

		dispatchPropsChanged("mIsTalking", mIsTalking);
	}


	/**
	 * 设备云台控制
	 */
	public void contrlPTZ(int command, boolean stop) {
		YLog.e("DemoApp", "contrlPTZ : "+command+"-"+stop);

		FunSupport.getInstance().requestDevicePTZControl(mFunDevice, command, stop, mFunDevice.CurrChannel);
	}


	/**
	 * 录制视频
	 *
	 * @param fileName
	 */
	public void startRecordVideo(String fileName) {
		if (mPlayerHandler != 0) {
			if (!mIsRecording) {
				if (fileName == null) {
					mFilePath = FunPath.getRecordPath();
				} else {
					mFilePath = fileName;
				}

				mIsRecording = true;
				FunSDK.MediaStartRecord(mPlayerHandler, mFilePath, 0);

				WritableMap resultMap = Arguments.createMap();
				resultMap.putString("path", mFilePath);
				dispatchCommandResult("startRecordVideo", 19, resultMap);

				dispatchPropsChanged("mIsRecording", mIsRecording);
			}
		}
	}

	/**
	 * Runs only while a player exists and a recording is active. It reports command 20 with the
	 * path chosen at start.
	 */
	public void stopRecordVideo() {
		if ((mPlayerHandler != 0) && (mIsRecording)) {
			mIsRecording = false;
			FunSDK.MediaStopRecord(mPlayerHandler, 0);

			WritableMap resultMap = Arguments.createMap();
			resultMap.putString("path", mFilePath);
			dispatchCommandResult("stopRecordVideo", 20, resultMap);

			dispatchPropsChanged("mIsRecording", mIsRecording);
		}
	}

	/**
	 * Enabling registers the device with the push service and subscribes to its alarms; disabling
	 * unlinks it by serial. Command 49 reports result true as soon as the requests are issued.
	 */
	public void tryLinkDevice(boolean isEnable) {
		YLog.e("DemoApp", "XmFunVideoView tryLinkDevice isEnable : "+isEnable);

		String msg = "";

		YLog.e("DemoApp", "XmFunVideoView tryLinkDevice alarmServer : "+mFunDevice.alarmServer);
		YLog.e("DemoApp", "XmFunVideoView tryLinkDevice mFunDevice : "+mFunDevice);
		if (isEnable) {
			// 向物联接口注册设备信息
			FunSupport.getInstance().mpsLinkDevice(mFunDevice);

			// 订阅设备报警
			FunSupport.getInstance().requestDeviceAdd(mFunDevice);
			YLog.e("DemoApp", "XmFunVideoView requestDeviceAdd funDevice : "+mFunDevice);

			msg = "设备报警服务器订阅成功";
		}else {
			FunSupport.getInstance().mpsUnLinkDevice(mFunDevice.devSn);
			msg = "设备报警服务器取消订阅成功";

		}
		YLog.e("DemoApp", "XmFunVideoView tryLinkDevice : "+msg);

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", msg);
		dispatchCommandResult("tryLinkDevice", 49, resultMap);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		YLog.e("DemoApp", "onLayout ");
		if (changed || !mInited) {
			initSurfaceView();
			mInited = true;
			if (mPlayStat == STAT_PLAYING && mVideoUrl != null) {
				openVideo();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		YLog.e("DemoApp", "onMeasure ");
	}

	@Override
	protected void onDetachedFromWindow() {
		YLog.e("DemoApp", "onDetachedFromWindow ");
		closeVoiceChannel();

		stopRecordVideo();
        stopPlayback();
		stopMedia();

		destroyTalk();
		releaseListener();

		release();

		if(-1 != mUserID) {
			FunSDK.UnRegUser(mUserID);
			mUserID = -1;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInfo(MediaPlayer player, int arg1, int arg2) {
		YLog.e("DemoApp", "XmFunVideoView onInfo arg1 ："+arg1);

		WritableMap event = Arguments.createMap();
		event.putInt("arg1", arg1);
		event.putInt("arg2", arg2);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_INFO.toString(), event);
		return false;

	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		YLog.e("DemoApp", "XmFunVideoView onError what ："+what);

		WritableMap event = Arguments.createMap();
		event.putInt("what", what);
		event.putInt("extra", extra);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_ERROR.toString(), event);

		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		YLog.e("DemoApp", "XmFunVideoView onPrepared MediaPlayer ："+mp);
		int duration = 999;
		if(null!=mp)
			mp.getDuration();

		WritableMap event = Arguments.createMap();
		event.putInt("duration", duration);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PREPARE.toString(), event);
		dispatchPropsChanged("mIsRecording", mIsRecording);
	}

    @Override
    public void onDeviceLoginSuccess(FunDevice funDevice) {

    	YLog.e("DemoApp", "XmFunVideoView onDeviceLoginSuccess alarmServer 1 ："+funDevice.alarmServer);
    	YLog.e("DemoApp", "XmFunVideoView onDeviceLoginSuccess alarmServer 2 ："+mFunDevice.alarmServer);
    	YLog.e("DemoApp", "XmFunVideoView onDeviceLoginSuccess funDevice ："+funDevice);
		YLog.e("DemoApp", "XmFunVideoView onDeviceLoginSuccess 1 mFunDevice ："+mFunDevice);
		if (null == mFunDevice || mFunDevice == null || mFunDevice.getId() != funDevice.getId()) {
			return;
		}
		funDevice.alarmServer = mFunDevice.alarmServer;
		mFunDevice = funDevice;
		YLog.e("DemoApp", "XmFunVideoView onDeviceLoginSuccess 2 mFunDevice ："+mFunDevice);
		mFunDevice.setConnected(true);

		requestSystemInfo();
		mpsInitDianhui(funDevice);



		armingStep  = new ArmingStep();
		armingStep.init(funDevice,mUserID, reactContext,getId());
		armingStep.tryDeviceGetConfig();


		tryGetCameraConfig();

	}

    /**
     * Reports the login to JS, then passes the device credentials and alarm server to FunSupport's
     * push initialisation.
     */
    void mpsInitDianhui(FunDevice funDevice) {
    	WritableMap resultMap = Arguments.createMap();
		resultMap.putInt("funDeviceId", funDevice.getId());
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_LOGIN_SUCCESS.toString(), resultMap);

    	YLog.e("DemoApp", "mpsInitDianhui funDevice sn,loginName,loginPsw ："+funDevice.getDevSn()+"-"+funDevice.loginName+"-"+"***");
		FunSupport.getInstance().mpsInitDianhui(mFunDevice.loginName, mFunDevice.loginPsw, mFunDevice.alarmServer, mActivity);

	}

	@Override
	public void onDeviceLoginFailed(FunDevice funDevice, Integer errCode) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceLoginFailed errCode ："+errCode);

		WritableMap resultMap = Arguments.createMap();
		resultMap.putInt("funDeviceId", funDevice.getId());
		resultMap.putInt("errCode", errCode);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_LOGIN_FAILED.toString(), resultMap);
	}

	@Override
	public void onDeviceGetConfigSuccess(FunDevice funDevice, String configName, int nSeq) {

		YLog.e("DemoApp", "XmFunVideoView onDeviceGetConfigSuccess configName ："+configName);

		WritableMap resultMap = Arguments.createMap();
		resultMap.putInt("funDeviceId", funDevice.getId());
		resultMap.putString("configName", configName);
		resultMap.putInt("nSeq", nSeq);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_GET_CONFIG_SUCCESS.toString(), resultMap);

		if (funDevice instanceof FunDeviceSocket) {
			// 如果是插座类型
			((FunDeviceSocket) funDevice).getPowerSocketArm();
		} else if (SYSTEMINFO.equals(configName)) {
			if (funDevice.channel == null) {
				FunSupport.getInstance().requestGetDevChnName(funDevice);
				YLog.e("DemoApp", "XmFunVideoView onDeviceGetConfigSuccess channel == null configName ："+configName);
				requestSystemInfo();

				return;
			}
			YLog.e("DemoApp", "XmFunVideoView channelCount : "+funDevice.channel.nChnCount);

			playRealMedia();

			funDevice.isSupportPTZ();

		} else if ("Uart.PTZPreset".equals(configName)) {
			YLog.e("DemoApp", "XmFunVideoView OPPTZPreset : "+configName);

			OPPTZPreset OPPTZPreset = (OPPTZPreset) funDevice.getConfig("Uart.PTZPreset");
			if (OPPTZPreset != null) {
				int[] presetIds = OPPTZPreset.getIds();
				if ((presetIds != null) && (presetIds.length > 0)) {
					// Ids are sorted before formatting, so [3, 1, 2] is sent as "[1, 2, 3]". A
					// null or empty id list sends nothing.
					Arrays.sort(presetIds);
					String sb = Arrays.toString(presetIds);
					YLog.e("DemoApp", "onDeviceGetConfigSuccess presetIds : [ "+sb+" ]");

					WritableMap presetMap = Arguments.createMap();
					presetMap.putString("presetIds", sb);
					dispatchCommandResult("requestPTZPreset", 21, presetMap);
				}
			}

		} else if ("OPPTZControl".equals(configName)) {
			YLog.e("DemoApp", "XmFunVideoView OPPTZControl : "+configName);

		} else if ("NetWork.AlarmServer".equals(configName)) {
			// 获得警告服务配置
			NetWorkAlarmServer NetWorkAlarmServer = (NetWorkAlarmServer) funDevice.getConfig("NetWork.AlarmServer");
			YLog.e("DemoApp", "onDeviceGetConfigSuccess NetWorkAlarmServer : "+NetWorkAlarmServer);

			// The enable and alarm flags feed armingStep. The reply is then reported under command
			// 47, the same id trySaveNetWorkAlarmServerConfig uses, and the full config is pushed
			// as the mNetWorkAlarmServer prop.
			if (NetWorkAlarmServer != null) {
				YLog.e("DemoApp", "onDeviceGetConfigSuccess Enable : "+NetWorkAlarmServer.getEnable());
				YLog.e("DemoApp", "onDeviceGetConfigSuccess Alarm : "+NetWorkAlarmServer.getAlarm());

				if(NetWorkAlarmServer.getEnable()) {
					NetWorkAlarmServer.getAlarm();
				}
				if (null != armingStep) {
					armingStep.setNetWorkAlarmServer_Alarm(NetWorkAlarmServer.getAlarm());
					armingStep.setNetWorkAlarmServer_Enable(NetWorkAlarmServer.getEnable());
					armingStep.onDeviceGetConfigSuccess(configName, null);
				}

				WritableMap alarmServerMap = Arguments.createMap();
				alarmServerMap.putBoolean("result", true);
				alarmServerMap.putString("devSn", funDevice.getDevSn());
				alarmServerMap.putString("msg", "修改NetWorkAlarmServer成功");
				dispatchCommandResult("trySaveNetWorkAlarmServerConfig", 47, alarmServerMap);

				refreshNetWorkAlarmServerConfig(funDevice);
			}

		} else if ("Detect.MotionDetect".equals(configName)) {

			// 获得移动侦测配置
			DetectMotion detectMotion = (DetectMotion) funDevice.getConfig("Detect.MotionDetect");
			YLog.e("DemoApp", "onDeviceGetConfigSuccess detectMotion : "+detectMotion);

			// The enable flag goes to JS and armingStep. Command 38 and the refresh follow even
			// when the config is null, and refreshDetectMotionConfig then returns without sending
			// anything.
			if (detectMotion != null) {

				dispatchPropsChanged("mIsDetectMotionEnable", detectMotion.Enable);

				if (null != armingStep) {
					armingStep.setDetectMotion_Enable(detectMotion.Enable);
					armingStep.onDeviceGetConfigSuccess(configName, null);
				}
			}

			WritableMap motionMap = Arguments.createMap();
			motionMap.putBoolean("result", true);
			motionMap.putString("devSn", funDevice.getDevSn());
			motionMap.putString("msg", "修改移动侦测成功");
			dispatchCommandResult("tryGetDetectMotionConfig", 38, motionMap);

			refreshDetectMotionConfig(funDevice);

		}else if ("Detect.BlindDetect".equals(configName)) {
			// 获得视屏遮挡监测配置
			DetectBlind detectBlind = (DetectBlind) funDevice.getConfig("Detect.BlindDetect");
			if (detectBlind != null) {
				dispatchPropsChanged("mIsDetectBlindEnable", detectBlind.Enable);

				if (null != armingStep) {
					armingStep.setDetectBlind_Enable(detectBlind.Enable);
					armingStep.onDeviceGetConfigSuccess(configName, null);
				}
			}


			WritableMap blindMap = Arguments.createMap();
			blindMap.putBoolean("result", true);
			blindMap.putString("devSn", funDevice.getDevSn());
			blindMap.putString("msg", "修改视频遮挡成功");
			dispatchCommandResult("tryGetDetectBlindConfig", 40, blindMap);

			refreshDetectBlindConfig(funDevice);
		} else if ("Alarm.LocalAlarm".equals(configName)) {
			LocalAlarm localAlarm = (LocalAlarm) funDevice.getConfig("Alarm.LocalAlarm");
			if (localAlarm != null) {
				dispatchPropsChanged("mIsLocalAlarmEnable", localAlarm.Enable);
 			}
		} else if ("Alarm.AlarmOut".equals(configName)) {
			AlarmOut alarmOut = (AlarmOut) funDevice.getConfig("Alarm.AlarmOut");
			// The alarm list is indexed by the current channel, so it must have an entry at that
			// index. A missing list sends a text value instead of a status.
			if (alarmOut != null && alarmOut.Alarms != null) {
				dispatchPropsChanged("mAlarmOutStatus", alarmOut.Alarms.get(funDevice.CurrChannel).AlarmOutStatus);
 			} else {
				dispatchPropsChanged("mAlarmOutStatus", "alarmOut.Alarms is null");
			}
		} else if ("Camera.Param".equals(configName) || "Camera.ParamEx".equals(configName)) {
			refreshCameraConfig(funDevice, configName);
		} else if ("Record".equals(configName)) {
			refreshRecordParamConfig(funDevice);
		}
	}

	@Override
	public void onDeviceOptionSuccess(FunDevice funDevice, String option) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceOptionSuccess option ："+option);

		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
		event.putString("option", option);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_OPTION_SUCCESS.toString(), event);
	}

	@Override
	public void onDeviceSetConfigSuccess(FunDevice funDevice, String configName) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceSetConfigSuccess configName ："+configName);

		if (funDevice != null && mFunDevice != null && funDevice.getId() == mFunDevice.getId()) {
			// Locked on the same list that trySaveCameraConfig adds to, so removal and the empty
			// check see a consistent list.
			synchronized (mSettingConfigs) {
				if (mSettingConfigs.contains(configName)) {
					mSettingConfigs.remove(configName);
				}
				if (mSettingConfigs.size() == 0) {
					hideWaitDialog();   //配置完毕隐藏等待对话框
				}
			}
		}


		if (CHANGE_PASSWORD.equals(configName)) {
			YLog.e("DemoApp", "XmFunVideoView modifyPasswd 1 ："+funDevice.modifyPasswd);
			// The new password is saved per device serial. It is also set as the local password
			// for the login user when native saving is on.
			if (funDevice != null && funDevice.modifyPasswd.NewPassWord != null) {
				FunDevicePassword.getInstance().saveDevicePassword(funDevice.getDevSn(), funDevice.modifyPasswd.NewPassWord);
			}
			YLog.e("DemoApp", "XmFunVideoView configName 2 ："+configName);
			if (FunSupport.getInstance().getSaveNativePassword()) {
				FunSDK.DevSetLocalPwd(funDevice.getDevSn(), funDevice.loginName, funDevice.modifyPasswd.NewPassWord);
			}
			YLog.e("DemoApp", "XmFunVideoView configName 3 ："+configName);
			WritableMap resultMap = Arguments.createMap();
			resultMap.putBoolean("result", true);
			resultMap.putString("devSn",funDevice.getDevSn());
			resultMap.putString("username",funDevice.loginName);
			resultMap.putString("password",funDevice.modifyPasswd.NewPassWord);
			resultMap.putString("msg", "修改当前用户密码成功");
			YLog.e("DemoApp", "XmFunVideoView configName 4 ："+configName);
			dispatchCommandResult("tryToChangePassword", 25, resultMap);

			YLog.e("DemoApp", "XmFunVideoView configName 5 ："+configName);
		} else if ("Detect.MotionDetect".equals(configName)) {
			if (null != armingStep) {
				armingStep.onDeviceSetConfigSuccess(configName);
			}

			WritableMap event = Arguments.createMap();
			event.putInt("funDeviceId", funDevice.getId());
			event.putString("configName", configName);
			dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_SUCCESS.toString(), event);

		} else if ("Detect.BlindDetect".equals(configName)) {

			// Blind detection re-sends the cached config to JS before informing armingStep and
			// emitting the event.
			refreshDetectBlindConfig(funDevice);
			if (null != armingStep) {
				armingStep.onDeviceSetConfigSuccess(configName);
			}

			WritableMap event = Arguments.createMap();
			event.putInt("funDeviceId", funDevice.getId());
			event.putString("configName", configName);
			dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_SUCCESS.toString(), event);

		}
		else {
			if (null != armingStep) {
				armingStep.onDeviceSetConfigSuccess(configName);
			}

			WritableMap event = Arguments.createMap();
			event.putInt("funDeviceId", funDevice.getId());
			event.putString("configName", configName);
			dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_SUCCESS.toString(), event);
		}
	}


	@Override
	public void onDeviceSetConfigFailed(FunDevice funDevice, String configName, Integer errCode) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceSetConfigFailed ["+configName+"] errCode ："+errCode);
		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
		event.putString("configName", configName);
		event.putInt("errCode", errCode);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_FAILED.toString(), event);

		if (null != armingStep) {
			armingStep.onDeviceSetConfigFailed(configName);
		}
	}


	@Override
	public void onDeviceGetConfigFailed(FunDevice funDevice, Integer errCode) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceGetConfigFailed errCode ："+errCode);
		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
		event.putInt("errCode", errCode);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_GET_CONFIG_FAILED.toString(), event);


		if (null != armingStep) {
			armingStep.onDeviceGetConfigFailed(errCode);
		}
	}

	@Override
	public void onDeviceStatusChanged(FunDevice funDevice) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceStatusChanged funDevice ："+funDevice);
		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_STATUS_CHANGED.toString(), event);
	}

	@Override
	public void onDeviceAddedSuccess() {
		YLog.e("DemoApp", "XmFunVideoView onDeviceAddedSuccess");
		WritableMap event = Arguments.createMap();
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_ADDED_SUCCESS.toString(), event);

		// 请求设备列表
		FunSupport.getInstance().requestDeviceList();
		YLog.e("DemoApp", "XmFunVideoView onDeviceAddedSuccess requestDeviceList");
	}

	@Override
	public void onDeviceAddedFailed(Integer errCode) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceAddedFailed errCode ："+errCode);

		WritableMap event = Arguments.createMap();
		event.putInt("errCode", errCode);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_ADDED_FAILED.toString(), event);
	}

	@Override
	public void onDeviceRemovedSuccess() {
		YLog.e("DemoApp", "XmFunVideoView onDeviceRemovedSuccess");
		WritableMap event = Arguments.createMap();
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_REMOVED_SUCCESS.toString(), event);

		// 请求设备列表
		FunSupport.getInstance().requestDeviceList();
		YLog.e("DemoApp", "XmFunVideoView onDeviceRemovedSuccess requestDeviceList");
	}

	@Override
	public void onDeviceRemovedFailed(Integer errCode) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceRemovedFailed");

		WritableMap event = Arguments.createMap();
		event.putInt("errCode", errCode);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_REMOVED_FAILED.toString(), event);
	}

	@Override
	public void onDeviceFileListChanged(FunDevice funDevice) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceFileListChanged funDevice ："+funDevice);
		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
	}

	@Override
	public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] fileDatas) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceFileListChanged funDevice ："+funDevice);
		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
	}

	@Override
	public void onDeviceFileListGetFailed(FunDevice funDevice) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceFileListGetFailed funDevice ："+funDevice);
		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
	}

	@Override
	public void onDeviceChangeInfoSuccess(FunDevice funDevice) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceChangeInfoSuccess funDevice ："+funDevice);
		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_CHANGE_INFO_SUCCESS.toString(), event);
	}

	@Override
	public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errCode) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceChangeInfoFailed errCode ："+errCode);

		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
		event.putInt("errCode", errCode);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_CHANGE_INFO_FAILED.toString(), event);
	}


	@Override
	public void onDeviceOptionFailed(FunDevice funDevice, String option, Integer errCode) {
		YLog.e("DemoApp", "XmFunVideoView onDeviceOptionFailed errCode ："+errCode);

		WritableMap event = Arguments.createMap();
		event.putInt("funDeviceId", funDevice.getId());
		event.putString("option", option);
		event.putInt("errCode", errCode);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_OPTION_FAILED.toString(), event);
	}

	@Override
	public void onLoginSuccess() {
		YLog.e("DemoApp", "XmFunVideoView onLoginSuccess : "+ FunSupport.getInstance().getUserName() +"-"+ "***");

		WritableMap event = Arguments.createMap();
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGIN_SUCCESS.toString(), event);
	}

	@Override
	public void onLoginFailed(Integer errCode) {
		Log.e("DemoApp", "XmFunVideoView onLoginFailed errCode ："+errCode);

		WritableMap event = Arguments.createMap();
		event.putInt("errCode", errCode);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGIN_FAILED.toString(), event);
	}

	@Override
	public void onLogout() {
		YLog.e("DemoApp", "XmFunVideoView onLogout ");
		WritableMap event = Arguments.createMap();
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGOUT.toString(), event);

		closeVoiceChannel();

		stopPlayback();
		stopMedia();

		destroyTalk();
		releaseListener();

		YLog.e("DemoApp", "XmFunVideoView onLogout end ");
	}

	@Override
	public void onDeviceListChanged() {
		YLog.e("DemoApp", "XmFunVideoView onDeviceListChanged "+mFunDevice.getDevSn());

		WritableMap event = Arguments.createMap();
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_lIST_CHANGED.toString(), event);

		List<FunDevice> mDevList = FunSupport.getInstance().getDeviceList();
		for (FunDevice funDevice : mDevList) {
			YLog.e("DemoApp", "XmFunVideoView onDeviceListChanged acct : "+funDevice.getDevSn());
			if (!StringUtils.isStringNULL(mFunDevice.getDevSn())) {
				mFunDevice.getDevSn().equalsIgnoreCase(funDevice.getDevSn());
			}
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {

		FunLog.d(TAG, "msg.what : " + msg.what);
		FunLog.d(TAG, "msg.arg1 : " + msg.arg1 + " [" + FunError.getErrorStr(msg.arg1) + "]");
		FunLog.d(TAG, "msg.arg2 : " + msg.arg2);
		if (msgContent != null) {
			FunLog.d(TAG, "msgContent.sender : " + msgContent.sender);
			FunLog.d(TAG, "msgContent.seq : " + msgContent.seq);
			FunLog.d(TAG, "msgContent.str : " + msgContent.str);
			FunLog.d(TAG, "msgContent.arg3 : " + msgContent.arg3);
			FunLog.d(TAG, "msgContent.pData : " + msgContent.pData);

			if (null != msgContent.str) {
				String jsonName = msgContent.str;
				if (jsonName.contains("DevLink") || jsonName.contains("EMSG_MC_Alarm_Subscribe")) {
					YLog.e("DemoApp", "XXFunVideoView OnFunSDKResult msg.what，arg1,msgContent.str : " + msg.what + ","+msg.arg1 + " [" + FunError.getErrorStr(msg.arg1) + "]" +","+ msgContent.str);
				}
			}
		}

		switch (msg.what) {

			case 5105:
				// 巡航结束通知
				if (msg.arg1 == 2141 && null != listeners.get(TOUR_END_RESPONSE_STR)) {
					listeners.get(TOUR_END_RESPONSE_STR).onSuccess(null);
				}
				break;
			case 5501: // START_PLAY
				YLog.e("DemoApp", "XXFunVideoView EUIMSG.START_PLAY");

				FunLog.i(TAG, "EUIMSG.START_PLAY");

				// On success, the ';'-separated str needs more than two fields. Fields 1 and 2
				// hold start and end times of the form "key=yyyy-MM-dd_HH:mm:ss", which are parsed
				// to seconds and sent to JS. A negative arg1 is passed to the error listener as
				// extra.
				if (msg.arg1 >= 0) {
					if (null != msgContent.str) {
						String[] strArray = msgContent.str.split(";");
						if (strArray.length > 2) {
							mPlayStartPos = parsePlayBeginTime(strArray[1]);
							mPlayEndPos = parsePlayBeginTime(strArray[2]);

							dispatchPropsChanged("mPlayStartPos", mPlayStartPos);
							dispatchPropsChanged("mPlayEndPos", mPlayEndPos);
						}
					}

					int protocl = msgContent.arg3;
					if (protocl == 3)
					{
						System.out.println("TTTTT------DSS");
					}
				} else {
					if (mErrorListener != null) {
						mErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, msg.arg1);
					}
				}
				break;
			case 5505:
				Log.e("DemoApp", "XXFunVideoView EUIMSG.START_SAVE_MEDIA_FILE");

				FunLog.i(TAG, "EUIMSG.START_SAVE_MEDIA_FILE");
				break;
			case 5506:
				Log.e("DemoApp", "XXFunVideoView EUIMSG.START_SAVE_MEDIA_FILE");

				FunLog.i(TAG, "EUIMSG.START_SAVE_MEDIA_FILE");
				break;
			case 5507:
				Log.e("DemoApp", "XXFunVideoView EUIMSG.SAVE_IMAGE_FILE");

				FunLog.i(TAG, "EUIMSG.SAVE_IMAGE_FILE");
				break;
			// The first ';'-separated field is a "yyyy-MM-dd HH:mm:ss" time. It becomes the
			// position in seconds returned by getPosition, or 0 if parsing fails.
			case 5508:
				FunLog.i(TAG, "EUIMSG.ON_PLAY_INFO");
				if (msgContent.str != null) {
					String[] strArray = msgContent.str.split(";");

					if (strArray.length > 0) {
						mPlayPosition = parsePlayPosition(strArray[0]);
					}
				}
				break;
			case 5509:
				Log.e("DemoApp", "XXFunVideoView EUIMSG.ON_PLAY_END");

				FunLog.i(TAG, "EUIMSG.ON_PLAY_END");
				// The completion listener is called only if one was set through
				// setOnCompletionListener.
				if (mCompletionListener != null) {
					mCompletionListener.onCompletion(null);
				}
				break;
			case 5516:
				Log.e("DemoApp", "XXFunVideoView EUIMSG.ON_PLAY_BUFFER_BEGIN");

				FunLog.i(TAG, "EUIMSG.ON_PLAY_BUFFER_BEGIN");
				if (mInfoListener != null) {
					mInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, mChannel);
				}
				break;
			case 5517:
				Log.e("DemoApp", "XXFunVideoView EUIMSG.ON_PLAY_BUFFER_END");

				FunLog.i(TAG, "EUIMSG.ON_PLAY_BUFFER_END");
				if (mInfoListener != null) {
					mInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, mChannel);
				}
				// openVideo resets mIsPrepared, so the first buffering end after each open is
				// treated as prepared and onPrepared fires once per open.
				if (mIsPrepared == false) {
					mIsPrepared = true;
					if (mPreparedListener != null) {
						mPreparedListener.onPrepared(null);
					}
				}
				break;
			case 5510:
				FunLog.i(TAG, "EUIMSG.SEEK_TO_POS");
				break;
			case 5511:
				Log.e("DemoApp", "XXFunVideoView EUIMSG.SEEK_TO_TIME");

				FunLog.i(TAG, "EUIMSG.SEEK_TO_TIME");
				break;
			case 5131: // DEV_CMD_EN
				YLog.e("DemoApp", "XXFunVideoView OnFunSDKResult EUIMSG.DEV_CMD_EN ");

				// The nested switch runs on msgContent.str. The PMS reply is parsed into
				// mNetworkPms, sent to JS and passed to armingStep. Tour and preset commands go to
				// the callback stored under the command name. A negative arg1 sends the error to
				// that callback instead.
				if (msg.arg1 >= 0) {
					String modultName = msgContent.str;
					switch (modultName) {
						case "NetWork.PMS":
							YLog.e("DemoApp", "XXFunVideoView OnFunSDKResult JsonConfig.CFG_PMS ");

							if (msgContent.pData != null) {
								HandleConfigData info = new HandleConfigData();
								if (info.getDataObj(G.ToString(msgContent.pData), NetworkPmsBean.class)) {
									mNetworkPms = (NetworkPmsBean) info.getObj();
									if (mNetworkPms != null) {
										YLog.e("DemoApp", "XXFunVideoView OnFunSDKResult JsonConfig.CFG_PMS : " + mNetworkPms.PushInterval + ", Enable:" + mNetworkPms.getEnable() + ",BoxID:" + mNetworkPms.getBoxID() + ",ServName:" + mNetworkPms.getServName() + ",Port:" + mNetworkPms.getPort());

										refreshNetworkPmsConfig();

										armingStep.setNetworkPmsBean_Enable(mNetworkPms.getEnable());
										armingStep.onDeviceGetConfigSuccess("NetWork.PMS", mNetworkPms);
									}
								}
							} else {

								YLog.e("DemoApp", "XXFunVideoView OnFunSDKResult JsonConfig.CFG_PMS : " + R.string.request_data_error);

							}
							break;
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
					}
				} else {
					handleCommonError(msg, msgContent);
				}
				break;
			case 5128: // DEV_GET_JSON
				YLog.e("DemoApp", "XXFunVideoView OnFunSDKResult EUIMSG.DEV_GET_JSON");

				// Dispatches on the config name in msgContent.str; this switch throws
				// NullPointerException if str is null.
				switch (msgContent.str) {
					case "Detect.HumanDetection":
						YLog.e("DemoApp", "XmFunVideoView OnFunSDKResult EUIMSG.DEV_GET_JSON: JsonConfig.DETECT_HUMAN_DETECTION: " + msg.arg1 + ", msgContent" + msgContent);

						if (msg.arg1 < 0) {
							handleCommonError(msg, msgContent);
						} else {
							YLog.e("DemoApp", "XmFunVideoView OnFunSDKResult EUIMSG.DEV_GET_JSON: JsonConfig.DETECT_HUMAN_DETECTION 1");
							if (msgContent.pData != null) {
								YLog.e("DemoApp", "XmFunVideoView OnFunSDKResult EUIMSG.DEV_GET_JSON: JsonConfig.DETECT_HUMAN_DETECTION 2");
								YLog.e("DemoApp", "XmFunVideoView OnFunSDKResult EUIMSG.DEV_GET_JSON: JsonConfig.DETECT_HUMAN_DETECTION Data : "+msgContent.pData);

								HandleConfigData<HumanDetectionBean> handleConfigData = new HandleConfigData();
								// On a successful parse, the enable flag goes to armingStep and
								// the full bean is pushed to JS as mDetectHuman.
								if (handleConfigData.getDataObj(G.ToString(msgContent.pData), HumanDetectionBean.class)) {
									YLog.e("DemoApp", "XmFunVideoView OnFunSDKResult EUIMSG.DEV_GET_JSON: JsonConfig.DETECT_HUMAN_DETECTION 3");
									mHumanDetectionBean = handleConfigData.getObj();
									if (mHumanDetectionBean != null) {
										YLog.e("DemoApp", "XXFunVideoView OnFunSDKResult mHumanDetectionBean.isEnable : " + mHumanDetectionBean.isEnable());
										armingStep.setHumanDetectionBean_isEnable(mHumanDetectionBean.isEnable());
										armingStep.onDeviceGetConfigSuccess("Detect.HumanDetection", mHumanDetectionBean);
									}
									YLog.e("DemoApp", "XmFunVideoView OnFunSDKResult EUIMSG.DEV_GET_JSON: JsonConfig.DETECT_HUMAN_DETECTION 4");
									refreshDetectHumanConfig();
								}
							}
						}

						break;
					case "Uart.PTZTour":
						if (msg.arg1 < 0) {
							// 无巡航数据时按空列表处理
							if (msg.arg1 == -11406) {
								if (null != listeners.get("Uart.PTZTour"))
									listeners.get("Uart.PTZTour").onSuccess(null);
							} else {
								handleCommonError(msg, msgContent);
							}
						} else {
							try {
								// The parse result is cast to a list of tours. A failed parse
								// gives the callback null, and a parsing exception gives it the
								// localised request-data error.
								if (handleConfigData.getDataObj(G.ToString(msgContent.pData), PTZTourBean.class)) {
									List<PTZTourBean> mlist = (List<PTZTourBean>) handleConfigData.getObj();
									if (null != listeners.get("Uart.PTZTour"))
										listeners.get("Uart.PTZTour").onSuccess(mlist);
								} else {
									if (null != listeners.get("Uart.PTZTour"))
										listeners.get("Uart.PTZTour").onSuccess(null);
								}
							} catch (Exception e) {
								if (null != listeners.get("Uart.PTZTour"))
									listeners.get("Uart.PTZTour").onError(null, null, reactContext.getString(R.string.request_data_error));
							}
						}
						break;
					case "Uart.PTZPreset":
						if (msg.arg1 < 0) {
							handleCommonError(msg, msgContent);
						} else {
							try {
								// When the parse returns false, no callback is invoked at all;
								// only an exception calls onError.
								if (handleConfigData.getDataObj(G.ToString(msgContent.pData), ConfigGetPreset.class)) {
									List<ConfigGetPreset> mlist = (List<ConfigGetPreset>) handleConfigData.getObj();
									if (null != listeners.get("Uart.PTZPreset"))
										listeners.get("Uart.PTZPreset").onSuccess(mlist);
								}
							} catch (Exception e) {
								if (null != listeners.get("Uart.PTZPreset"))
									listeners.get("Uart.PTZPreset").onError(null, null, reactContext.getString(R.string.request_data_error));

							}

						}
						break;
				}
				break;
			case 5129: // DEV_SET_JSON
				YLog.e("DemoApp", "XXFunVideoView OnFunSDKResult EUIMSG.DEV_SET_JSON");

				// Every set-config reply shows a toast: the failure text stays longer, and the
				// success text shows briefly.
				if (msg.arg1 < 0) {
					Toast.makeText(reactContext,  R.string.set_config_f, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(reactContext,  R.string.set_config_s, Toast.LENGTH_SHORT).show();
				}
				// The human-detection set result is forwarded to armingStep and JS as success or
				// failure according to arg1.
				if (com.lib.sdk.bean.StringUtils.contrast(msgContent.str, "Detect.HumanDetection")) {
					if (msg.arg1 < 0) {
						armingStep.onDeviceSetConfigFailed("Detect.HumanDetection");
						WritableMap failMap = Arguments.createMap();
						failMap.putBoolean("result", false);
						failMap.putString("msg", "修改人形检测失败");
						dispatchCommandResult("tryGetDetectHumanConfig", 42, failMap);
						break;
					}

					armingStep.onDeviceSetConfigSuccess("Detect.HumanDetection");
					refreshDetectHumanConfig();

					WritableMap resultMap = Arguments.createMap();
					resultMap.putBoolean("result", true);
					resultMap.putString("msg", "修改人形检测成功");
					dispatchCommandResult("tryGetDetectHumanConfig", 42, resultMap);
				}
				break;
			case 5526: // ON_FRAME_USR_DATA
				Log.e("DemoApp", "XXFunVideoView EUIMSG.ON_FRAME_USR_DATA");

				SDK_FishEyeFrame fisheyeFrame = null;
				// Payloads of 8 bytes or fewer are ignored. For longer ones, the first 8 bytes are
				// skipped and the rest is read into the frame type chosen by arg2, per the
				// existing notes.
				if(null !=  msgContent.pData && msgContent.pData.length > 8) {
					if (msg.arg2 == 4) {//鱼眼针孔
						fisheyeFrame = new SDK_FishEyeFrameSW();
						byte[] data = new byte[msgContent.pData.length - 8];
						System.arraycopy(msgContent.pData, 8, data, 0, data.length);
						G.BytesToObj(fisheyeFrame, data);
					} else if (msg.arg2 == 5) {//中间模式
						fisheyeFrame = new SDK_FishEyeFrameCM();
						byte[] data = new byte[msgContent.pData.length - 8];
						System.arraycopy(msgContent.pData, 8, data, 0, data.length);
						G.BytesToObj(fisheyeFrame, data);
					}
				}
				break;
			case 5524:
				Log.e("DemoApp", "XXFunVideoView EUIMSG.5524");

				break;
		}

		return 0;
	}

	/**
	 * All three must hold: the state is PLAYING, the view is laid out, and a player handle exists.
	 */
	public boolean isPlaying() {
		return ((mPlayStat == STAT_PLAYING) && mInited && mPlayerHandler!=0);
	}

    public boolean isPaused() {
        return (mPlayStat == STAT_PAUSED);
    }

	public int getPosition() {
		return mPlayPosition;
	}

	public int getStartTime() {
		return mPlayStartPos;
	}

	public int getEndTime() {
		return mPlayEndPos;
	}

    private String getPlayPath(String uri){
		YLog.e("DemoApp", "XXFunVideoView getPlayPath "+uri);
        String path = uri;
        if (uri.contains("://")) {
            path = mVideoUrl.substring(mVideoUrl.indexOf("://") + "://".length());
        }
        return path;
    }

	/**
	 *回放的时间转换
	 * @param time,成ts时间戳
	 * @return
	 */
	private int parsePlayPosition(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Date date;
		int ts = 0;
		try {
			date = formatter.parse(time);
			ts = (int)(date.getTime()/1000);
		} catch (Exception e) {
		}
		return ts;
	}

	/**
	 * Everything up to and including the first '=' is dropped before parsing. For example,
	 * "begin=2000-01-01_00:00:00" keeps only the time, and the underscore pattern matches it. A
	 * failure returns 0.
	 */
	private int parsePlayBeginTime(String time){
		if(time.contains("=")) {
			time  = time.substring(time.indexOf("=")+"=".length());
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.ENGLISH);
		Date date;
		int ts = 0;
		try {
			date = formatter.parse(time);
			ts = (int)(date.getTime()/1000);
		} catch (Exception e) {
		}
		return ts;
	}


	/**
	 * 实时报警
	 */
	@Override
	public void onDeviceAlarmReceived(FunDevice funDevice, AlarmInfo info) {
		Log.e("DemoApp", "onDeviceAlarmReceived : "+info.getId()+"-"+info.getPic());
	}

	/**
	 * 查询到订阅报警服务器报警列表
	 */
	@Override
	public void onDeviceAlarmSearchSuccess(FunDevice funDevice, List<AlarmInfo> alarmInfos) {
		YLog.e("DemoApp", "onDeviceAlarmSearchSuccess ");
	}

	@Override
	public void onDeviceAlarmSearchFailed(FunDevice funDevice, int errCode) {
		YLog.e("DemoApp", "onDeviceAlarmSearchFailed ");
	}

	/**
	 * 仅限内网报警
	 */
	@Override
	public void onDeviceLanAlarmReceived(FunDevice funDevice, AlarmInfo info) {
		YLog.e("DemoApp", "onDeviceLanAlarmReceived ");
	}

	/**
	 * Tags the map with the command name and numeric id so JS can match the result to its request,
	 * then sends it as EVENT_COMMAND_RESULT.
	 */
	private void dispatchCommandResult(String commandName, int commandId, WritableMap resultMap) {
		resultMap.putString("commandName", commandName);
		resultMap.putInt("commandId", commandId);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_COMMAND_RESULT.toString(), resultMap);
	}

	/**
	 * The event is sent to JS through RCTEventEmitter with this view's id, so JS routes it to the
	 * matching component.
	 */
	private void dispatchEvent(String key, WritableMap event) {
		reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), key, event);
	}

	/**
	 * Variant for structured props whose value is a map, such as mDetectMotion or mNetworkPms.
	 */
	private void dispatchPropsChangedM(String key, WritableMap prop) {
		WritableMap event = Arguments.createMap();
		event.putString("propsName", key);
		event.putMap("propsValue", prop);
		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PROPS_CHANGED.toString(), event);
	}

	/**
	 * Booleans stay booleans and maps stay maps. Every other value, including integers, is sent as
	 * a string, so an Integer 5 arrives as "5".
	 */
	private void dispatchPropsChanged(String key, Object prop) {
		WritableMap event = Arguments.createMap();
		event.putString("propsName", key);

		if (prop instanceof Boolean) {
			event.putBoolean("propsValue", (Boolean) prop);
		} else if (prop instanceof String) {
			event.putString("propsValue", String.valueOf(prop));
		} else if (prop instanceof WritableMap) {
			event.putMap("propsValue", (WritableMap) prop);
		} else {
			event.putString("propsValue", String.valueOf(prop));
		}
		YLog.e("DemoApp", "XmFunVideoView dispatchPropsChanged : "+key+"-"+prop);

		dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PROPS_CHANGED.toString(), event);
	}

	/**
	 * Returning false leaves touch events unconsumed, so normal view handling continues after the
	 * log line.
	 */
	public class OnVideoViewTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			YLog.e("DemoApp", "onTouch-->>> event = "+event.getAction());

			return false;
		}
	}


	/**
	 * Empty abstract base used for the anonymous callbacks below; each subclass supplies onSuccess
	 * and onError.
	 */
	public abstract class DhSimpleTourCallback<T> implements TourDataSource.TourCallback<T> {
	}



	/**
	 * The callback is stored under "Uart.PTZPreset" before the request goes out, so the
	 * DEV_GET_JSON reply in OnFunSDKResult can find it. It converts the presets into an array of
	 * {Id, PresetName} and reports command 32 on success or failure.
	 */
	public void getPresets() {
		YLog.e("DemoApp", "XmFunVideoView getPresets ");

		final TourDataSource.TourCallback<List<ConfigGetPreset>> callback = new DhSimpleTourCallback<List<ConfigGetPreset>>() {

			@Override
			public void onSuccess(@Nullable List<ConfigGetPreset> presets) {

				YLog.e("DemoApp", "XmFunVideoView getPresets onSuccess, presets : "+presets);
				YLog.e("DemoApp", "XmFunVideoView getPresets onSuccess, presets size : "+presets.size());


				WritableMap resultMap = Arguments.createMap();

				WritableArray presetArray = Arguments.createArray();
				ConfigGetPreset configGetPreset = null;
				for (int i=0; i<presets.size(); i++)
				{
					configGetPreset = presets.get(i);

					WritableMap presetMap = Arguments.createMap();
					presetMap.putInt("Id", configGetPreset.Id);
					presetMap.putString("PresetName", configGetPreset.PresetName);

					YLog.e("DemoApp", "XmFunVideoView getPresets onSuccess, presets i-Id-PresetName : "+i+"-"+configGetPreset.Id+"-"+configGetPreset.PresetName);


					presetArray.pushMap(presetMap);
				}


				resultMap.putBoolean("result", true);
				resultMap.putArray("presets", presetArray);
				resultMap.putString("msg", "获取预置位列表成功");


				YLog.e("DemoApp", "XmFunVideoView getPresets XXX");
				dispatchCommandResult("getPresets", 32, resultMap);
			}

			@Override
			public void onError(Message msg, MsgContent msgContent, String str) {
				YLog.e("DemoApp", "XmFunVideoView getPresets onError");
				WritableMap resultMap = Arguments.createMap();
				resultMap.putBoolean("result", false);
				resultMap.putString("msg", "获取预置位列表失败");
				dispatchCommandResult("getPresets", 32, resultMap);
			}
		};
		//发送异步请求
		listeners.put("Uart.PTZPreset", callback);
		FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "Uart.PTZPreset", 2048, 0, 5000, 0);

		YLog.e("DemoApp", "XmFunVideoView getPresets return ;");
	}

	/**
	 * Stores a callback under "SetPreset" and sends a SetPreset command. The DEV_CMD_EN reply,
	 * named "SetPreset", reaches handleCommonSuccess or handleCommonError, which report command
	 * 31. The preset is named with the localised prefix followed by the id, for example prefix
	 * plus "3".
	 */
	public void setPreset(int channel, int id) {

		YLog.e("DemoApp", "XmFunVideoView setPreset");
		final TourDataSource.TourCallback callback = new DhSimpleTourCallback() {
			@Override
			public void onSuccess(@Nullable Object o) {
				WritableMap resultMap = Arguments.createMap();
				resultMap.putBoolean("result", true);
				resultMap.putString("cmd", "SetPreset");
				resultMap.putInt("chn", channel);
				resultMap.putInt("presetId", id);
				resultMap.putString("msg", "预置位配置成功");
				dispatchCommandResult("setPreset", 31, resultMap);
			}

			@Override
			public void onError(Message msg, MsgContent msgContent, String str) {
				WritableMap resultMap = Arguments.createMap();
				resultMap.putBoolean("result", false);
				resultMap.putString("cmd","SetPreset");
				resultMap.putInt("chn",channel);
				resultMap.putInt("presetId",id);
				resultMap.putString("msg", "预置位配置失败");
				dispatchCommandResult("setPreset", 31, resultMap);
			}
		};

		listeners.put("SetPreset", callback);
		OPPTZControlBean bean = new OPPTZControlBean();
		bean.Command = "SetPreset";
		bean.Parameter.Channel = channel;
		bean.Parameter.PresetName = reactContext.getString(R.string.preset) + id;

		bean.Parameter.Preset = id;
		FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, bean.Command, -1, 5000, HandleConfigData.getSendData("OPPTZControl","0x08",bean).getBytes(), -1, 0);

	}

	/**
	 * Same flow as setPreset with the "ClearPreset" key and command, reported as command 30.
	 */
	public void clearPreset(int channel, int id) {

		final TourDataSource.TourCallback callback = new DhSimpleTourCallback() {
			@Override
			public void onSuccess(@Nullable Object o) {
				WritableMap resultMap = Arguments.createMap();
				resultMap.putBoolean("result", true);
				resultMap.putString("cmd","ClearPreset");
				resultMap.putInt("chn",channel);
				resultMap.putInt("presetId",id);
				resultMap.putString("msg","清除预置位配置成功");
				dispatchCommandResult("clearPreset", 30, resultMap);
			}

			@Override
			public void onError(Message msg, MsgContent msgContent, String str) {
				WritableMap resultMap = Arguments.createMap();
				resultMap.putBoolean("result",false);
				resultMap.putString("cmd", "ClearPreset");
				resultMap.putInt("chn", channel);
				resultMap.putInt("presetId", id);
				resultMap.putString("msg", "清除预置位配置失败");
				dispatchCommandResult("clearPreset",30,resultMap);

			}
		};
		listeners.put("ClearPreset", callback);
		OPPTZControlBean bean = new OPPTZControlBean();
		bean.Command = "ClearPreset";
		bean.Parameter.Channel = channel;
		bean.Parameter.Preset = id;
		FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, bean.Command, -1, 5000, HandleConfigData.getSendData("OPPTZControl","0x08",bean).getBytes(), -1, 0);
	}

	/**
	 * 跳转预置位
	 *
	 * @param id
	 */
	public void turnPreset(int channel, int id) {

		final TourDataSource.TourCallback callback = new DhSimpleTourCallback() {
			@Override
			public void onSuccess(@Nullable Object o) {
				WritableMap resultMap = Arguments.createMap();
				resultMap.putBoolean("result", true);
				resultMap.putString("cmd","GotoPreset");
				resultMap.putInt("chn",channel);
				resultMap.putInt("presetId",id);
				resultMap.putString("msg","跳转预置位成功");
				dispatchCommandResult("turnPreset", 29, resultMap);
			}

			@Override
			public void onError(Message msg, MsgContent msgContent, String str) {
				WritableMap resultMap = Arguments.createMap();
				resultMap.putBoolean("result",false);
				resultMap.putString("cmd","GotoPreset");
				resultMap.putInt("chn",channel);
				resultMap.putInt("presetId",id);
				resultMap.putString("msg", "跳转预置位失败");
				dispatchCommandResult("turnPreset",29,resultMap);

			}
		};

		listeners.put("GotoPreset", callback);
		OPPTZControlBean bean = new OPPTZControlBean();
		bean.Command = "GotoPreset";
		bean.Parameter.Channel = channel;
		bean.Parameter.Preset = id;
		FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1400, bean.Command, -1, 5000, HandleConfigData.getSendData("OPPTZControl","0x08",bean).getBytes(), -1, 0);
	}

	/**
	 * Looks up the callback by the command name echoed in msgContent.str and gives it null. The
	 * entry stays in the map.
	 */
	private void handleCommonSuccess(Message msg, MsgContent msgContent) {
		if (null != listeners.get(msgContent.str))
			listeners.get(msgContent.str).onSuccess(null);
	}

	private void handleCommonError(Message msg, MsgContent msgContent) {
		if (null != listeners.get(msgContent.str))
			listeners.get(msgContent.str).onError(msg, msgContent, "");
	}


	/**
	 * Pushes the cached camera config to JS as separate props, choosing the Param or ParamEx
	 * fields by config name.
	 */
	private void refreshCameraConfig(FunDevice funDevice, String configName) {
		YLog.e("DemoApp", "XmFunVideoView refreshCameraConfig "+configName);

		if ("Camera.Param".equals(configName)) {
			CameraParam CameraParam = (CameraParam) funDevice.getConfig("Camera.Param");

			if (CameraParam != null) {
				dispatchPropsChanged("mIsPictureFlip", CameraParam.getPictureFlip());
				dispatchPropsChanged("mIsPictureMirror", CameraParam.getPictureMirror());
				dispatchPropsChanged("mIsBLCMode", CameraParam.getBLCMode());
				dispatchPropsChanged("mNight_nfLevel", CameraParam.Night_nfLevel);

			}
		} else if ("Camera.ParamEx".equals(configName)) {
			// 获得摄像头配置
			CameraParamEx CameraParamEx = (CameraParamEx) funDevice.getConfig("Camera.ParamEx");

			if (CameraParamEx != null) {
				dispatchPropsChanged("mIsAntiShake", CameraParamEx.getDis());
				dispatchPropsChanged("mAeMeansure", CameraParamEx.AeMeansure);
				dispatchPropsChanged("mIsWideDynamic", CameraParamEx.getWideDynamic());

			}
		}
	}

	/**
	 * Issues both camera config reads and reports command 34 right away. The values arrive later
	 * as props through onDeviceGetConfigSuccess and refreshCameraConfig.
	 */
	public void tryGetCameraConfig() {
		YLog.e("DemoApp", "XmFunVideoView tryGetCameraConfig ");

		if (mFunDevice != null) {
			FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Camera.Param", mFunDevice.CurrChannel);
			FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Camera.ParamEx", mFunDevice.CurrChannel);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "获取摄像头配置成功");
		dispatchCommandResult("tryGetCameraConfig", 34, resultMap);
	}

	/**
	 * Null arguments leave a field unchanged, and only values that differ from the cached config
	 * mark their group as changed. For example, changing only pictureFlip sends just Camera.Param,
	 * puts one name in mSettingConfigs, and the wait dialog hides when that set succeeds. No
	 * change shows a toast instead. Command 35 is reported in every case.
	 */
	public void trySaveCameraConfig(
			Boolean pictureFlip,
			Boolean pictureMirror,
			Boolean BLCMode,
			Integer NightNFLevel,
			Boolean AntiShake,
			Integer AeMeasure,
			Boolean WideDynamic
			)
	{
		YLog.e("DemoApp", "XmFunVideoView trySaveCameraConfig ");

		boolean hasChange = false;
		CameraParam cameraParam = (CameraParam) mFunDevice.getConfig("Camera.Param");
		if (null != cameraParam) {
			if (null != pictureFlip && pictureFlip.booleanValue() != cameraParam.getPictureFlip()) {
				cameraParam.setPictureFlip(pictureFlip);
				hasChange = true;
			}

			if (null != pictureMirror && pictureMirror.booleanValue() != cameraParam.getPictureMirror()) {
				cameraParam.setPictureMirror(pictureMirror);
				hasChange = true;
			}

			if (null != BLCMode && BLCMode.booleanValue() != cameraParam.getBLCMode()) {
				cameraParam.setBLCMode(BLCMode);
				hasChange = true;
			}

			if (null != NightNFLevel && cameraParam.Night_nfLevel != NightNFLevel.intValue()) {
				cameraParam.Night_nfLevel = NightNFLevel;
				hasChange = true;
			}
		}



		boolean hasChangeEx = false;
		CameraParamEx cameraParamEx = (CameraParamEx) mFunDevice.getConfig("Camera.ParamEx");
		if (null != cameraParamEx) {
			if (null != AntiShake && AntiShake.booleanValue() != cameraParamEx.getDis()) {
				cameraParamEx.setDis(AntiShake);
				hasChangeEx = true;
			}

			if (null != AeMeasure && cameraParamEx.AeMeansure != AeMeasure.intValue()) {
				cameraParamEx.AeMeansure = AeMeasure;
				hasChangeEx = true;
			}

			if (null != WideDynamic && WideDynamic.booleanValue() != cameraParamEx.getWideDynamic()) {
				cameraParamEx.setWideDynamic(WideDynamic);
				hasChangeEx = true;
			}
		}


		mSettingConfigs.clear();
		if (hasChange || hasChangeEx) {
			showWaitDialog();

			if (hasChange) {
				synchronized (mSettingConfigs) {
					mSettingConfigs.add(cameraParam.getConfigName());
				}
				FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, cameraParam);
			}

			if (hasChangeEx) {
				synchronized (mSettingConfigs) {
					mSettingConfigs.add(cameraParamEx.getConfigName());
				}
				FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, cameraParamEx);
			}
		} else {
			showToast(R.string.device_alarm_no_change);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "保存摄像头配置成功");
		dispatchCommandResult("trySaveCameraConfig", 35, resultMap);
	}

	/**
	 * Sends the cached PMS fields to JS as the mNetworkPms map prop. It is called only after
	 * mNetworkPms has been parsed.
	 */
	private void refreshNetworkPmsConfig() {
		YLog.e("DemoApp", "XmFunVideoView refreshNetworkPmsConfig ");

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("Enable", mNetworkPms.getEnable());
		resultMap.putString("BoxID", mNetworkPms.getBoxID());
		resultMap.putString("ServName", mNetworkPms.getServName());
		resultMap.putInt("Port", mNetworkPms.getPort());
		resultMap.putInt("PushInterval", mNetworkPms.PushInterval);

		dispatchPropsChangedM("mNetworkPms", resultMap);
	}

	/**
	 * The reply comes back as a DEV_CMD_EN message named "NetWork.PMS", which fills mNetworkPms.
	 * Command 36 is reported immediately.
	 */
	public void tryGetNetworkPmsConfig() {
		YLog.e("DemoApp", "XmFunVideoView tryGetNetworkPmsConfig mUserID : "+mUserID+", mFunDevice : "+mFunDevice);

		if(null != mFunDevice) {
			YLog.e("DemoApp", "XmFunVideoView tryGetNetworkPmsConfig null != mFunDevice");
			FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1042, "NetWork.PMS", -1, 5000, null, -1, 0);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "获取网络配置成功");
		dispatchCommandResult("tryGetNetworkPmsConfig", 36, resultMap);
	}

	/**
	 * Edits the cached PMS bean and sends it back. Without an earlier successful get, nothing is
	 * sent, but command 37 is still reported.
	 */
	public void trySaveNetworkPmsConfig(boolean isEnable, int pushInterval) {
		YLog.e("DemoApp", "XmFunVideoView trySaveNetworkPmsConfig ");

		if(null != mFunDevice && null != mNetworkPms) {
			mNetworkPms.setEnable(isEnable);
			mNetworkPms.PushInterval = pushInterval;

			FunSDK.DevCmdGeneral(mUserID, mFunDevice.getDevSn(), 1040, "NetWork.PMS", -1, 5000, HandleConfigData.getSendData("NetWork.PMS", "0x08", mNetworkPms).getBytes(), -1, 0);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "修改网络配置配置成功");
		dispatchCommandResult("trySaveNetworkPmsConfig", 37, resultMap);
	}

	/**
	 * Sends the cached alarm-server fields to JS as the mNetWorkAlarmServer map prop. It returns
	 * without sending anything when the config is not cached.
	 */
	private void refreshNetWorkAlarmServerConfig(FunDevice funDevice) {
		YLog.e("DemoApp", "XmFunVideoView refreshNetWorkAlarmServerConfig ");

		NetWorkAlarmServer netWorkAlarmServer = (NetWorkAlarmServer) funDevice.getConfig("NetWork.AlarmServer");
		if (netWorkAlarmServer == null) {
			return;
		}
		WritableMap resultMap = Arguments.createMap();
		WritableMap mapAlarm = Arguments.createMap();
		resultMap.putBoolean("Log", netWorkAlarmServer.getLog());
		resultMap.putBoolean("Enable", netWorkAlarmServer.getEnable());
		resultMap.putBoolean("Alarm", netWorkAlarmServer.getAlarm());
		resultMap.putString("Name", netWorkAlarmServer.getName());
		resultMap.putInt("Port", netWorkAlarmServer.getPort());
		resultMap.putString("Protocol", netWorkAlarmServer.getProtocol());

		dispatchPropsChangedM("mNetWorkAlarmServer", resultMap);
	}

	public void tryGetNetWorkAlarmServerConfig() {
		YLog.e("DemoApp", "XmFunVideoView tryGetNetWorkAlarmServerConfig ");

		if (mFunDevice != null) {
			FunSupport.getInstance().requestDeviceConfig(mFunDevice, "NetWork.AlarmServer");
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "获取告警服务器参数配置成功");
		dispatchCommandResult("tryGetNetWorkAlarmServerConfig", 46, resultMap);
	}

	/**
	 * Alarm and Enable are both set to the same flag, and the edited config is cached on the
	 * device before it is sent. Command 47 is reported right away.
	 */
	public void trySaveNetWorkAlarmServerConfig(boolean isEnable) {
		YLog.e("DemoApp", "XmFunVideoView trySaveNetWorkAlarmServerConfig isEnable : "+isEnable);

		NetWorkAlarmServer netWorkAlarmServer = (NetWorkAlarmServer) mFunDevice.getConfig("NetWork.AlarmServer");
		if (netWorkAlarmServer != null) {
			netWorkAlarmServer.setAlarm(isEnable);
			netWorkAlarmServer.setEnable(isEnable);
			mFunDevice.setConfig(netWorkAlarmServer);

			FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, netWorkAlarmServer);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "修改网络告警服务器配置成功");
		dispatchCommandResult("trySaveNetWorkAlarmServerConfig", 47, resultMap);
	}

	/**
	 * Command 48 is reported at once. The device array follows in a second command 48 from
	 * refreshLanDeviceList when onLanDeviceListChanged fires.
	 */
	public void tryGetLanDeviceList() {

		if (!FunSupport.getInstance().requestLanDeviceList()) {
			showToast(R.string.guide_message_error_call);
		} else {
			showWaitDialog();
		}


		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "获取局域网设备列表成功");
		dispatchCommandResult("tryGetLanDeviceList", 48, resultMap);
	}

	@Override
	public void onLanDeviceListChanged() {
		YLog.e("DemoApp", "XmFunVideoView onLanDeviceListChanged ");

		refreshLanDeviceList();
	}

	/**
	 * Clearing pending refresh messages first means repeated list updates schedule only one status
	 * refresh, 100ms later, and only when the list is non-empty. Each device is then sent to JS as
	 * a map.
	 */
	private void refreshLanDeviceList() {
		hideWaitDialog();

		List<FunDevice> lanDeviceList = FunSupport.getInstance().getLanDeviceList();

		mHandler.removeMessages(MESSAGE_REFRESH_DEVICE_STATUS);
		if (lanDeviceList.size() > 0) {

			mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_DEVICE_STATUS, 100L);
		}


		WritableMap resultMap = Arguments.createMap();

		WritableArray deviceArray = Arguments.createArray();
		FunDevice lanDevice = null;
		for (int i=0; i<lanDeviceList.size(); i++)
		{
			lanDevice = lanDeviceList.get(i);

			WritableMap deviceMap = Arguments.createMap();
			deviceMap.putString("devSn", lanDevice.devSn);
			deviceMap.putString("devMac", lanDevice.devMac);
			deviceMap.putString("devName", lanDevice.devName);
			deviceMap.putString("devIp", lanDevice.devIp);
			deviceMap.putString("devSn", lanDevice.devSn);
			deviceMap.putString("loginName", lanDevice.loginName);
			deviceMap.putString("loginPsw", lanDevice.loginPsw);
			deviceMap.putInt("devType", lanDevice.devType.getDevIndex());
			deviceMap.putInt("tcpPort", lanDevice.tcpPort);
			deviceMap.putString("alarmServer", lanDevice.alarmServer);
			deviceMap.putInt("devStatus", lanDevice.devStatus.getSatusId());
			deviceMap.putString("devSn", lanDevice.devSn);
			deviceMap.putInt("nNetConnnectType", lanDevice.getNetConnectType());
			deviceMap.putInt("cloudState", lanDevice.getCloudState());
			deviceMap.putDouble("cloudExpired", lanDevice.getCloudExpired());

			YLog.e("DemoApp", "XmFunVideoView refreshLanDeviceList, devSn-ip : "+lanDevice.devSn+"-"+lanDevice.devIp);

			deviceArray.pushMap(deviceMap);
		}


		resultMap.putBoolean("result", true);
		resultMap.putArray("devices", deviceArray);
		resultMap.putString("msg", "获取局域网设备列表成功");

		YLog.e("DemoApp", "XmFunVideoView refreshLanDeviceList");
		dispatchCommandResult("tryGetLanDeviceList", 48, resultMap);
	}


	/**
	 * Level is converted by changeLevelToUI before being sent to JS, together with the event flags
	 * and masks.
	 */
	private void refreshDetectMotionConfig(FunDevice funDevice) {
		YLog.e("DemoApp", "XmFunVideoView refreshDetectMotionConfig ");
		DetectMotion detectMotion = (DetectMotion) funDevice.getConfig("Detect.MotionDetect");
		if (detectMotion == null) {
			return;
		}

		WritableMap resultMap = Arguments.createMap();
		WritableMap mapEvent = Arguments.createMap();
		resultMap.putBoolean("Enable", detectMotion.Enable);
		resultMap.putInt("Level", changeLevelToUI(detectMotion.Level));
		mapEvent.putBoolean("RecordEnable", detectMotion.event.RecordEnable);
		mapEvent.putString("RecordMask", detectMotion.event.RecordMask);
		mapEvent.putBoolean("SnapEnable", detectMotion.event.SnapEnable);
		mapEvent.putString("SnapShotMask", detectMotion.event.SnapShotMask);
		mapEvent.putBoolean("MessageEnable", detectMotion.event.MessageEnable);
		mapEvent.putBoolean("VoiceEnable", detectMotion.event.VoiceEnable);
		resultMap.putMap("event", mapEvent);

		dispatchPropsChangedM("mDetectMotion", resultMap);

	}

	public void tryGetDetectMotionConfig() {
		YLog.e("DemoApp", "XmFunVideoView tryGetDetectMotionConfig ");
		if (mFunDevice != null) {
			FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Detect.MotionDetect", mFunDevice.CurrChannel);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "获取视频遮挡检测配置成功");
		dispatchCommandResult("tryGetDetectMotionConfig", 38, resultMap);
	}

	/**
	 * Level is converted by changeLevelToDetect. Record, snapshot, message and voice are always
	 * switched on, and the record and snapshot masks are updated for the current channel through
	 * DevSDK.SetSelectHex. Command 39 is reported whether or not a config was cached.
	 */
	public void trySaveDetectMotionConfig(boolean isDetectMotionEnable, int detectMotionLevel) {
		YLog.e("DemoApp", "XmFunVideoView trySaveDetectMotionConfig isDetectMotionEnable : "+isDetectMotionEnable+", level :"+detectMotionLevel);

		DetectMotion detectMotion = (DetectMotion) mFunDevice.getConfig("Detect.MotionDetect");
		if (detectMotion != null) {
			detectMotion.Enable = isDetectMotionEnable;
			detectMotion.Level = changeLevelToDetect(detectMotionLevel);

			detectMotion.event.RecordEnable = true;
			detectMotion.event.RecordMask = DevSDK.SetSelectHex(detectMotion.event.RecordMask, mFunDevice.CurrChannel, detectMotion.event.RecordEnable);
			detectMotion.event.SnapEnable = true;
			detectMotion.event.SnapShotMask = DevSDK.SetSelectHex(detectMotion.event.SnapShotMask, mFunDevice.CurrChannel, detectMotion.event.SnapEnable);
			detectMotion.event.MessageEnable = true;
			detectMotion.event.VoiceEnable = true;

			YLog.e("DemoApp", "XmFunVideoView trySaveDetectMotionConfig isDetectMotionEnable : "+isDetectMotionEnable+", detectMotion.Level :"+detectMotion.Level);
			FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, detectMotion);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "保存移动检测配置成功");
		dispatchCommandResult("trySaveDetectMotionConfig", 39, resultMap);
	}

	private void refreshDetectBlindConfig(FunDevice funDevice) {
		YLog.e("DemoApp", "XmFunVideoView refreshDetectBlindConfig ");
		DetectBlind detectBlind = (DetectBlind) funDevice.getConfig("Detect.BlindDetect");
		if (detectBlind == null) {
			return;
		}

		WritableMap resultMap = Arguments.createMap();
		WritableMap mapEvent = Arguments.createMap();
		resultMap.putBoolean("Enable", detectBlind.Enable);
		resultMap.putInt("Level", detectBlind.Level);
		mapEvent.putBoolean("RecordEnable", detectBlind.event.RecordEnable);
		mapEvent.putString("RecordMask", detectBlind.event.RecordMask);
		mapEvent.putBoolean("SnapEnable", detectBlind.event.SnapEnable);
		mapEvent.putString("SnapShotMask", detectBlind.event.SnapShotMask);
		mapEvent.putBoolean("MessageEnable", detectBlind.event.MessageEnable);
		mapEvent.putBoolean("VoiceEnable", detectBlind.event.VoiceEnable);
		resultMap.putMap("event", mapEvent);

		dispatchPropsChangedM("mDetectBlind", resultMap);

	}

	public void tryGetDetectBlindConfig() {
		YLog.e("DemoApp", "XmFunVideoView tryGetDetectBlindConfig ");
		if (mFunDevice != null) {
			FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Detect.BlindDetect", mFunDevice.CurrChannel);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "获取视频遮挡检测配置成功");
		dispatchCommandResult("tryGetDetectBlindConfig", 40, resultMap);
	}

	/**
	 * Only Enable follows the argument. The event flags are forced on and Level is kept. Command
	 * 41 is reported regardless.
	 */
	public void trySaveDetectBlindConfig(boolean isEnable) {
		YLog.e("DemoApp", "XmFunVideoView trySaveDetectBlindConfig ");
		DetectBlind detectBlind = (DetectBlind) mFunDevice.getConfig("Detect.BlindDetect");
		if (detectBlind != null) {
			detectBlind.Enable = isEnable;

			detectBlind.event.RecordEnable = true;
			detectBlind.event.SnapEnable = true;
			detectBlind.event.MessageEnable = true;
			detectBlind.event.VoiceEnable = true;
			FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, detectBlind);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "保存摄像头遮挡检测配置成功");
		dispatchCommandResult("trySaveDetectBlindConfig", 41, resultMap);
	}


	private void refreshDetectHumanConfig() {
		YLog.e("DemoApp", "XmFunVideoView refreshDetectHumanConfig ");

		if (mHumanDetectionBean == null) {
			return;
		}

		WritableMap resultMap = Arguments.createMap();

		resultMap.putBoolean("Enable", mHumanDetectionBean.isEnable());
		resultMap.putInt("ObjectType", mHumanDetectionBean.getObjectType());
		resultMap.putBoolean("ShowRule", mHumanDetectionBean.isiShowRule());
		resultMap.putBoolean("ShowTrack", mHumanDetectionBean.isShowTrack());
		resultMap.putInt("Sensitivity", mHumanDetectionBean.getSensitivity());


		dispatchPropsChangedM("mDetectHuman", resultMap);

	}

	/**
	 * The reply is handled in the DEV_GET_JSON branch of OnFunSDKResult, which fills
	 * mHumanDetectionBean. Command 42 is reported now and again when a set completes.
	 */
	public void tryGetDetectHumanConfig() {
		YLog.e("DemoApp", "XmFunVideoView tryGetDetectHumanConfig "+mFunDevice);
		if (null != mFunDevice) {
			FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection", 4096, 0, 5000, 0);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "获取人形检测配置成功");
		dispatchCommandResult("tryGetDetectHumanConfig", 42, resultMap);
	}

	/**
	 * Needs a bean from an earlier get. The full config name for channel 0 is used to build the
	 * JSON sent to the device. The DEV_SET_JSON reply reports command 42, and command 43 is sent
	 * immediately.
	 */
	public void trySaveDetectHumanConfig(boolean isEnable) {

		YLog.e("DemoApp", "XmFunVideoView trySaveDetectHumanConfig ,mHumanDetectionBean="+mHumanDetectionBean);
		if (null != mFunDevice && null != mHumanDetectionBean) {
			mHumanDetectionBean.setEnable(isEnable);
			FunSDK.DevSetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection", HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.HumanDetection", 0), "0x08", mHumanDetectionBean), 0, 5000, 0);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "修改人形检测配置成功");
		dispatchCommandResult("trySaveDetectHumanConfig", 43, resultMap);
	}


	/**
	 * Maps a device level to a 0-based UI level by halving and rounding up, then subtracting 1,
	 * with a floor of 0. For example, 0 and 1 and 2 all give 0, 3 gives 1, and 6 gives 2.
	 */
	private int changeLevelToUI(int level) {
		if (level == 0) {
			level = 1;
		} else {
			level = level / 2 + level % 2;
		}

		level = Math.max(0, --level);
		return level;
	}

	/**
	 * Inverse mapping to even device levels: UI 0 gives 2, 1 gives 4, and 2 gives 6. A device
	 * level of 3 shows as 1 and is saved back as 4.
	 */
	private int changeLevelToDetect(int level) {
		return (level+1)*2;
	}

	/**
	 * Any mode string outside the three known names maps to 0xFF, which is 255.
	 */
	private int getIntRecordMode(String mode) {
		if ("ClosedRecord".equals(mode)) {
			return 0;
		} else if ("ManualRecord".equals(mode)) {
			return 1;
		}else if ("ConfigRecord".equals(mode)) {
			return 2;
		}else {
			return 0xFF; //未知模式
		}
	}

	/**
	 * Only 0 and 1 have their own names; every other value, including 2 and 255, becomes
	 * ConfigRecord.
	 */
	private String getStringRecordMode(int mode) {
		if (mode == 0) {
			return "ClosedRecord";
		} else if (mode == 1) {
			return "ManualRecord";
		}else {
			return "ConfigRecord";
		}
	}


	/**
	 * Sends pre-record time, packet length and the numeric record mode to JS as the mRecordParam
	 * prop.
	 */
	private void refreshRecordParamConfig(FunDevice funDevice) {
		YLog.e("DemoApp", "XmFunVideoView refreshRecordParamConfig ");
		RecordParam RecordParam = (RecordParam) funDevice.getConfig("Record");

		if (RecordParam == null) {
			return;
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putInt("PreRecordTime", RecordParam.getPreRecordTime());
		resultMap.putInt("PacketLength", RecordParam.getPacketLength());
		resultMap.putInt("RecordMode", getIntRecordMode(RecordParam.getRecordMode()));

		dispatchPropsChangedM("mRecordParam", resultMap);

	}

	/**
	 * Simplify.Encode is requested together with Record because trySaveRecordParamConfig edits
	 * both cached configs.
	 */
	public void tryGetRecordParamConfig() {
		YLog.e("DemoApp", "XmFunVideoView tryGetRecordParamConfig ");
		if (mFunDevice != null) {
			FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Record", mFunDevice.CurrChannel);
			FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Simplify.Encode", mFunDevice.CurrChannel);
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "获取视频录像参数配置成功");
		dispatchCommandResult("tryGetRecordParamConfig", 44, resultMap);
	}

	/**
	 * Turns on main-stream audio if it is off. Pre-record is set to 30 and packet length to 15.
	 * Mode 1 is stored as ConfigRecord, the same as mode 2. Each of the first 7 mask rows gets the
	 * hex of 0x06 for mode 2 and 0x07 otherwise. For example, mode 1 gives ConfigRecord with 0x07.
	 * The Record config is resent whenever it is cached.
	 */
	public void trySaveRecordParamConfig(int RecordMode, int PreRecordTime, int PacketLength) {
		SimplifyEncode simplifyEncode = (SimplifyEncode) mFunDevice.getConfig("Simplify.Encode");
		boolean hasChangeSimp = false;
		if (simplifyEncode != null) {
			if (!simplifyEncode.mainFormat.AudioEnable) {
				simplifyEncode.mainFormat.AudioEnable = true;
				hasChangeSimp = true;
			}
		}

		RecordParam RecordParam = (RecordParam) mFunDevice.getConfig("Record");
		YLog.e("DemoApp", "trySaveRecordParamConfig recordParam : "+RecordParam);

		boolean hasChangeRecord = false;
		if (RecordParam != null) {
			if (30 != RecordParam.getPreRecordTime()) {
				RecordParam.setPreRecordTime(30);
			}

			if (15 != RecordParam.getPacketLength()) {
				RecordParam.setPacketLength(15);
			}

			RecordParam.recordMode = getStringRecordMode((RecordMode == 1) ? 2 : RecordMode);
			for (int i = 0; i < 7; i++) {
				RecordParam.mask[i][0] = MyUtils.getHexFromInt((RecordMode == 2)?(0x06):(0x07));
			}
			hasChangeRecord = true;
		}

		if (hasChangeSimp || hasChangeRecord) {
			if (hasChangeSimp) {
				FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, simplifyEncode);
			}

			if (hasChangeRecord) {
				FunSupport.getInstance().requestDeviceSetConfig(mFunDevice, RecordParam);
			}
		}

		WritableMap resultMap = Arguments.createMap();
		resultMap.putBoolean("result", true);
		resultMap.putString("msg", "修改录像配置成功");
		dispatchCommandResult("trySaveRecordParamConfig", 45, resultMap);
	}

	private void switchOrientation() {
	}


	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the view. It carries the delayed LAN status refresh scheduled by refreshLanDeviceList.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MESSAGE_REFRESH_DEVICE_STATUS:
					// 设备状态得实时刷新
					FunSupport.getInstance().requestAllLanDeviceStatus();
					break;
			}
		}
	};

}
