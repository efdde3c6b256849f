/*
 * Finds the device by the id extra, registers with FunSDK and requests Detect.HumanDetection.
 * OnFunSDKResult handles both the 5128 result of that read and the 5129 result of a write sent
 * from the switch's click. The 5128 result fills mHumanDetectionBean and enables the switch; the
 * 5129 result re-enables the switch and reports the outcome. The bean holds the value last read or
 * sent.
 */
package com.gallaren.xiongmai.intelligentvigilance.view;

import android.os.Bundle;
import android.os.Message;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.basic.G;
import com.gallaren.R;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;

/**
 * The smart alert (智能警戒) of the camera that the FUN_DEVICE_ID extra names (opened from the
 * settings dialog): its human detection ("Detect.HumanDetection") on or off.
 */
public class IntelligentVigilanceActivity extends AppCompatActivity implements IFunSDKResult {
    /**
     * Stays -1 until FunSDK.GetId assigns an id; it is released in onDestroy.
     */
    private int mUserID = -1;
    private FunDevice mFunDevice;
    private HumanDetectionBean mHumanDetectionBean;
    private Switch humanDetectionSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_vigilance);
        findViewById(R.id.top_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.top_center_text)).setText("智能警戒");
        humanDetectionSwitch = findViewById(R.id.humanDetectionSwitch);
        humanDetectionSwitch.setOnClickListener(view -> {
            // The switch stays off until the camera has answered; the change is sent at once.
            humanDetectionSwitch.setEnabled(false);
            mHumanDetectionBean.setEnable(humanDetectionSwitch.isChecked());
            FunSDK.DevSetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection",
                    HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.HumanDetection", 0), "0x08", mHumanDetectionBean), 0, 5000, 0);
        });
        // The click handler attached above reads mFunDevice, which is set here, and
        // mHumanDetectionBean, which is first set when the read below succeeds.
        mFunDevice = FunSupport.getInstance().findDeviceById(getIntent().getIntExtra("FUN_DEVICE_ID", 0));
        if (mFunDevice == null) {
            finish();
            return;
        }
        mUserID = FunSDK.GetId(mUserID, this);
        FunSDK.DevGetConfigByJson(mUserID, mFunDevice.getDevSn(), "Detect.HumanDetection", 4096, 0, 5000, 0);
    }

    @Override
    protected void onDestroy() {
        FunSDK.UnRegUser(mUserID);
        super.onDestroy();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Any result for another config name is ignored.
        if (!"Detect.HumanDetection".equals(msgContent.str)) {
            return 0;
        }
        if (msg.what == 5128) {
            HandleConfigData<HumanDetectionBean> data = new HandleConfigData<>();
            // A failed answer, no data, or text that HandleConfigData cannot parse into the bean
            // shows not_support and leaves the switch as it was.
            if (msg.arg1 < 0 || msgContent.pData == null || !data.getDataObj(G.ToString(msgContent.pData), HumanDetectionBean.class)) {
                Toast.makeText(this, R.string.not_support, Toast.LENGTH_LONG).show();
                return 0;
            }
            mHumanDetectionBean = data.getObj();
            // The switch is set from the camera's value before it is enabled.
            humanDetectionSwitch.setChecked(mHumanDetectionBean.isEnable());
            humanDetectionSwitch.setEnabled(true);
        } else if (msg.what == 5129) {
            if (msg.arg1 < 0) {
                // Not saved: the switch shows the camera's setting again.
                mHumanDetectionBean.setEnable(!mHumanDetectionBean.isEnable());
                humanDetectionSwitch.setChecked(mHumanDetectionBean.isEnable());
            }
            // Re-enabled after either outcome, so the next change can be sent.
            humanDetectionSwitch.setEnabled(true);
            Toast.makeText(this, msg.arg1 < 0 ? R.string.set_config_f : R.string.set_config_s, Toast.LENGTH_SHORT).show();
        }
        return 0;
    }
}
