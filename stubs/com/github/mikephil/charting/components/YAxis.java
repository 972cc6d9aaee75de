// Stand-in for MPAndroidChart's YAxis, which is not served here. It keeps the settings it is
// given; nothing draws them.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        /**
         * The library also has INSIDE_CHART.
         */
        OUTSIDE_CHART
    }

    protected float spaceTop;
    protected YAxisLabelPosition position;

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }
}
