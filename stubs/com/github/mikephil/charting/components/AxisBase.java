/* Stand-in for MPAndroidChart (a chart library that no registry serves): an axis: its labels, their count and formatter, and its grid lines. */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private DashPathEffect gridDash;
    private int labelCount = 6;
    private ValueFormatter formatter;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label the axis shows at a value: the formatter's, else the plain number. */
    public String getFormattedLabel(float value) {
        return formatter != null ? formatter.getAxisLabel(value, this) : new ValueFormatter() {
        }.getAxisLabel(value, this);
    }
}
