/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a text that shows a device's clock
 * ("yyyy-MM-dd HH:mm:ss"), running on by the second once started.
 */
package com.lib.funsdk.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import standin.Cameras;

public class TimeTextView extends TextView {
    private long time;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setDevSysTime(time + 1000);
            postDelayed(this, 1000);
        }
    };

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The device's time, in milliseconds. */
    public void setDevSysTime(long millis) {
        time = millis;
        setText(Cameras.format(millis / 1000, "yyyy-MM-dd HH:mm:ss"));
    }

    public void onStartTimer() {
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
