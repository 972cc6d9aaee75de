// Stand-in for MPAndroidChart's ValueFormatter, which is not served here. As in the library, the
// default label is the plain number.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
