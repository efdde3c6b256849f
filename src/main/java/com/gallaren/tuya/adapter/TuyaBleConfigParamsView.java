/*
 * A selectable row that inflates a layout holding a name label, a check image and a loading
 * progress bar, and keeps the ConfigProductInfoBean and list position it was built for. Callers
 * read the bean back through getData and reach the check image and progress bar through the
 * getters to change their state while the row stays on screen.
 */
package com.gallaren.tuya.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gallaren.R;
import com.tuya.smart.home.sdk.bean.ConfigProductInfoBean;

public class TuyaBleConfigParamsView extends LinearLayout {

    private TextView mTvName;

    private ConfigProductInfoBean bean;
    /**
     * Index the owner assigns to this row; this class only stores it and hands it back.
     */
    private int pos;
    private ImageView mIvCheck;
    private ProgressBar pp_loading;

    /**
     * The only constructor that sets bean and pos, so only rows built here show a name and return
     * a non-null getData.
     */
    public TuyaBleConfigParamsView(Context context, ConfigProductInfoBean bean, int pos) {
        super(context);
        this.bean = bean;
        this.pos = pos;
        initView(context);
    }

    public TuyaBleConfigParamsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TuyaBleConfigParamsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reads bean.getName() when the bean constructor has set bean; the XML constructors leave bean
     * null and reach here with it unset, so the name is left empty.
     */
    private void initView(Context context) {
        LinearLayout.inflate(context, R.layout.activity_tuya_ble_params_view, this);
        mTvName = findViewById(R.id.tv_name);
        if (bean != null) {
            mTvName.setText(bean.getName());
        }
        pp_loading = findViewById(R.id.pp_loading);
        mIvCheck = findViewById(R.id.iv_check_box);
    }

    /**
     * Null for rows created from XML, since those constructors never assign bean.
     */
    public ConfigProductInfoBean getData() {
        return bean;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public ImageView getmIvCheck() {
        return mIvCheck;
    }

    /**
     * Swaps only the stored reference: the given view is not added to this layout, and the
     * inflated check image stays where it is.
     */
    public void setmIvCheck(ImageView mIvCheck) {
        this.mIvCheck = mIvCheck;
    }

    public ProgressBar getPp_loading() {
        return pp_loading;
    }

    public void setPp_loading(ProgressBar pp_loading) {
        this.pp_loading = pp_loading;
    }
}
