/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): hears the P2P session. */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public abstract class AbsP2pCameraListener {
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }
}
