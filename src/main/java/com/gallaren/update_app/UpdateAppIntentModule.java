/*
 * Lets JavaScript open an Android activity by its fully qualified class name, and read the "data"
 * string extra from the current activity's intent. Both start methods resolve the class with
 * Class.forName and start it from the current activity; they differ only in logging. A failure
 * while starting is rethrown to the JS caller as an illegal-argument error, while dataToJS reports
 * its results through callbacks instead.
 */
package com.gallaren.update_app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class UpdateAppIntentModule extends ReactContextBaseJavaModule {
    private static final String TAG = "UpdateAppIntentModule";

    public UpdateAppIntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void startActivityFromJS(String name, String activityParams) {
        Log.d(TAG, "startActivityFromJS1");
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                if (currentActivity != null) {
                    Class toActivity = Class.forName(name);
                    Intent intent = new Intent(currentActivity, toActivity);

                    currentActivity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "startActivityFromJS 2 ");
            // Wraps a ClassNotFoundException or a start failure so the JS caller sees an error
            // that includes the original message.
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }
        Log.e(TAG, "startActivityFromJS 3 ");

    }

    @ReactMethod
    public void startActivityFromJS1(String name, String activityParams) {
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                Class toActivity = Class.forName(name);
                Intent intent = new Intent(currentActivity, toActivity);

                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so any change here must also be
        // made on the JS side.
        return "UpdateAppIntentMoudle";
    }

    @ReactMethod
    public void dataToJS(Callback successCallback, Callback errorCallback) {
        try {
            // With no current activity this line throws, and the caught exception sends its
            // message to the error callback instead of crashing.
            String msg = getCurrentActivity().getIntent().getStringExtra("data");
            // A missing or empty extra gives the success callback fixed placeholder text rather
            // than null.
            successCallback.invoke(TextUtils.isEmpty(msg) ? "没有数据" : msg);

        } catch (Exception e) {
            errorCallback.invoke(e.getMessage());
        }
    }
}
