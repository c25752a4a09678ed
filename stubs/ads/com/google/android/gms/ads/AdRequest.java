// Stand-in for the Google Mobile Ads library (play-services-ads), which no registry serves here:
// an empty ad request, built only to be handed to AdView.loadAd.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
