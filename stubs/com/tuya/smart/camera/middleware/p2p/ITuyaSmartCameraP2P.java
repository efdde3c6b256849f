/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): the P2P link to one camera. */
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public interface ITuyaSmartCameraP2P {
    void generateCameraView(Object view);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener(AbsP2pCameraListener listener);

    boolean isConnecting();

    void connect(String devId, OperationDelegateCallBack callBack);

    void startPreview(OperationDelegateCallBack callBack);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void setMute(int mute, OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    void snapshot(String dir, String fileName, Context context, OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    /** The recordings of a day (month 1-12); data: JSON [{startTime, endTime}] in seconds. */
    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    /** Plays back the recording start-end (seconds) from playTime on. */
    void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack);

    void destroyP2P();
}
