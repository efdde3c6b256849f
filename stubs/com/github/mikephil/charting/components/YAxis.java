/* Stand-in for MPAndroidChart (a chart library that no registry serves): a y axis (the chart has one at each side). */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
