/*
 * Stand-in for FunSDK's TimeTextView (part of the XiongMai camera SDK, which no registry serves):
 * a text view showing a device's clock, yyyy-MM-dd HH:mm:ss, that runs on by the second from the
 * time it is given.
 */
package com.lib.funsdk.support.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTextView extends TextView {
    private long devSysTime;
    private long setAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(devSysTime + SystemClock.elapsedRealtime() - setAt)));
            postDelayed(this, 1000);
        }
    };

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The device's time, in milliseconds. */
    public void setDevSysTime(long millis) {
        devSysTime = millis;
        setAt = SystemClock.elapsedRealtime();
    }

    public void onStartTimer() {
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
