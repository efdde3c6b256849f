/* Stand-in for the Tuya camera SDK's video monitor (no registry serves it): lets one double tap through per interval. */
package com.tuya.smart.ipc.yuv.monitor.utils;

import android.os.SystemClock;

public class DoubleClickCheck {
    private final int intervalMs;
    private long last = -1;

    public DoubleClickCheck(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    /** True unless the last valid one came less than the interval ago. */
    public boolean isValid() {
        long now = SystemClock.uptimeMillis();
        if (last >= 0 && now - last < intervalMs) {
            return false;
        }
        last = now;
        return true;
    }
}
