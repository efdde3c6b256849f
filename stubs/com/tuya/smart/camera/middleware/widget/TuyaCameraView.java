/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): the video view; no frames come, so it stays black. */
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class TuyaCameraView extends View {
    private AbsVideoViewCallback callback;

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    public void createVideoView(String devId) {
        if (callback != null) {
            callback.onCreated(this);
        }
    }

    public Object createdView() {
        return this;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
