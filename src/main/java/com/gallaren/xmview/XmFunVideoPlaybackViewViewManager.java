/*
 * Exposes XmFunVideoPlaybackView to React Native as a native component and turns JavaScript
 * commands and the source prop into calls on that view. JavaScript looks up a command name in
 * getCommandsMap and sends the matching integer id with a positional argument array.
 * receiveCommand switches on that id, reads the arguments by index and type, and calls one method
 * on the view. getExportedCustomDirectEventTypeConstants registers every XmFunVideoEvent as a
 * direct event, so JavaScript can attach handlers for them by the same names.
 */
package com.gallaren.xmview;

import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class XmFunVideoPlaybackViewViewManager extends SimpleViewManager<XmFunVideoPlaybackView> {
    /**
     * Returned by getName; JavaScript must require the component by this exact string.
     */
    private static final String XMFUNVIDEOPLAYBACKVIEW_VIEW_NAME = "XmFunVideoPlaybackView";

    /**
     * receiveCommand matches these ids by value in its switch. They only need to be distinct
     * within this manager, because each view type has its own command map.
     */
    public static final int COMMAND_CAPTURE_IMAGE_ID = 1;
    public static final int COMMAND_ARMING_ID = 2;
    public static final int COMMAND_DISARMING_ID = 3;
    public static final int COMMAND_STOP_MEDIA_ID = 5;
    public static final int COMMAND_START_PLAY_ID = 6;
    public static final int COMMAND_SEEK_ID = 9;
    public static final int COMMAND_PAUSE_ID = 11;
    public static final int COMMAND_RESUME_ID = 12;
    public static final int COMMAND_SWITCH_MEDIASTREAM_ID = 13;
    public static final int COMMAND_START_TALK_ID = 14;
    public static final int COMMAND_STOP_TALK_ID = 15;
    public static final int COMMAND_OPEN_VOICE_CHANNEL_ID = 16;
    public static final int COMMAND_CLOSE_VOICE_CHANNEL_ID = 17;
    public static final int COMMAND_CONTRL_PTZ_ID = 18;
    public static final int COMMAND_START_RECORD_VIDEO_ID = 19;
    public static final int COMMAND_STOP_RECORD_VIDEO_ID = 20;
    public static final int COMMAND_REQUEST_PTZ_PRESET_ID = 21;
    public static final int COMMAND_SET_PTZ_PRESET_ID = 22;
    public static final int COMMAND_START_QUICK_SETTING_ID = 23;
    public static final int COMMAND_STOP_QUICK_SETTING_ID = 24;
    public static final int COMMAND_TRY_TO_CHANGE_PSW_ID = 25;

    public static final int COMMAND_PLAY_RECORD_VIDEO_BY_FILE_ID = 27;
    public static final int COMMAND_PLAY_RECORD_VIDEO_BY_TIME_ID = 28;
    /**
     * Declaration order does not matter: id 26 is declared after 27 and 28 and still dispatches by
     * value.
     */
    public static final int COMMAND_REQUEST_DEVICE_FILE_LIST_ID = 26;

    /**
     * Holds the context from the most recent createViewInstance call; each new view instance
     * overwrites it.
     */
    private ThemedReactContext mContext;

    @Override
    public String getName() {
        return XMFUNVIDEOPLAYBACKVIEW_VIEW_NAME;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Keys are the exact names JavaScript passes when dispatching. Names whose id has no case
        // in receiveCommand, such as arming or startTalk, reach the default branch and have no
        // effect.
        Map<String, Integer> command = MapBuilder.newHashMap();

        command.put("pause", COMMAND_PAUSE_ID);

        command.put("stopMedia", COMMAND_STOP_MEDIA_ID);

        command.put("startPlay", COMMAND_START_PLAY_ID);

        command.put("seek", COMMAND_SEEK_ID);

        command.put("resume", COMMAND_RESUME_ID);

        command.put("captureImage", COMMAND_CAPTURE_IMAGE_ID);

        command.put("arming", COMMAND_ARMING_ID);

        command.put("disarming", COMMAND_DISARMING_ID);

        command.put("switchMediaStream", COMMAND_SWITCH_MEDIASTREAM_ID);

        command.put("startTalk", COMMAND_START_TALK_ID);

        command.put("stopTalk", COMMAND_STOP_TALK_ID);

        command.put("openVoiceChannel", COMMAND_OPEN_VOICE_CHANNEL_ID);

        command.put("closeVoiceChannel", COMMAND_CLOSE_VOICE_CHANNEL_ID);

        command.put("contrlPTZ", COMMAND_CONTRL_PTZ_ID);

        command.put("startRecordVideo", COMMAND_START_RECORD_VIDEO_ID);

        command.put("stopRecordVideo", COMMAND_STOP_RECORD_VIDEO_ID);

        command.put("setPTZPreset", COMMAND_SET_PTZ_PRESET_ID);

        command.put("requestPTZPreset", COMMAND_REQUEST_PTZ_PRESET_ID);

        command.put("startQuickSetting", COMMAND_START_QUICK_SETTING_ID);

        command.put("stopQuickSetting", COMMAND_STOP_QUICK_SETTING_ID);

        command.put("tryToChangePassword",COMMAND_TRY_TO_CHANGE_PSW_ID);

        command.put("requestDeviceFileList",COMMAND_REQUEST_DEVICE_FILE_LIST_ID);

        command.put("playRecordVideoByFile",COMMAND_PLAY_RECORD_VIDEO_BY_FILE_ID);

        command.put("playRecordVideoByTime",COMMAND_PLAY_RECORD_VIDEO_BY_TIME_ID);
        return  command;
    }

    @Override
    public void receiveCommand(
            XmFunVideoPlaybackView root,
            int commandId,
            @Nullable ReadableArray args) {

        // Every incoming id is logged at error level through both FLog and android Log before
        // dispatch.
        FLog.e(SimpleViewManager.class, "receiveCommand id = " + commandId);
        Log.e("gallaRen","receiveCommand : " + commandId);
        switch (commandId) {

            case COMMAND_PAUSE_ID :
                root.pause();
                break;
            // Index 0 must be an integer. This case reads args without a null check, so JavaScript
            // must always pass an array here.
            case COMMAND_PLAY_RECORD_VIDEO_BY_TIME_ID:{
                int absTime = args.getInt(0);
                root.playRecordVideoByTime(absTime);
            } break;
            case COMMAND_PLAY_RECORD_VIDEO_BY_FILE_ID:{
                        int fileID = args.getInt(0);
                        root.playRecordVideoByFile(fileID);
                    }
                break;
            case COMMAND_REQUEST_DEVICE_FILE_LIST_ID : {
                // Expects a string at index 0 and a boolean at index 1. For example, ["x", true]
                // calls requestDeviceFileList("x", true).
                String filetime = args.getString(0);
                boolean isEventType = args.getBoolean(1);
                root.requestDeviceFileList(filetime,isEventType);
            }
            break;
            case COMMAND_START_PLAY_ID: {
                root.startPlay();
            }
            break;
            case COMMAND_SEEK_ID: {
                // Index 0 is the absolute time. This view is sent to seekRecordVideo, not to a
                // seek method.
                int absTime = args.getInt(0);
                Log.e("gallaRen","COMMAND_SEEK_ID absTime : " + absTime);
                root.seekRecordVideo(absTime);
            }
            break;
            case COMMAND_RESUME_ID: {
                root.resume();
            }
            break;
            case COMMAND_CAPTURE_IMAGE_ID : {
                // This is the only case that checks args for null; with null args nothing happens.
                // Index 0 is read only for the log line, and captureImage receives null.
                if (args != null) {
                    String fileName = args.getString(0);
                    Log.e("gallaRen","receiveCommand 123456 path : " + fileName);
                    root.captureImage(null);
                }
            }
            break;
            case COMMAND_SWITCH_MEDIASTREAM_ID : {
                root.switchMediaStream();
            }
            break;
            case COMMAND_STOP_MEDIA_ID: {
                root.stopMedia();
            }
            break;
        // Unknown ids, and mapped ids without a case, are silently ignored.
        default:
        break;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each enum constant's toString serves as both the event key and its registrationName, so
        // the JavaScript handler prop name equals that string.
        for (XmFunVideoConstants.XmFunVideoEvent event : XmFunVideoConstants.XmFunVideoEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    protected XmFunVideoPlaybackView createViewInstance(ThemedReactContext reactContext) {

        mContext = reactContext;

        return new XmFunVideoPlaybackView(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(final XmFunVideoPlaybackView videoView, @Nullable ReadableMap source) {
        // A null source is skipped, so the view keeps whatever source it already had. The sn,
        // user, password and headers fields are read into locals, but the view receives the whole
        // map.
        if (source != null) {
            String sn = source.getString("sn");
            String user = source.getString("user");
            String password = source.getString("password");
            ReadableMap header = source.getMap("headers");
            videoView.setSource(source);
        }
    }
}
