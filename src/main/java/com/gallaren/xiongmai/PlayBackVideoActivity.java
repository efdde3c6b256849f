/*
 * Lists a camera device's recordings for one chosen day and plays them back with a seek bar and a
 * full-screen toggle. onCreate builds the views, then initData resolves the device, registers this
 * activity as the SDK's record and device-option listener, and calls onSearchFile for the selected
 * date. The search result arrives in onDeviceFileListChanged (by file) or
 * onRequestRecordListSuccess (by time), which builds a list adapter and starts playing the first
 * entry. Once the player is prepared, a handler loop refreshes the progress bar every 500 ms, and
 * user drags reach the player as seek messages on the same handler. The calendar field is shared
 * state: the search window and the absolute start time of time-based playback both derive from it.
 */
package com.gallaren.xiongmai;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallaren.R;
import com.gallaren.xiongmai.adapter.PlayBackVideoAdapter;
import com.gallaren.xiongmai.adapter.PlayBackVideoFileAdapter;
import com.gallaren.xmview.common.DialogWaitting;
import com.lib.FunSDK;
import com.lib.funsdk.support.FunPath;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.OnFunDeviceRecordListener;
import com.lib.funsdk.support.config.OPCompressPic;
import com.lib.funsdk.support.models.FunDevRecordFile;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunFileData;
import com.lib.funsdk.support.widget.FunVideoView;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDK_SearchByTime;
import com.utils.StatusBarUtil;
import com.xm.ui.widget.ButtonCheck;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for SDK record results, device options, player events and the seek bar,
 * so onDestroy must unregister both SDK listeners and stop the handler loop.
 */
public class PlayBackVideoActivity extends AppCompatActivity implements OnFunDeviceRecordListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener, OnFunDeviceOptListener, MediaPlayer.OnCompletionListener {

    private Context mContext;
    private TextView top_center_text;
    private ImageView top_left;
    private String title;
    FunDevice mFunDevice;
    private RecyclerView rc_file_time;
    private PlayBackVideoAdapter adapter;
    private ImageView toSeldateIv;
    private TextView timeSeldate;
    private FunVideoView mVideoView;
    private TextView textVideoStat;
    private TextView mTextCurrTime = null;
    private TextView mTextDuration = null;
    private SeekBar mSeekBar = null;
    /**
     * Handler message codes, which only need to differ from one another: REFRESH drives the
     * progress tick, SEEK performs a seek on release, SEEK_PROGRESS_TEXT updates the time label
     * while dragging, and SET_IMAGE carries the string returned by captureImage.
     */
    private final int MESSAGE_REFRESH_PROGRESS = 0x100;
    private final int MESSAGE_SEEK_PROGRESS = MESSAGE_REFRESH_PROGRESS + 1;
    private final int MESSAGE_SEEK_PROGRESS_TEXT = MESSAGE_REFRESH_PROGRESS + 3;
    private final int MESSAGE_SET_IMAGE = MESSAGE_REFRESH_PROGRESS + 2;
    private ImageView fullScreeIv;
    /**
     * The selected day. Both the search window in onSearchFile and the midnight base in
     * playRecordVideoByTime read it, so it must still match the listed day when an entry is
     * played.
     */
    private Calendar calendar;
    /**
     * Chooses the search and the result callback. When true, onSearchFile sends an
     * H264_DVR_FINDINFO query answered by onDeviceFileListChanged. When false, it sends an
     * SDK_SearchByTime query answered by onRequestRecordListSuccess.
     */
    private boolean byFile = true;
    private PlayBackVideoFileAdapter fileAdapter;
    private RelativeLayout top;
    /**
     * Written only in onConfigurationChanged, so it reflects the orientation actually applied, not
     * the one requested.
     */
    private boolean isFullScreen = false;
    private LinearLayout operationLayout;
    private RelativeLayout layoutPlayWnd;
    private ButtonCheck btnPlayState;
    /**
     * Absolute player time of the last seek target; 0 means no seek is pending, and
     * refreshProgress clears it once playback reaches the target.
     */
    private int seekTargetPosition = 0;

