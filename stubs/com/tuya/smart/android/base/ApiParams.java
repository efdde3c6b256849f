/* Stand-in for the Tuya SDK's network layer (a cloud; no registry serves it): one cloud API request: its name, version, post data, and whether it needs the user's session. */
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private boolean sessionRequire;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    /** The home the request is about. */
    public void setGid(long gid) {
        postData.put("gid", gid);
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }
}
