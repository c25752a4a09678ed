// Stand-in for the Google Mobile Ads library (play-services-ads), which no registry serves here:
// an empty view that never loads or shows an ad, so the screens that host one can run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener is never called: no ad ever loads. */
    public void setAdListener(AdListener listener) {
    }

    /** Does nothing: there is no ad service. */
    public void loadAd(AdRequest request) {
    }
}
