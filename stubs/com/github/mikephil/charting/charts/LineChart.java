/*
 * Stand-in for MPAndroidChart's LineChart (a chart library that no registry serves): a view that
 * holds one line data set and draws it with its points and values, the x axis labels at the
 * axis's position (as many as its label count, through its formatter), the left y axis with its
 * (dashed) grid lines, and the legend when enabled.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;

/**
 * A chart for tests that draws one data set and handles no touches, where the library's LineChart
 * lets the user drag and zoom by default. The library also draws a right axis and a description
 * label by default; here both keep only their settings and are never drawn.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        if (data == null || data.dataSet.entries.isEmpty()) {
            paint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", getWidth() / 3f, getHeight() / 2f, paint);
            return;
        }
        LineDataSet set = data.dataSet;
        // minY starts at 0, so the y range always reaches down to zero even when every value is
        // positive, unlike the library, which by default fits the axis to the data with a margin.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = -Float.MAX_VALUE;
        for (Entry e : set.entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        float spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
        float pad = 24 * density, left = axisLeft.isEnabled() ? 2 * pad : pad;
        float top = pad, width = getWidth() - left - pad, height = getHeight() - 2 * pad;
        paint.setStyle(Paint.Style.STROKE);
        // y axis: grid lines and labels
        for (int i = 0; axisLeft.isEnabled() && i <= axisLeft.getLabelCount(); i++) {
            float value = minY + spanY * i / axisLeft.getLabelCount();
            float y = top + height - height * i / axisLeft.getLabelCount();
            paint.setColor(Color.LTGRAY);
            paint.setPathEffect(axisLeft.getGridDashPathEffect());
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, left + width, y, paint);
            }
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(axisLeft.getFormattedLabel(value), 0, y, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        // x axis: labels at its position
        int count = Math.max(1, xAxis.getLabelCount());
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? getHeight() - pad / 3 : pad * 2 / 3;
        for (int i = 0; xAxis.isEnabled() && i <= count; i++) {
            float x = left + width * i / count;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, top + height, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(xAxis.getFormattedLabel(minX + spanX * i / count), x, labelY, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        // the line, its points and values
        Path line = new Path();
        for (int i = 0; i < set.entries.size(); i++) {
            Entry e = set.entries.get(i);
            float x = left + width * (e.getX() - minX) / spanX, y = top + height - height * (e.getY() - minY) / spanY;
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        paint.setColor(set.color);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : set.entries) {
            float x = left + width * (e.getX() - minX) / spanX, y = top + height - height * (e.getY() - minY) / spanY;
            paint.setColor(set.circleColor);
            canvas.drawCircle(x, y, 3 * density, paint);
            paint.setColor(set.valueTextColor);
            canvas.drawText(new DecimalFormat("0.#").format(e.getY()), x, y - 5 * density, paint);
        }
        if (legend.isEnabled()) {
            paint.setColor(set.color);
            canvas.drawText(set.label, left, getHeight() - 2, paint);
        }
    }
}
