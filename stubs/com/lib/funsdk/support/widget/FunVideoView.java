/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): its video view, which plays a
 * camera's live stream or a recording through FunSDK and reports as a MediaPlayer does (prepared
 * on the first buffering end, info, errors, completion). The cameras here send no frames.
 */
package com.lib.funsdk.support.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.funsdk.support.FunPath;
import com.lib.funsdk.support.models.FunStreamType;
import com.lib.funsdk.support.utils.MyUtils;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.H264_DVR_TIME;
import com.video.opengl.GLSurfaceView20;

import java.text.SimpleDateFormat;
import java.util.Locale;

import standin.Cameras;

public class FunVideoView extends FrameLayout implements IFunSDKResult {
    private final GLSurfaceView20 surface;
    private int user;
    private int handle;
    private FunStreamType streamType = FunStreamType.STREAM_SECONDARY;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private boolean prepared;
    private boolean paused;
    private int startTime;
    private int endTime;
    private int position;

    public FunVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new GLSurfaceView20(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        user = FunSDK.RegUser(this);
    }

    public void setStreamType(FunStreamType type) {
        streamType = type;
    }

    public FunStreamType getStreamType() {
        return streamType;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Live video of a camera by serial number, or by IP address on the device port. */
    public void setRealDevice(String snOrIp, int channel) {
        stopPlayback();
        prepared = false;
        handle = FunSDK.MediaRealPlay(user, MyUtils.isIp(snOrIp) ? snOrIp + ":34567" : snOrIp, channel,
                streamType.getTypeId(), surface, 0);
    }

    /** A camera's recordings from start to end (epoch seconds). */
    public void playRecordByTime(String sn, int start, int end, int channel) {
        stopPlayback();
        prepared = false;
        H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
        info.st_0_nChannelN0 = channel;
        info.st_6_StreamType = streamType.getTypeId();
        time(info.st_2_startTime, start);
        time(info.st_3_endTime, end);
        handle = FunSDK.MediaNetRecordPlayByTime(user, sn, G.ObjToBytes(info), surface, 0);
    }

    private static void time(H264_DVR_TIME time, int epoch) {
        String[] t = Cameras.format(epoch, "yyyy M d H m s").split(" ");
        time.st_0_dwYear = Integer.parseInt(t[0]);
        time.st_1_dwMonth = Integer.parseInt(t[1]);
        time.st_2_dwDay = Integer.parseInt(t[2]);
        time.st_3_dwHour = Integer.parseInt(t[3]);
        time.st_4_dwMinute = Integer.parseInt(t[4]);
        time.st_5_dwSecond = Integer.parseInt(t[5]);
    }

    public void playRecordByFile(String sn, H264_DVR_FILE_DATA file, int channel) {
        stopPlayback();
        prepared = false;
        handle = FunSDK.MediaNetRecordPlay(user, sn, G.ObjToBytes(file), surface, 0);
    }

    public void stopPlayback() {
        stopRecordVideo();
        if (handle != 0) {
            FunSDK.MediaStop(handle);
            handle = 0;
        }
        paused = false;
    }

    public void stopRecordVideo() {
        if (handle != 0) {
            FunSDK.MediaStopRecord(handle, 0);
        }
    }

    /** A picture of the stream at the path (or a new capture path); its path, or null. */
    public String captureImage(String path) {
        String file = path != null ? path : FunPath.getCapturePath();
        return handle != 0 && FunSDK.MediaSnapImage(handle, file, 0) == 0 ? file : null;
    }

    public void setMediaSound(boolean on) {
        FunSDK.MediaSetSound(handle, on ? 100 : 0, 0);
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /** The playing time (epoch seconds). */
    public int getPosition() {
        return position;
    }

    public void seek(int time) {
        FunSDK.MediaSeekToTime(handle, 0, time, 0);
    }

    public boolean isPlaying() {
        return handle != 0 && !paused;
    }

    public void pause() {
        paused = true;
        FunSDK.MediaPause(handle, 1, 0);
    }

    public void resume() {
        paused = false;
        FunSDK.MediaPause(handle, 0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlayback();
        FunSDK.UnRegUser(user);
        super.onDetachedFromWindow();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent content) {
        switch (msg.what) {
            case 5501: // started
                if (msg.arg1 < 0) {
                    handle = 0;
                    if (errorListener != null) {
                        errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, msg.arg1);
                    }
                } else if (content.str != null && content.str.contains(";")) {
                    String[] times = content.str.split(";");
                    startTime = seconds(times[1].substring(times[1].indexOf('=') + 1), "yyyy-MM-dd_HH:mm:ss");
                    endTime = seconds(times[2].substring(times[2].indexOf('=') + 1), "yyyy-MM-dd_HH:mm:ss");
                    position = startTime;
                }
                break;
            case 5508: // position
                position = seconds(content.str.split(";")[0], "yyyy-MM-dd HH:mm:ss");
                break;
            case 5509: // end
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }
                break;
            case 5516: // buffering
            case 5517: // buffered
                if (infoListener != null) {
                    infoListener.onInfo(null, msg.what == 5516 ? MediaPlayer.MEDIA_INFO_BUFFERING_START
                            : MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
                if (msg.what == 5517 && !prepared) {
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(null);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    private static int seconds(String time, String pattern) {
        try {
            return (int) (new SimpleDateFormat(pattern, Locale.ENGLISH).parse(time).getTime() / 1000);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
