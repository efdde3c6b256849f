package com.gallaren.xmview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.FunLog;
import com.lib.funsdk.support.FunPath;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceAlarmListener;
import com.lib.funsdk.support.OnFunDeviceFileListener;
import com.lib.funsdk.support.OnFunDeviceListener;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.OnFunDeviceRecordListener;
import com.lib.funsdk.support.OnFunLoginListener;
import com.lib.funsdk.support.config.AlarmInfo;
import com.lib.funsdk.support.config.AlarmOut;
import com.lib.funsdk.support.config.DetectBlind;
import com.lib.funsdk.support.config.DetectMotion;
import com.lib.funsdk.support.config.LocalAlarm;
import com.lib.funsdk.support.config.NetWorkAlarmServer;
import com.lib.funsdk.support.config.OPCompressPic;
import com.lib.funsdk.support.config.OPPTZPreset;
import com.lib.funsdk.support.models.FunDevRecordFile;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunDeviceSocket;
import com.lib.funsdk.support.models.FunFileData;
import com.lib.funsdk.support.models.FunStreamType;
import com.lib.funsdk.support.utils.MyUtils;
import com.lib.funsdk.support.utils.StringUtils;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_SearchByTime;
import com.video.opengl.GLSurfaceView20;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The listener interfaces let FunSupport device, login, option, alarm, record and file callbacks
 * arrive here so each can be relayed as a React event; IFunSDKResult is what FunSDK.RegUser needs
 * so that raw player messages reach OnFunSDKResult.
 */
