// Stand-in for MPAndroidChart's XAxis, which is not served here. It keeps the settings it is
// given; nothing draws them.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        /**
         * The library also has TOP, BOTH_SIDED and inside positions.
         */
        BOTTOM
    }

    protected float labelRotationAngle;
    protected XAxisPosition position;

    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
