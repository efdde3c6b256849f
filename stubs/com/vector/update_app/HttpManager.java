/*
 * Stand-in for the AppUpdate library (com.vector.update_app, not served): how it asks the app to
 * fetch the update JSON.
 */
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
