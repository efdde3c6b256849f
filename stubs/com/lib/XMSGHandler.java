/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the main-thread handler of one
 * registered receiver; the SDK's results are messages targeted at it.
 */
package com.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class XMSGHandler extends Handler {
    private final IFunSDKResult receiver;

    XMSGHandler(IFunSDKResult receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    public Object GetUserInterface() {
        return receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        // A receiver that has unregistered gets no more results.
        if (FunSDK.registered(this)) {
            receiver.OnFunSDKResult(msg, (MsgContent) msg.obj);
        }
    }
}
