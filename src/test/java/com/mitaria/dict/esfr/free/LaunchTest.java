/*
 * Tests first-run behaviour around the splash screen and the EULA dialog: the launch counter, the
 * default flags, and how accepting or cancelling the EULA is remembered across restarts.
 */
package com.mitaria.dict.esfr.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashCountsTheLaunchAndMainShowsFavoritesAndFlags() {
        launchAccepted();
        // Each launch through the splash screen adds one to this counter: 1 now, and 2 after the
        // restart below.
        assertEquals(1, prefs().getInt("mNumExecsSplash", 0));
        // No favorites yet, so the empty search box shows no rows.
        assertTrue(rows().isEmpty());
        assertEquals(R.drawable.flag1, flagOf(R.id.flag_from));
        assertEquals(R.drawable.flag2, flagOf(R.id.flag_to));

        restart();
        assertEquals(2, prefs().getInt("mNumExecsSplash", 0));
    }

    @Test
    public void eulaOkIsStoredAndNotShownAgain() {
        launch();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(eula.isShowing());
        assertEquals("EULA", shadowOf(eula).getTitle().toString());

        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Accepting the EULA stores isFirstRun as false, which stops the dialog on later launches.
        assertFalse(prefs().getBoolean("isFirstRun", true));

        // reset forgets the dialogs already shown, so a null afterwards proves that the restart
        // opened none.
        ShadowAlertDialog.reset();
        restart();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eulaCancelClosesMainAndShowsItOnTheNextLaunch() {
        launch();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        // The -1 default shows that cancelling does store num_execs, and that its value is 0.
        assertEquals(0, prefs().getInt("num_execs", -1));

        ShadowAlertDialog.reset();
        restart();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
