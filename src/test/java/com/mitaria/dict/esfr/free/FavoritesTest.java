/*
 * Tests favorites and search history end to end. Pairs are ticked in either direction, checked
 * through the favorites menu's export, clear, backup and restore items, and confirmed to survive
 * restarts. Going by these tests, the menu items are 0 export, 1 clear, 2 backup and 3 restore,
 * and only export opens no Yes/No prompt.
 */
package com.mitaria.dict.esfr.free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FavoritesTest extends AppTestBase {

    /** Picks an item of the favorites menu and answers its prompt, if any, with Yes. */
    private void favoritesMenu(int item) {
        // Opens the menu dialog; the chosen item is then clicked on that latest dialog.
        shadowOf(main).clickMenuItem(R.id.favorites);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        // Item 0 shares at once, while the others ask for confirmation first.
        if (item > 0)
            clickDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    private List<String> suggestions() {
        // The suggestions are read from the search box's own adapter, which Main fills from the
        // history.
        ListAdapter adapter = searchBox().getAdapter();
        List<String> suggestions = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            suggestions.add((String) adapter.getItem(i));
        return suggestions;
    }

    @Test
    public void tickedPairsAreFavoritesInBothDirectionsAndAcrossRestarts() {
        launchAccepted();
        search("casa");
        tick(0);
        search("agua");
        tick(0);

        // Switches the search to fr-to-es; a pair ticked from es is then found as ticked because
        // both directions build the same es-first key.
        main.findViewById(R.id.flags_layout).performClick();
        search("maison");
        assertEquals(asList("maison - casa *"), rows());
        search("pain");
        tick(0);
        // Searching again rebuilds the rows from the favorites map, which shows that the tick
        // itself was stored.
        search("pain");
        assertEquals(asList("pain - pan *"), rows());

        restart();
        // After a restart the empty search box shows the favorites, in the order added and always
        // es first, even though the last direction was fr-to-es.
        assertEquals(asList("casa - maison *", "agua - eau *", "pan - pain *"), rows());
        // Unticking the first favorite removes casa/maison, and the next restart confirms that the
        // removal was saved.
        tick(0);
        restart();
        assertEquals(asList("agua - eau *", "pan - pain *"), rows());
        // The flags toggle, and the direction was kept across restarts, so this click returns to
        // es-to-fr before the final search.
        main.findViewById(R.id.flags_layout).performClick();
        search("casa");
        assertEquals(asList("casa - maison", "casamiento - mariage"), rows());
    }

    @Test
    public void favoritesMenuExportsAndClears() {
        launchAccepted();
        search("agua");
        tick(0);
        search("pan");
        tick(0);

        favoritesMenu(0);
        // Without mounted external storage the menu offers only Export and Clear.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        // Export uses exportFavorites's readable form, one pair per line with a trailing newline.
        assertEquals("agua - eau\npan - pain\n", sharedText());

        favoritesMenu(1);
        assertTrue(rows().isEmpty());
    }

    @Test
    public void favoritesMenuBacksUpAndRestores() throws Exception {
        // Storage must be mounted for the backup and restore items to appear, which makes them
        // items 2 and 3.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The backup path that these tests expect the app to write.
        File backup = new File(Environment.getExternalStorageDirectory(), "/com.mitaria.dict/es-fr.txt");
        launchAccepted();
        // A restore before any backup finds no file, so it shows the error toast.
        favoritesMenu(3);
        assertEquals(main.getString(R.string.restore_favorites_error), ShadowToast.getTextOfLatestToast());

        search("agua");
        tick(0);
        favoritesMenu(2);
        assertEquals(main.getString(R.string.backup_favorites_success), ShadowToast.getTextOfLatestToast());
        // The file holds favoritesToSting's tab format, which restore reads back.
        assertEquals("agua\teau\n", new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8));

        // Clearing first shows that the row after the restore really comes from the file.
        favoritesMenu(1);
        favoritesMenu(3);
        assertEquals(main.getString(R.string.restore_favorites_success), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("agua - eau *"), rows());

        backup.delete();
        // A folder where the file should be makes the write fail, which gives the backup error
        // toast.
        backup.mkdir();
        favoritesMenu(2);
        assertEquals(main.getString(R.string.backup_favorites_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchesAreRememberedNewestFirstAndOfferedAsSuggestions() {
        launchAccepted();
        search("casa");
        searchBox().setText("agua");
        // The Enter key runs a search just as the search button does.
        searchBox().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(asList("agua - eau"), rows());
        // The history lists the newest query first.
        assertEquals(asList("agua", "casa"), suggestions());
        // Searching casa again moves it ahead of agua, and the restart below shows that this order
        // was saved.
        search("casa");

        restart();
        assertEquals(asList("casa", "agua"), suggestions());
        shadowOf(main).clickMenuItem(R.id.clear_history);
        assertTrue(suggestions().isEmpty());
        restart();
        // The cleared history is also saved, so it stays empty after a restart.
        assertTrue(suggestions().isEmpty());
    }
}
