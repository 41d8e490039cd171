/*
 * Tests searching on Main: matching without case or accents, the three search types set through
 * preferences, the direction flags and their persistence, the clear button, and repeating the
 * search when the activity is recreated.
 */
package com.mitaria.dict.esfr.free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTestBase {

    private void setSearchType(String searchType) {
        // commit writes the value synchronously, and the pause/resume cycle makes Main read it
        // again in onResume, the same path as returning from the settings screen.
        prefs().edit().putString(Constants.PREF_SEARCH_TYPE, searchType).commit();
        controller.pause().resume();
    }

    @Test
    public void searchListsTheWordsWithTheirTranslationsBehindAProgressDialog() {
        launchAccepted();
        // The capital C still matches because the query is normalized before it is compared.
        search("Casa");
        assertEquals(asList("casa - maison", "casamiento - mariage"), rows());

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The search shows a progress dialog and dismisses it once the rows are in.
        assertFalse(progress.isShowing());
    }

    @Test
    public void searchTypesGiveTheirOwnRows() {
        launchAccepted();
        setSearchType(Constants.SEARCH_TYPE_EXACT_MATCH);
        search("casa");
        assertEquals(asList("casa - maison"), rows());

        setSearchType(Constants.SEARCH_TYPE_ANY_SUBSTRING);
        search("casa");
        // Any-substring also finds fracasar, which word-start would miss.
        assertEquals(asList("casa - maison", "casamiento - mariage", "fracasar - échouer"), rows());

        search("xyz");
        assertTrue(rows().isEmpty());
    }

    @Test
    public void accentsAreNotNeededInEitherDirection() {
        launchAccepted();
        search("arbol");
        // The unaccented query matches the stored normalized word, and the row shows the original
        // accented text.
        assertEquals(asList("árbol - arbre"), rows());

        main.findViewById(R.id.flags_layout).performClick();
        // In the fr-to-es direction, French accents are removed in the same way.
        search("eleve");
        assertEquals(asList("élève - alumno"), rows());
    }

    @Test
    public void flagsSwitchTheDirectionWhichIsKeptAcrossRestarts() {
        launchAccepted();
        main.findViewById(R.id.flags_layout).performClick();
        assertEquals(R.drawable.flag2, flagOf(R.id.flag_from));
        search("chat");
        // Rows show the dictionary text as it is, including markers such as {m}.
        assertEquals(asList("chat {m} - gato {m}"), rows());

        restart();
        // The direction chosen with the flags is still set after a restart.
        assertEquals(R.drawable.flag2, flagOf(R.id.flag_from));
        search("pain");
        assertEquals(asList("pain - pan"), rows());

        main.findViewById(R.id.flags_layout).performClick();
        assertEquals(R.drawable.flag1, flagOf(R.id.flag_from));
        search("pan");
        assertEquals(asList("pan - pain"), rows());
    }

    @Test
    public void clearEmptiesTheBoxAndShowsTheFavorites() {
        launchAccepted();
        search("agua");
        tick(0);
        search("casa");

        // Clearing the box brings back the favorites list instead of the last results.
        main.findViewById(R.id.btn_clear).performClick();
        assertEquals("", searchBox().getText().toString());
        assertEquals(asList("agua - eau *"), rows());
    }

    @Test
    public void recreatingMainSearchesTheQueryAgain() {
        launchAccepted();
        search("luna");
        // recreate builds a new Main, so the field must be read again, and idle lets the repeated
        // search finish.
        controller.recreate();
        main = controller.get();
        idle();
        assertEquals("luna", searchBox().getText().toString());
        assertEquals(asList("luna - lune"), rows());
    }
}
