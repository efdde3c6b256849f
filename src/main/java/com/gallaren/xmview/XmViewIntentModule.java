package com.gallaren.xmview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Native module that lets JS open an Activity by class name and read the current Activity's "data"
 * extra.
 */
public class XmViewIntentModule extends ReactContextBaseJavaModule {

    public XmViewIntentModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
    }

    //getName is required to define the name of the module represented in JavaScript
    @Override
    public
    String getName() {
        // JS looks the module up under this exact spelling, "XmViewIntentMoudle".
        return "XmViewIntentMoudle";
    }

    //Được gọi bởi JS: mở Activity theo tên lớp, truyền devSN, username và password qua Intent.
    @ReactMethod
    public void startActivityFromJS(String activityName, String devSN,String username,String password) {
        try {
            Activity currentActivity = getCurrentActivity();
            // With no current Activity nothing happens and JS gets no error.
            if (null != currentActivity) {
                // activityName must be a fully qualified class name. A failed lookup or start is
                // rethrown as JSApplicationIllegalArgumentException with the cause's message.
                Class toActivity = Class.forName(activityName);
                Intent intent = new Intent(currentActivity, toActivity);
                intent.putExtra("devSN", devSN);
                intent.putExtra("username",username);
                intent.putExtra("password",password);
                Log.e("gallaRen","XmViewIntentModule startActivityFromJS devSN : " + devSN);
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("不能打开Activity : " + e.getMessage());
        }
    }

    //Trả giá trị "data" của Intent về JS qua successCallback; lỗi được trả qua errorCallback.
    @ReactMethod
    public void dataToJS(Callback successCallback, Callback errorCallback) {
        try {
            Activity currentActivity = getCurrentActivity();
            // A null Activity throws here, and the catch reports it through errorCallback. Only
            // one of the two callbacks is ever invoked.
            Intent intent = currentActivity.getIntent();
            String data = intent.getStringExtra("data");
            // A missing or empty extra yields a fixed placeholder string instead of null or an
            // empty string.
            successCallback.invoke(TextUtils.isEmpty(data) ? "没有数据" : data);
        } catch (Exception e) {
            errorCallback.invoke(e.getMessage());
        }
    }

}
