/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the cloud account's login and logout.
 */
package com.lib.funsdk.support;

public interface OnFunLoginListener {
    void onLoginSuccess();

    void onLoginFailed(Integer errCode);

    void onLogout();
}
