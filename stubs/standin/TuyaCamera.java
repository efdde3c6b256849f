/*
 * Stand-in for the Tuya camera SDK's P2P link to one camera (a device, which can't be had here): it
 * connects when the camera is a device of the user's homes, and reports preview, talk, mute and
 * clarity results with no frames; a snapshot writes a small image file. Its recordings of a day are
 * those the Tuya cloud holds for it (TuyaCloud.recordsOf), and playback starts within one of them.
 * Results come on the main looper, as the SDK's do.
 */
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TuyaCamera implements ITuyaSmartCameraP2P {
    private final String devId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;
    private int requests;

    public TuyaCamera(String devId) {
        this.devId = devId;
    }

    @Override
    public void generateCameraView(Object view) {
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
    }

    @Override
    public void removeOnP2PCameraListener(AbsP2pCameraListener listener) {
    }

    @Override
    public boolean isConnecting() {
        return connected;
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        connected = this.devId.equals(devId) && TuyaCloud.get().getDeviceBean(devId) != null;
        answer(callBack, connected, "");
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        answer(callBack, connected, "");
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        answer(callBack, connected, String.valueOf(clarity));
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        answer(callBack, connected, "");
    }

    @Override
    public void setMute(int mute, OperationDelegateCallBack callBack) {
        answer(callBack, connected, String.valueOf(mute));
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        answer(callBack, connected, String.valueOf(clarity));
    }

    /** Writes a small grey PNG as dir/fileName; the result's data is its path. */
    @Override
    public void snapshot(String dir, String fileName, Context context, OperationDelegateCallBack callBack) {
        File file = new File(dir, fileName);
        boolean written = false;
        if (connected && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
            Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(file)) {
                written = frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                written = false;
            }
        }
        answer(callBack, written, file.getAbsolutePath());
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        answer(callBack, connected, "");
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        answer(callBack, connected, "");
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        String date = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
        answer(callBack, connected, TuyaCloud.get().recordsOf(devId, date).toJSONString());
    }

    @Override
    public void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(startTime * 1000L));
        boolean recorded = false;
        for (Object piece : TuyaCloud.get().recordsOf(devId, date)) {
            JSONObject p = (JSONObject) piece;
            recorded |= p.getIntValue("startTime") == startTime && p.getIntValue("endTime") == endTime
                    && startTime <= playTime && playTime < endTime;
        }
        answer(callBack, connected && recorded, "");
    }

    @Override
    public void destroyP2P() {
        connected = false;
    }

    private void answer(OperationDelegateCallBack callBack, boolean ok, String data) {
        int request = ++requests;
        main.post(() -> {
            if (ok) {
                callBack.onSuccess(1, request, data);
            } else {
                callBack.onFailure(1, request, -1);
            }
        });
    }
}
