/*
 * A selectable row for one RuleBean, showing its name next to a check box image. Callers get the
 * check box through getIvCheckBox to change its state, and read the rule back with getData to see
 * which rule the row stands for.
 */
package com.gallaren.tuya.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gallaren.R;
import com.gallaren.tuya.bean.RuleBean;

public class TuyaCreateScenarioParamsView extends LinearLayout {

    private TextView mTvName;

    private ImageView mIvCheck;
    private RuleBean ruleBean;

    /**
     * The only constructor that sets ruleBean, so only rows built here show a name.
     */
    public TuyaCreateScenarioParamsView(Context context, RuleBean ruleBean) {
        super(context);
        this.ruleBean = ruleBean;
        initView(context);
    }

    public TuyaCreateScenarioParamsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TuyaCreateScenarioParamsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The XML constructors reach here with ruleBean still null, so their name label stays unset.
     */
    private void initView(Context context) {
        LinearLayout.inflate(context, R.layout.activity_tuya_scenario_params_view, this);
        mIvCheck = findViewById(R.id.iv_check_box);
        mTvName = findViewById(R.id.tv_name);
        if (ruleBean != null) {
            mTvName.setText(ruleBean.getName());
        }
    }

    public ImageView getIvCheckBox() {
        return mIvCheck;
    }

    /**
     * Null for rows created from XML.
     */
    public RuleBean getData() {
        return ruleBean;
    }
}
