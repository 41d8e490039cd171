/*
 * Keeps the favorites as process-wide static state that the list adapter and the screens share.
 * Each pair's key is its es and fr text joined by a tab. That key is also the line format for
 * saving the favorites and reading them back. A separate readable format is used for export.
 */
package com.mitaria.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The favorite pairs, in the order they were added, keyed by getFavoriteKey(es, fr).
 */
public class FavoritesManager {

    private static final String SEPARATOR = "\t";
    private static final String LINE_SEPARATOR = "\n";

    /**
     * LinkedHashMap keeps the order in which pairs were added; putting a key that is already
     * present keeps its old position.
     */
    public static final Map<String, ExtendedCheckBox> FAVORITES = new LinkedHashMap<String, ExtendedCheckBox>();

    public static String getFavoriteKey(String es, String fr) {
        // For example, ("agua", "eau") gives "agua\teau"; isFavorite finds a pair only by a key
        // built this way.
        return es + SEPARATOR + fr;
    }

    public static boolean isFavorite(String key) {
        return FAVORITES.containsKey(key);
    }

    /**
     * One pair a line, es and fr separated by a tab: the form setFavoritesFromSting reads back.
     */
    public static String favoritesToSting() {
        StringBuilder text = new StringBuilder();
        // The keys already have the form es tab fr, so each line is written as it is; for example,
        // favorites agua/eau and pan/pain give "agua\teau\npan\tpain\n".
        for (String key : FAVORITES.keySet())
            text.append(key).append(LINE_SEPARATOR);
        return text.toString();
    }

    /**
     * Replaces the favorites with those in text; null or "" leaves none.
     */
    public static void setFavoritesFromSting(String text) {
        FAVORITES.clear();
        if (text == null || text.length() == 0)
            return;

        // String.split drops trailing empty strings, so the final newline that favoritesToSting
        // writes adds no empty line.
        for (String line : text.split(LINE_SEPARATOR)) {
            String[] pair = line.split(SEPARATOR);
            // Blank lines and lines with no tab or with more than one tab are skipped.
            if (pair.length == 2)
                FAVORITES.put(getFavoriteKey(pair[0], pair[1]), new ExtendedCheckBox(pair[0], pair[1], true));
        }
    }

    /**
     * The favorites as readable text, one "es - fr" pair a line.
     */
    public static String exportFavorites() {
        StringBuilder text = new StringBuilder();
        // Uses the stored values rather than the keys, giving for example "agua - eau\npan -
        // pain\n".
        for (ExtendedCheckBox favorite : FAVORITES.values())
            text.append(favorite.getText()).append(" - ").append(favorite.getText2()).append(LINE_SEPARATOR);
        return text.toString();
    }
}
