/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): one device of the user's homes: publishDps sets its dps. */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void publishDps(String dps, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void onDestroy();
}
