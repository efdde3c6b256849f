/*
 * Mounts the live view for one camera and checks how its source prop and commands change the
 * camera's state in Cameras. It also checks what comes back to JS as events, prop changes and
 * command results recorded by Js. The tests cover login and live play, config writes and reads,
 * arming, capture and recording, PTZ and presets, talk and voice, password change, full screen,
 * quick Wi-Fi setup with LAN search, and a wrong password.
 */
package com.gallaren.xmview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.gallaren.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.Cameras;

/** The live view as JS uses it: the source prop logs in and plays; its commands reach the camera. */
@RunWith(RobolectricTestRunner.class)
public class XmFunVideoViewTest {
    /**
     * Used both as the source's sn and as the key into Cameras.
     */
    private static final String GATE = "7c1f05a2e3b94d10";
    private final Js js = new Js();

    /**
     * Reads one named block of the camera's stored configs, such as Detect.MotionDetect, so a test
     * can check what a save command wrote.
     */
    private JSONObject config(String name) {
        return Cameras.get(GATE).getJSONObject("configs").getJSONObject(name);
    }

    @Test
    public void sourceLogsInWithTheCamerasPasswordAndPlaysLive() {
        // Mounting sets the source prop and idles the main looper, so login and the start of live
        // play have happened before these checks run.
        XmFunVideoView view = js.mount("XmFunVideoView", Js.source(GATE, "gate-pw"));
        assertTrue(js.names.contains("onDeviceLoginSuccess"));
        assertEquals("true", js.prop("mIsPlaying"));
        assertTrue(js.names.contains("onPrepared"));
        assertEquals("playing", Cameras.get(GATE).getString("stream"));
        assertEquals("false", js.prop("mIsArming"));
        js.command(view, "tryLinkDevice", true);
        assertEquals("Third:http://127.0.0.1/alarm", Cameras.get(GATE).getString("alarmServer"));
        js.command(view, "stopMedia");
        assertEquals("stopped", Cameras.get(GATE).getString("stream"));
        js.command(view, "switchMediaStream");
        assertEquals("0", js.prop("mStreamTypeId"));
        assertEquals("playing", Cameras.get(GATE).getString("stream"));
    }

    @Test
    public void commandsReadAndSaveTheCamerasConfigs() {
        XmFunVideoView view = js.mount("XmFunVideoView", Js.source(GATE, "gate-pw"));
        // Every save runs before any check, so the config assertions below read what the camera
        // stored after all of them.
        js.command(view, "trySaveCameraConfig", true, true, false, 3, false, 0, false);
        js.command(view, "trySaveDetectMotionConfig", true, 2);
        js.command(view, "trySaveDetectBlindConfig", false);
        js.command(view, "trySaveDetectHumanConfig", true);
        js.command(view, "tryGetRecordParamConfig");
        js.command(view, "trySaveRecordParamConfig", 2);
        js.command(view, "trySaveNetWorkAlarmServerConfig", true);
        js.command(view, "trySaveNetworkPmsConfig", true, 30);
        assertTrue(config("Camera.Param").getBooleanValue("PictureFlip"));
        // A motion level of 2 sent from JS is stored as 6 on the camera, yet the read-back below
        // reports Level=2 again.
        assertEquals(6, config("Detect.MotionDetect").getIntValue("Level"));
        assertFalse(config("Detect.BlindDetect").getBooleanValue("Enable"));
        assertTrue(config("Detect.HumanDetection").getBooleanValue("Enable"));
        assertEquals("ConfigRecord", config("Record").getString("recordMode"));
        assertTrue(config("Simplify.Encode").getJSONObject("mainFormat").getBooleanValue("AudioEnable"));
        assertTrue(config("NetWork.AlarmServer").getBooleanValue("Alarm"));
        assertEquals(30, config("NetWork.PMS").getIntValue("PushInterval"));

        js.command(view, "tryGetDetectMotionConfig");
        js.command(view, "tryGetNetworkPmsConfig");
        // The prop text is the map's toString, so only its start is matched; the text is also the
        // failure message.
        assertTrue(js.prop("mDetectMotion"), js.prop("mDetectMotion").startsWith("{Enable=true, Level=2"));
        assertTrue(js.prop("mNetworkPms"), js.prop("mNetworkPms").startsWith("{Enable=true"));
        // The whole result map is compared as text, so its key order and its commandId are part of
        // the check.
        assertEquals("{result=true, msg=修改录像配置成功, commandName=trySaveRecordParamConfig, commandId=45}",
                js.result("trySaveRecordParamConfig").toString());
    }

    @Test
    public void armingSwitchesTheCamerasAlarmsOnAndOff() {
        XmFunVideoView view = js.mount("XmFunVideoView", Js.source(GATE, "gate-pw"));
        // Arming must set mIsArming, enable motion detection, succeed in a turnPreset and move the
        // camera to preset 1; disarming must turn PMS push off again.
        js.command(view, "arming");
        assertEquals("true", js.prop("mIsArming"));
        assertTrue(config("Detect.MotionDetect").getBooleanValue("Enable"));
        assertTrue(js.result("turnPreset").getBoolean("result"));
        assertEquals(1, Cameras.get(GATE).getJSONObject("PTZ").getIntValue("Preset"));
        js.command(view, "disarming");
        assertEquals("false", js.prop("mIsArming"));
        assertFalse(config("NetWork.PMS").getBooleanValue("Enable"));
    }

