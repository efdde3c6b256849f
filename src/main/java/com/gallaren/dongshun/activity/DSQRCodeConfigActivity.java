/*
 * Drives QR-code network configuration: the Wi-Fi name and password from the launching intent are
 * packed into one text, Base64-encoded and split into short numbered segments, which are shown one
 * after another as full-width QR images. A Handler ticks once a second, moving through the
 * segments in a cycle while counting down from 200; when the count reaches zero the screen shows a
 * timeout toast and closes. While the screen is visible, the window is kept awake at full
 * brightness. A button posts a binding request built from the intent's acct, hostId and token, and
 * on a 200 code moves on to DSPreviewActivity.
 */
package com.gallaren.dongshun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.R;
import com.gallaren.net.CommonCallbackImp;
import com.gallaren.net.FlowAPI;
import com.gallaren.net.MXUtils;
import com.gallaren.xiongmai.UIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class DSQRCodeConfigActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The bitmap currently shown, kept so it can be recycled once the next segment's image
     * replaces it.
     */
    private Bitmap mQrCodeBmp = null;
    private ImageView net_config_qr;
    private TextView tv_timer;
    /**
     * Seconds left before timing out; the timer runnable decrements it only while it is nonzero.
     */
    private int count = 200;
    private Handler mHandler;
    private TextView tv_qr_test, tv_qr_test1, tv_qr_test2;
    /**
     * Filled once by builderCode and then cycled by showCodeByIndex; it is never empty, because
     * Base64 of at least one byte is at least four characters.
     */
    private List<String> qrcodeList = new ArrayList<>();
    private Button defealtconfig;
    /**
     * Position of the next segment to show, reset to 0 when it reaches the list size; builderCode
     * has a separate local of the same name that counts from 1.
     */
    private int index = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_config);
        initView();
        initData();

    }

    /**
     * Re-applied on every resume because onPause clears the keep-screen-on flag; 255 maps to full
     * brightness 1.0 in changeAppBrightness.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //防止锁屏，每次回来需要重置
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        changeAppBrightness(255);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initView() {
        net_config_qr = findViewById(R.id.net_config_qr);
        tv_timer = findViewById(R.id.tv_timer);
        tv_qr_test = findViewById(R.id.tv_qr_test);
        tv_qr_test1 = findViewById(R.id.tv_qr_test1);
        tv_qr_test2 = findViewById(R.id.tv_qr_test2);
        defealtconfig = findViewById(R.id.defealtconfig);
        defealtconfig.setOnClickListener(this);
    }

    private void initData() {

        //生成二维码
        builderCode();

        //开始定时
        startTimer();
    }


    private void builderCode() {
        //拼接
        String ssid = getIntent().getStringExtra("ssid");
        String pwd = getIntent().getStringExtra("pwd");
        // The C field adds the current time in milliseconds, so every build of this screen
        // produces a different payload even for the same network.
        String qrText = "S:" + ssid + ";P:" + pwd + ";C:" + System.currentTimeMillis() + ";";
        //日志中不输出WIFI密码
        Log.i("二维码配网-二维码格式为", "S:" + ssid + ";P:***;");
        tv_qr_test.setText("原始二维码格式:" + qrText);


        //(Base64)
        byte[] bytes = qrText.getBytes();
        // The copy is one byte longer than the text, and a new Java array is zero-filled, so the
        // encoded data always ends with one zero byte; getBytes uses the platform default charset.
        byte[] newByte = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, newByte, 0, bytes.length);
        // NO_WRAP keeps the Base64 output on a single line, so the 8-character slicing below never
        // cuts through a line break.
        String qrcodeStr = Base64.encodeToString(newByte, Base64.NO_WRAP);
        tv_qr_test1.setText("base64编码:" + qrcodeStr);

        //分段数组
        String s = qrcodeStr;
        //总段
        int total = (s.length() + 7) / 8;
        //段
        int index = 1;
        //序列号部分
        String indexTotal = null;
        // total is the segment count rounded up: 20 characters give (20+7)/8 = 3, so the loop
        // emits "1/3;" plus 8 characters and "2/3;" plus 8 characters, then the tail step adds
        // "3/3;" plus the last 4.
        while (s.length() >= 8) {
            indexTotal = index + "/" + total + ";";
            qrcodeList.add(indexTotal + s.substring(0, 8));
            index++;
            s = s.substring(8);
        }
        // Only a non-empty tail gets its own segment; when the length is a multiple of 8, the loop
        // has already used up the text and the last label already equals total.
        if (s.length() != 0) {
            indexTotal = index + "/" + total + ";";
            qrcodeList.add(indexTotal + s);
        }
        int i = 1;
        for (String qr : qrcodeList) {
            Log.i("二维码配网-二维码分段", "第" + i + "段:长度" + qr.length());
            i++;
        }
    }

    //定时器
    private void startTimer() {
        // The runnable reposts itself every second while count is nonzero, so starting at 200 the
        // codes cycle for about 200 seconds before the timeout toast and finish.
        mHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                tv_timer.setText(count + "'");
                if (count != 0) {
                    showCodeByIndex();
                    mHandler.postDelayed(this, 1000);
                    count--;
                } else {
                    Toast.makeText(DSQRCodeConfigActivity.this, "扫码配置超时,退出重试", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        };
        // The first segment is shown at once, before the first tick, and each tick then shows one
        // more.
        index = 0;
        showCodeByIndex();
        mHandler.postDelayed(runnable, 1000);
    }


    /**
     * With three segments the shown indices run 0, 1, 2, 0, 1 and so on, because index is
     * incremented after each display and reset when it equals the size.
     */
    private void showCodeByIndex() {
        //到末尾后从头循环
        if (index == qrcodeList.size()) {
            index = 0;
        }
        String s = qrcodeList.get(index);
        Log.i("二维码配网-显示二维码", "索引" + index + ":" + s);
        tv_qr_test2.setText("当前段:" + s);
        createCode(s);
        index++;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending callbacks stops the self-posting runnable, so it cannot touch views
        // or call finish after the activity is destroyed.
        if (mHandler != null) {
            //防止内存泄露
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Renders the segment text as a square image whose side equals the screen width in pixels.
     */
    private void createCode(String content) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = screenWidth;

        Bitmap bitmap = UIFactory.Create2DCode(content, screenWidth, screenHeight);
        if (bitmap != null) {
            // The old bitmap is recycled only once a new one exists; if Create2DCode returns null,
            // the previous image stays on screen.
            if (mQrCodeBmp != null) {
                mQrCodeBmp.recycle();
            }
            mQrCodeBmp = bitmap;
            net_config_qr.setImageBitmap(bitmap);
        }
    }

    /**
     * Sets brightness for this window only: -1 hands control back to the system setting, values at
     * or below 0 are raised to 1, and the rest are divided by 255, so 128 gives about 0.50.
     */
    public void changeAppBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness = brightness / 255.0F;
        }
        Log.i("二维码配置-修改当前窗口的亮度为：", lp.screenBrightness + "");
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击事件
            case R.id.defealtconfig:
                Log.i("二维码配置", "点击完成按钮");
                tryToChangePassword();
                break;
        }
    }


    /**
     * 提交设备绑定请求
     */
    private void tryToChangePassword() {
        //1.先执行绑定接口，根据返回值进行下一步
        String acct = getIntent().getStringExtra("acct");
        // acct and hostId both come from the launching intent; each empty value shows its own
        // toast and returns before any request is sent.
        String hostId = getIntent().getStringExtra("hostId");
        //判断
        if (TextUtils.isEmpty(acct)) {
            Toast.makeText(DSQRCodeConfigActivity.this, "设备id为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            Toast.makeText(DSQRCodeConfigActivity.this, "店铺id为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = FlowAPI.SERVER_IP + FlowAPI.tryToChangePassword;
        RequestParams params = FlowAPI.getRequestParams(url);
        String token = getIntent().getStringExtra("token");
        // The intent's token is sent in the access-token header, and the request is marked as JSON
        // content.
        params.setHeader("access-token", token);
        params.setHeader("access-from", "app");
        params.setAsJsonContent(true);
        // 店铺id
        params.addBodyParameter("hostId", hostId);
        // 设备id
        params.addBodyParameter("acct", acct);
        // 账号
        params.addBodyParameter("username", "admin");
        // 密码
        params.addBodyParameter("password", "12345678");
        // The credentials and productType are fixed values; productType "2" matches the userType
        // passed to the preview screen on success.
        params.addBodyParameter("productType", "2");
        MXUtils.httpPost(params, new CommonCallbackImp("详情页面-布防和撤防", params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("二维码配网-绑定设备返回信息", result);
                // Only a body whose code is 200 counts as success; any other code shows the
                // server's msg and leaves this screen and its countdown running so the user can
                // tap again.
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    Toast.makeText(DSQRCodeConfigActivity.this, "配置完成", Toast.LENGTH_SHORT).show();
                    // The preview screen receives the validated acct, and this screen finishes so
                    // that going back skips the QR display.
                    Intent intent = new Intent(DSQRCodeConfigActivity.this, DSPreviewActivity.class);
                    // 设备id
                    intent.putExtra("acct", acct);
                    // 产品类型
                    intent.putExtra("userType", "2");
                    // 配网类型
                    intent.putExtra("type", "二维码配网");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(DSQRCodeConfigActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request only shows a generic toast; the countdown and the segment cycling
            // continue.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(DSQRCodeConfigActivity.this, "服务器内部错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
