// Stand-in for MPAndroidChart's Legend, which is not served here. It keeps the settings it is
// given; nothing draws it.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
