// Stand-in for MPAndroidChart's Entry (one x/y point), which is not served here.
package com.github.mikephil.charting.data;

public class Entry {

    protected final float x;
    protected final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
