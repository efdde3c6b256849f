/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): hears the video view being made. */
package com.tuya.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object view) {
    }
}
