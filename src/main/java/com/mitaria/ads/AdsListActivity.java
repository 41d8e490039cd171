/*
 * Base activity for list screens that adds two shared services: the default shared preferences,
 * ready in mSharedPrefs once onCreate has run, and one AdMob interstitial. A subclass calls
 * prepareAds to start loading an ad and later calls maybeShowAdmobInterstitial, which shows the ad
 * only if that load has finished.
 */
package com.mitaria.ads;

import android.app.ListActivity;
import android.os.Bundle;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the dictionary's list screen: holds the preferences that the screen reads and the
 * AdMob interstitial that a search may show.
 */
public class AdsListActivity extends ListActivity {

    protected SharedPreferences mSharedPrefs;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preferences SplashActivity writes; subclasses read them after super.onCreate.
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Starts loading an interstitial for the given AdMob unit.
     */
    protected void prepareAds(String adUnitId) {
        // Each call makes a fresh ad and starts a new load, so any earlier ad, loaded or not, is
        // dropped.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when one has finished loading.
     */
    protected void maybeShowAdmobInterstitial() {
        // Without an earlier prepareAds call the field is null and nothing happens; an ad still
        // loading, or one that failed to load, is not shown either.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }
}
