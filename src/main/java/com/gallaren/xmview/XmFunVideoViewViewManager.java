/*
 * Exposes XmFunVideoView to React Native as a native component and relays JavaScript commands and
 * the source prop to it. JavaScript resolves a command name through getCommandsMap to an integer
 * id and sends it with a positional argument array. receiveCommand switches on the id, reads the
 * arguments by index and type, and calls the matching view method. The commands cover playback,
 * talk and voice channel, PTZ and presets, recording, full screen, paired configuration reads and
 * saves, and LAN device listing and linking. getExportedCustomDirectEventTypeConstants registers
 * each XmFunVideoEvent so JavaScript can attach handlers under the same names.
 */
package com.gallaren.xmview;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class XmFunVideoViewViewManager extends SimpleViewManager<XmFunVideoView> {

    /**
     * Returned by getName; JavaScript must require the component by this exact string.
     */
    private static final String XMFUNVIDEOVIEW_VIEW_NAME = "XmFunVideoView";

    /**
     * Ids 1 to 25 carry the same names and values as in the playback manager. This is allowed
     * because each view type has its own command map, and within this manager every id is
     * distinct.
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

    /**
     * Ids 29 to 49 cover presets, full screen, the configuration pairs, and LAN discovery and
     * linking.
     */
    public static final int COMMAND_TYRN_PRESET_ID = 29;

    public static final int COMMAND_CLEAR_PRESET_ID = 30;

    public static final int COMMAND_SET_PRESET_ID = 31;

    public static final int COMMAND_GET_PRESET_ID = 32;

    public static final int COMMAND_SHIFT_FULL_SCREEN_ID = 33;

    /**
     * In each configuration pair the save id is the get id plus one, for example camera 34 and 35,
     * or record parameters 44 and 45.
     */
    public static final int COMMAND_TRY_GET_CAMERA_CONFIG_ID = 34;
    public static final int COMMAND_TRY_SAVE_CAMERA_CONFIG_ID = 35;
    public static final int COMMAND_TRY_GET_NETWORK_PMS_CONFIG_ID  = 36;
    public static final int COMMAND_TRY_SAVE_NETWORK_PMS_CONFIG_ID = 37;

    public static final int COMMAND_TRY_GET_DETECT_MOTION_CONFIG_ID  = 38;
    public static final int COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_ID = 39;

    public static final int COMMAND_TRY_GET_DETECT_BLIND_CONFIG_ID = 40;
    public static final int COMMAND_TRY_SAVE_DETECT_BLIND_CONFIG_ID = 41;

    public static final int COMMAND_TRY_GET_DETECT_HUMAN_CONFIG_ID = 42;
    public static final int COMMAND_TRY_SAVE_DETECT_HUMAN_CONFIG_ID = 43;

    public static final int COMMAND_TRY_GET_RECORD_PARAM_CONFIG_ID = 44;
    public static final int COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID= 45;

    public static final int COMMAND_TRY_GET_NETWORK_ALAEAM_CONFIG_ID = 46;
    public static final int COMMAND_TRY_SAVE_NETWORK_ALAEAM_CONFIG_ID= 47;

    public static final int COMMAND_TRY_GET_LAN_DEVICE_LIST_ID = 48;
    public static final int COMMAND_TRY_LINK_DEVICE_ID = 49;

    /**
     * Holds the context from the most recent createViewInstance call; each new view instance
     * overwrites it.
     */
    private ThemedReactContext mContext;

    @Override
    public String getName() {
        return XMFUNVIDEOVIEW_VIEW_NAME;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Keys are the exact names JavaScript passes when dispatching, so renaming a key breaks
        // callers. Every name in this map has a case in receiveCommand, so a new command needs
        // both an entry here and a case there.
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

        command.put("turnPreset", COMMAND_TYRN_PRESET_ID);

        command.put("clearPreset", COMMAND_CLEAR_PRESET_ID);

        command.put("setPreset", COMMAND_SET_PRESET_ID);

        command.put("getPresets", COMMAND_GET_PRESET_ID);

        command.put("shiftFullScreen",COMMAND_SHIFT_FULL_SCREEN_ID);

        command.put("tryGetCameraConfig",COMMAND_TRY_GET_CAMERA_CONFIG_ID);

        command.put("trySaveCameraConfig",COMMAND_TRY_SAVE_CAMERA_CONFIG_ID);


        // Map insertion order is irrelevant: the alarm pair uses ids 46 and 47 even though it is
        // listed before the others.
        command.put("tryGetNetWorkAlarmServerConfig",COMMAND_TRY_GET_NETWORK_ALAEAM_CONFIG_ID);
        command.put("trySaveNetWorkAlarmServerConfig",COMMAND_TRY_SAVE_NETWORK_ALAEAM_CONFIG_ID);

        command.put("tryGetRecordParamConfig",COMMAND_TRY_GET_RECORD_PARAM_CONFIG_ID);
        command.put("trySaveRecordParamConfig",COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID);

        command.put("tryGetDetectHumanConfig",COMMAND_TRY_GET_DETECT_HUMAN_CONFIG_ID);
        command.put("trySaveDetectHumanConfig",COMMAND_TRY_SAVE_DETECT_HUMAN_CONFIG_ID);

        command.put("tryGetDetectBlindConfig",COMMAND_TRY_GET_DETECT_BLIND_CONFIG_ID);
        command.put("trySaveDetectBlindConfig",COMMAND_TRY_SAVE_DETECT_BLIND_CONFIG_ID);

        command.put("tryGetDetectMotionConfig",COMMAND_TRY_GET_DETECT_MOTION_CONFIG_ID);
        command.put("trySaveDetectMotionConfig",COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_ID);

        command.put("tryGetNetworkPmsConfig",COMMAND_TRY_GET_NETWORK_PMS_CONFIG_ID);
        command.put("trySaveNetworkPmsConfig",COMMAND_TRY_SAVE_NETWORK_PMS_CONFIG_ID);


        command.put("tryGetLanDeviceList",COMMAND_TRY_GET_LAN_DEVICE_LIST_ID);

        command.put("tryLinkDevice",COMMAND_TRY_LINK_DEVICE_ID);

        return  command;
    }

    @Override
    public void receiveCommand(
            XmFunVideoView root,
            int commandId,
            @Nullable ReadableArray args) {
        // Every incoming id is logged at error level through both FLog and android Log before
        // dispatch.
        FLog.e(SimpleViewManager.class, "receiveCommand id = " + commandId);
        Log.e("gallaRen","receiveCommand commandId = " + commandId);
        switch (commandId) {

            case COMMAND_PAUSE_ID :
                root.pause();
                break;

            // Commands without arguments, such as this one, ignore args entirely, so null is
            // accepted.
            case COMMAND_START_PLAY_ID: {
                root.startPlay();
            }
            break;
            case COMMAND_SEEK_ID: {
                // Index 0 is the absolute time passed to seek. Only the capture case checks args
                // for null, so this case and every later case that reads args need an array of the
                // right length.
                int absTime = args.getInt(0);
                root.seek(absTime);
            }
            break;
            case COMMAND_RESUME_ID: {
                root.resume();
            }
            break;
            case COMMAND_CAPTURE_IMAGE_ID : {
                // With null args nothing happens. Index 0 is read only for the log line, and
                // captureImage receives null.
                if (args != null) {
                    String fileName = args.getString(0);
                    Log.e("gallaRen","receiveCommand path : " + fileName);
                    root.captureImage(null);
                }
            }
            break;
            case COMMAND_SWITCH_MEDIASTREAM_ID : {
                root.switchMediaStream();
            }
            break;
            case COMMAND_CONTRL_PTZ_ID:{
                // Index 0 is an integer type and index 1 a boolean flag. For example, [2, true]
                // calls contrlPTZ(2, true).
                int type = args.getInt(0);
                boolean isUp = args.getBoolean(1);
                root.contrlPTZ(type,isUp);
            }
            break;
            case COMMAND_OPEN_VOICE_CHANNEL_ID :{
                root.openVoiceChannel();
            }
            break;
            case COMMAND_CLOSE_VOICE_CHANNEL_ID :{
                root.closeVoiceChannel();
            }
            break;
            case COMMAND_STOP_MEDIA_ID: {
                root.stopMedia();
            }
            break;
            case COMMAND_TRY_TO_CHANGE_PSW_ID: {
                // The order is fixed: old password at index 0, new password at 1 and device serial
                // at 2. All three must be strings.
                String oldPassword = args.getString(0);
                String newPassword = args.getString(1);
                String deviceSN = args.getString(2);
                root.tryToChangePassword(oldPassword,newPassword,deviceSN);
            }
            break;
            case COMMAND_START_QUICK_SETTING_ID: {
                // The SSID comes from index 0 and its password from index 1, both as strings.
                String ssid = args.getString(0);
                String password = args.getString(1);
                root.startQuickSetting(ssid,password);
            }
            break;
            case COMMAND_STOP_QUICK_SETTING_ID: {
                root.stopQuickSetting();
            }
            break;
            case COMMAND_SET_PTZ_PRESET_ID: {
                // Only a single string at index 0 is read as the preset name.
                String presetName = args.getString(0);
                root.setPTZPreset(presetName);
            } break;
            case COMMAND_REQUEST_PTZ_PRESET_ID:{
                root.requestPTZPreset();
            }break;

            case COMMAND_START_TALK_ID : {
                root.startTalk();
            }break;

            case COMMAND_STOP_TALK_ID : {
                root.stopTalk();
            }break;
            case COMMAND_ARMING_ID : {
                root.arming();
            } break;
            case COMMAND_DISARMING_ID :{
                root.disarming();
            }break;
            case COMMAND_START_RECORD_VIDEO_ID : {
                // startRecordVideo receives null; nothing is taken from args.
                root.startRecordVideo(null);
            }
            break;
            case COMMAND_STOP_RECORD_VIDEO_ID : {
                root.stopRecordVideo();
            }
            break;
            case COMMAND_TYRN_PRESET_ID : {
                // turnPreset, clearPreset and setPreset all read the same layout: an integer
                // length at index 0 and an integer preset id at index 1. For example, [1, 3] calls
                // turnPreset(1, 3).
                int length = args.getInt(0);
                int presetID = args.getInt(1);
                root.turnPreset(length,presetID);
            }
            break;
            case COMMAND_CLEAR_PRESET_ID : {
                int length = args.getInt(0);
                int presetID = args.getInt(1);
                root.clearPreset(length,presetID);
            }
            break;
            case COMMAND_SET_PRESET_ID : {
                int length = args.getInt(0);
                int presetID = args.getInt(1);
                root.setPreset(length,presetID);
            }
            break;
            case COMMAND_GET_PRESET_ID : {
                root.getPresets();
            }
            break;
            case COMMAND_SHIFT_FULL_SCREEN_ID : {
                // The view's own shiftFullScreen runs first. The manager then casts the view's
                // LayoutParams to MarginLayoutParams, which throws ClassCastException if the
                // parent supplied another type.
                root.shiftFullScreen();
                // The height becomes MATCH_PARENT and the top margin 0, and setLayoutParams triggers
                // the relayout.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)root.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                root.setLayoutParams(layoutParams);
            }
            break;
            case COMMAND_TRY_GET_CAMERA_CONFIG_ID : {
                root.tryGetCameraConfig();
            }
            break;
            case COMMAND_TRY_SAVE_CAMERA_CONFIG_ID :{
                // Reads seven positional arguments: booleans at indices 0, 1, 2, 4 and 6 and
                // integers at 3 and 5, passed on in the same order. For example, [true, false,
                // false, 2, true, 1, false] gives pictureFlip true, nightNfLevel 2, dis true and
                // aeMeasure 1.
                boolean pictureFlip = args.getBoolean(0);
                boolean pictureMirror = args.getBoolean(1);
                boolean blcMode = args.getBoolean(2);
                int nightNfLevel = args.getInt(3);
                boolean dis = args.getBoolean(4);
                int aeMeasure = args.getInt(5);
                boolean wideDynamic =  args.getBoolean(6);
                root.trySaveCameraConfig(pictureFlip,pictureMirror,blcMode,nightNfLevel,dis,aeMeasure,wideDynamic);
            }
            break;
            case COMMAND_TRY_GET_NETWORK_PMS_CONFIG_ID : {
                root.tryGetNetworkPmsConfig();
            }
            break;
            case COMMAND_TRY_SAVE_NETWORK_PMS_CONFIG_ID : {
                // Index 0 is the push enable flag and index 1 the push interval.
                boolean enable = args.getBoolean(0);
                int pushInterval = args.getInt(1);
                root.trySaveNetworkPmsConfig(enable,pushInterval);
            }
            break;
            case COMMAND_TRY_GET_DETECT_MOTION_CONFIG_ID:{
                root.tryGetDetectMotionConfig();
            }
            break;
            case COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_ID:{
                // args.size() is logged before any value is read, so the array length appears in
                // the log even if a later read fails.
                Log.e("gallaRen","receiveCommand COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_ID begin size: " + args.size());
                // Expects a boolean at index 0 and an integer level at index 1. For example,
                // [true, 3] calls trySaveDetectMotionConfig(true, 3).
                boolean isEnable = args.getBoolean(0);
                Log.e("gallaRen","receiveCommand COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_ID : " + isEnable);
                int Level = args.getInt(1);
                Log.e("gallaRen","receiveCommand COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_ID Level : " + Level );
                root.trySaveDetectMotionConfig(isEnable,Level);
            }
            break;

            case COMMAND_TRY_GET_DETECT_BLIND_CONFIG_ID:{
                root.tryGetDetectBlindConfig();
            }
            break;
            case COMMAND_TRY_SAVE_DETECT_BLIND_CONFIG_ID:{
                // Reads a single boolean at index 0.
                boolean isEnable = args.getBoolean(0);
                root.trySaveDetectBlindConfig(isEnable);
            }
            break;

            case COMMAND_TRY_GET_DETECT_HUMAN_CONFIG_ID:{
                root.tryGetDetectHumanConfig();
            }
            break;

            case COMMAND_TRY_SAVE_DETECT_HUMAN_CONFIG_ID:{
                // Reads a single boolean at index 0.
                boolean isEnable = args.getBoolean(0);
                root.trySaveDetectHumanConfig(isEnable);
            }
            break;

            case COMMAND_TRY_GET_RECORD_PARAM_CONFIG_ID:{
                root.tryGetRecordParamConfig();
            }
            break;
            case COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID:{
                Log.e("gallaRen","receiveCommand COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID begin");
                // Only index 0 comes from JavaScript.
                int recordMode = args.getInt(0);
                Log.e("gallaRen","receiveCommand COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID recordMode : " + recordMode);
                // preRecordTime and packetLength are fixed at 0 rather than read from args, so [2]
                // calls trySaveRecordParamConfig(2, 0, 0).
                int preRecordTime = 0;
                Log.e("gallaRen","receiveCommand COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID preRecordTime : " + preRecordTime);
                int packetLength = 0;
                Log.e("gallaRen","receiveCommand COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID packetLength : " + packetLength);
                root.trySaveRecordParamConfig(recordMode,preRecordTime,packetLength);
            }
            break;
            case COMMAND_TRY_GET_NETWORK_ALAEAM_CONFIG_ID:{
                root.tryGetNetWorkAlarmServerConfig();
            }
            break;

            case COMMAND_TRY_SAVE_NETWORK_ALAEAM_CONFIG_ID :{
                // Reads a single boolean at index 0 and passes it straight to the view.
                boolean isEable = args.getBoolean(0);
                root.trySaveNetWorkAlarmServerConfig(isEable);
            }
            break;

            case COMMAND_TRY_GET_LAN_DEVICE_LIST_ID : {
                root.tryGetLanDeviceList();
            }
            break;


            case COMMAND_TRY_LINK_DEVICE_ID : {
                Log.e("gallaRen","receiveCommand COMMAND_TRY_LINK_DEVICE_ID");
                // Reads a single boolean at index 0. It is logged, then handed to tryLinkDevice.
                boolean isEable = args.getBoolean(0);
                Log.e("gallaRen","receiveCommand COMMAND_TRY_LINK_DEVICE_ID isEnable : " + isEable);
                root.tryLinkDevice(isEable);
            }
            break;
        // Ids with no case here are silently ignored.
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
    protected XmFunVideoView createViewInstance(ThemedReactContext reactContext) {

        // Stored before the view is built; the view receives the same context.
        mContext = reactContext;

        return new XmFunVideoView(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(final XmFunVideoView videoView, @Nullable ReadableMap source) {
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
