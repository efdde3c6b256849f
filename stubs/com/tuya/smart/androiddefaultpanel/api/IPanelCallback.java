/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): the answer to a panel's request. */
package com.tuya.smart.androiddefaultpanel.api;

public interface IPanelCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
