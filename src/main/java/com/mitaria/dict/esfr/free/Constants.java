/*
 * Holds values shared across the app: the two dictionary locales and their names, the search mode
 * strings, preference keys, the backup file location and intent names. Main compares stored
 * preference values against these strings, so a stored value must match one of them exactly to be
 * recognised.
 */
package com.mitaria.dict.esfr.free;

import java.util.Locale;

public class Constants {

    public static final Locale LANG1_LOCALE = new Locale("es", "ES");
    public static final Locale LANG2_LOCALE = new Locale("fr", "FR");
    public static final Locale DEFAULT_LOCALE = LANG1_LOCALE;
    /**
     * Collation follows the default locale, so it is es-ES.
     */
    public static final Locale COLLATOR_LOCALE = DEFAULT_LOCALE;

    /**
     * Compared with the stored tts_locale value in Main to pick the speech language and the column
     * to speak.
     */
    public static final String LOCALE_NAME_LANG1 = "es-ES";
    public static final String LOCALE_NAME_LANG2 = "fr-FR";
    public static final String DEFAULT_LOCALE_NAME = LOCALE_NAME_LANG1;

    /**
     * Stored under PREF_SEARCH_TYPE; Main maps word start, exact match and any substring to 2, 1
     * and 3.
     */
    public static final String SEARCH_TYPE_WORD_START = "Word start";
    public static final String SEARCH_TYPE_EXACT_MATCH = "Exact match";
    public static final String SEARCH_TYPE_ANY_SUBSTRING = "Any substring";
    public static final String SEARCH_TYPE_DEFAULT = SEARCH_TYPE_WORD_START;
    
    /**
     * Request code that Main matches in onActivityResult for the voice data check.
     */
    public static final int TTS_DATA_CHECK_CODE = 1;
    public static final String PREF_SEARCH_TYPE = "pref_search_type";
    public static final String PREF_ENABLE_TTS = "enable_tts";
    public static final String PREF_TTS_LOCALE = "tts_locale";
    public static final String PREF_SPINNER_POS = "PREF_SPINNER_POS";
    public static final String PREF_FAVORITES = "PREF_FAVORITES";
    public static final String PREF_HISTORY = "PREF_HISTORY";
    
    public static final String SD_BACKUP_DIR = "/" + "com.mitaria.dict" + "/";
    public static final String BACKUP_FILE_NAME = "es-fr.txt";

    /** Intents **/
    public static final String PACKAGE_NAME = Main.class.getPackage().getName();
    public static final String INTENT_ACTION_SEARCH = "com.mitaria.dict.intent.ACTION_SEARCH";
    public static final String INTENT_EXTRA_QUERY = "com.mitaria.dict.intent.extra.QUERY";
    public static final String INTENT_EXTRA_LANGUAGE = "com.mitaria.dict.intent.extra.LANGUAGE";

}
