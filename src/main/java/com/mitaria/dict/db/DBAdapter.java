/*
 * Wraps a one-table SQLite database of word pairs that is filled from a bundled asset the first
 * time it is opened. Callers must call open before query and close when done. query matches the
 * normalized column of the chosen language and returns the original es and fr text. Normalization
 * is done once at import and again by the caller on the query, so both sides have the same form.
 */
package com.mitaria.dict.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitaria.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The Spanish-French dictionary. The first open fills it from the asset DICTIONARY_FILE, one
 * tab-separated es and fr pair a line; each word is also kept normalized by Util.normalizeString,
 * which is the form queries compare with.
 */
public class DBAdapter {

    private static final String DATABASE_NAME = "dict.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DICTIONARY_FILE = "dictionary.tsv";
    private static final String TABLE = "dict";

    private final DatabaseHelper mHelper;
    /**
     * Null until open runs, so query before open fails.
     */
    private SQLiteDatabase mDb;

    public DBAdapter(Context context) {
        mHelper = new DatabaseHelper(context);
    }

    public void open() {
        // On the first run this call makes the helper run onCreate, so the first open also
        // performs the whole asset import.
        mDb = mHelper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
    }

    /**
     * searchType: 1 exact match, 2 word start, 3 any substring. direction true searches the es
     * words, false the fr ones. The cursor has the columns es and fr.
     */
    public Cursor query(String normalizedQuery, int searchType, boolean direction) {
        // direction picks the column being searched, but the returned columns are always es then
        // fr, so for a fr search the caller must swap them.
        String column = direction ? "es_norm" : "fr_norm";
        String selection = column + " LIKE ?";
        // Word start is the default, so any searchType other than 1 or 3 also behaves as word
        // start; for example, "casa" becomes "casa%", which matches casa and casamiento.
        String pattern = normalizedQuery + "%";
        if (searchType == 1) {
            selection = column + " = ?";
            pattern = normalizedQuery;
        } else if (searchType == 3) {
            // For example, "casa" becomes "%casa%", which also matches words with casa inside,
            // such as fracasar.
            pattern = "%" + normalizedQuery + "%";
        }
        // Rows are sorted by the searched normalized column, so results come in accent-free
        // alphabetical order.
        return mDb.query(TABLE, new String[] {"es", "fr"}, selection, new String[] {pattern},
                null, null, column);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private final Context mContext;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no key or index; the two *_norm columns exist only for matching.
            db.execSQL("CREATE TABLE " + TABLE + " (es TEXT, fr TEXT, es_norm TEXT, fr_norm TEXT)");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    mContext.getAssets().open(DICTIONARY_FILE), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each asset line must contain a tab; a line without one makes pair[1] throw,
                    // and text after a second tab is ignored.
                    String[] pair = line.split("\t");
                    ContentValues values = new ContentValues();
                    values.put("es", pair[0]);
                    values.put("fr", pair[1]);
                    // es is normalized with direction true and fr with false, which is the same
                    // mapping query uses when it picks its column.
                    values.put("es_norm", Util.normalizeString(pair[0], true));
                    values.put("fr_norm", Util.normalizeString(pair[1], false));
                    db.insert(TABLE, null, values);
                }
            } catch (IOException e) {
                // A failed asset read escapes from getWritableDatabase, so open fails instead of
                // leaving a partly filled table unnoticed.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade throws away all rows and imports the asset again; nothing in the table is
            // kept.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
