package com.gallaren.net;

import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Logs a request's answer or failure under the caller's tag; callers override what they need and
 * call super.
 */
public class CommonCallbackImp<T> implements Callback.CommonCallback<String> {
    private final String tag;
    private final RequestParams params;

    public CommonCallbackImp(String tag, RequestParams params) {
        this.tag = tag;
        this.params = params;
    }

    @Override
    public void onSuccess(String result) {
        Log.i(tag, params.getUri() + " -> " + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e(tag, params.getUri() + " failed: " + ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        Log.i(tag, params.getUri() + " cancelled");
    }

    @Override
    public void onFinished() {
    }
}
