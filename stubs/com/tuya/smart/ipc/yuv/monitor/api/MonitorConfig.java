/* Stand-in for the Tuya camera SDK's video monitor (no registry serves it): how the monitor view may be zoomed: double tap, pinch, and the scale's bounds. */
package com.tuya.smart.ipc.yuv.monitor.api;

public class MonitorConfig {
    private final boolean supportDoubleClick = true;
    private final boolean scalable = true;
    private final float maxScaleFactor = 4f;
    private final float minScaleFactor = 1f;

    public boolean isSupportDoubleClick() {
        return supportDoubleClick;
    }

    public boolean isScalable() {
        return scalable;
    }

    public float getMaxScaleFactor() {
        return maxScaleFactor;
    }

    public float getMinScaleFactor() {
        return minScaleFactor;
    }
}
