// Stand-in for MPAndroidChart's AxisBase, which is not served here. It keeps the settings it is
// given; nothing draws them.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected int axisLineColor;
    protected int gridColor;
    protected boolean drawGridLines = true;
    protected int labelCount;
    protected boolean forceLabels;
    protected ValueFormatter valueFormatter;

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setLabelCount(int count, boolean force) {
        // The count is kept as given; MPAndroidChart clamps it to between 2 and 25.
        this.labelCount = count;
        this.forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