    /**
     * Creates the dialog lazily on first use and reuses the same instance afterwards, so repeated
     * calls show one dialog rather than stacking several.
     */
    public void showWaitDialog() {
        if (mWaitDialog == null)
            mWaitDialog = new DialogWaitting(this);

        mWaitDialog.show();
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    DialogWaitting mWaitDialog;

    /**
     * The wait dialog is shown before initData starts the search because only the result, error or
     * prepared callbacks hide it. initView must run first because those callbacks touch its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_video);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        mContext = this;
        title = getIntent().getStringExtra("title");
        calendar = Calendar.getInstance();
        showWaitDialog();
        initView();
        initData();
    }

    private void initView() {
        top_center_text = findViewById(R.id.top_center_text);
        top_left = findViewById(R.id.top_left);
        top_center_text.setText(title);
        top_left.setOnClickListener(view -> finish());
        textVideoStat = findViewById(R.id.textVideoStat);
        textVideoStat.setText(R.string.media_player_opening);
        mVideoView = findViewById(R.id.funVideoView);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        // Shows a buffering label between buffering start and end; returning false leaves the
        // event unconsumed by this listener.
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                textVideoStat.setText(R.string.media_player_buffering);
                textVideoStat.setVisibility(View.VISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                textVideoStat.setVisibility(View.GONE);
            }
            return false;
        });
        timeSeldate = findViewById(R.id.timeSeldate);
        // The label text set here is also handed as-is to whichever list adapter is built from the
        // search result.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        timeSeldate.setText(sdf.format(calendar.getTime()));
        toSeldateIv = findViewById(R.id.toSeldateIv);
        toSeldateIv.setOnClickListener(view -> timeSeletor());
        rc_file_time = findViewById(R.id.rc_file_time);
        rc_file_time.setLayoutManager(new LinearLayoutManager(this));
        mLayoutProgress = findViewById(R.id.videoProgressArea);
        mTextCurrTime = findViewById(R.id.videoProgressCurrentTime);
        mTextDuration = findViewById(R.id.videoProgressDurationTime);
        mSeekBar = findViewById(R.id.videoProgressSeekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Each completed tap (ACTION_UP) toggles the progress area. Returning true for every event
        // claims the gesture, which is what makes the ACTION_UP arrive here at all.
        findViewById(R.id.funLayout).setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if (mLayoutProgress.getVisibility() == View.VISIBLE) {
                        mLayoutProgress.setVisibility(View.GONE);
                    } else {
                        mLayoutProgress.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return true;
        });


        fullScreeIv = findViewById(R.id.fullScreeIv);
        fullScreeIv.setOnClickListener(view -> {
            if (isFullScreen) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Only the orientation is requested here. The layout and the isFullScreen flag change in
                // onConfigurationChanged once the rotation happens.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        top = findViewById(R.id.top);
        // The status bar is translucent and the root does not fit system windows, so the title bar
        // is padded by the status bar height to stay below it.
        top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        layoutPlayWnd = findViewById(R.id.layoutPlayWnd);
        operationLayout = findViewById(R.id.operationLayout);
        btnPlayState = findViewById(R.id.btn_play);
        // Decides from the player's real state rather than from isChecked, so the button cannot
        // drift out of step with playback; onPrepared and onCompletion set its displayed value.
        btnPlayState.setOnButtonClick((buttonCheck, isChecked) -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.resume();
            }

            return true;
        });
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back reuses the full-screen button's handler to return to portrait
        // instead of leaving the activity.
        if (isFullScreen) {
            fullScreeIv.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An ID of 0 means no device was passed, and the SDK's current device is used instead. If
     * neither lookup yields a device, the activity finishes before any listener is registered.
     */
    private void initData() {
        int deviceId = this.getIntent().getIntExtra("FUN_DEVICE_ID", 0);
        mFunDevice = FunSupport.getInstance().findDeviceById(deviceId);
        if (deviceId == 0) {
            mFunDevice = FunSupport.getInstance().mCurrDevice;
        }
        if (mFunDevice == null) {
            finish();
            return;
        }
        FunSupport.getInstance().registerOnFunDeviceRecordListener(this);
        FunSupport.getInstance().registerOnFunDeviceOptListener(this);
        // Prepares the SDK's temporary path for this device's serial number before any file search
        // or playback starts.
        FunPath.onCreateSptTempPath(mFunDevice.getSerialNo());
        onSearchFile();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isFullScreen means landscape or full screen. The player area fills the parent and the
        // chrome is hidden. In portrait the player goes back to the fixed video height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            fullScreeIv.setImageResource(R.drawable.app_image_kfb_icon_control_shrink_screen);
            operationLayout.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutPlayWnd.getLayoutParams();
            layoutParams1.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutPlayWnd.setLayoutParams(layoutParams1);
        } else {
            isFullScreen = false;
            fullScreeIv.setImageResource(R.drawable.app_image_kfb_icon_control_full_screen);
            operationLayout.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutPlayWnd.getLayoutParams();
            layoutParams1.height = (int) getResources().getDimension(R.dimen.video_height);
            layoutPlayWnd.setLayoutParams(layoutParams1);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the stream, unregisters both SDK listeners, and drops all pending handler
        // messages, which ends the 500 ms progress loop. It then nulls the handler so that the
        // null-checking helpers post nothing afterwards.
        Log.d("test", "--onDestroy--");
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        FunSupport.getInstance().removeOnFunDeviceRecordListener(this);
        FunSupport.getInstance().removeOnFunDeviceOptListener(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下按键时候的事情
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Opens at the currently selected date. DatePickerDialog and Calendar both use zero-based
     * months, so the picked month is stored without adjustment. Picking a date updates the label
     * and reruns the search for that day.
     */
    private void timeSeletor() {
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                calendar.set(year, month, dayOfMonth);
                SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
                timeSeldate.setText(sdfTime.format(calendar.getTime()));
                onSearchFile(); //重新查询文件
            }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }


    /**
     * A single click handler serves both list adapters; isByFile tells which adapter the index
     * belongs to, and the chosen row is marked as playing before playback starts.
     */
    PlayBackLinister linister = new PlayBackLinister() {
        @Override
        public void onItemClick(boolean isByFile, int index) {
            showWaitDialog();
            if (isByFile) {
                if (fileAdapter != null) {
                    FunFileData file = fileAdapter.getRecordFile(index);
                    if (file != null) {
                        fileAdapter.setPlayingIndex(index);
                        playRecordVideoByFile(file);
                    }

                }
            } else {
                if (adapter != null) {
                    FunDevRecordFile adapterData = adapter.getRecordFile(index);
                    if (adapterData != null) {
                        adapter.setPlayingIndex(index);
                        playRecordVideoByTime(adapterData);
                    }

                }
            }

        }
    };

    /**
     * Searches the whole selected day, from 00:00:00 to 23:59:59, on the device's current channel.
     * Calendar months are zero-based while the SDK structs take calendar months, so March 5
     * becomes {year, 3, 5}.
     */
    private void onSearchFile() {
        int[] time = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
        if (byFile) {
            H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
            info.st_1_nFileType = 0;
            info.st_2_startTime.st_0_dwYear = time[0];
            info.st_2_startTime.st_1_dwMonth = time[1];
            info.st_2_startTime.st_2_dwDay = time[2];
            info.st_2_startTime.st_3_dwHour = 0;
            info.st_2_startTime.st_4_dwMinute = 0;
            info.st_2_startTime.st_5_dwSecond = 0;

            info.st_3_endTime.st_0_dwYear = time[0];
            info.st_3_endTime.st_1_dwMonth = time[1];
            info.st_3_endTime.st_2_dwDay = time[2];
            info.st_3_endTime.st_3_dwHour = 23;
            info.st_3_endTime.st_4_dwMinute = 59;
            info.st_3_endTime.st_5_dwSecond = 59;
            info.st_0_nChannelN0 = mFunDevice.CurrChannel;
            FunSupport.getInstance().requestDeviceFileList(mFunDevice, info);
        } else {
            SDK_SearchByTime info = new SDK_SearchByTime();
            info.st_6_nHighStreamType = 0;
            info.st_7_nLowStreamType = 0;
            // The time search takes a channel bit mask rather than an index.
            info.st_1_nLowChannel = channelToMask(mFunDevice.CurrChannel);
            info.st_2_nFileType = 0;
            info.st_3_stBeginTime.st_0_year = time[0];
            info.st_3_stBeginTime.st_1_month = time[1];
            info.st_3_stBeginTime.st_2_day = time[2];
            info.st_3_stBeginTime.st_4_hour = 0;
            info.st_3_stBeginTime.st_5_minute = 0;
            info.st_3_stBeginTime.st_6_second = 0;

            info.st_4_stEndTime.st_0_year = time[0];
            info.st_4_stEndTime.st_1_month = time[1];
            info.st_4_stEndTime.st_2_day = time[2];
            info.st_4_stEndTime.st_4_hour = 23;
            info.st_4_stEndTime.st_5_minute = 59;
            info.st_4_stEndTime.st_6_second = 59;
            FunSupport.getInstance().requestDeviceFileListByTime(mFunDevice, info);
        }
    }

    /**
     * FunSDK.ToTimeType turns midnight of the selected day into the SDK's time value, and the
     * record's start and end offsets are added to it. For example, a recStartTime of 3600 yields
     * midnight's value plus 3600. Both ends share the same base.
     */
    private void playRecordVideoByTime(FunDevRecordFile recordFile) {
        // Stops any current stream before opening the next, so switching entries never leaves two
        // streams running.
        mVideoView.stopPlayback();
        int[] timeDate = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0};
        int startTime = FunSDK.ToTimeType(timeDate) + recordFile.recStartTime;
        int endTime = FunSDK.ToTimeType(timeDate) + recordFile.recEndTime;
        mVideoView.playRecordByTime(mFunDevice.getDevSn(), startTime, endTime, mFunDevice.CurrChannel);
        mVideoView.setMediaSound(true);
    }

    private void playRecordVideoByFile(FunFileData file) {
        mVideoView.stopPlayback();
        mVideoView.playRecordByFile(mFunDevice.getDevSn(), file.getFileData(), mFunDevice.CurrChannel);
        mVideoView.setMediaSound(true);
    }

    /**
     * relatePos is a seek-bar value, which is an offset from the player's start time. For example,
     * with a start of 36000 and a progress of 120, the seek goes to 36120. That target is kept in
     * seekTargetPosition so refreshProgress can ignore stale positions.
     */
    private void seekRecordVideo(int relatePos) {
        if (mVideoView != null) {
            int position = mVideoView.getStartTime() + relatePos;
            seekTargetPosition = position;
            mVideoView.seek(position);
        }
    }

    /**
     * Called from onPrepared. It labels the start and end as HH:mm:ss, treating the player times
     * as seconds, and sizes the bar to their difference: a start of 36000 and an end of 36600 give
     * a max of 600. The tick loop runs only when the range is positive and the start is nonzero;
     * otherwise any pending tick is cancelled.
     */
    private void refreshPlayInfo() {
        int startTime = mVideoView.getStartTime();
        int endTime = mVideoView.getEndTime();
        int max = endTime - startTime;
        MaxProgress = max;
        if (startTime > 0 && endTime > startTime) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            mTextCurrTime.setText(sdf.format(new Date(startTime * 1000L)));
            mTextDuration.setText(sdf.format(new Date(endTime * 1000L)));
            mSeekBar.setMax(max);
            mSeekBar.setProgress(0);
            resetProgressInterval();
        } else {
            cleanProgressInterval();
        }
    }

