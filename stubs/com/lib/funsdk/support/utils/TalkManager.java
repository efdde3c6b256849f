/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): talk to a camera (the cameras here
 * carry no sound). Half duplex: the phone speaks while the talk button is held, then listens. The
 * camera holds the talk state ("talk": "speaking" or "listening"); the results go to the listener on
 * the main thread (0, or the camera's error code).
 */
package com.lib.funsdk.support.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import standin.Cameras;

public class TalkManager {
    public interface OnTalkButtonListener {
        void OnVoiceOperateResult(int result, int speaking);

        void OnCreateLinkResult(int result);

        void OnCloseTalkResult(int result);

        boolean isPressed();

        void onUpdateUI();
    }

    private final String sn;
    private final OnTalkButtonListener listener;
    private boolean speaking;

    public TalkManager(String sn, OnTalkButtonListener listener) {
        this.sn = sn;
        this.listener = listener;
    }

    public void startTalkByHalfDuplex(boolean intercom, int channel) {
        JSONObject camera = Cameras.session(sn);
        int result = camera == null ? Cameras.NOT_LOGGED_IN : 0;
        boolean linked = camera != null && camera.containsKey("talk");
        if (camera != null) {
            camera.put("talk", "speaking");
            speaking = true;
        }
        post(() -> {
            if (!linked) {
                listener.OnCreateLinkResult(result);
            }
            listener.OnVoiceOperateResult(result, 1);
            listener.onUpdateUI();
        });
    }

    public void stopTalkByHalfDuplex() {
        listen();
    }

    public void stopTalkByDoubleDirection() {
        listen();
    }

    private void listen() {
        JSONObject camera = Cameras.session(sn);
        if (speaking && camera != null && camera.containsKey("talk")) {
            camera.put("talk", "listening");
            post(() -> listener.OnVoiceOperateResult(0, 0));
        }
        speaking = false;
    }

    /** Stops sending the phone's sound. */
    public void stopTalkThread() {
        speaking = false;
    }

    /** Closes the talk on the camera. */
    public void sendStopTalkCommand() {
        JSONObject camera = Cameras.session(sn);
        if (camera != null && camera.remove("talk") != null) {
            post(() -> listener.OnCloseTalkResult(0));
        }
    }

    private static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
