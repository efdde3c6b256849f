/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a plain result callback. */
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
