/*
 * Common base for the Robolectric tests, driving the real app on the main looper. Each test
 * launches through SplashActivity, answers the EULA if needed, and then uses search, tick and rows
 * to act on Main and read its list. After any action that posts work, idle must run so that
 * searches and dialog callbacks finish before assertions. restart ends Main and launches again, so
 * tests can check what is saved in preferences.
 */
package com.mitaria.dict.esfr.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as the host does, SplashActivity first, and drives Main's screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<Main> controller;
    protected Main main;

    @Before
    public void runSearchesAtOnce() {
        // Runs each AsyncTask on the calling thread, so a search finishes within the click that
        // starts it and idle only has to deliver posted callbacks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launches SplashActivity and starts the Main it hands on to. */
    protected Main launch() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Main is built from the intent that the splash screen started, so any extras the splash
        // screen adds reach Main as they would on a device.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // setup takes Main through create, start and resume, which is when it reads preferences
        // and shows its dialogs.
        controller = Robolectric.buildActivity(Main.class, next).setup();
        main = controller.get();
        return main;
    }

    /** The first launch, with the EULA accepted. */
    protected Main launchAccepted() {
        launch();
        // Assumes the latest alert dialog is the EULA, which is true only on a first run with
        // fresh preferences.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        return main;
    }

    /** Closes Main as the system does and launches the app again. */
    protected Main restart() {
        // Takes the old Main through the full shutdown path, so whatever it saves when closing is
        // in preferences before the new launch reads them.
        controller.pause().stop().destroy();
        return launch();
    }

    protected void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Clicks queue their results on the main looper, so idle is needed before the effects can
        // be checked.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected AutoCompleteTextView searchBox() {
        return (AutoCompleteTextView) main.findViewById(R.id.edit_text_search);
    }

    protected void search(String query) {
        searchBox().setText(query);
        main.findViewById(R.id.btn_search).performClick();
        idle();
    }

    /** Each row shown as "word - translation", with " *" when its check box is ticked. */
    protected List<String> rows() {
        ListView list = main.getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is bound to a new view, so it reflects the adapter's current item state
            // rather than whatever is on screen.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.text)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.text2)).getText()
                    + (((CheckBox) row.findViewById(R.id.checkbox)).isChecked() ? " *" : ""));
        }
        return rows;
    }

    /** The text of the plain-text message that the app last sent through a chooser. */
    protected String sharedText() {
        // getNextStartedActivity removes the intent it returns, so each share can be read only
        // once.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The drawable resource shown by the flag view viewId. */
    protected int flagOf(int viewId) {
        // Compares resource ids instead of drawables, since the shadow records which id each
        // drawable was loaded from.
        return shadowOf(((ImageView) main.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks the check box of the row at position, as a tap on it does. */
    protected void tick(int position) {
        ListView list = main.getListView();
        // Clicking the box on a new row view toggles it and runs the adapter's listener, so the
        // item and the favorites map change exactly as after a real tap.
        list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox).performClick();
    }
}
