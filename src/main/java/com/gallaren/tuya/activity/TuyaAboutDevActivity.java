/*
 * Shows an information page for one device identified by the "acct" extra: its id, a QR code
 * encoding that id, and a running clock. Apart from acct and the current time, the other fields
 * get fixed labels in initData. initView must run before initData, which fills the views it binds,
 * and onDestroy recycles the QR bitmap.
 */
package com.gallaren.tuya.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.gallaren.xiongmai.UIFactory;
import com.lib.funsdk.support.widget.TimeTextView;
import com.utils.XUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TuyaAboutDevActivity extends AppCompatActivity {
    private ImageButton mBtnBack;
    //设备SN
    private TextView textDeviceSN;
    //设备型号
    private TextView textDeviceModel;
    //设备硬件版本
    private TextView textDeviceHWVer;
    //设备软件版本
    private TextView textDeviceSWVer;
    //设备编译日期
    private TextView textDevicePubDate;
    private TimeTextView textDevicePubTime;
    //设备运行时间
    private TextView textDeviceRunTime;
    //设备响应网络类型
    private TextView textDeviceNatCode;
    //设备响应网络状态
    private TextView textDeviceNatStatus;
    //设备序列号二维码
    private ImageView mImgDevSNCode;


    /**
     * Kept so the bitmap can be recycled when it is replaced or when the activity is destroyed.
     */
    private Bitmap mQrCodeBmp = null;    // 二维码图片

    /**
     * Device id from the intent; it is shown as the serial and encoded into the QR code.
     */
    private String acct = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_ds_about);
        initView();
        initData();
    }

    private void initView() {
        mBtnBack = findViewById(R.id.top_left);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textDeviceSN = findViewById(R.id.textDeviceSN);
        textDeviceModel = findViewById(R.id.textDeviceModel);
        textDeviceHWVer = findViewById(R.id.textDeviceHWVer);
        textDeviceSWVer = findViewById(R.id.textDeviceSWVer);
        textDevicePubDate = findViewById(R.id.textDevicePubDate);
        textDevicePubTime = findViewById(R.id.textDevicePubTime);
        // Underlined and made clickable so the time reads as a link.
        textDevicePubTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textDevicePubTime.getPaint().setAntiAlias(true);
        textDevicePubTime.setClickable(true);

        textDeviceRunTime = findViewById(R.id.textDeviceRunTime);
        textDeviceNatCode = findViewById(R.id.textDeviceNatCode);
        textDeviceNatStatus = findViewById(R.id.textDeviceNatStatus);
        mImgDevSNCode = findViewById(R.id.imgDeviceQRCode);
    }

    private void initData() {
        //初始化获取传过来的信息
        acct = getIntent().getStringExtra("acct");
        textDeviceSN.setText(acct);
        textDeviceModel.setText("涂鸦设备");
        textDeviceHWVer.setText("1.0.0");
        textDeviceSWVer.setText("1.0.0");
        textDevicePubDate.setText("2022-01-03 10:12:15");

        textDeviceRunTime.setText(XUtils.getCurrentTime());
        textDeviceNatCode.setText("RPS");
        textDeviceNatStatus.setText("Connected");

        // create qr code
        Bitmap bmp = UIFactory.createCode(
                acct,
                600,
                0xff202020);
        // A null result from createCode leaves the image view empty and keeps any earlier bitmap;
        // otherwise the old bitmap is recycled before the new one replaces it.
        if (bmp != null) {
            if (mQrCodeBmp != null) {
                mQrCodeBmp.recycle();
            }
            mQrCodeBmp = bmp;
            mImgDevSNCode.setImageBitmap(bmp);
        }
        //上次运行时间
        String currentTime = XUtils.getCurrentTime();
        //创建日期解析器
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        // Parsing succeeds only if XUtils.getCurrentTime returns text in the yyyy-MM-dd HH:mm:ss
        // pattern. The millisecond value seeds the TimeTextView, whose timer then counts on from
        // it.
        try {
            date = dateFormat.parse(currentTime);
            textDevicePubTime.setDevSysTime(date.getTime());
            textDevicePubTime.onStartTimer();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public with a View parameter, so it can act as a layout onClick handler.
     */
    public void syncTime(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.device_system_info_time_sync);
        builder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Recycled before super.onDestroy, and the field is cleared so the bitmap is not used
        // again.
        if (null != mQrCodeBmp) {
            mQrCodeBmp.recycle();
            mQrCodeBmp = null;
        }
        super.onDestroy();
    }

    public void onUpdate(View view) {
    }

}
