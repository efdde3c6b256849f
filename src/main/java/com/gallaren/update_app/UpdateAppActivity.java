/*
 * Shows a screen where the user can start an in-app update check. onCreate builds the layout,
 * styles the default button and makes the top-left button close the screen. updateApp hands the
 * check to the update manager, passing the shared update URL and the app's own HTTP helper.
 * onActivityResult reacts only when request code 99 comes back cancelled, and then tells the user
 * the install was cancelled.
 */
package com.gallaren.update_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.gallaren.log.YLog;
import com.gallaren.net.FlowAPI;
import com.gallaren.update_app.http.UpdateAppHttpUtil;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.utils.AppUpdateUtils;
import com.vector.update_app.utils.DrawableUtil;

public class UpdateAppActivity extends AppCompatActivity {
    private static final String TAG = "UpdateAppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        Button btnDefault = findViewById(R.id.btn_default);
        // Gives the default button a stroke theme in the fixed colour 0xFFE94339.
        DrawableUtil.setTextStrokeTheme(btnDefault, 0xFFE94339);
        String appVersionName = AppUpdateUtils.getVersionName(this);
        TextView tvAppVersion = findViewById(R.id.app_version);
        tvAppVersion.setText("当前版本 : " + appVersionName);
        // The version label gets its text but is then hidden, so it takes up no layout space.
        tvAppVersion.setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.top_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateAppActivity.this.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YLog.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only a cancelled result is acted on; any other result code, including success, is just
        // logged above.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 99) {
                Toast.makeText(this, "用户取消了安装包的更新", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It builds a new manager on every call.
     * Exceptions the manager reports are only printed, so a failed check shows nothing to the
     * user.
     */
    public void updateApp(View v) {
        new UpdateAppManager
                .Builder()
                .setActivity(this)
                .setUpdateUrl(FlowAPI.mUpdateUrl)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setHttpManager(new UpdateAppHttpUtil())
                .build()
                .update("UpdateAppActivity");

    }
}
