/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the application that the SDK runs in. */
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaBaseSdk {
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
