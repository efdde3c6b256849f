/* Stand-in for the Tuya camera SDK (P2P to a camera, a device; no registry serves it): the result of one camera operation. */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationDelegateCallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
