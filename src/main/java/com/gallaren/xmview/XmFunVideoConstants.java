/*
 * Gives each video command a string name and a numeric ID, and lists the event names that video
 * code reports, as strings. The NAME and ID constants come in pairs with matching prefixes, so a
 * name and its number can be mapped either way. The IDs run from 1 to 9 and then from 11 to 49,
 * and no constant here uses 10. The enum stores each event's name and returns it from toString, so
 * concatenating or logging an event yields a string such as "onPrepared" rather than the
 * constant's identifier.
 */
package com.gallaren.xmview;

public class XmFunVideoConstants {
    /**
     * Capture, arming, disarming and the alarm-centre config query take IDs 1 to 4. Each NAME
     * string pairs with the ID declared directly after it.
     */
    public static final String COMMAND_CAPTURE_IMAGE_NAME = "captureImage";
    public static final int COMMAND_CAPTURE_IMAGE_ID = 1;
    public static final String COMMAND_ARMING_NAME = "arming";
    public static final int COMMAND_ARMING_ID = 2;
    public static final String COMMAND_DISARMING_NAME = "disarming";
    public static final int COMMAND_DISARMING_ID = 3;
    public static final String COMMAND_GET_ALARM_CENTRE_CONFIG_NAME = "getAlarmCentreConfig";
    public static final int COMMAND_GET_ALARM_CENTRE_CONFIG_ID = 4;
    /**
     * Stop, start, the two play-by-time variants and seek take IDs 5 to 9. The next ID used is 11,
     * for pause, so a table indexed by ID has no entry at 10.
     */
    public static final String COMMAND_STOP_MEDIA_NAME = "stopMedia";
    public static final int COMMAND_STOP_MEDIA_ID = 5;
    public static final String COMMAND_START_PLAY_NAME = "startPlay";
    public static final int COMMAND_START_PLAY_ID = 6;
    public static final String COMMAND_PLAY_RECORD_BY_TIME_NAME = "playRecordByTime";
    public static final int COMMAND_PLAY_RECORD_BY_TIME_ID = 7;
    public static final String COMMAND_PLAY_RECORD_BY_TIME2_NAME = "playRecordByTime2";
    public static final int COMMAND_PLAY_RECORD_BY_TIME2_ID = 8;
    public static final String COMMAND_SEEK_NAME = "seek";
    public static final int COMMAND_SEEK_ID = 9;
    /**
     * Pause and resume take 11 and 12, continuing after the skipped 10.
     */
    public static final String COMMAND_PAUSE_NAME = "pause";
    public static final int COMMAND_PAUSE_ID = 11;
    public static final String COMMAND_RESUME_NAME = "resume";
    public static final int COMMAND_RESUME_ID = 12;
    /**
     * Stream switching, talk start and stop, and voice channel open and close take IDs 13 to 17.
     */
    public static final String COMMAND_SWITCH_MEDIA_STREAM_NAME = "switchMediaStream";
    public static final int COMMAND_SWITCH_MEDIA_STREAM_ID = 13;
    public static final String COMMAND_START_TALK_NAME = "startTalk";
    public static final int COMMAND_START_TALK_ID = 14;
    public static final String COMMAND_STOP_TALK_NAME = "stopTalk";
    public static final int COMMAND_STOP_TALK_ID = 15;
    public static final String COMMAND_OPEN_VOICE_CHANNEL_NAME = "openVoiceChannel";
    public static final int COMMAND_OPEN_VOICE_CHANNEL_ID = 16;
    public static final String COMMAND_CLOSE_VOICE_CHANNEL_NAME = "closeVoiceChannel";
    public static final int COMMAND_CLOSE_VOICE_CHANNEL_ID = 17;
    /**
     * The name string is "contrlPTZ" exactly as spelled here, and code matching on the string
     * needs that same spelling, whatever the constant's identifier says.
     */
    public static final String COMMAND_CONTRL_PTZ_NAME = "contrlPTZ";
    public static final int COMMAND_CONTRL_PTZ_ID = 18;
    /**
     * Recording start and stop take 19 and 20, and the PTZ preset request and set take 21 and 22.
     */
    public static final String COMMAND_START_RECORD_VIDEO_NAME = "startRecordVideo";
    public static final int COMMAND_START_RECORD_VIDEO_ID = 19;
    public static final String COMMAND_STOP_RECORD_VIDEO_NAME = "stopRecordVideo";
    public static final int COMMAND_STOP_RECORD_VIDEO_ID = 20;
    public static final String COMMAND_REQUEST_PTZ_PRESET_NAME = "requestPTZPreset";
    public static final int COMMAND_REQUEST_PTZ_PRESET_ID = 21;
    public static final String COMMAND_SET_PTZ_PRESET_NAME = "setPTZPreset";
    public static final int COMMAND_SET_PTZ_PRESET_ID = 22;
    /**
     * Quick-setting start and stop, the password change and the device file list request take IDs
     * 23 to 26.
     */
    public static final String COMMAND_START_QUICK_SETTING_NAME = "startQuickSetting";
    public static final int COMMAND_START_QUICK_SETTING_ID = 23;
    public static final String COMMAND_STOP_QUICK_SETTING_NAME = "stopQuickSetting";
    public static final int COMMAND_STOP_QUICK_SETTING_ID = 24;
    public static final String COMMAND_TRY_TO_CHANGE_PASSWORD_NAME = "tryToChangePassword";
    public static final int COMMAND_TRY_TO_CHANGE_PASSWORD_ID = 25;
    public static final String COMMAND_REQUEST_DEVICE_FILE_LIST_NAME = "requestDeviceFileList";
    public static final int COMMAND_REQUEST_DEVICE_FILE_LIST_ID = 26;
    /**
     * The by-file and by-time recorded-video playback commands take 27 and 28. Their strings
     * differ from playRecordByTime and playRecordByTime2 at IDs 7 and 8, so each pair is told
     * apart by its full name.
     */
    public static final String COMMAND_PLAY_RECORD_VIDEO_BY_FILE_NAME = "playRecordVideoByFile";
    public static final int COMMAND_PLAY_RECORD_VIDEO_BY_FILE_ID = 27;
    public static final String COMMAND_PLAY_RECORD_VIDEO_BY_TIME_NAME = "playRecordVideoByTime";
    public static final int COMMAND_PLAY_RECORD_VIDEO_BY_TIME_ID = 28;
    /**
     * Turn, clear, set and get for presets take 29 to 32. Their strings are separate from
     * requestPTZPreset and setPTZPreset at 21 and 22.
     */
    public static final String COMMAND_TURN_PRESET_NAME = "turnPreset";
    public static final int COMMAND_TURN_PRESET_ID = 29;
    public static final String COMMAND_CLEAR_PRESET_NAME = "clearPreset";
    public static final int COMMAND_CLEAR_PRESET_ID = 30;
    public static final String COMMAND_SET_PRESET_NAME = "setPreset";
    public static final int COMMAND_SET_PRESET_ID = 31;
    public static final String COMMAND_GET_PRESETS_NAME = "getPresets";
    public static final int COMMAND_GET_PRESETS_ID = 32;
    /**
     * The name string uses the camel-case "shiftFullScreen" while the constant's identifier reads
     * FULLSCREEN, so the string's casing is what matters when matching.
     */
    public static final String COMMAND_SHIFT_FULLSCREEN_NAME = "shiftFullScreen";
    public static final int COMMAND_SHIFT_FULLSCREEN_ID = 33;
    /**
     * From 34 to 47 the config commands come in get and save pairs, with get on the even ID and
     * save on the odd ID after it. For example, camera config uses 34 and 35, and record
     * parameters use 44 and 45.
     */
    public static final String COMMAND_TRY_GET_CAMERA_CONFIG_NAME = "tryGetCameraConfig";
    public static final int COMMAND_TRY_GET_CAMERA_CONFIG_ID = 34;
    public static final String COMMAND_TRY_SAVE_CAMERA_CONFIG_NAME = "trySaveCameraConfig";
    public static final int COMMAND_TRY_SAVE_CAMERA_CONFIG_ID = 35;
    public static final String COMMAND_TRY_GET_NETWORK_PMS_CONFIG_NAME = "tryGetNetworkPmsConfig";
    public static final int COMMAND_TRY_GET_NETWORK_PMS_CONFIG_ID = 36;
    public static final String COMMAND_TRY_SAVE_NETWORK_PMS_CONFIG_NAME = "trySaveNetworkPmsConfig";
    public static final int COMMAND_TRY_SAVE_NETWORK_PMS_CONFIG_ID = 37;
    public static final String COMMAND_TRY_GET_DETECT_MOTION_CONFIG_NAME = "tryGetDetectMotionConfig";
    public static final int COMMAND_TRY_GET_DETECT_MOTION_CONFIG_ID = 38;
    public static final String COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_NAME = "trySaveDetectMotionConfig";
    public static final int COMMAND_TRY_SAVE_DETECT_MOTION_CONFIG_ID = 39;
    public static final String COMMAND_TRY_GET_DETECT_BLIND_CONFIG_NAME = "tryGetDetectBlindConfig";
    public static final int COMMAND_TRY_GET_DETECT_BLIND_CONFIG_ID = 40;
    public static final String COMMAND_TRY_SAVE_DETECT_BLIND_CONFIG_NAME = "trySaveDetectBlindConfig";
    public static final int COMMAND_TRY_SAVE_DETECT_BLIND_CONFIG_ID = 41;
    public static final String COMMAND_TRY_GET_DETECT_HUMAN_CONFIG_NAME = "tryGetDetectHumanConfig";
    public static final int COMMAND_TRY_GET_DETECT_HUMAN_CONFIG_ID = 42;
    public static final String COMMAND_TRY_SAVE_DETECT_HUMAN_CONFIG_NAME = "trySaveDetectHumanConfig";
    public static final int COMMAND_TRY_SAVE_DETECT_HUMAN_CONFIG_ID = 43;
    public static final String COMMAND_TRY_GET_RECORD_PARAM_CONFIG_NAME = "tryGetRecordParamConfig";
    public static final int COMMAND_TRY_GET_RECORD_PARAM_CONFIG_ID = 44;
    public static final String COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_NAME = "trySaveRecordParamConfig";
    public static final int COMMAND_TRY_SAVE_RECORD_PARAM_CONFIG_ID = 45;
    /**
     * These two strings spell "NetWork" with a capital W while the identifiers read NETWORK, so a
     * caller matching names must use the strings' exact case.
     */
    public static final String COMMAND_TRY_GET_NETWORK_ALARM_SERVER_CONFIG_NAME = "tryGetNetWorkAlarmServerConfig";
    public static final int COMMAND_TRY_GET_NETWORK_ALARM_SERVER_CONFIG_ID = 46;
    public static final String COMMAND_TRY_SAVE_NETWORK_ALARM_SERVER_CONFIG_NAME = "trySaveNetWorkAlarmServerConfig";
    public static final int COMMAND_TRY_SAVE_NETWORK_ALARM_SERVER_CONFIG_ID = 47;
    /**
     * Listing LAN devices and linking a device take 48 and 49, the highest IDs in this class.
     */
    public static final String COMMAND_TRY_GET_LAN_DEVICE_LIST_NAME = "tryGetLanDeviceList";
    public static final int COMMAND_TRY_GET_LAN_DEVICE_LIST_ID = 48;
    public static final String COMMAND_TRY_LINK_DEVICE_NAME = "tryLinkDevice";
    public static final int COMMAND_TRY_LINK_DEVICE_ID = 49;

