package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request, which is not rebuilt here: an empty request that
 * InterstitialAd.loadAd takes.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