    @Test
    public void captureRecordPtzAndPresets() {
        XmFunVideoView view = js.mount("XmFunVideoView", Js.source(GATE, "gate-pw"));
        // Only the reported path is checked, for a file that is not empty.
        js.command(view, "captureImage", "ignored.jpg");
        assertTrue(new File(js.result("captureImage").getString("path")).length() > 0);
        js.command(view, "startRecordVideo");
        assertEquals("true", js.prop("mIsRecording"));
        js.command(view, "stopRecordVideo");
        assertTrue(new File(js.result("stopRecordVideo").getString("path")).exists());

        js.command(view, "contrlPTZ", 2, false);
        assertEquals("{\"Command\":2,\"Stop\":false,\"Channel\":0}", Cameras.get(GATE).getString("PTZ"));
        js.command(view, "setPreset", 0, 3);
        js.command(view, "getPresets");
        // After preset 3 is set on channel 0, the third entry of the list must be preset 3 with
        // its name.
        assertEquals("{Id=3, PresetName=预置点3}", js.result("getPresets").getArray("presets").getMap(2).toString());
        js.command(view, "requestPTZPreset");
        assertEquals("[1, 2, 3]", js.result("requestPTZPreset").getString("presetIds"));
        js.command(view, "clearPreset", 0, 3);
        js.command(view, "turnPreset", 0, 3);
        assertFalse(js.result("turnPreset").getBoolean("result"));
    }

    @Test
    public void talkPasswordAndFullScreen() {
        XmFunVideoView view = js.mount("XmFunVideoView", Js.source(GATE, "gate-pw"));
        js.command(view, "startTalk");
        assertEquals("true", js.prop("mIsTalking"));
        // The talk entry is present while talking and removed entirely, not just cleared, after
        // stopTalk.
        assertEquals("speaking", Cameras.get(GATE).getString("talk"));
        js.command(view, "stopTalk");
        assertEquals("false", js.prop("mIsTalking"));
        assertNull(Cameras.get(GATE).get("talk"));
        js.command(view, "openVoiceChannel");
        assertEquals("true", js.prop("mIsOpenVoiceChannel"));
        assertEquals(100, Cameras.get(GATE).getIntValue("sound"));
        js.command(view, "closeVoiceChannel");
        assertEquals("false", js.prop("mIsOpenVoiceChannel"));
        assertEquals(0, Cameras.get(GATE).getIntValue("sound"));
        // Arguments are the old password, the new one and the serial. The result's password must
        // match what the camera now stores and be eight characters long, so it is not the passed
        // "new".
        js.command(view, "tryToChangePassword", "gate-pw", "new", GATE);
        WritableMap changed = js.result("tryToChangePassword");
        assertEquals(Cameras.get(GATE).getString("password"), changed.getString("password"));
        assertEquals(8, changed.getString("password").length());
        js.command(view, "shiftFullScreen");
        // Full screen is checked on the layout height, which mount had set to 400.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        assertEquals("全屏切换", js.result("shiftFullScreen").getString("msg"));
    }

    @Test
    public void quickSetupAndLanSearchFindTheCameras() {
        // Joining the Wi-Fi first supplies the SSID that quick setup writes into the new camera's
        // wifi data.
        App.joinWifi("home");
        XmFunVideoView view = js.mount("XmFunVideoView", Js.source(GATE, "gate-pw"));
        js.command(view, "startQuickSetting", "ignored", "wifi-pw");
        // Quick setup must find the second camera, not the mounted one, and report its serial.
        assertEquals("9d2e61b0c4a87f33", js.result("startQuickSetting").getString("devSn"));
        assertEquals("S:homeP:wifi-pwT:3", Cameras.get("9d2e61b0c4a87f33").getJSONObject("wifi").getString("data"));
        assertEquals("false", js.prop("mIsWaitingWifiConfig"));
        js.command(view, "tryGetLanDeviceList");
        ReadableArray devices = js.result("tryGetLanDeviceList").getArray("devices");
        assertEquals(2, devices.size());
        assertEquals("127.0.0.1", devices.getMap(1).getString("devIp"));
    }

    @Test
    public void aWrongPasswordComesBackAsLoginFailedAndTheCameraStaysClosed() {
        // With a wrong password, login fails with Cameras.WRONG_PASSWORD and play never starts.
        XmFunVideoView view = js.mount("XmFunVideoView", Js.source(GATE, "wrong"));
        assertEquals(Cameras.WRONG_PASSWORD, js.last("onDeviceLoginFailed").getInt("errCode"));
        assertNull(js.prop("mIsPlaying"));
        // Later commands must fail with NOT_LOGGED_IN or send no prop at all; a null from js.prop
        // means no onPropsChanged event for that prop was ever recorded.
        js.command(view, "tryGetCameraConfig");
        assertEquals(Cameras.NOT_LOGGED_IN, js.last("onDeviceGetConfigFailed").getInt("errCode"));
        assertNull(js.prop("mIsPictureFlip"));
        js.command(view, "arming");
        assertNull(js.prop("mIsArming"));
    }
}
