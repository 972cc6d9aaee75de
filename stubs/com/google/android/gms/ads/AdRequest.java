// Stand-in for the old Google Mobile Ads AdRequest (com.google.android.gms.ads), which is not
// served here. It is never sent.
package com.google.android.gms.ads;

public class AdRequest {
}
