/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the Bluetooth mesh plugin: a mesh (Tuya or SIG) by its id. */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

public interface ITuyaBlueMeshPlugin {
    Mesh newBlueMeshDeviceInstance(String meshId);

    Mesh newSigMeshDeviceInstance(String meshId);

    interface Mesh {
        void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

        void multicastDps(String localId, String category, String dps, IResultCallback callback);

        void registerMeshDevListener(IMeshDevListener listener);

        void unRegisterMeshDevListener();
    }
}
