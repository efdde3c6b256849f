/*
 * Implements the update library's HttpManager. It builds request params from the url, adds each
 * map entry as a query parameter and sends a GET through MXUtils. The app callback's success and
 * error are forwarded to the library's callback after the base class has handled them.
 */
package com.gallaren.update_app.http;

import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.vector.update_app.HttpManager;

import org.xutils.http.RequestParams;

import java.util.Map;

/**
 * The update library's requests, sent through the app's own HTTP plumbing.
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        final RequestParams requestParams = FlowAPI.getRequestParams(url);
        // Every entry becomes a query-string parameter, so the library's map keys go onto the URL.
        for (Map.Entry<String, String> param : params.entrySet()) {
            requestParams.addQueryStringParameter(param.getKey(), param.getValue());
        }
        MXUtils.httpGet(requestParams, new CommonCallbackImp<String>("检查更新", requestParams) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // String.valueOf turns a null message into "null" rather than passing null on.
                callBack.onError(String.valueOf(ex.getMessage()));
            }
        });
    }
}