    /**
     * Removes any pending tick before posting a new one, so at most one tick is queued. The
     * handler calls this again after each tick, which keeps the loop going every 500 ms until it
     * is cancelled.
     */
    private void resetProgressInterval() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
            mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROGRESS, 500);
        }
    }

    private void cleanProgressInterval() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
        }
    }

    /**
     * Reads the player's absolute position and converts it to a bar offset. For example, with a
     * start of 36000 and a position of 36120, the progress is 120. A position of 0 or less is
     * skipped.
     */
    private void refreshProgress() {
        int videoPos = mVideoView.getPosition();
        if (videoPos > 0) {
            int progress = videoPos - mVideoView.getStartTime();
            // After a seek, seekTargetPosition holds the target absolute time. Positions reported before
            // that target are skipped until the player reports one at or after it, and then the
            // guard clears. This stops the bar jumping while the seek settles.
            if (seekTargetPosition != 0) {
                if (videoPos < seekTargetPosition) {
                    return;
                } else {
                    seekTargetPosition = 0;
                }
            }
            // Updates only when the progress does not go below the bar's current value, so late
            // ticks cannot pull the bar back behind what is shown.
            if (progress >= mSeekBar.getProgress()) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                mTextCurrTime.setText(sdf.format(new Date(videoPos * 1000L)));
                mSeekBar.setProgress(progress);
            }
        }
    }


    /**
     * Builds a fresh adapter on every result and labels it with the selected date. An empty result
     * shows a toast, and a non-empty result marks row 0 and starts playing it at once.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestRecordListSuccess(List<FunDevRecordFile> files) {
        hideWaitDialog();
        if (files == null || files.size() == 0) {
            Toast.makeText(mContext, R.string.device_camera_video_list_empty, Toast.LENGTH_LONG).show();
        }
        adapter = new PlayBackVideoAdapter();
        rc_file_time.setAdapter(adapter);
        adapter.setTime(timeSeldate.getText().toString());
        adapter.setLinister(linister);
        adapter.addAll(files);
        if (files != null && files.size() > 0) {
            adapter.setPlayingIndex(0);
            playRecordVideoByTime(files.get(0));
        }
    }

    @Override
    public void onRequestRecordListFailed(Integer errorID) {

    }

    /**
     * Hides the wait dialog and sets up the bar and labels for the new stream. It then posts the
     * captured-image string 200 ms later and shows the play button as playing (value 1).
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        hideWaitDialog();
        refreshPlayInfo();
        String image = mVideoView.captureImage(null);
        Message msg = Message.obtain();
        msg.what = MESSAGE_SET_IMAGE;
        msg.obj = image;
        mHandler.sendMessageDelayed(msg, 200);
        btnPlayState.setBtnValue(1);
    }


    private int MaxProgress;

    /**
     * Hides the wait dialog so a failed open does not leave it on screen, then reports the failure
     * with a toast.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        hideWaitDialog();
        Toast.makeText(mContext, "视频播放失败", Toast.LENGTH_LONG).show();
        return false;
    }


    /**
     * The no-argument constructor binds this handler to the thread that creates the activity, so
     * every message here runs on the UI thread and can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH_PROGRESS:
                    refreshProgress();
                    resetProgressInterval();
                    break;
                case MESSAGE_SEEK_PROGRESS:
                    seekRecordVideo(msg.arg1);
                    break;
                case MESSAGE_SEEK_PROGRESS_TEXT:
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                    // While dragging, the label shows the absolute time under the thumb. For
                    // example, with a start of 36000 and an arg1 of 120, it shows the clock time
                    // of 36120 seconds.
                    long time = (mVideoView.getStartTime() + msg.arg1) * 1000L;
                    mTextCurrTime.setText(sdf.format(new Date(time)));
                    break;
            }
        }
    };
    private RelativeLayout mLayoutProgress = null;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reacts only to user drags, not to the tick's own setProgress calls. Removing the previous
     * text message first means only the latest thumb position is formatted.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (mHandler != null) {
                mHandler.removeMessages(MESSAGE_SEEK_PROGRESS_TEXT);
                Message msg = new Message();
                msg.what = MESSAGE_SEEK_PROGRESS_TEXT;
                msg.arg1 = progress;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The seek is sent only when the thumb is released, so a drag issues a single seek instead of
     * one per intermediate value.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_SEEK_PROGRESS);
            Message msg = new Message();
            msg.what = MESSAGE_SEEK_PROGRESS;
            msg.arg1 = seekBar.getProgress();
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDeviceLoginSuccess(FunDevice funDevice) {

    }

    @Override
    public void onDeviceLoginFailed(FunDevice funDevice, Integer errCode) {

    }

    /**
     * Any successful config read reruns the file search for the selected day, with no check of
     * which device reported it.
     */
    @Override
    public void onDeviceGetConfigSuccess(FunDevice funDevice, String s, int resultCode) {
        Log.d("test", "onDeviceGetConfigSuccess");
        onSearchFile();
    }

    @Override
    public void onDeviceGetConfigFailed(FunDevice funDevice, Integer errCode) {

    }

    @Override
    public void onDeviceChangeInfoSuccess(FunDevice funDevice) {

    }

    @Override
    public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errCode) {

    }

    @Override
    public void onDeviceSetConfigSuccess(FunDevice funDevice, String s) {

    }

    @Override
    public void onDeviceSetConfigFailed(FunDevice funDevice, String s, Integer errCode) {

    }

    @Override
    public void onDeviceOptionSuccess(FunDevice funDevice, String s) {

    }

    @Override
    public void onDeviceOptionFailed(FunDevice funDevice, String s, Integer errCode) {

    }

    /**
     * Results for any device other than the one shown are ignored, compared by ID, although the
     * wait dialog is hidden either way. Each raw entry is wrapped in a FunFileData with a new
     * OPCompressPic. An empty list shows a toast and clears the list view.
     */
    @Override
    public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] files) {
        hideWaitDialog();
        List<FunFileData> funFiles = new ArrayList<>();
        if (funDevice != null && mFunDevice != null) {
            if (funDevice.getId() == mFunDevice.getId()) {
                for (H264_DVR_FILE_DATA file :
                        files) {
                    funFiles.add(new FunFileData(file, new OPCompressPic()));
                }
                if (funFiles.size() == 0) {
                    Toast.makeText(mContext, R.string.device_camera_video_list_empty, Toast.LENGTH_LONG).show();
                    rc_file_time.setAdapter(null);
                } else {
                    fileAdapter = new PlayBackVideoFileAdapter();
                    fileAdapter.addAll(funFiles);
                    fileAdapter.setTime(timeSeldate.getText().toString());
                    fileAdapter.setLinister(linister);
                    rc_file_time.setAdapter(fileAdapter);
                }

                // Only reached with a non-empty list, so fileAdapter is the adapter just built in
                // the branch above.
                if (funFiles.size() > 0) {
                    playRecordVideoByFile(funFiles.get(0));
                    fileAdapter.setPlayingIndex(0);
                }
            }
        }
    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDevice) {

    }

    /**
     * Clears the list so entries from an earlier day are not left on screen after a failed search.
     */
    @Override
    public void onDeviceFileListGetFailed(FunDevice funDevice) {
        hideWaitDialog();
        Toast.makeText(mContext, "获取录像列表失败", Toast.LENGTH_LONG).show();
        rc_file_time.setAdapter(null);
    }

    /**
     * Sets the play button to its stopped value (0); the progress tick is not cancelled here.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        btnPlayState.setBtnValue(0); // 修改按钮状态

    }

    // Channel index to channel bit mask
    private int channelToMask(int channel) {
        // Sets the bit at the channel's index, so channel 0 gives 1 and channel 3 gives 8; OR-ing
        // with 0 leaves the value unchanged. Java masks int shift counts to five bits, so channel
        // 31 gives a negative value and channel 32 gives 1 again.
        return (1 << channel) | 0;
    }
}
