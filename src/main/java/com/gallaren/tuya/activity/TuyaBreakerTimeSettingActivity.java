/*
 * Builds the screen for adding one timed breaker action: hour and minute wheels, a note and an
 * open/close choice. onCreate fills the item lists first, then binds the views and sets up the
 * wheels from those lists, then registers the listeners. A click on the breaker row opens a
 * two-option picker whose choice is written into its text view. A click on the note row opens an
 * editable dialog prefilled with the current note. The chosen values are kept only in the views.
 */
package com.gallaren.tuya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.gallaren.R;
import com.gallaren.tuya.view.HintDialog;
import com.gallaren.tuya.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class TuyaBreakerTimeSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "TuyaBreakerTimeSettingActivity";

    private RelativeLayout mTitleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvMenu;

    private WheelView mHourWheel;
    private WheelView mMinuteWheel;

    private LinearLayout mLlRepeat;
    private TextView mTvRepeat;

    private LinearLayout mLlNote;
    private TextView mTvNote;


    private SwitchButton mSbSwitch;

    private LinearLayout mLlBreakerBrake;
    private TextView mTvBreakerBrake;


    /**
     * Wheel labels are two-digit strings filled once by initData. They back the wheel adapters, so
     * they must be filled before initWheelView runs.
     */
    final List<String> mHourItems = new ArrayList<>();
    final List<String> mMinuteItems = new ArrayList<>();

    /**
     * These are the choices offered by the breaker picker. The picker's selected index is looked
     * up in this list, so list order is index order.
     */
    final List<String> mPickerOptionItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_breaker_time_setting);

        // Order matters: initView calls initWheelView, which builds adapters from the lists that
        // initData fills.
        initData();
        initView();
        initEvent();
    }

    private void initData(){
        for (int i=0;i<24;i++){
            // Single digits are zero-padded so every label has two characters: 7 gives "07" and 15
            // stays "15". Hours run from "00" to "23", which is 24 items.
            mHourItems.add(i<10?"0"+i:i+"");
        }

        for (int i=0;i<60;i++){
            // Minutes use the same padding, giving 60 labels from "00" to "59".
            mMinuteItems.add(i<10?"0"+i:i+"");
        }

        mPickerOptionItems.add("开启");
        mPickerOptionItems.add("关闭");
    }

    private void initView(){
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMenu = findViewById(R.id.tv_menu);

        mIvBack.setOnClickListener(v -> onBackPressed());
        mTvTitle.setText("添加定时");
        mTvMenu.setText("保存");
        mTvMenu.setVisibility(View.VISIBLE);


        mHourWheel = findViewById(R.id.wheel_view);
        mMinuteWheel = findViewById(R.id.wheel_view_two);

        mLlRepeat = findViewById(R.id.ll_repeat);
        mTvRepeat = findViewById(R.id.tv_repeat);

        mLlNote = findViewById(R.id.ll_note);
        mTvNote = findViewById(R.id.tv_note);

        mSbSwitch = findViewById(R.id.sb_switch);

        mLlBreakerBrake = findViewById(R.id.ll_breaker_brake);
        mTvBreakerBrake = findViewById(R.id.tv_breaker_brake);

        initWheelView();
    }

    private void initWheelView(){
        // Cyclic wheels wrap around, so scrolling past "23" continues at "00". The minute wheel
        // wraps the same way past "59".
        mHourWheel.setCyclic(true);
        mHourWheel.setAdapter(new ArrayWheelAdapter<>(mHourItems));
        mHourWheel.setTextSize(25);
        mHourWheel.setDividerColor(ContextCompat.getColor(this,R.color.white));

        mMinuteWheel.setDividerColor(ContextCompat.getColor(this,R.color.white));
        mMinuteWheel.setTextSize(25);
        mMinuteWheel.setCyclic(true);
        mMinuteWheel.setAdapter(new ArrayWheelAdapter<>(mMinuteItems));

    }

    private void initEvent(){
        mTvMenu.setOnClickListener(this);
        mLlRepeat.setOnClickListener(this);
        mLlNote.setOnClickListener(this);
        mLlBreakerBrake.setOnClickListener(this);

        mSbSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton sb, boolean isChecked) {

            }
        });

        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener(){

            @Override
            public void onItemSelected(int index) {

            }
        });

        mMinuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the breaker row opens the option picker and the note row opens
        // the note dialog.
        switch (view.getId()){
            case R.id.ll_breaker_brake:
                showPicker();
                break;
            case R.id.ll_note:
                showEditDialog();
                break;
        }
    }

    /**
     * Each call builds a fresh picker whose only column is mPickerOptionItems.
     */
    private void showPicker(){
        // 初始化选项选择器
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index in the first and only column, so 0 maps to the first entry
                // of mPickerOptionItems and 1 maps to the second.
                mTvBreakerBrake.setText(mPickerOptionItems.get(options1));
            }
        }).build();
        optionsPickerView.setPicker(mPickerOptionItems);
        optionsPickerView.show();
    }

    private void showEditDialog(){
        HintDialog dialog = new HintDialog();
        // The dialog is prefilled with the note currently shown, so confirming without edits
        // writes back the same text.
        dialog.setEditContent(mTvNote.getText().toString())
                .setEditHint("请输入备注")
                .setTitle("备注")
                .setOnCancelClickListener(new HintDialog.HintCancelCallback() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmClickListener(new HintDialog.HintConfirmCallback() {
                    @Override
                    public void onClick(String text) {
                        // The confirmed text replaces the note view's text. Each button dismisses
                        // the dialog itself.
                        mTvNote.setText(text);
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(),TAG);
    }
}
