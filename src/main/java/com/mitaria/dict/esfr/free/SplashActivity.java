/*
 * Counts launches in shared preferences under mNumExecsSplash, then starts Main at once and
 * finishes itself, so pressing Back in Main does not return to the splash.
 */
package com.mitaria.dict.esfr.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class SplashActivity extends Activity {

    protected int mNumExecsSplash = 0;

    protected static final int MIN_NUM_EXECS_FOR_INT = 5;

    protected SharedPreferences mSharedPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        // On the first launch the default 0 is read and 1 is stored; apply writes the value in the
        // background.
        mNumExecsSplash = mSharedPrefs.getInt("mNumExecsSplash", 0) + 1;
        editor.putInt("mNumExecsSplash", mNumExecsSplash);
        editor.apply();


        goToMainActivity();

    }

    private void goToMainActivity() {
        Intent mainIntent = new Intent(this, Main.class);
        startActivity(mainIntent);
        finish();
    }

}
