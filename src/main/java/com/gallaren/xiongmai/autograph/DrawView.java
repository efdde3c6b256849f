/*
 * A View that gathers every touch into one Path. A down event starts a new subpath, and move and
 * up events extend it with straight segments. Each handled event requests a redraw that strokes
 * the whole path. Nothing clears the path, so strokes pile up for the life of the view.
 */
package com.gallaren.xiongmai.autograph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signature pad: the finger's strokes are drawn as they go.
 */
public class DrawView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke width of 6 dp is 18 pixels at density 3; round caps make taps and line ends
        // round.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
            // Other actions, such as a cancel, are not consumed and draw nothing.
            default:
                return false;
        }
        invalidate();
        // Consuming the down event is what lets the view receive the move and up events that
        // follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
