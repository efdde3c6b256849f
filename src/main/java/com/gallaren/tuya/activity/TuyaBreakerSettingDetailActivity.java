/*
 * Detail page for one breaker alarm setting. The type code from the intent chooses the title and
 * the threshold unit. Tapping the threshold or its unit opens a numeric HintDialog, and the
 * confirmed text replaces the threshold shown. Callers start the page through openActivity, so the
 * extra key stays private to this class. The threshold lives only in the text view; nothing here
 * sends it to a device.
 */
package com.gallaren.tuya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.R;
import com.gallaren.tuya.view.HintDialog;
import com.gallaren.tuya.view.SwitchButton;
import com.utils.StatusBarUtil;

public class TuyaBreakerSettingDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = TuyaBreakerSettingDetailActivity.class.getSimpleName();
    /**
     * Intent extra key for the type code; openActivity writes it and initView reads it once.
     */
    private static final String SETTING_TYPE = "setting_type";
    private RelativeLayout mTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvThreshold;
    private TextView mTvThresholdUnit;
    private SwitchButton mSbSwitch;
    /**
     * Type code from 0 to 6, which defaults to 0 (alarm record) when the extra is absent.
     */
    private int mType;

    /**
     * Starts the screen from a Context with the given code. For example, openActivity(ctx, 5)
     * shows the over-voltage title with unit V.
     */
    public static void openActivity(Context context, int type) {
        Intent intent = new Intent(context, TuyaBreakerSettingDetailActivity.class);
        intent.putExtra(SETTING_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        setContentView(R.layout.activity_tuya_breaker_setting_detail);
        initView();
        initEvent();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        mIvBack.setOnClickListener(v -> {
            onBackPressed();
        });
        mTvThreshold = findViewById(R.id.tv_threshold);
        mTvThresholdUnit = findViewById(R.id.tv_threshold_unit);
        mSbSwitch = findViewById(R.id.sb_switch);
        mType = getIntent().getIntExtra(SETTING_TYPE, 0);
        switch (mType) {
            // Code 0 sets only the title, so the unit text stays as the layout defines it.
            case 0:
                mTvTitle.setText("告警记录");
                break;
            case 1:
                mTvTitle.setText("过载告警");
                mTvThresholdUnit.setText("KW");
                break;
            case 2:
                mTvTitle.setText("漏电告警");
                mTvThresholdUnit.setText("mA");
                break;
            case 3:
                mTvTitle.setText("高温告警");
                mTvThresholdUnit.setText("度");
                break;
            case 4:
                mTvTitle.setText("过流告警");
                mTvThresholdUnit.setText("A");
                break;
            case 5:
                mTvTitle.setText("过压告警");
                mTvThresholdUnit.setText("V");
                break;
            case 6:
                mTvTitle.setText("欠压告警");
                mTvThresholdUnit.setText("V");
                break;
            // Codes outside 0-6 fall back to a generic settings title and leave the unit as laid
            // out.
            default:
                mTvTitle.setText("设置");
        }
    }


    private void initEvent() {
        mTvThreshold.setOnClickListener(this);
        mTvThresholdUnit.setOnClickListener(this);
        mSbSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_threshold:
            // Both the value and its unit open the same editor, prefilled with the current
            // threshold text.
            case R.id.tv_threshold_unit:
                HintDialog hintDialog = new HintDialog();
                // The setters chain into one expression that ends in show on the support fragment
                // manager under TAG. The cancel and confirm callbacks each dismiss the dialog
                // themselves.
                hintDialog.setEditContent(mTvThreshold.getText().toString()).setTitle("阀值设置").setInputType(InputType.TYPE_CLASS_NUMBER).setOnCancelClickListener(new HintDialog.HintCancelCallback() {
                    @Override
                    public void onClick() {
                        hintDialog.dismiss();
                    }
                }).setOnConfirmClickListener(new HintDialog.HintConfirmCallback() {
                    @Override
                    public void onClick(String content) {
                        // The confirmed text is copied straight into the threshold view.
                        mTvThreshold.setText(content);
                        hintDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
                break;
        }
    }
}
