/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): what the nodes of a Bluetooth mesh tell its listener; onDpUpdate gets a node's changed dps as JSON. */
package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

public interface IMeshDevListener {
    void onDpUpdate(String nodeId, String dps, boolean isFromLocal);

    void onStatusChanged(List<String> onlines, List<String> offlines, String fromGwId);

    void onNetworkStatusChanged(String meshId, boolean status);

    void onRemoved(String devId);

    void onDevInfoUpdate(String devId);

    void onRawDataUpdate(byte[] rawData);
}
