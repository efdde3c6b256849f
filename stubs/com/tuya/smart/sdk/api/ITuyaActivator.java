/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a Wi-Fi (AP, EZ or QR) activator. */
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
