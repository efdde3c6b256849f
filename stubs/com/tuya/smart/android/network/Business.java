/*
 * Stand-in for the Tuya SDK's network layer (a cloud; no registry serves it): sends a cloud API
 * request to the home SDK's cloud (requestWithApiName) and hands the listener the answer parsed into
 * the asked type, or the cloud's error. A request that needs the session fails without a user.
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.function.Function;

public class Business {
    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        request(params, answer -> JSON.parseObject(answer, type), listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        request(params, answer -> new ArrayList<>(JSON.parseArray(answer, type)), listener);
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        request(params, Boolean::parseBoolean, listener);
    }

    private <T> void request(ApiParams params, Function<String, T> parse, ResultListener<T> listener) {
        String api = params.getApiName();
        if (params.isSessionRequire() && TuyaHomeSdk.getUserInstance().uid() == null) {
            if (listener != null) {
                listener.onFailure(new BusinessResponse("USER_SESSION_INVALID", "用户未登录"), null, api);
            }
            return;
        }
        TuyaHomeSdk.getRequestInstance().requestWithApiName(api, params.getApiVersion(), params.getPostData(), String.class,
                new ITuyaDataCallback<String>() {
                    @Override
                    public void onSuccess(String answer) {
                        if (listener != null) {
                            listener.onSuccess(new BusinessResponse(null, null), parse.apply(answer), api);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onFailure(new BusinessResponse(errorCode, errorMessage), null, api);
                        }
                    }
                });
    }
}
