/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a callback with a result. */
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
