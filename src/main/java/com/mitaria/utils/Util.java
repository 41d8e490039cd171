/*
 * Static helpers used in several places: normalizeString gives the matching form that the database
 * stores and that queries use, and share sends a pair through the system chooser.
 */
package com.mitaria.utils;

import android.content.Context;
import android.content.Intent;

import com.mitaria.dict.esfr.free.Constants;
import com.mitaria.dict.esfr.free.R;

import java.text.Normalizer;

public class Util {

    /**
     * Lower-cases the text in the source language (LANG1 when direction is true, LANG2 otherwise)
     * and drops its accents, so that a query typed without them matches the stored words, which are
     * kept in this same form.
     */
    public static String normalizeString(String query, boolean direction) {
        // Lower-casing follows the rules of the chosen language's locale rather than the device's
        // default locale.
        String lower = query.toLowerCase(direction ? Constants.LANG1_LOCALE : Constants.LANG2_LOCALE);
        // NFD splits each accented letter into a base letter and a combining mark, and \p{M}
        // removes the marks; for example, "Árbol" becomes "árbol" and then "arbol", and "Élève"
        // becomes "eleve".
        return Normalizer.normalize(lower, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Sends a word and its translation as plain text to an app the user picks.
     */
    public static void share(Context context, String text, String text2) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The text is "word - translation", in the order the caller passes, for example "agua -
        // eau".
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + " - " + text2);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)));
    }
}
