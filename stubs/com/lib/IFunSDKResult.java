/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): what receives the SDK's results. A
 * result is a Message whose target is the XMSGHandler of the registered receiver.
 */
package com.lib;

import android.os.Message;

public interface IFunSDKResult {
    int OnFunSDKResult(Message msg, MsgContent msgContent);
}
