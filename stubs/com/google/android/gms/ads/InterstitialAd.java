package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial, which is not rebuilt here: it takes the calls that
 * AdsListActivity makes and never loads an ad, so isLoaded stays false.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // AdMob returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
