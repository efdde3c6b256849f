/* Stand-in for MPAndroidChart (a chart library that no registry serves): turns an axis value into its label; by default the number itself. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    public String getAxisLabel(float value, AxisBase axis) {
        return new DecimalFormat("0.#").format(value);
    }
}
