/*
 * Shows a device's serial number and IP address under a fixed title. Callers open it through
 * startActivity, which stores the device id as the FUN_DEVICE_ID extra. initView reads that id
 * back, resolves the FunDevice through the FunSupport singleton, and writes its fields into the
 * layout's text views. The back button at top_left simply finishes the activity.
 */
package com.gallaren.xiongmai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevice;

public class AboutDevActivity extends AppCompatActivity {
    private FunDevice mFunDevice;

    public TextView sequencetv;
    public TextView iptv;
    public TextView devversiontv;
    public TextView softwareversiontv;

    /**
     * The id travels as an int extra, so this key must match the one read in initView.
     */
    public static void startActivity(Context context, int deviceID) {
        Intent intent = new Intent(context, AboutDevActivity.class);
        intent.putExtra("FUN_DEVICE_ID", deviceID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_about);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_left).setOnClickListener(view -> finish());
        TextView title = findViewById(R.id.top_center_text);
        title.setText("关于设备");
        int id = getIntent().getIntExtra("FUN_DEVICE_ID", 0);
        mFunDevice = FunSupport.getInstance().findDeviceById(id);
        // No device id given: fall back to the currently selected device
        if (id == 0) {
            mFunDevice = FunSupport.getInstance().mCurrDevice;
        }
        sequencetv = findViewById(R.id.sequencetv);
        // The lookup can yield null, in which case these views keep their layout text.
        if (mFunDevice != null) {
            sequencetv.setText(mFunDevice.devSn);
        }
        iptv = findViewById(R.id.iptv);
        if (mFunDevice != null) {
            iptv.setText(mFunDevice.devIp);
        }
        devversiontv = findViewById(R.id.devversiontv);
        softwareversiontv = findViewById(R.id.softwareversiontv);
    }

}
