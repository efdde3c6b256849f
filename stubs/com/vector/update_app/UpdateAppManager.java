/*
 * Stand-in for the AppUpdate library (com.vector.update_app, not served): asks the update URL
 * through the app's HttpManager with the app's version, and shows the new version that the answer
 * offers (update "Yes", new_version, target_size, update_log; "立即更新" hands apk_file_url to
 * the system), or says there is none; an answer that is no update JSON shows its msg, and a failed
 * request goes to the ExceptionHandler.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.utils.AppUpdateUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Builder builder;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    /** Checks for an update; the tag names the caller in the log. */
    public void update(String tag) {
        final Activity activity = builder.activity;
        Map<String, String> params = new HashMap<>();
        params.put("version", AppUpdateUtils.getVersionName(activity));
        builder.httpManager.asyncGet(builder.updateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                JSONObject json;
                try {
                    json = JSON.parseObject(result);
                } catch (RuntimeException e) {
                    onError(tag + ": " + e.getMessage());
                    return;
                }
                if (!json.containsKey("update")) {
                    Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_LONG).show();
                } else if ("Yes".equals(json.getString("update"))) {
                    show(activity, json);
                } else {
                    Toast.makeText(activity, "没有新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                if (builder.exceptionHandler != null) {
                    builder.exceptionHandler.onException(new Exception(error));
                }
            }
        });
    }

    private static void show(final Activity activity, final JSONObject json) {
        String message = "新版本大小：" + json.getString("target_size") + "\n\n" + json.getString("update_log");
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + json.getString("new_version") + "版本？")
                .setMessage(message)
                .setCancelable(!json.getBooleanValue("constraint"))
                .setPositiveButton("立即更新", (d, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("apk_file_url")))));
        if (!json.getBooleanValue("constraint")) {
            dialog.setNegativeButton("取消", null);
        }
        dialog.show();
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private HttpManager httpManager;
        private ExceptionHandler exceptionHandler;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
