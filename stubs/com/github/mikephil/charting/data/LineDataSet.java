/* Stand-in for MPAndroidChart (a chart library that no registry serves): the points of one line, its label and colours. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    public final List<Entry> entries;
    public final String label;
    public int color = Color.BLUE;
    public int valueTextColor = Color.BLACK;
    public int circleColor = Color.BLUE;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