    /**
     * Event names are kept as enum constants so each is typed, while toString still yields the
     * plain string.
     */
    public enum XmFunVideoEvent {
        /**
         * The first five events cover playback: preparing, info, progress, buffer updates and
         * errors.
         */
        EVENT_PREPARE("onPrepared"),
        EVENT_INFO("onInfo"),
        EVENT_PROGRESS("onProgress"),
        EVENT_UPDATE("onBufferUpdate"),
        EVENT_ERROR("onError"),
        /**
         * Device-level outcomes come in success and failed pairs: login, getting config, setting
         * config, changing info and options.
         */
        EVENT_DEVICE_LOGIN_SUCCESS("onDeviceLoginSuccess"),
        EVENT_DEVICE_LOGIN_FAILED("onDeviceLoginFailed"),
        EVENT_DEVICE_GET_CONFIG_SUCCESS("onDeviceGetConfigSuccess"),
        EVENT_DEVICE_GET_CONFIG_FAILED("onDeviceGetConfigFailed"),
        EVENT_DEVICE_SET_CONFIG_SUCCESS("onDeviceSetConfigSuccess"),
        EVENT_DEVICE_SET_CONFIG_FAILED("onDeviceSetConfigFailed"),
        EVENT_DEVICE_CHANGE_INFO_SUCCESS("onDeviceChangeInfoSuccess"),
        EVENT_DEVICE_CHANGE_INFO_FAILED("onDeviceChangeInfoFailed"),
        EVENT_DEVICE_OPTION_SUCCESS("onDeviceOptionSuccess"),
        EVENT_DEVICE_OPTION_FAILED("onDeviceOptionFailed"),
        /**
         * Account login and logout, and changes to the device list and device status, follow the
         * device-level events.
         */
        EVENT_LOGIN_SUCCESS("onLoginSuccess"),
        EVENT_LOGIN_FAILED("onLoginFailed"),
        EVENT_LOGOUT("onLogout"),
        /**
         * The identifier is spelled EVENT_DEVICE_lIST_CHANGED with a lowercase l, and references
         * to it must use that exact spelling.
         */
        EVENT_DEVICE_lIST_CHANGED("onDeviceListChanged"),
        EVENT_DEVICE_STATUS_CHANGED("onDeviceStatusChanged"),
        /**
         * Adding and removing a device each have a success and a failed event, followed by list
         * changes for AP and LAN devices.
         */
        EVENT_DEVICE_ADDED_SUCCESS("onDeviceAddedSuccess"),
        EVENT_DEVICE_ADDED_FAILED("onDeviceAddedFailed"),
        EVENT_DEVICE_REMOVED_SUCCESS("onDeviceRemovedSuccess"),
        EVENT_DEVICE_REMOVED_FAILED("onDeviceRemovedFailed"),
        EVENT_AP_DEVICE_LIST_CHANGED("onAPDeviceListChanged"),
        EVENT_LAN_DEVICE_LIST_CHANGED("onLanDeviceListChanged"),
        /**
         * onCommandResult and onPropsChanged close the list.
         */
        EVENT_COMMAND_RESULT("onCommandResult"),
        EVENT_PROPS_CHANGED("onPropsChanged");

        /**
         * Set once by the constructor and returned unchanged by toString.
         */
        private String mName;

        XmFunVideoEvent(String name) {
            this.mName = name;
        }

        /**
         * XmFunVideoEvent.valueOf still expects the constant's identifier, such as
         * "EVENT_PREPARE", not the string returned here. To map a received "onPrepared" back to
         * its constant, a caller has to search values() comparing toString.
         */
        @Override
        public String toString() {
            return mName;
        }
    }
}
