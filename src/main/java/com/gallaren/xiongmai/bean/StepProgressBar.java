/*
 * A horizontal LinearLayout with one equally weighted TextView per step. setDatas rebuilds the
 * children and clears the selection. setSelIndex then recolours the children by position, so it
 * relies on child i matching step i.
 */
package com.gallaren.xiongmai.bean;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gallaren.R;

import java.util.List;

/**
 * A row of steps; the steps up to the selected one are marked done.
 */
public class StepProgressBar extends LinearLayout {
    private List<StepProgressBarBean> datas;

    public StepProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDatas(List<StepProgressBarBean> datas) {
        this.datas = datas;
        removeAllViews();
        for (StepProgressBarBean step : datas) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(step.getStepLabel() + "\n" + step.getTitle());
            // Width 0 with weight 1 gives every step the same share of the row.
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // An index of -1 marks nothing as done, because every i is above it.
        setSelIndex(-1);
    }

    public void setSelIndex(int index) {
        // Does nothing before setDatas has been called.
        for (int i = 0; datas != null && i < datas.size(); i++) {
            TextView text = (TextView) getChildAt(i);
            // Steps at or before the index use step_done. For example, index 2 of 5 colours steps
            // 0, 1 and 2 as done and bolds step 2.
            text.setTextColor(ContextCompat.getColor(getContext(), i <= index ? R.color.step_done : R.color.step_todo));
            text.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
