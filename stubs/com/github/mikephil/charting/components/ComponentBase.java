/* Stand-in for MPAndroidChart (a chart library that no registry serves): a part of the chart that can be switched off (axis, description, legend). */
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
