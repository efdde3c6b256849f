/*
 * Exposes a native module to React Native under the name "XmFunVideoModule", with one method
 * callable from JavaScript and a helper that pushes events to JavaScript listeners. listDeviceByAP
 * shows the given message as a toast, emits a fixed notice event, and then answers through the
 * success callback.
 */
package com.gallaren.xmview;

import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;

public class XmFunVideoModule extends ReactContextBaseJavaModule {

    public XmFunVideoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so renaming it breaks every caller on
        // that side.
        return "XmFunVideoModule";
    }

    @ReactMethod
    public void listDeviceByAP(String msg, Callback error, Callback success) {
        // The toast shows the msg argument exactly as JavaScript passed it.
        Toast.makeText(getReactApplicationContext(), msg, Toast.LENGTH_LONG).show();
        // The event is emitted before either callback is invoked, so JavaScript listeners receive
        // it first.
        sendEvent("eventNotice", "移动侦测报警");
        try {
            // The success callback receives two arguments, "test" and the original msg. React
            // Native callbacks may be invoked only once, so only one of success or error is
            // called.
            success.invoke("test", msg);
        } catch (IllegalViewOperationException e) {
            error.invoke(e.getMessage());
        }
    }

    /**
     * 通知js端响应
     *
     * @param eventName 事件名
     * @param params    要发送的参数
     */
    public void sendEvent(String eventName, String params) {
        // Any JavaScript listener subscribed to eventName through the device event emitter
        // receives params as a single string.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
