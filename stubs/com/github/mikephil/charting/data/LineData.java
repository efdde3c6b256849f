/* Stand-in for MPAndroidChart (a chart library that no registry serves): what a line chart shows: one data set. */
package com.github.mikephil.charting.data;

public class LineData {
    public final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }
}
