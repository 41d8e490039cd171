/*
 * Keeps the search history as static state, with the newest query first and each query at most
 * once, plus a line-per-query text form for saving it.
 */
package com.mitaria.utils;

import java.util.LinkedList;

/**
 * The search history, newest first, each query once.
 */
public class HistoryManager {

    private static final String LINE_SEPARATOR = "\n";

    public static final LinkedList<String> HISTORY = new LinkedList<String>();

    public static void addToHistory(String query) {
        // Any earlier copy of the query is removed first, so a repeated query moves to the front;
        // for example, [agua, casa] plus casa becomes [casa, agua].
        HISTORY.remove(query);
        HISTORY.addFirst(query);
    }

    public static String historyToSting() {
        // No trailing newline; an empty history gives "".
        return String.join(LINE_SEPARATOR, HISTORY);
    }

    /**
     * Replaces the history with the lines of text; null leaves it empty.
     */
    public static void setHistoryFromSting(String text) {
        HISTORY.clear();
        if (text == null)
            return;

        // Empty lines are skipped, so "" and blank lines restore nothing instead of an empty
        // query.
        for (String query : text.split(LINE_SEPARATOR))
            if (query.length() > 0)
                HISTORY.add(query);
    }
}
