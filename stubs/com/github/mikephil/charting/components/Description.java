// Stand-in for MPAndroidChart's Description, which is not served here. It keeps the text it is
// given; nothing draws it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    protected String text;

    public void setText(String text) {
        this.text = text;
    }
}
