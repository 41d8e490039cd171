/*
 * Settings activity whose whole screen is defined in R.xml.preferences; the framework stores each
 * change by itself.
 */
package com.mitaria.dict.esfr.free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: search type and speech. Values go to the default shared preferences, which
 * Main reads again in onResume.
 */
public class Preferences extends PreferenceActivity {

    /**
     * Silences only the deprecation of addPreferencesFromResource.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
