// Stand-in for MPAndroidChart's LineDataSet, which is not served here. It keeps its points and
// label; nothing draws them.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    protected final List<Entry> values;
    protected final String label;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }
}
