/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the answer to a pairing-token request. */
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