public class XmFunVideoPlaybackView extends XmView implements OnFunDeviceListener, OnFunLoginListener,
        OnFunDeviceOptListener, OnFunDeviceAlarmListener, OnFunDeviceRecordListener, OnFunDeviceFileListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        IFunSDKResult {
	/**
	 * Kept for sending events to JavaScript, for showing toasts and for finding the current
	 * Activity when the surface is created.
	 */
	ThemedReactContext reactContext = null;
	private FunDevice mFunDevice = null;
	
	private final String TAG = "XmFunVideoPlaybackView";
	
	/**
	 * Serial passed to both SDK play calls; stopPlayback clears it, so every play entry point must
	 * set it again before calling setVideoPath.
	 */
	private String mDeviceSn = null;
	/**
	 * Absolute playback start in epoch seconds, parsed from the START_PLAY message;
	 * seekRecordVideo and the ON_PLAY_INFO handler measure everything relative to it.
	 */
	private int mPlayStartPos = 0;
	/**
	 * Absolute playback end in epoch seconds, parsed from the same START_PLAY message as the
	 * start.
	 */
	private int mPlayEndPos = 0;
	/**
	 * Seconds elapsed since mPlayStartPos; openVideo resets it to 0 and ON_PLAY_INFO updates it.
	 */
	private int mPlayPosition = 0;
	/**
	 * End minus start; with a start of 1000 and an end of 1600 this is 600.
	 */
	private int mPlayDuration = 0;
	/**
	 * Recomputed as end minus start by seekRecordVideo and refreshPlayInfo before use, so it only
	 * reflects the last START_PLAY values.
	 */
	private int MaxProgress;
	/**以下为播放状态控制
	 */
    public boolean mIsRecording;
	
	/**
	 * openVideo clears this and the first ON_PLAY_BUFFER_END sets it, so the prepared listener
	 * fires once per opened video.
	 */
	private boolean mIsPrepared = false;
	/**
	 * Channel number copied into the time search info by analyPlayPathByTime and passed as the
	 * extra value of the buffering-start info callback.
	 */
	private int mChannel = 0;
	/**
	 * Chooses the seek mode in seekRecordVideo: the four-argument playRecordByTime sets it false,
	 * playRecordByFile sets it true, and the two-argument playRecordByTime leaves it unchanged.
	 */
	private boolean byFile = true;
	
	/**
	 * Each of these four is invoked from OnFunSDKResult only when it is non-null, always with a
	 * null MediaPlayer argument.
	 */
	private MediaPlayer.OnPreparedListener mPreparedListener = null;
	private MediaPlayer.OnCompletionListener mCompletionListener = null;
	private MediaPlayer.OnErrorListener mErrorListener = null;
	private MediaPlayer.OnInfoListener mInfoListener = null;

	/**
	 * Values for mPlayStat; isPlaying and isPaused compare against them.
	 */
	private final int STAT_STOPPED = 0;
	private final int STAT_PLAYING = 1;
	private final int STAT_PAUSED = 2;
	private String mVideoUrl = null;
	private H264_DVR_FILE_DATA mVideoFile = null;
	/**
	 * Zero means no player is open; every media call below is guarded by a non-zero check, and
	 * stopPlayback resets it to 0.
	 */
	private int mPlayerHandler = 0;
	/**
	 * Minus one means this object is not registered with FunSDK; init registers it and onLogout
	 * unregisters it and puts -1 back.
	 */
	private int mUserID = -1;

	private GLSurfaceView mSufaceView = null;
	private List<FunFileData> mRequestFileList;
	private List<FunDevRecordFile> mRequestRecordList;
	
	/**
	 * Set by the first onLayout; seek, pause, resume and isPlaying do nothing or report false
	 * until then.
	 */
	private boolean mInited = false;
	
	/**
	 * Blocks openVideo from opening a second player while one is running; only stopPlayback clears
	 * it.
	 */
	private boolean mIsPlaying = false;
	private int mPlayStat = STAT_STOPPED;
	/**
	 * Copied into the time search info on each time-based open, so switchMediaStream affects only
	 * the next time playback.
	 */
	private FunStreamType mStreamType = FunStreamType.STREAM_SECONDARY;
	
	public boolean mIsTalking = false;
	public boolean mIsOpenVoiceChannel = false;
	public boolean mIsWaitingWifiConfig = false;
	
	/**
	 * The surface is created during construction through init, so it exists before the first
	 * layout pass.
	 */
	public XmFunVideoPlaybackView(ThemedReactContext reactContext) {
		super(reactContext);
        this.reactContext = reactContext;
		YLog.e("gallaRen", "XmFunVideoPlaybackView reactContext ："+reactContext);
		init();
	}
	
	/**
	 * Registers with FunSDK only outside the layout editor and only when not already registered,
	 * then creates the record lists and the GL surface.
	 */
	private void init(){
		YLog.e("gallaRen", "XmFunVideoPlaybackView init ："+isInEditMode());
		if (!isInEditMode()) {
	    	if(mUserID == -1){
		    	// 注册到业务回调(需要自己释放)
		        mUserID = FunSDK.RegUser(this);		 
	    	}
			// Initialize the states
	        mIsPlaying = false;
	        setOnPreparedListener(this);
	        setOnErrorListener(this);
	        setOnInfoListener(this);
		}
		// Created here so the file and record callbacks can always call clear on them.
		mRequestFileList = new ArrayList<FunFileData>();
		mRequestRecordList = new ArrayList<FunDevRecordFile>();
		initSurfaceView();
	}
	
    /**
     * Creates the GL surface at most once, preferring the current Activity as its context and
     * falling back to the view's own context when React has no Activity attached.
     */
    private void initSurfaceView(){
    	Activity activity =  this.reactContext.getCurrentActivity();
		YLog.e("gallaRen", "XmFunVideoPlaybackView initSurfaceView 0 "+ activity);
		if (mSufaceView == null) {
			if(activity!=null){
				mSufaceView = new GLSurfaceView20(activity);
			}else{
				mSufaceView = new GLSurfaceView20(getContext());
			}
			mSufaceView.setLongClickable(true);

	        // The surface fills the whole view so the decoded video takes the size React gives
	        // this view.
	        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
	        addView(mSufaceView,params);

            mSufaceView.requestLayout();
		}
    }
	  /**
	   * Logs each touch and returns false so the event is not consumed and keeps propagating to
	   * other handlers.
	   */
	  public class OnVideoViewTouchListener implements View.OnTouchListener {
		  @SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		  
		        YLog.e("gallaRen", "onTouch-->>> event = "+ event.getAction());
		        return false;
		    }
	  }
	 
	    /**
	     * Detaches from the record and option listener lists; the file listener registered in
	     * setSource stays registered.
	     */
	    private void releaseListener() {
	    	FunSupport.getInstance().removeOnFunDeviceRecordListener(this);
	    	FunSupport.getInstance().removeOnFunDeviceOptListener(this);
	    }

	    /**
	     * mFunDevice may still be null when no source was set, so the log line reads its devSn
	     * only when present, before the listeners are dropped and the player stopped.
	     */
	    private void release(){
	    	YLog.e("gallaRen", "XmFunVideoPlaybackView release : " + mUserID + ", SN : " + (mFunDevice != null ? mFunDevice.devSn : null));
	    	releaseListener();

	    	stopPlayback();
	    }
	    
	/**
	 * Both branches ask FunSupport to log in; when the device is already logged in and connected,
	 * playback and listeners are first released so the new login starts from a stopped player.
	 */
	private void requestDeviceLogin(){
		YLog.e("gallaRen", "XmFunVideoPlaybackView requestDeviceLogin : "+
			mFunDevice.loginName+" "+
            (mFunDevice.hasLogin()?"Y":"N")+"-"+(!mFunDevice.hasConnected()?"N":"Y"));
		if (mFunDevice.hasLogin() && mFunDevice.hasConnected()) {
			release();
			FunSupport.getInstance().requestDeviceLogin(mFunDevice);
		}else{
			YLog.e("gallaRen", "XmFunVideoPlaybackView requestDeviceLogin not hasLogin or not hasConnected");

			FunSupport.getInstance().requestDeviceLogin(mFunDevice);
		}
	}
	
	private int getUserId(){
		return mUserID;
	}
	
	/**
	 * The reply arrives in onDeviceGetConfigSuccess under the config name "SystemInfo".
	 */
	private void requestSystemInfo() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView requestSystemInfo");

		FunSupport.getInstance().requestDeviceConfig(mFunDevice, "SystemInfo");
	}

	private void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mPreparedListener = listener;
	}
	
	private void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mCompletionListener = listener;
	}
	
	private void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mErrorListener = listener;
	}
	
	private void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mInfoListener = listener;
	}
	
	/**
	 * mPlayStat is set to STAT_PLAYING before opening so that, if the view has not been laid out
	 * yet, onLayout sees a pending source and calls openVideo again.
	 */
	private void setVideoPath(String path) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView setVideoPath "+path);
		mVideoUrl = path;
		mPlayStat = STAT_PLAYING;
		openVideo();
	}
	
	/**
	 * Turns "start-end" or "start" (epoch seconds) into a search window: "100-200" gives start 100
	 * and end 200, while "100" alone, or any pair whose end is not greater than the start such as
	 * "200-100", ends at 23:59:59 on the start's own day.
	 */
	private H264_DVR_FINDINFO analyPlayPathByTime(String path) {
		int startTime = -1, endTime = -1;
		if (path.contains("-")) {
			String times[] = path.split("-");
			startTime = Integer.parseInt(times[0]);
			endTime = Integer.parseInt(times[1]);
		}
		else {
			startTime = Integer.parseInt(path);
		}
		// The cast to long happens before the multiply, because 2,000,000,000 times 1000 is far
		// above the int maximum of 2,147,483,647.
		Date date = new Date((long) startTime * 1000);
		H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
		info.st_0_nChannelN0 = mChannel;
		
		// The deprecated Date getters work in the default time zone, count years from 1900 and
		// months from 0, hence the +1900 and +1.
		info.st_2_startTime.st_0_dwYear = date.getYear() + 1900;
		info.st_2_startTime.st_1_dwMonth = date.getMonth() + 1;
		info.st_2_startTime.st_2_dwDay = date.getDate();
		info.st_2_startTime.st_3_dwHour = date.getHours();
		info.st_2_startTime.st_4_dwMinute = date.getMinutes();
		info.st_2_startTime.st_5_dwSecond = date.getSeconds();
		
		// A zero end, which the two-argument playRecordByTime produces by omitting it, also falls
		// to the end-of-day branch.
		if (endTime > 0 && endTime > startTime) {
			Date date2 = new Date((long) endTime * 1000);
			info.st_3_endTime.st_0_dwYear = date2.getYear() + 1900;
			info.st_3_endTime.st_1_dwMonth = date2.getMonth() + 1;
			info.st_3_endTime.st_2_dwDay = date2.getDate();
			info.st_3_endTime.st_3_dwHour = date2.getHours();
			info.st_3_endTime.st_4_dwMinute = date2.getMinutes();
			info.st_3_endTime.st_5_dwSecond = date2.getSeconds();
		}
		else {
			info.st_3_endTime.st_0_dwYear = date.getYear() + 1900;
			info.st_3_endTime.st_1_dwMonth = date.getMonth() + 1;
			info.st_3_endTime.st_2_dwDay = date.getDate();
			info.st_3_endTime.st_3_dwHour = 23;
			info.st_3_endTime.st_4_dwMinute = 59;
			info.st_3_endTime.st_5_dwSecond = 59;
		}
		return info;
	}
	
	private void openVideo() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView openVideo mVideoUrl : " + mVideoUrl);

		mIsPrepared = false;
		mPlayPosition = 0;
		String path = getPlayPath(mVideoUrl);

		YLog.e("gallaRen", "XmFunVideoPlaybackView openVideo begin playPath : " + path);
		if (mVideoUrl.startsWith("time://")) {
			YLog.e("gallaRen", "XmFunVideoPlaybackView openVideo time ");
			// When a player is already running, no second handle is opened, but mIsPlaying is
			// still reported as true.
			if (!mIsPlaying) {
				final H264_DVR_FINDINFO info = analyPlayPathByTime(path);
				// The stream type is applied only to time-based playback; file playback uses
				// whatever the descriptor holds.
				info.st_6_StreamType	= mStreamType.getTypeId();
				// The returned handle is what every later pause, seek, sound and snapshot call
				// uses.
				mPlayerHandler = FunSDK.MediaNetRecordPlayByTime(getUserId(), mDeviceSn, G.ObjToBytes(info), mSufaceView, 0);
			}
			mIsPlaying = true;
		} else if (mVideoUrl.startsWith("file://")) {
			YLog.e("gallaRen", "XmFunVideoPlaybackView openVideo file ");
			if (!mIsPlaying) {
				mPlayerHandler = FunSDK.MediaNetRecordPlay(getUserId(), mDeviceSn, G.ObjToBytes(mVideoFile), mSufaceView, 0);
			}			
			mIsPlaying = true;
		}
		YLog.e("gallaRen", "XmFunVideoPlaybackView openVideo end ");
		// Sent even when neither prefix matched, in which case mIsPlaying keeps its previous
		// value.
		dispatchPropsChanged("mIsPlaying", mIsPlaying);

	}
	   
	/**
	 * Stops the SDK player, then clears the serial and URL so a later onLayout cannot reopen the
	 * old source; mPlayStat is left as it was.
	 */
	private void stopPlayback() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView stopPlayback ");
		if (mPlayerHandler != 0) {
			FunSDK.MediaStop(mPlayerHandler);
			mPlayerHandler = 0;
		}
		mDeviceSn = null;
		mVideoUrl = null;

		mIsPlaying = false;
		dispatchPropsChanged("mIsPlaying", mIsPlaying);
	}
  
	public void playRecordByTime(String deviceSn, int startTime, int endTime, int channel) {
		this.mChannel = channel;
		String url = "time://" + Integer.toString(startTime) + "-" + Integer.toString(endTime);
		this.mDeviceSn = deviceSn;
		setVideoPath(url);
		byFile=false;
	}
	
	/**
	 * The descriptor is stored before setVideoPath because openVideo serializes mVideoFile
	 * immediately.
	 */
	public void playRecordByFile(String deviceSn, H264_DVR_FILE_DATA file, int channel) {
		this.mChannel = channel;
		this.mDeviceSn = deviceSn;
		this.mVideoFile = file;
		byFile = true;
		setVideoPath("file://");
	}
	
	/**
	 * Full volume is 100 and mute is 0; with no open player the handle passed is 0.
	 */
	private void setMediaSound(boolean stat) {
		FunSDK.MediaSetSound(mPlayerHandler, stat ? 100 : 0, 0);
		YLog.e("gallaRen", "setMediaSound ");
	}

	//跳转进度条时的处理方法
		public void seekRecordVideo(int progress) {
			// progress is seconds from the start of playback. With start 1000, end 1600 and
			// progress 150: file mode sends 150*100/600 = 25 to MediaSeekToPos, integer division
			// rounding down, while time mode sends the absolute 1000+150 = 1150 to
			// MediaSeekToTime.
			int Start_Time = getStartTime();
	        int End_Time = getEndTime();
	        MaxProgress =End_Time - Start_Time;
			YLog.e("gallaRen", "XmFunVideoPlaybackView seekRecordVideo : "+progress+",MaxProgress : "+MaxProgress);

			int pos = getStartTime() + progress;


			if(byFile){
				
				if (MaxProgress == 0) {
					return;
				}
				int seekposbyfile = (progress*100)/MaxProgress;
				YLog.e("gallaRen", "XmFunVideoPlaybackView seekposbyfile : "+seekposbyfile);
				
				seekbyfile(seekposbyfile);
			}else{
			
			seek(pos);}
		}

	   /**
	    * Silently ignored before the first layout or with no open player; position is absolute
	    * epoch seconds.
	    */
	   public void seek(int position) {
		if (this.mInited && mPlayerHandler != 0) {
			FunSDK.MediaSeekToTime(mPlayerHandler, 0, position, 0);
		}
	   }
	   
	   /**
	    * Takes the percentage computed by seekRecordVideo rather than a time.
	    */
	   public void seekbyfile(int progress) {
			if (this.mInited && mPlayerHandler != 0) {
				FunSDK.MediaSeekToPos(mPlayerHandler, progress, 0);
			}
		   }
		
	/**
	 * Public entry point that does exactly what stopPlayback does.
	 */
	public void stopMedia() {
		YLog.e("gallaRen", "stopMedia");
		
		stopPlayback();
	}
	
	/**
	 * Only stops the current player; a play call is still needed to start a new one.
	 */
	public void startPlay() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView startPlay");

		stopPlayback();
	}
	
	/**
	 * Omitting the end makes analyPlayPathByTime search to 23:59:59 of the start day; mChannel and
	 * byFile keep their previous values.
	 */
	public void playRecordByTime(String deviceSn, int startTime) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView playRecordByTime1 " + deviceSn);
		
		String url = "time://" + Integer.toString(startTime);
		this.mDeviceSn = deviceSn;
		setVideoPath(url);
	}
    
	/**
	 * 暂停
	 */
	public void pause() {
		// The middle argument 1 asks the SDK to pause, and the state change is what isPaused
		// reports.
		if (mInited && mPlayerHandler != 0) {
			YLog.e("gallaRen", "XmFunVideoPlaybackView pause");

			FunSDK.MediaPause(mPlayerHandler, 1, 0);
			mPlayStat = STAT_PAUSED;
		}
	}

	/**
	 * 重新开始
	 */
	public void resume() {
		// The middle argument 0 asks the SDK to resume the paused player.
		if (mInited && mPlayerHandler != 0) {
			YLog.e("gallaRen", "XmFunVideoPlaybackView resume");

			FunSDK.MediaPause(mPlayerHandler, 0, 0);
			mPlayStat = STAT_PLAYING;
		}
	}
	public boolean isPaused() {
		return (mPlayStat == STAT_PAUSED);
	}
	
	 //切换主辅码流
	public void switchMediaStream() {
		// Flips between main and secondary stream and stops playback, so the new type takes effect
		// only when a time playback is opened again.
		YLog.e("gallaRen", "XmFunVideoPlaybackView switchMediaStream");

		if (FunStreamType.STREAM_MAIN== getStreamType()) {
			setStreamType(FunStreamType.STREAM_SECONDARY);
		} else {
			setStreamType(FunStreamType.STREAM_MAIN);
		}
		stopPlayback();
		dispatchPropsChanged("mStreamTypeId", mStreamType.getTypeId());
	}
	 //得到码流
	public FunStreamType getStreamType() {
		return mStreamType;
	}
	 //设置码流
	public void setStreamType(FunStreamType streamType) {
		mStreamType = streamType;
	}
	
	/**
	 * All three must hold: play state set, view laid out, and a player handle open.
	 */
	public boolean isPlaying() {
		return (mPlayStat == STAT_PLAYING) && (mInited) && (mPlayerHandler != 0);
	}
	
	/**
	 * Seconds since the playback start, not an absolute time.
	 */
	public int getPosition() {
		return mPlayPosition;
	}

	public int getStartTime() {
		return mPlayStartPos;
	}

	public int getEndTime() {
		return mPlayEndPos;
	}

	/**
	 * Runs the setup on the first layout or on any size change, then opens a source that was set
	 * before layout finished.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		YLog.e("gallaRen", "onLayout ");
		if (changed || !mInited) {
			initSurfaceView();
			mInited = true;
			// 布局完成前设置的播放源在此打开
			if (mPlayStat == STAT_PLAYING && mVideoUrl != null) {
				openVideo();
			}
		}
	}

	/**
	 * Only logs; measuring is left entirely to the parent class.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		YLog.e("gallaRen", "onMeasure ");
	}

	/**
	 * Releasing before super stops the SDK player while the surface is still attached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		YLog.e("gallaRen", "onDetachedFromWindow ");
		release();
		FunSupport.getInstance().removeOnFunDeviceFileListener(this);
		if (-1 != mUserID) {
			FunSDK.UnRegUser(mUserID);
			mUserID = -1;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode() && mUserID == -1) {
			mUserID = FunSDK.RegUser(this);
		}
	}

	 ///接口实现
	@Override
	public void onPrepared(MediaPlayer mp) {
		// The event carries a fixed duration of 999 rather than a value read from the player; the
		// recording flag is reported alongside it.
		YLog.e("gallaRen", "XmFunVideoPlaybackView onPrepared MediaPlayer ："+mp);
        if(mp != null){
			mp.getDuration();
        }
        WritableMap mediaInfo = Arguments.createMap();
        mediaInfo.putInt("duration", 999);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PREPARE.toString(), mediaInfo);
        dispatchPropsChanged("mIsRecording", mIsRecording);

	}
	/**
	 * Relays the error codes unchanged; returning false tells the caller the error was not handled
	 * here.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onError what ："+what);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("what", what);
        retEvet.putInt("extra", extra);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_ERROR.toString(), retEvet);
		return false;
	}

	/**
	 * Relays both info codes unchanged to JavaScript.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onInfo arg1 ："+arg1);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("arg1", arg1);
        retEvet.putInt("arg2", arg2);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_INFO.toString(), retEvet);
		return false;
	}

	 ///接口实现
	@Override
	public void onDeviceLoginSuccess(FunDevice funDevice) {
		// Compares device ids but takes no action and sends no event in either case.
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceLoginSuccess funDevice ："+funDevice);
        if(mFunDevice != null && funDevice != null &&
        		mFunDevice.getId() == funDevice.getId()){
        }

	}

	/**
	 * Reports the failing device's id and the SDK error code to JavaScript.
	 */
	@Override
	public void onDeviceLoginFailed(FunDevice funDevice, Integer errCode) {

		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceLoginFailed errCode ："+errCode);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        retEvet.putInt("errCode", errCode);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_LOGIN_FAILED.toString(), retEvet);
	}
	
	//配置获取成功
	@Override
	public void onDeviceGetConfigSuccess(FunDevice funDevice, String configName, int seq) {
		// Always sends the generic success event first, then handles the config by name; a socket
		// device short-circuits all name checks.
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceGetConfigSuccess configName ："+configName);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        retEvet.putString("configName", configName);
        retEvet.putInt("nSeq", seq);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_GET_CONFIG_SUCCESS.toString(), retEvet);
        
		if(mFunDevice instanceof FunDeviceSocket){
			final FunDeviceSocket funDeviceSocket = (FunDeviceSocket) mFunDevice;
			// 插座
			funDeviceSocket.getPowerSocketArm();
		} else if ("SystemInfo".equals(configName)) {
        	// Without channel data the channel names are requested and SystemInfo is asked for
        	// again, returning early; the repeated success then reaches the channel count below.
        	if (funDevice.channel == null) {
            	FunSupport.getInstance().requestGetDevChnName(funDevice);
            	requestSystemInfo();
				return;
			}
        	
        	YLog.e("gallaRen", "XmFunVideoPlaybackView channelCount : "+funDevice.channel.nChnCount);
        	
        	mFunDevice.isSupportPTZ();
        } else if("Uart.PTZPreset".equals(configName)){
        	YLog.e("gallaRen", "XmFunVideoPlaybackView OPPTZPreset : "+configName);

        	// Preset ids are sorted before sending, so [5, 1, 3] goes out as the string "[1, 3,
        	// 5]" in command result 21; an empty or missing list sends nothing.
        	final OPPTZPreset config = (OPPTZPreset) mFunDevice.getConfig("Uart.PTZPreset");
			if(config != null){
				//得到预设点列表
				int[] presetIds = config.getIds();
				if(presetIds != null && presetIds.length > 0){
					Arrays.sort(presetIds);// 对预设点进行排序
					String idStr = Arrays.toString(presetIds);
					YLog.e("gallaRen", "onDeviceGetConfigSuccess presetIds : [ " + idStr + " ]");
		
			        WritableMap ret = Arguments.createMap();
			        ret.putString("presetIds", idStr);
			        dispatchCommandResult("requestPTZPreset", XmFunVideoConstants.COMMAND_REQUEST_PTZ_PRESET_ID, ret);
				}
	
			}	
        }else if ("OPPTZControl".equals(configName)) {
        	YLog.e("gallaRen", "XmFunVideoPlaybackView OPPTZControl : "+configName);
        }else if ("NetWork.AlarmServer".equals(configName)) {
        	final NetWorkAlarmServer config = (NetWorkAlarmServer) mFunDevice.getConfig("NetWork.AlarmServer");
        	YLog.e("gallaRen", "onDeviceGetConfigSuccess NetWorkAlarmServer : "+config);
			if (config != null) {
				YLog.e("gallaRen", "onDeviceGetConfigSuccess Enable : "+config.getEnable());
				YLog.e("gallaRen", "onDeviceGetConfigSuccess Alarm : "+config.getAlarm());
				// Arming is reported true only when the alarm server is both enabled and alarming.
				final boolean isOpen = (config.getEnable() && config.getAlarm());
				dispatchPropsChanged("mIsNetWorkAlarmServerAlarm", config.getAlarm());
				dispatchPropsChanged("mIsNetWorkAlarmServerEnable", config.getEnable());
				dispatchPropsChanged("mIsArming", isOpen);
			}
        } else if ("Detect.MotionDetect".equals(configName)) {
	        final DetectMotion detectMotion = (DetectMotion) mFunDevice.getConfig("Detect.MotionDetect");
	        if(detectMotion != null){
				dispatchPropsChanged("mIsDetectMotionEnable", detectMotion.Enable);
	        }
        } else if ("Detect.BlindDetect".equals(configName)) {
        	final DetectBlind detectBlind = (DetectBlind) mFunDevice.getConfig("Detect.BlindDetect");
	        if(detectBlind != null){
				dispatchPropsChanged("mIsDetectBlindEnable", detectBlind.Enable);
	        }
        } else if ("Alarm.LocalAlarm".equals(configName)) {
        	final LocalAlarm localAlarm = (LocalAlarm) mFunDevice.getConfig("Alarm.LocalAlarm");
	        if(localAlarm != null){
				dispatchPropsChanged("mIsLocalAlarmEnable", localAlarm.Enable);
	        }
        } else if ("Alarm.AlarmOut".equals(configName)) {
        	final AlarmOut alarmOut = (AlarmOut) mFunDevice.getConfig("Alarm.AlarmOut");
	        if(alarmOut != null && alarmOut.Alarms != null){
				// Reads the alarm output entry at the device's current channel index; when the
				// list is missing, a text message is sent in place of a status.
				dispatchPropsChanged("mAlarmOutStatus", alarmOut.Alarms.get(mFunDevice.CurrChannel).AlarmOutStatus);

	        }else{
	        	
	        	dispatchPropsChanged("mAlarmOutStatus","alarmOut.Alarms is null");

	        	
	        }
        }
	}

	/**
	 * Failure reports carry only the device id and error code, not the config name.
	 */
	@Override
	public void onDeviceGetConfigFailed(FunDevice funDevice, Integer errCode) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceGetConfigFailed errCode ："+errCode);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        retEvet.putInt("errCode", errCode);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_GET_CONFIG_FAILED.toString(), retEvet);
	}

	/**
	 * A successful ModifyPassword stores the new password through FunDevicePassword and, when
	 * native saving is on, in the SDK under the login user, then sends command result 25 with the
	 * credentials; any other config sends the generic success event.
	 */
	@Override
	public void onDeviceSetConfigSuccess(FunDevice funDevice, String configName) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceSetConfigSuccess configName ："+configName);
		
		if("ModifyPassword".equals(configName)){
			YLog.e("gallaRen", "XmFunVideoPlaybackView modifyPasswd 1 ："+funDevice.modifyPasswd);

			if (mFunDevice != null && null != funDevice.modifyPasswd.NewPassWord) {
				FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.getDevSn(), funDevice.modifyPasswd.NewPassWord);
			}
			YLog.e("gallaRen", "XmFunVideoPlaybackView configName 2 ："+configName);

			// 保存本地密码
			if(FunSupport.getInstance().getSaveNativePassword()){
				FunSDK.DevSetLocalPwd(mFunDevice.getDevSn(), mFunDevice.loginName, funDevice.modifyPasswd.NewPassWord);
			}
			YLog.e("gallaRen", "XmFunVideoPlaybackView configName 3 ："+configName);

	        WritableMap ret = Arguments.createMap();
	        ret.putBoolean("result", true);
	        ret.putString("devSn", funDevice.getDevSn()); 
	        ret.putString("username", mFunDevice.loginName); 
	        ret.putString("password", funDevice.modifyPasswd.NewPassWord); 
	        ret.putString("msg", "修改当前用户密码成功"); 
	        YLog.e("gallaRen", "XmFunVideoPlaybackView configName 4 ："+configName);

	        dispatchCommandResult("tryToChangePassword", XmFunVideoConstants.COMMAND_TRY_TO_CHANGE_PASSWORD_ID, ret);
	        YLog.e("gallaRen", "XmFunVideoPlaybackView configName 5 ："+configName);

	        	
		}else{
	        WritableMap retEvet = Arguments.createMap();
	        retEvet.putInt("funDeviceId", funDevice.getId());
	        retEvet.putString("configName", configName);
	        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_SUCCESS.toString(), retEvet);
		}
	}

	/**
	 * Relays the config name and error code with the device id.
	 */
	@Override
	public void onDeviceSetConfigFailed(FunDevice funDevice, String configName, Integer errCode) {
 		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceSetConfigFailed ["+configName+"] errCode ："+errCode);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        retEvet.putString("configName", configName);
        retEvet.putInt("errCode", errCode);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_SET_CONFIG_FAILED.toString(), retEvet);

	}

	/**
	 * This and the following device callbacks only wrap their arguments in a map and send the
	 * matching event.
	 */
	@Override
	public void onDeviceChangeInfoSuccess(FunDevice funDevice) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceChangeInfoSuccess funDevice ："+funDevice);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_CHANGE_INFO_SUCCESS.toString(), retEvet);

	}

	@Override
	public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errCode) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceChangeInfoFailed errCode ："+errCode);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        retEvet.putInt("errCode", errCode);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_CHANGE_INFO_FAILED.toString(), retEvet);

	}

	@Override
	public void onDeviceOptionSuccess(FunDevice funDevice, String option) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceOptionSuccess option ："+option);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        retEvet.putString("option", option);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_OPTION_SUCCESS.toString(), retEvet);

	}

	@Override
	public void onDeviceOptionFailed(FunDevice funDevice, String option, Integer errCode) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceOptionFailed errCode ："+errCode);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        retEvet.putString("option", option);
        retEvet.putInt("errCode", errCode);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_OPTION_FAILED.toString(), retEvet);
	}

	 ///接口实现
	@Override
	public void onLoginSuccess() {
		// Sends the event with an empty map.
		YLog.e("gallaRen", "XmFunVideoPlaybackView onLoginSuccess : " + 
				FunSupport.getInstance().getUserName());
        WritableMap retEvet = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGIN_SUCCESS.toString(), retEvet);
	}

	@Override
	public void onLoginFailed(Integer errCode) {
		Log.e("gallaRen", "XmFunVideoPlaybackView onLoginFailed errCode ："+errCode);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("errCode", errCode);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGIN_FAILED.toString(), retEvet);
	}

	/**
	 * After telling JavaScript, marks the device logged out, stops playback, drops listeners and
	 * unregisters from FunSDK; mUserID returns to -1 so the unregister cannot run twice.
	 */
	@Override
	public void onLogout() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onLogout ");
        WritableMap retEvet = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LOGOUT.toString(), retEvet);

        mFunDevice.setHasLogin(false);
    	stopPlayback();
    	// The second stop finds mPlayerHandler already 0 and only re-sends mIsPlaying as false.
    	stopMedia();
    	releaseListener();
		if (-1 != mUserID) {
			FunSDK.UnRegUser(mUserID);
			mUserID = -1;
		}
		YLog.e("gallaRen", "XmFunVideoPlaybackView onLogout end ");

	}

	@Override
	public void onDeviceListChanged() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceListChanged ");
        WritableMap retEvet = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_lIST_CHANGED.toString(), retEvet);

	}

	@Override
	public void onDeviceStatusChanged(FunDevice funDevice) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceStatusChanged funDevice ："+funDevice);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("funDeviceId", funDevice.getId());
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_STATUS_CHANGED.toString(), retEvet);

	}

	@Override
	public void onDeviceAddedSuccess() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceAddedSuccess");
        WritableMap retEvet = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_ADDED_SUCCESS.toString(), retEvet);
	}

	@Override
	public void onDeviceAddedFailed(Integer errCode) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceAddedFailed errCode ："+errCode);
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("errCode", errCode);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_ADDED_FAILED.toString(), retEvet);

	}

	@Override
	public void onDeviceRemovedSuccess() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceRemovedSuccess");
        WritableMap retEvet = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_REMOVED_SUCCESS.toString(), retEvet);

	}

	@Override
	public void onDeviceRemovedFailed(Integer errCode) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceRemovedFailed");
        WritableMap retEvet = Arguments.createMap();
        retEvet.putInt("errCode", errCode);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_DEVICE_REMOVED_FAILED.toString(), retEvet);

	}

	@Override
	public void onAPDeviceListChanged() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onAPDeviceListChanged");
        WritableMap retEvet = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_AP_DEVICE_LIST_CHANGED.toString(), retEvet);

	}

	@Override
	public void onLanDeviceListChanged() {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onLanDeviceListChanged");
        WritableMap retEvet = Arguments.createMap();
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_LAN_DEVICE_LIST_CHANGED.toString(), retEvet);
	}
	 ///接口实现
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// Dispatches on msg.what, with each case's log text naming the message; msg.arg1 below
		// zero marks failure for the cases that check it, and the method always returns 0.
		FunLog.d(TAG, "msg.what : " + msg.what);
		FunLog.d(TAG, "msg.arg1 : " + msg.arg1 + " [" + FunError.getErrorStr(msg.arg1) + "]");
		FunLog.d(TAG, "msg.arg2 : " + msg.arg2);
        if (msgContent != null) {
    		FunLog.d(TAG, "msgContent.sender : " + msgContent.sender);
    		FunLog.d(TAG, "msgContent.seq : " + msgContent.seq);
    		FunLog.d(TAG, "msgContent.str : " + msgContent.str);
    		FunLog.d(TAG, "msgContent.arg3 : " + msgContent.arg3);
    		FunLog.d(TAG, "msgContent.pData : " + msgContent.pData);
		}

        switch (msg.what) {
        case 5128: {
        	YLog.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.DEV_GET_JSON");

        	// A failed JSON read shows a toast and stops before the config name is examined.
        	if (msg.arg1 < 0) {
        		Toast.makeText(reactContext, R.string.not_support, Toast.LENGTH_LONG).show();
        		return 0;
        	}
        	// Only a Detect.HumanDetection reply with a payload is parsed, and the parsed bean
        	// replaces humanDetectionBean.
        	if (com.lib.sdk.bean.StringUtils.contrast(msgContent.str, "Detect.HumanDetection")) {
        		if (null == msgContent.pData) {
					return 0;
				}
        		HandleConfigData<HumanDetectionBean> configData = new HandleConfigData<>();
        		if (configData.getDataObj(G.ToString(msgContent.pData), HumanDetectionBean.class)) {
        			humanDetectionBean = (HumanDetectionBean) configData.getObj();
        			if(humanDetectionBean != null){
        				YLog.e("gallaRen", "XmFunVideoPlaybackView humanDetectionBean.isEnable : " + humanDetectionBean.isEnable());
        			}
        			return 0;
        		}
        	}
		}
        break;

        case 5129: {
        	YLog.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.DEV_SET_JSON");

        	// The set result is shown only as a toast; no event goes to JavaScript.
        	if (msg.arg1 < 0) {
        		Toast.makeText(reactContext, R.string.set_config_f, Toast.LENGTH_LONG).show();
        	}
        	else {
        		Toast.makeText(reactContext, R.string.set_config_s, Toast.LENGTH_SHORT).show();
        	}
        }
        break;

        case 5505:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.START_SAVE_MEDIA_FILE");

        	FunLog.i(TAG, "EUIMSG.START_SAVE_MEDIA_FILE");
        	break;

        case 5506:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.START_SAVE_MEDIA_FILE");

        	FunLog.i(TAG, "EUIMSG.START_SAVE_MEDIA_FILE");
        	break;

        case 5507:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.SAVE_IMAGE_FILE");

        	FunLog.i(TAG, "EUIMSG.SAVE_IMAGE_FILE");
        	break;
        
        case 5501:
        	YLog.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.START_PLAY");

        	FunLog.i(TAG, "EUIMSG.START_PLAY");
        	// On success the message text is split on ';' and fields 1 and 2 become start and end
        	// seconds, for example 1000 and 1600 giving a duration of 600; fewer than three fields
        	// changes nothing.
        	if (msg.arg1 >= 0) {        	
            	if (msgContent.str != null) {
					String infos[] = msgContent.str.split(";");
					if (infos.length > 2) {
						mPlayStartPos = parsePlayBeginTime(infos[1]);
						mPlayEndPos = parsePlayBeginTime(infos[2]);
						mPlayDuration = mPlayEndPos - mPlayStartPos;
						dispatchPropsChanged("mPlayStartPos", mPlayStartPos);
						dispatchPropsChanged("mPlayEndPos", mPlayEndPos);
						dispatchPropsChanged("mPlayDuration", mPlayDuration);
					}
				}        	
            	if (msgContent.arg3 == 3) {
					System.out.println("TTTTT------DSS");
				}
        	}
        	else {
        		// A failed start is reported through the error listener with MEDIA_ERROR_UNKNOWN
        		// and the SDK code as the extra value.
        		if (mErrorListener != null) {
        			mErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, msg.arg1);
        		}
        	}
        	break;

        case 5510:
        	FunLog.i(TAG, "EUIMSG.SEEK_TO_POS");
        	break;
        case 5511:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.SEEK_TO_TIME");

        	FunLog.i(TAG, "EUIMSG.SEEK_TO_TIME");
        	break;
        // Field 0 is the current absolute time; subtracting the start turns 1150 into a position
        // of 150 seconds.
        case 5508:
        	FunLog.i(TAG, "EUIMSG.ON_PLAY_INFO");
        	if (msgContent.str != null) {
				String infos[] = msgContent.str.split(";");
				if (infos.length > 0) {
					mPlayPosition = parsePlayPosition(infos[0]);
					mPlayPosition -= getStartTime();
					dispatchPropsChanged("mPlayPosition", mPlayPosition);
				}
			}
        	break;
        case 5516:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.ON_PLAY_BUFFER_BEGIN");

        	FunLog.i(TAG, "EUIMSG.ON_PLAY_BUFFER_BEGIN");
        	// Buffering start is reported as MEDIA_INFO_BUFFERING_START with the channel as the
        	// extra value.
        	if(mInfoListener != null){
        		mInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, mChannel);
        	}
        	break;
        case 5524:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.5524");
        	break;
        case 5526:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.ON_FRAME_USR_DATA");

        	SDK_FishEyeFrame fisheyeFrame = null;
        	// 跳过前8个字节后解析鱼眼帧数据
        	if (msgContent.pData != null && msgContent.pData.length > 8) {
        		// msg.arg2 selects which fisheye struct layout parses the bytes after the header;
        		// any other value leaves fisheyeFrame null.
        		if (msg.arg2 == 4) {
        			fisheyeFrame = new SDK_FishEyeFrameSW();
        			byte[] tmp = new byte[msgContent.pData.length - 8];
        			System.arraycopy(msgContent.pData, 8, tmp, 0, tmp.length);
        			G.BytesToObj(fisheyeFrame, tmp);
				} else if(msg.arg2 == 5){
					fisheyeFrame = new SDK_FishEyeFrameCM();
        			byte[] tmp = new byte[msgContent.pData.length - 8];
        			System.arraycopy(msgContent.pData, 8, tmp, 0, tmp.length);
        			G.BytesToObj(fisheyeFrame, tmp);
				}
			}
        	break;
        case 5517:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.ON_PLAY_BUFFER_END");

        	FunLog.i(TAG, "EUIMSG.ON_PLAY_BUFFER_END");
        	if(mInfoListener != null){
        		mInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, this.mChannel);
        	}
        	// The first buffer end after an open also counts as prepared, which is why openVideo
        	// resets mIsPrepared.
        	if(!mIsPrepared){
        		mIsPrepared = true;
        		if(mPreparedListener != null){
        			mPreparedListener.onPrepared(null);
        		}
        	}
        	break;
        case 5509:
        	Log.e("gallaRen", "XmFunVideoPlaybackView EUIMSG.ON_PLAY_END");

        	FunLog.i(TAG, "EUIMSG.ON_PLAY_END");
        	// The end of playback is passed to the completion listener with a null player.
        	if(mCompletionListener != null){
        		mCompletionListener.onCompletion(null);
        	}
        	break;

        default:
            break;
        }
        return 0;
    }

	private String getPlayPath(String path) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView getPlayPath "+path);

		if (path.contains("://")) {
			return path.substring(mVideoUrl.indexOf("://") + 3);
		}
		
		return path;
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch seconds; any parse failure
	 * returns 0.
	 */
	private int parsePlayPosition(String pos) {
		long position = 0;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			Date date = dateFormat.parse(pos);
			position = date.getTime() / 1000;
		}
		catch (Exception e) {
			return 0;
		}
		return (int) position;
	}
	
	/**
	 * Drops everything up to the first '=', then parses "yyyy-MM-dd_HH:mm:ss" into epoch seconds;
	 * text without '=' is parsed whole, and failure returns 0.
	 */
	private int parsePlayBeginTime(String time){
		long position = 0;
		try {
			if (time.contains("=")) {				
				time = time.substring(time.indexOf("=") + 1);
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.ENGLISH);
			Date date = dateFormat.parse(time);
			position = date.getTime() / 1000;
		
		} catch (Exception e) {
			return 0;
		}
		return (int) position;
	}	
	
	 ///接口实现 文件
	@Override
	public void onDeviceFileListChanged(FunDevice funDevice) {
		// This overload only logs; the overload taking the file array does the work.
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceFileListChanged funDevice ："+funDevice);
	}

	/**
	 * Sends command result 26 with result false and an empty files array, so JavaScript gets one
	 * reply shape for success and failure.
	 */
	@Override
	public void onDeviceFileListGetFailed(FunDevice funDevice) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceFileListGetFailed funDevice ："+funDevice);
    	WritableMap retEvet = Arguments.createMap();
    	WritableArray ret = Arguments.createArray();
        retEvet.putBoolean("result", false);
        retEvet.putArray("files", ret);
        retEvet.putBoolean("byFile", true);
        retEvet.putInt("funDeviceId", mFunDevice.getId());
        dispatchCommandResult("requestDeviceFileList", XmFunVideoConstants.COMMAND_REQUEST_DEVICE_FILE_LIST_ID, retEvet);
	}
	
	@Override
	public void onDeviceFileDownProgress(int size, int downSize, int filePos) {
	}

	@Override
	public void onDeviceFileDownStart(boolean isVideo, int filePos) {
	}

	@Override
	public void onDeviceFileDownCompleted(FunDevice funDevice, String errMsg, int filePos) {
	}

	/**
	 * Same reply shape as the file-list failure, plus the SDK error code and a toast with its
	 * text.
	 */
	@Override
	public void onRequestRecordListFailed(Integer errCode) {
        hideWaitDialog();
        showToast(FunError.getErrorStr(errCode));
        WritableMap ret = Arguments.createMap();
        WritableArray retFileList = Arguments.createArray();
        ret.putBoolean("result", false);
        ret.putArray("files", retFileList);
        ret.putBoolean("byFile", true);
        ret.putInt("funDeviceId", mFunDevice.getId());
        ret.putInt("errCode", errCode);
        dispatchCommandResult("requestDeviceFileList", XmFunVideoConstants.COMMAND_REQUEST_DEVICE_FILE_LIST_ID, ret);
	}
	
	/**
	 * Sets only the bit for the channel: channel 0 gives 1 and channel 2 gives 4.
	 */
	private int channelToMask(int channel){
		int maskofchannel = (0x00000001<<channel) | 0x00000000;
		System.out.println("TTTT-------maskofchannel = " +maskofchannel);
		return maskofchannel ;
	}
	/**
	 * Set by requestDeviceFileList and read again by playRecordVideoByTime to rebuild the day's
	 * midnight, so record playback depends on the most recently requested date.
	 */
	private Calendar calendar ;
	/**
	 * date must be "yyyy-MM-dd"; the whole day from 00:00:00 to 23:59:59 on the current channel is
	 * searched. File mode replies through onDeviceFileListChanged, time mode through
	 * onRequestRecordListSuccess.
	 */
	public void requestDeviceFileList(String date,boolean byFile) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView requestDeviceFileList : "+date+","+byFile);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		
		try {
		    Date date1 = sdf.parse(date);
		    calendar = Calendar.getInstance();
		    calendar.setTime(date1);
		} catch (ParseException e) {
		    System.out.println("输入的日期格式有误！");
		}
		
		
		// Calendar.MONTH counts from 0, hence the +1.
		int[] param = new int[] {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE)};
		if(byFile){
			final H264_DVR_FINDINFO findinfo = new H264_DVR_FINDINFO();
			findinfo.st_1_nFileType	= 0x00;
			
			findinfo.st_2_startTime.st_0_dwYear	= param[0];
			findinfo.st_2_startTime.st_1_dwMonth	= param[1];
			findinfo.st_2_startTime.st_2_dwDay		= param[2];
			findinfo.st_2_startTime.st_3_dwHour	= 0;
			findinfo.st_2_startTime.st_4_dwMinute	= 0;
			findinfo.st_2_startTime.st_5_dwSecond= 0;
			
			findinfo.st_3_endTime.st_0_dwYear	= param[0];
			findinfo.st_3_endTime.st_1_dwMonth	= param[1];
			findinfo.st_3_endTime.st_2_dwDay	= param[2];
			findinfo.st_3_endTime.st_3_dwHour	= 23;
			findinfo.st_3_endTime.st_4_dwMinute	= 59;
			findinfo.st_3_endTime.st_5_dwSecond	= 59;
			
			findinfo.st_0_nChannelN0 = mFunDevice.CurrChannel;
			FunSupport.getInstance().requestDeviceFileList(mFunDevice, findinfo);
		}else {
			SDK_SearchByTime info = new SDK_SearchByTime();
			info.st_6_nHighStreamType = 0x00;
			info.st_7_nLowStreamType = 0x00;
			// The time search takes a channel bit mask rather than a channel number.
			info.st_1_nLowChannel = channelToMask(mFunDevice.CurrChannel);// 通道掩码
			info.st_2_nFileType	= 0x00;
			
			info.st_3_stBeginTime.st_0_year		= param[0];
			info.st_3_stBeginTime.st_1_month	= param[1];
			info.st_3_stBeginTime.st_2_day		= param[2];
			info.st_3_stBeginTime.st_4_hour		= 0;
			info.st_3_stBeginTime.st_5_minute	= 0;
			info.st_3_stBeginTime.st_6_second	= 0;

			info.st_4_stEndTime.st_0_year	= param[0];
			info.st_4_stEndTime.st_1_month	= param[1];
			info.st_4_stEndTime.st_2_day	= param[2];
			info.st_4_stEndTime.st_4_hour	= 23;
			info.st_4_stEndTime.st_5_minute	= 59;
			info.st_4_stEndTime.st_6_second	= 59;
			FunSupport.getInstance().requestDeviceFileListByTime(mFunDevice, info);
		}
	}
	
	 ///接口实现
	@Override
	public void onRequestRecordListSuccess(List<FunDevRecordFile> recordList) {
		// The cached list is replaced by the list passed in, which playRecordVideoByTime indexes
		// later; an empty result shows a toast but still sends result true with an empty array.
		YLog.e("gallaRen", "XmFunVideoPlaybackView onRequestRecordListSuccess ");
        hideWaitDialog();
        mRequestRecordList.clear();
        mRequestRecordList = (recordList != null) ? recordList : new ArrayList<FunDevRecordFile>();
        if(mRequestRecordList==null || mRequestRecordList.size()==0){
        	showToast(R.string.device_camera_video_list_empty);
        }
        WritableMap ret = Arguments.createMap();
        WritableArray retFileList = Arguments.createArray();
        for (int i = 0; i < mRequestRecordList.size(); i++) {
        	FunDevRecordFile funDeviceFile = mRequestRecordList.get(i);
        	WritableMap item = Arguments.createMap();
        	item.putInt("index", i);
        	item.putString("recStartTime", funDeviceFile.getRecStartTime());
        	item.putString("recEndTime", funDeviceFile.getRecEndTime());
        	// recStartTime and recEndTime here are the entry's formatted strings, while playback
        	// uses the raw offsets of the same record.
        	item.putInt("recData", funDeviceFile.recData);
			YLog.e("gallaRen", "XmFunVideoPlaybackView onRequestRecordListSuccess index : "+i+","+funDeviceFile);
        	retFileList.pushMap(item);
        }
        
        ret.putBoolean("result", true);
        ret.putArray("files", retFileList);
        ret.putBoolean("byFile", false);
        ret.putInt("funDeviceId", mFunDevice.getId());
        dispatchCommandResult("requestDeviceFileList", XmFunVideoConstants.COMMAND_REQUEST_DEVICE_FILE_LIST_ID, ret);
	}

	/**
	 * Only a reply for this view's device rebuilds the cached list; an empty list shows a toast
	 * and sends no command result.
	 */
	@Override
	public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] datas) {
		YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceFileListChanged ");
		if (funDevice != null && mFunDevice != null && funDevice.getId() == mFunDevice.getId()) {
			mRequestFileList.clear();
			for (H264_DVR_FILE_DATA data : datas) {
				FunFileData funFileData = new FunFileData(data, new OPCompressPic());
				mRequestFileList.add(funFileData);
			}
			if (mRequestFileList.size() == 0) {
				showToast(R.string.device_camera_video_list_empty);
				return;
			}
	        WritableMap ret = Arguments.createMap();
	        WritableArray retFileList = Arguments.createArray();
	        for (int i = 0; i < mRequestFileList.size(); i++) {
	        	FunFileData funFileData = mRequestFileList.get(i);
	        	WritableMap item = Arguments.createMap();
	        	item.putInt("index", i);
	        	item.putString("mFileName", funFileData.getFileName());
	        	item.putInt("mFileType", funFileData.getFileType());
	        	item.putInt("mStreamType", funFileData.getStreamType());
	        	item.putString("mFileBeginDate", funFileData.getBeginDateStr());
	        	item.putString("mFileBeginTime", funFileData.getBeginTimeStr());
	        	item.putString("mFileEndDate", funFileData.getEndDateStr());
	        	item.putString("mFileEndTime", funFileData.getEndTimeStr());
	        	// mSize is the file's end time minus its start time, cast to int.
	        	item.putInt("mSize", (int) (funFileData.getFileData().getLongEndTime() - funFileData.getFileData().getLongStartTime()));
				YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceFileListChanged size long : "
						+ (funFileData.getFileData().getLongEndTime() - funFileData.getFileData().getLongStartTime()));
				YLog.e("gallaRen", "XmFunVideoPlaybackView onDeviceFileListChanged index : " + i
						+ ", funFileData.H264_DVR_FILE_DATA : " + funFileData.getFileData());
	        	retFileList.pushMap(item);
	        }
	        ret.putBoolean("result", true);
	        ret.putBoolean("byFile", true);
	        ret.putArray("files", retFileList);
	        ret.putInt("funDeviceId", funDevice.getId());
	        dispatchCommandResult("requestDeviceFileList", XmFunVideoConstants.COMMAND_REQUEST_DEVICE_FILE_LIST_ID, ret);
		}
	}
	 
   /**
    * Indexes the list cached by onRequestRecordListSuccess; an index at or past its size does
    * nothing.
    */
   public void playRecordVideoByTime(int pos) {
        YLog.e("gallaRen", "XmFunVideoPlaybackView playRecordVideoByTime : " + pos);
        if(pos < mRequestRecordList.size()){
        	playRecordVideoByTime(mRequestRecordList.get(pos));
        }
    }

    /**
     * Adds the record's start and end offsets to what FunSDK.ToTimeType returns for midnight of
     * the last requested day: a base B with offsets 3600 and 7200 plays from B+3600 to B+7200.
     */
    private void playRecordVideoByTime(FunDevRecordFile record) {
            stopPlayback();
            int[] param = new int[] {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE),0,0,0};
            int Start_Time = FunSDK.ToTimeType(param) + record.recStartTime;
            int End_Time = FunSDK.ToTimeType(param) + record.recEndTime;
            
            playRecordByTime(mFunDevice.getDevSn(), Start_Time,End_Time, mFunDevice.CurrChannel);

            // Sound is turned on after the play call, when mPlayerHandler holds the new handle if
            // the view was already laid out.
            setMediaSound(true);
    }

   /**
    * Indexes the list cached by onDeviceFileListChanged; an index at or past its size does
    * nothing.
    */
   public void playRecordVideoByFile(int pos) {
        if(pos < mRequestFileList.size()){
        	playRecordVideoByFile(mRequestFileList.get(pos));
        }
    }

    private void playRecordVideoByFile(FunFileData funFile) {
            stopPlayback();
            playRecordByFile(mFunDevice.getDevSn(), funFile.getFileData(), mFunDevice.CurrChannel);
            setMediaSound(true);
    }

	/**
	 * Only a span with a positive start and an end after it counts as valid; the interval helpers
	 * below have empty bodies, so the visible effect is recomputing MaxProgress.
	 */
	private void refreshPlayInfo() {
		int Start_Time = getStartTime();
		int End_Time = getEndTime();
		MaxProgress =End_Time - Start_Time;
		if (Start_Time > 0 && End_Time > Start_Time) {
			resetProgressInterval();
		} else {
			cleanProgressInterval();
		}
	}

	private void cleanProgressInterval() {
	}

	private void refreshProgress() {
	}

	private void resetProgressInterval() {
	}
	   
	 ///接口实现
	@Override
	public void onDeviceAlarmReceived(FunDevice funDevice, AlarmInfo alarm) {
		// Alarm callbacks only log and send nothing to JavaScript.
		Log.e("gallaRen", "onDeviceAlarmReceived : "+ alarm.getId()+"-"+alarm.getPic());		
	}

	@Override
	public void onDeviceAlarmSearchSuccess(FunDevice funDevice, List<AlarmInfo> alarmList) {
		YLog.e("gallaRen", "onDeviceAlarmSearchSuccess ");
	}

	@Override
	public void onDeviceAlarmSearchFailed(FunDevice funDevice, int ret) {
		YLog.e("gallaRen", "onDeviceAlarmSearchFailed ");
	}

	@Override
	public void onDeviceLanAlarmReceived(FunDevice funDevice, AlarmInfo alarm) {
		YLog.e("gallaRen", "onDeviceLanAlarmReceived ");
	}

	/**
	 * Adds the name and id to the caller's map and sends it as a command result; ids in use are 1
	 * capture, 21 presets, 25 password and 26 file list.
	 */
	private void dispatchCommandResult(String commandName, int commandId, WritableMap data){
		data.putString("commandName", commandName);
		data.putInt("commandId", commandId);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_COMMAND_RESULT.toString(), data);
	}
    
    /**
     * Events are addressed by this view's React id, so JavaScript routes them to the component
     * instance that owns it.
     */
    private void dispatchEvent(String eventId, WritableMap paramMap){
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), eventId, paramMap);
    }

    /**
     * Booleans go out as booleans and everything else as text, so a position of 150 arrives as
     * "150" and null as "null".
     */
    private void dispatchPropsChanged(String propsName, Object propsValue) {
        WritableMap retEvet = Arguments.createMap();
        retEvet.putString("propsName", propsName);

        if (propsValue instanceof Boolean) {
            retEvet.putBoolean("propsValue", (Boolean) propsValue);
        } else {
            retEvet.putString("propsValue", String.valueOf(propsValue));
        }
        YLog.e("gallaRen", "XmFunVideoPlaybackView dispatchPropsChanged : " + propsName +"-"+propsValue);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PROPS_CHANGED.toString(), retEvet);
    }

    /**
     * Overload for callers that already built the map; it adds only the name.
     */
    private void dispatchPropsChanged(String propsName, WritableMap retEvet) {
        retEvet.putString("propsName", propsName);
        dispatchEvent(XmFunVideoConstants.XmFunVideoEvent.EVENT_PROPS_CHANGED.toString(), retEvet);
    }

    /**
     * Filled by the Detect.HumanDetection branch of OnFunSDKResult.
     */
    private HumanDetectionBean humanDetectionBean = null;


	/**
	 * When no Wi-Fi network is detected, a fixed message is returned in place of an SSID.
	 */
	private String getConnectWifiSSID() {
		String ssid = "";
		if (MyUtils.detectWifiNetwork(FunSupport.getInstance().getContext())) {
			ssid = FunSupport.getInstance().getDeviceWifiManager().getSSID();
		} else {
			ssid = "Wifi network is not detected, by gallaRen !";
		}
		return ssid;
	}
    
    /**
     * Wraps the array in a list view and checks by equals, so a null source matches a null
     * element.
     */
    public static boolean contains(String[] stringArray, String source) {   
        return Arrays.asList(stringArray).contains(source);          
    }

    // 设置播放资源，根据sourceObject创建设备
    public void setSource(@Nullable ReadableMap sourceObject) {
    	// Registers the record and file listeners and reports the SSID on every call; a null
    	// source leaves mFunDevice as it was, while a non-null one replaces it with a temporary
    	// device built from sn, user, password and alarmserver.
    	FunSupport.getInstance().registerOnFunDeviceRecordListener(this);
    	FunSupport.getInstance().registerOnFunDeviceFileListener(this);
        dispatchPropsChanged("mWifiSSID", getConnectWifiSSID());

        if (sourceObject != null) {
        	String sourceSN = sourceObject.getString("sn");
        	String user = sourceObject.getString("user");
	    	String password = sourceObject.getString("password");
        	ReadableMap headers = sourceObject.getMap("headers");
            String alarmServer = sourceObject.getString("alarmserver");
            if (!StringUtils.isStringNULL(sourceSN)) {
            	sourceSN.length();
            }
        	
        	mFunDevice = FunSupport.getInstance().buildTempDeivce(FunDevType.EE_DEV_NORMAL_MONITOR,
        			sourceSN);
        	mFunDevice.devSn = sourceSN;
        	mFunDevice.loginName = user;
        	mFunDevice.loginPsw = password;
            mFunDevice.alarmServer = alarmServer;
        	YLog.e("gallaRen", "sn : " + sourceSN+ ",user : "+user+
        			",headers : "+headers+",alarmserver : "+alarmServer+
        			",mFunDevice.Id : "+mFunDevice.getId());
        }
    }
    
	/**
	 * 截图
	 */
	public String captureImage(String pathToSave) {
		// Needs an open player; a null path falls back to FunPath.getCapturePath(). SDK result 0
		// sends command result 1 and returns the path, and any other result returns null.
		if (mPlayerHandler != 0) {
			if(pathToSave == null){
				pathToSave = FunPath.getCapturePath();
			}
			YLog.e("gallaRen", "captureImage : "+pathToSave);
	        int result = FunSDK.MediaSnapImage(mPlayerHandler, pathToSave, 0);
	        YLog.e("gallaRen", "captureImage : "+pathToSave + "-" + result);

	        if (result == 0) {
		        WritableMap ret = Arguments.createMap();
		        ret.putString("path", pathToSave); 
		        dispatchCommandResult("captureImage", XmFunVideoConstants.COMMAND_CAPTURE_IMAGE_ID, ret);
		        return pathToSave;
			}
		}
		return null;
	}

}
