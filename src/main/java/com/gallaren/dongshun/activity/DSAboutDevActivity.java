/*
 * Shows a read-only information page for one device. The account string passed in the launching
 * intent fills the serial field and is drawn into a bitmap for the image view, while the other
 * fields get fixed text. initView must run before initData, because initData writes to the views
 * that initView looks up. The timer text view is seeded with the current time, parsed back from
 * XUtils.getCurrentTime, and then started. The one generated bitmap is kept in mQrCodeBmp so that
 * onDestroy can recycle it.
 */
package com.gallaren.dongshun.activity;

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

public class DSAboutDevActivity extends AppCompatActivity {
    private ImageButton mBtnBack;
    private ImageView mImgDevSNCode;
    private TextView textDeviceSN;
    private TextView textDeviceModel;
    private TextView textDeviceHWVer;
    private TextView textDeviceSWVer;
    private TextView textDevicePubDate;
    private TimeTextView textDevicePubTime;
    private TextView textDeviceRunTime;
    private TextView textDeviceNatCode;
    private TextView textDeviceNatStatus;

    /**
     * Holds the only bitmap this activity has created, so it can be recycled when replaced or on
     * destroy; it is null while none exists.
     */
    private Bitmap mQrCodeBmp = null;
    /**
     * The empty default is replaced in initData by getStringExtra, which yields null if the
     * launching intent carries no "acct" extra.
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
        mBtnBack = this.findViewById(R.id.top_left);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textDeviceSN = this.findViewById(R.id.textDeviceSN);
        textDeviceModel = this.findViewById(R.id.textDeviceModel);
        textDeviceHWVer = this.findViewById(R.id.textDeviceHWVer);
        textDeviceSWVer = this.findViewById(R.id.textDeviceSWVer);
        textDevicePubDate = this.findViewById(R.id.textDevicePubDate);
        textDevicePubTime = this.findViewById(R.id.textDevicePubTime);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing has to be switched on again on the next line.
        textDevicePubTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textDevicePubTime.getPaint().setAntiAlias(true);//抗锯齿
        // Only made clickable here; this class attaches no listener to the view.
        textDevicePubTime.setClickable(true);
        textDeviceRunTime = this.findViewById(R.id.textDeviceRunTime);
        textDeviceNatCode = this.findViewById(R.id.textDeviceNatCode);
        textDeviceNatStatus = this.findViewById(R.id.textDeviceNatStatus);
        mImgDevSNCode = this.findViewById(R.id.imgDeviceQRCode);
    }

    private void initData() {
        acct = this.getIntent().getStringExtra("acct");
        textDeviceSN.setText(acct);
        textDeviceModel.setText("GB28181");
        textDeviceHWVer.setText("1.0.0");
        textDeviceSWVer.setText("1.0.0");
        textDevicePubDate.setText("2022-01-03 10:12:15");
        textDeviceRunTime.setText(XUtils.getCurrentTime());
        textDeviceNatCode.setText("RPS");
        textDeviceNatStatus.setText("Connected");
        // The new bitmap is used only when creation returns non-null. Any earlier bitmap is
        // recycled first so its pixel memory is freed at once. On the first call mQrCodeBmp is
        // still null, so nothing is recycled.
        Bitmap bmp = UIFactory.createCode(acct, 600, 0xFF202020);
        if (bmp != null) {
            if (mQrCodeBmp != null) {
                mQrCodeBmp.recycle();
            }
            mQrCodeBmp = bmp;
            mImgDevSNCode.setImageBitmap(bmp);
        }

        // The time string is parsed with the pattern yyyy-MM-dd HH:mm:ss into epoch milliseconds,
        // which the timer view then counts from. If the string does not match, ParseException
        // skips both setDevSysTime and onStartTimer, so the view is never started.
        String time = XUtils.getCurrentTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
            textDevicePubTime.setDevSysTime(date.getTime());
            textDevicePubTime.onStartTimer();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void onUpdate(View view) {

    }

    /**
     * Public and taking a View, so it can be bound as a layout onClick handler. It builds a dialog
     * titled with the time-sync string, with confirm and cancel buttons.
     */
    public void syncTime(View view) {
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(this);
        alterDialog.setTitle(R.string.device_system_info_time_sync);
        alterDialog.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alterDialog.setNeutralButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alterDialog.create().show();

    }


    @Override
    protected void onDestroy() {
        // Recycled before super.onDestroy and then nulled, so no later code can reach a recycled
        // bitmap.
        if (mQrCodeBmp != null) {
            mQrCodeBmp.recycle();
            mQrCodeBmp = null;
        }
        super.onDestroy();
    }
}
