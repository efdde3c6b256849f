/*
 * Builds strings that describe the app and the phone, and checks whether an activity is already
 * gone.
 */
package com.gallaren.xiongmai.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vector.update_app.utils.AppUpdateUtils;

public class XMUtils {
    public static String getPhoneModel() {
        String Brand = Build.BRAND;//手机品牌
        String model = Build.MODEL;//手机型号
        Log.i("", "手机型号：" + Brand + " " + model);
        return Brand + ";" + model;
    }

    public static String getOS() {
        Log.i("", "操作系统:Android" + Build.VERSION.RELEASE);
        return Build.VERSION.RELEASE;
    }

    public static String getSource(Context context) {
        // The fields are joined with semicolons after an Android: prefix, in the form
        // Android:<version name>;<brand>;<model>;<release>; a null context returns the fixed
        // unknown-error text.
        if (context == null) return "未知异常";
        return "Android:" + AppUpdateUtils.getVersionName(context) + ";" + getPhoneModel() + ";" + getOS();
    }

    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed is checked only from API 17, so on older devices only null and isFinishing
        // count.
        if (mActivity == null ||
                mActivity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
