/*
 * A custom View that keeps one checked flag. The click listener set in the constructor flips the
 * flag through setChecked, which triggers a redraw, and then notifies the listener; onDraw paints
 * the track and knob from the flag. Calling setChecked from code redraws the view but does not
 * notify the listener.
 */
package com.gallaren.tuya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (blue when on, grey when off) with a white knob at the side of
 * its state. A tap flips it and tells the listener.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp; at density 2 that is 96 by 56 pixels, which resolveSize keeps
        // unless the parent's spec limits it.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(checked ? Color.parseColor("#1E6FD9") : Color.parseColor("#BDBDBD"));
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits half a height in from the chosen end, and its radius is 3 pixels
        // less than half the height, so a ring of track shows around it. For example, height 56
        // gives radius 25 at x 28, or at the width minus 28.
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
