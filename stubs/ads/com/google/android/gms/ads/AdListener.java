// Stand-in for the Google Mobile Ads library (play-services-ads), which no registry serves here:
// the ad event callbacks the app overrides. The stand-in AdView never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
