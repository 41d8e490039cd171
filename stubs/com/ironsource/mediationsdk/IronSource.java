package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for the IronSource banner service, which is not rebuilt here: init takes Main's call
 * and starts nothing, so no banner loads.
 */
public class IronSource {

    public enum AD_UNIT { BANNER }

    /**
     * IronSource's real init starts its SDK for these units.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }
}
