/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): what a device tells its listeners; onDpUpdate gets the changed dps as JSON. */
package com.tuya.smart.sdk.api;

public interface IDevListener {
    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
