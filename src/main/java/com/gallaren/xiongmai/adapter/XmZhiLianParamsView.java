/*
 * LinearLayout that inflates the params-view layout into itself and holds one XmZhiLianBean with a
 * position. When built in code with a bean, it shows the bean's serial in the name text. Getters
 * expose the bean, the position and the check-box ImageView.
 */
package com.gallaren.xiongmai.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gallaren.R;
import com.gallaren.xiongmai.bean.XmZhiLianBean;

public class XmZhiLianParamsView extends LinearLayout {
    private TextView mTvName;
    private ImageView mIvCheck;
    private int pos;
    private XmZhiLianBean bean;

    /**
     * bean and pos are set before initView, so the name text is filled at creation.
     */
    public XmZhiLianParamsView(Context context, XmZhiLianBean bean, int pos) {
        super(context);
        this.bean = bean;
        this.pos = pos;
        initView(context);
    }

    public XmZhiLianParamsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // bean is still null here, so initView leaves the name text empty when inflated from XML.
        initView(context);
    }

    public XmZhiLianParamsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // As with the two-argument constructor, bean is null here and the name stays unset.
        initView(context);
    }

    private void initView(final Context context) {
        // Attaches the inflated children to this view, so findViewById below searches them.
        LinearLayout.inflate(context, R.layout.activity_xm_zhilian_params_view, this);
        mTvName = findViewById(R.id.tv_name);
        if (bean != null) {
            mTvName.setText(bean.getDevSn());
        }
        mIvCheck = findViewById(R.id.iv_check_box);
    }

    public XmZhiLianBean getData() {
        return bean;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Changes only the stored value; nothing on screen is updated.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    public ImageView getmIvCheck() {
        return mIvCheck;
    }

    /**
     * Replaces only the stored reference; the inflated check-box view stays in the layout.
     */
    public void setmIvCheck(ImageView mIvCheck) {
        this.mIvCheck = mIvCheck;
    }
}
