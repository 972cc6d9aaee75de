// Stand-in for MPAndroidChart's LineData, which is not served here. It keeps its data sets and
// value-label settings; nothing draws them.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    protected final List<LineDataSet> dataSets;
    protected float valueTextSize;
    protected int valueTextColor;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public void setValueTextSize(float size) {
        // This is kept here only; the library passes it on to every data set.
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }
}
