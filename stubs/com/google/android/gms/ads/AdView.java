// Stand-in for the old Google Mobile Ads AdView (com.google.android.gms.ads), which is not served
// here. It is an empty View (so layouts and findViewById casts work) that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This does nothing; the SDK would fetch and show an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
