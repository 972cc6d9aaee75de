// Stand-in for the Google Analytics Tracker, which is not served here. The code only declares a
// field of this type; it tracks and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
