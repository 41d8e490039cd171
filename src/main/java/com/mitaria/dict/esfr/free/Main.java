/*
 * Runs the dictionary search screen. onCreate restores favorites, history and direction from
 * shared preferences, wires the search, clear, flag and list listeners, and starts a
 * text-to-speech data check whose answer comes through onActivityResult and then onInit. A search
 * goes through queryDb, which starts a background task: doInBackground reads matching rows into a
 * list, and onPostExecute puts them in a new list adapter, while an empty query shows the
 * favorites instead. mSpinnerPos sets the direction for both the query and the column that is
 * spoken; onPause writes favorites, history and direction back, and onDestroy cancels the task or
 * closes the database and stops the speech engine.
 */
package com.mitaria.dict.esfr.free;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.mitaria.ads.AdsListActivity;
import com.mitaria.dict.db.DBAdapter;
import com.mitaria.utils.ExtendedCheckBox;
import com.mitaria.utils.ExtendedCheckBoxListAdapter;
import com.mitaria.utils.FavoritesManager;
import com.mitaria.utils.FileUtil;
import com.mitaria.utils.HistoryManager;
import com.mitaria.utils.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Dictionary Main Activity:
 * allows user to enter a search query, shows search results,
 * shows favorite entries when there is no query,
 * allows user to switch the translation direction and to speak entries.
 */
public class Main extends AdsListActivity implements TextToSpeech.OnInitListener {
    
    final private static String TAG = "Main";
    
    // dictionaries
    final private static int DICT_POS_LANG_1 = 0;
    /**
     * Direction positions held in mSpinnerPos: at 0 rows list the es text first, at 1 the fr text
     * first.
     */
    final private static int DICT_POS_LANG_2 = DICT_POS_LANG_1 + 1;
       
    // db
    private DBAdapter db;        
    /**
     * Last search task started; onDestroy checks its status to decide whether the task or the
     * activity closes db.
     */
    private AsyncTask<Void, Void, Void> mTaskDb = null;
    // search result list
    private ExtendedCheckBoxListAdapter arrayAdapter;
    
    // ui
    private ProgressDialog mProgdialog;
    /**
     * Search field whose drop-down suggestions come from the history adapter rebuilt by
     * setHistoryArrayAdapter.
     */
    private AutoCompleteTextView searchBox;
    private ImageView mFlagFrom;
    private ImageView mFlagTo;    
    /**
     * A click anywhere in this layout flips the direction.
     */
    private View mFlagsView;
    /**
     * One animation shared by both flags and restarted on every updateUI.
     */
    private Animation mFadeInAnimation;
       
    // user preferences
    private int mSpinnerPos;
    /**
     * Search mode passed to db.query: 1 exact match, 2 word start, 3 any substring, as
     * getSearchType maps them; 2 is also what an unknown preference gives.
     */
    private int mSearchType = 2;
    /**
     * Re-read from preferences in onCreate and onResume; when false, tapping a row speaks nothing.
     */
    private boolean mIsSpeechEnabled = true;
    private String appKey = "YOUR_IRONSOURCE_APP_KEY";
    
    // TTS info    
    private TextToSpeech mTts;    
    /**
     * Speech locale name, es-ES or fr-FR; read once in onCreate and used by onInit and
     * onListItemClick.
     */
    private String mPrefLocale; 

    protected String AD_MOB_INTER = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        IronSource.init(this, appKey, IronSource.AD_UNIT.BANNER);
        prepareAds(AD_MOB_INTER);

        // The EULA shows while isFirstRun is unset and num_execs is 0 or 1, and it can only be
        // closed with a button. OK records acceptance so it does not show again; Cancel resets
        // num_execs to 0 and finishes the activity, so it shows on the next start.
        if (mSharedPrefs.getBoolean("isFirstRun", true) && mSharedPrefs.getInt("num_execs", 0) <= 1) {

            TextView message = new TextView(this);

            SpannableString eulaText = new SpannableString("We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.\n" +
                    "When you click on advertisements delivered by this app, you will typically be directed to a third party's web page or app and we may pass certain of your information to the third parties operating or hosting theses pages or apps, including device ID, IP address and a list of the apps on your device.\n" +
                    "For more information on how this app collects, uses and shares your information, and to learn more about information choices, please visit https://www.dictapp.example/privacy-policy\n" +
                    "If you do not wish to receive ads delivered by this app in the future, please close and delete this app.");


            Linkify.addLinks(eulaText, Linkify.WEB_URLS);
            message.setText(eulaText);
            message.setMovementMethod(LinkMovementMethod.getInstance());

            new AlertDialog.Builder(this)
                    .setTitle("EULA")
                    .setCancelable(false)
                    .setView(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mSharedPrefs.edit().putInt("num_execs", 1).commit();
                            mSharedPrefs.edit().putBoolean("isFirstRun", false).apply();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            mSharedPrefs.edit().putInt("num_execs", 0).commit();
                            Main.this.finish();
                        }
                    })
                    .show();



        }


        // The database stays open for the life of the activity; either onDestroy or the cancelled
        // task's onCancelled closes it.
        db = new DBAdapter(this);
        db.open();

        mIsSpeechEnabled = mSharedPrefs.getBoolean(Constants.PREF_ENABLE_TTS, true);
        mPrefLocale = mSharedPrefs.getString(Constants.PREF_TTS_LOCALE, null);

        // With no saved choice, a device set to Spanish gets French speech and any other device
        // gets Spanish speech.
        if (mPrefLocale == null) {
            if (Locale.getDefault().getLanguage().equals("es"))
                mPrefLocale = Constants.LOCALE_NAME_LANG2;
            else
                mPrefLocale = Constants.DEFAULT_LOCALE_NAME;
        }

        // The answer to the voice data check arrives in onActivityResult. If no activity can take
        // the intent, speech is turned off in preferences, and onResume, which runs after
        // onCreate, reads that back into mIsSpeechEnabled.
        try {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, Constants.TTS_DATA_CHECK_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putBoolean(Constants.PREF_ENABLE_TTS, false);
            editor.apply();
        }

        // get search preference
        String searchType = mSharedPrefs.getString(Constants.PREF_SEARCH_TYPE, Constants.SEARCH_TYPE_DEFAULT);
        // Word start and any unknown value map to 2.
        mSearchType = getSearchType(searchType);

        // restore the favorites from shared preferences
        FavoritesManager.setFavoritesFromSting(
                mSharedPrefs.getString(Constants.PREF_FAVORITES, null));
        // Favorites are restored first because showFavorites fills the starting list from
        // FAVORITES.
        showFavorites();

        // restore search History
        HistoryManager.setHistoryFromSting(
                mSharedPrefs.getString(Constants.PREF_HISTORY, null));

        // search dialog box
        searchBox = findViewById(R.id.edit_text_search);

        // History is restored first because the adapter copies HISTORY when it is built.
        setHistoryArrayAdapter();

        // search button
        final ImageButton searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // An empty field does nothing. The database gets the lowercased text, while
                // history keeps the text as typed.
                if (searchBox.getText().toString().length() > 0) {

                    String query = searchBox.getText().toString();
                    queryDb(query.toLowerCase());

                    HistoryManager.addToHistory(query);
                    // Rebuilt because the current adapter holds a copy of the history taken before
                    // this entry was added.
                    setHistoryArrayAdapter();
                }
            }
        });

        // clear button
        final ImageButton clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clearing also calls queryDb with an empty string, which lists the favorites, and
                // then reopens the keyboard that queryDb just hid.
                if (searchBox.getText().toString().length() > 0) {
                    searchBox.setText("");
                    queryDb("");
                    try {
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(searchBox, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        mFlagFrom = findViewById(R.id.flag_from);
        mFlagTo = findViewById(R.id.flag_to);
        mFlagsView = findViewById(R.id.flags_layout);

        // Saved direction, 0 when none is stored.
        mSpinnerPos = mSharedPrefs.getInt(Constants.PREF_SPINNER_POS, DICT_POS_LANG_1);
        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // updateUI needs the flag views and the animation set just above.
        updateUI();

        mFlagsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDictionaryDirection();
            }
        });

        // share
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // arrayAdapter is replaced together with the list adapter in showFavorites and
                // onPostExecute, so position indexes the row that was pressed; both texts of the
                // row are shared.
                ExtendedCheckBox entry = (ExtendedCheckBox) arrayAdapter.getItem(position);
                Util.share(Main.this, entry.getText(), entry.getText2());

                return true;
            }
        });

        searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    String query = searchBox.getText().toString();
                    if (query.length() > 0) {
                        queryDb(query.toLowerCase());
                        HistoryManager.addToHistory(query);
                        setHistoryArrayAdapter();
                    }
                    return true;
                }
                return false;
            }
        });

        // Restores the view state, including the search box text, so the results list can be
        // rebuilt from that text here.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);

            String query = searchBox.getText().toString();
            if (query.length() > 0) {
                queryDb(query.toLowerCase());
            }
        }
    }

    private void changeDictionaryDirection() {
        // Flips between 0 and 1: 0 becomes 1, and 1 becomes 2 % 2 = 0. Results already on screen
        // are not queried again.
        mSpinnerPos = (++mSpinnerPos) % 2;
        updateUI();
    }

    private void updateUI() {
        // At 0, flag1 is shown as source and flag2 as target; at 1 they swap.
        if (mSpinnerPos == DICT_POS_LANG_1) {
            mFlagFrom.setImageResource(R.drawable.flag1);
            mFlagTo.setImageResource(R.drawable.flag2);
        } else {
            mFlagFrom.setImageResource(R.drawable.flag2);
            mFlagTo.setImageResource(R.drawable.flag1);
        }

        mFlagTo.startAnimation(mFadeInAnimation);
        mFlagFrom.startAnimation(mFadeInAnimation);
    }

    private void setHistoryArrayAdapter() {
        // Copies HISTORY into an array, so any later change to the history needs a new adapter.
        ArrayAdapter<String> historyAdapter = new ArrayAdapter<String>(this, R.layout.list_item,
                HistoryManager.HISTORY.toArray(new String[HistoryManager.HISTORY.size()]));
        searchBox.setAdapter(historyAdapter);
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        if (view == null)
            return;

        // Speaks the column whose language matches mPrefLocale. Rows put the source language
        // first, so for es-ES the es text is getText at position 0 and getText2 at position 1; any
        // other locale name speaks the fr column instead.
        if (mIsSpeechEnabled) {
            ExtendedCheckBox entry = (ExtendedCheckBox) arrayAdapter.getItem(position);
            if (mSpinnerPos == DICT_POS_LANG_1) {
                if (mPrefLocale.equals(Constants.LOCALE_NAME_LANG1))
                    speak(entry.getText());
                else
                    speak(entry.getText2());
            } else
                if (mPrefLocale.equals(Constants.LOCALE_NAME_LANG1))
                    speak(entry.getText2());
                else
                    speak(entry.getText());
        }
    }

    @Override
    public void onResume() {
        // Re-read on every resume so changes made in the Preferences screen apply on return;
        // mPrefLocale is not re-read here.
        mIsSpeechEnabled = mSharedPrefs.getBoolean(Constants.PREF_ENABLE_TTS, true);
        String searchType = mSharedPrefs.getString(Constants.PREF_SEARCH_TYPE, Constants.SEARCH_TYPE_DEFAULT);
        mSearchType = getSearchType(searchType);
        super.onResume();
    }

    @Override
    public void onPause() {
        // commit writes favorites, history and direction synchronously before the activity leaves
        // the foreground.
        if (mSharedPrefs != null) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putString(Constants.PREF_FAVORITES, FavoritesManager.favoritesToSting());
            editor.putString(Constants.PREF_HISTORY, HistoryManager.historyToSting());
            editor.putInt(Constants.PREF_SPINNER_POS, mSpinnerPos);
            editor.commit();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dismissed so the dialog does not outlive the activity window.
        if (mProgdialog != null && mProgdialog.isShowing()) {
            mProgdialog.dismiss();
        }

        if (mTaskDb != null && mTaskDb.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) interrupts doInBackground, but a query already running goes on.
            // onPostExecute is then not called, so it does not dismiss the dialog, and onCancelled
            // closes the database once doInBackground has returned.
            mTaskDb.cancel(true);
        } else {
            db.close();
        }

        // mTts is only set once the voice data check has passed.
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }

        super.onDestroy();
    }

    private void showFavorites() {
        // Uses the one-argument adapter constructor, unlike search results, and adds favorites in
        // the order FAVORITES.values() yields them.
        arrayAdapter = new ExtendedCheckBoxListAdapter(this);

        List<ExtendedCheckBox> elems = new ArrayList<ExtendedCheckBox>(FavoritesManager.FAVORITES.values());

        for (ExtendedCheckBox elem : elems)
            arrayAdapter.addItem(elem);

        setListAdapter(arrayAdapter);
    }

    private void queryDb(final String query) {

        try {
            // Hides the keyboard before results arrive; any failure is only printed.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchBox.getApplicationWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The inherited method decides whether the interstitial actually shows for this non-empty
        // query.
        if (query!= null && query.length()>0) {
            super.maybeShowAdmobInterstitial();
        }

        // A non-empty query starts a new task each time; an empty one lists the favorites without
        // touching the database.
        if (query != null && query.length() != 0) {
            mTaskDb = getDbTask(query.trim());
            mTaskDb.execute();
        } else {
            showFavorites();
        }
    }



    /**
     * Builds a single-use task over the given query; queryDb executes it once.
     */
    private AsyncTask<Void, Void, Void> getDbTask(final String query) {

        return new AsyncTask<Void, Void, Void>() {
            // Filled on the background thread and only read in onPostExecute, after doInBackground
            // has returned.
            private List<ExtendedCheckBox> elems = new LinkedList<ExtendedCheckBox>();

            @Override
            protected void onPreExecute() {
                // Indeterminate and not cancelable; onPostExecute dismisses it, and onDestroy
                // dismisses it if it is still showing.
                mProgdialog = ProgressDialog.show(Main.this, null, getString(R.string.loading_wait), true, false);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // true means position 0, so rows are built es first; normalizeString and db.query
                // get the same flag.
                boolean direction = (mSpinnerPos == DICT_POS_LANG_1);
                String normalizedQuery = Util.normalizeString(query, direction);

                Cursor cursor = db.query(normalizedQuery ,
                                       mSearchType,
                                       direction);

                try {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            // Columns are read by name, so text is always the es column and text2
                            // the fr column whatever the direction.
                            String text = cursor.getString(cursor.getColumnIndex("es"));
                            String text2 = cursor.getString(cursor.getColumnIndex("fr"));

                            // The key is built from es then fr in both directions, so a favorite
                            // saved while searching one way is marked when found the other way.
                            String favoriteKey = FavoritesManager.getFavoriteKey(text,  text2);
                            boolean isChecked = FavoritesManager.isFavorite(favoriteKey);

                            ExtendedCheckBox checkbox = null;
                            // The source language goes first: at position 1 the fr text becomes
                            // the main text of the row.
                            if (direction)
                                checkbox = new ExtendedCheckBox(text, text2, isChecked);
                            else
                                checkbox = new ExtendedCheckBox(text2, text, isChecked);

                            elems.add(checkbox);

                            cursor.moveToNext();
                        }
                    }
                } finally {
                    // Closed in finally so an error while reading still releases the cursor.
                    cursor.close();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread. arrayAdapter is replaced together with the list adapter
                // so click handlers index the rows that are shown. The direction tells the adapter
                // which column holds es when a row's check box is ticked.
                arrayAdapter = new ExtendedCheckBoxListAdapter(Main.this, mSpinnerPos == DICT_POS_LANG_1);
                for (ExtendedCheckBox elem : elems)
                    arrayAdapter.addItem(elem);

                Main.this.setListAdapter(arrayAdapter);

                mProgdialog.dismiss();
                // Cleared so onDestroy does not try to dismiss a dialog that is already gone.
                mProgdialog = null;
            }
            @Override
            protected void onCancelled() {
                // Runs on the UI thread after doInBackground, so no read still uses the database.
                db.close();
            }
        };
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                startActivity(new Intent(this, Preferences.class));
                return true;
            case R.id.clear_history:
                // Clears only the in-memory list; preferences get the change at the next onPause.
                HistoryManager.HISTORY.clear();
                setHistoryArrayAdapter();
                return true;
            case R.id.favorites:
                String storageState = Environment.getExternalStorageState();
                boolean isStorageMounted = storageState.equals(Environment.MEDIA_MOUNTED);
                // Backup and restore are offered only when external storage is mounted; with two
                // items, positions 2 and 3 can never be chosen.
                CharSequence[] items = new CharSequence[] {getString(R.string.export_favorites), getString(R.string.clear_favorites)};
                if (isStorageMounted) {
                    items = new CharSequence[] {getString(R.string.export_favorites), getString(R.string.clear_favorites),
                            getString(R.string.backup_favorites), getString(R.string.restore_favorites) };
                }

                AlertDialog.Builder builder_options = new AlertDialog.Builder(this);
                builder_options.setTitle(getString(R.string.favorites));
                builder_options.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position_selected) {
                        switch (position_selected) {
                            // export
                            case 0:
                                // Sends the exported favorites as plain text through a chooser.
                                String exportedText = FavoritesManager.exportFavorites();
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, exportedText);
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.export_favorites)));
                                break;
                            // clear
                            case 1:
                                AlertDialog.Builder builder_clear = new AlertDialog.Builder(Main.this);
                                builder_clear.setMessage(getString(R.string.clear_favorites_prompt))
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Favorites are reset from an empty string and the
                                                // list redrawn from them, replacing any search
                                                // results on screen; preferences are updated at
                                                // onPause.
                                                FavoritesManager.setFavoritesFromSting("");
                                                showFavorites();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder_clear.create().show();
                                break;
                            // backup
                            case 2:
                                AlertDialog.Builder builder_write = new AlertDialog.Builder(Main.this);
                                builder_write.setMessage(getString(R.string.backup_favorites_prompt))
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Writes the same string that onPause stores under
                                                // PREF_FAVORITES, so restore can parse it with
                                                // setFavoritesFromSting; the toast reports the
                                                // returned result.
                                                if (FileUtil.writeInSdCard(Constants.BACKUP_FILE_NAME, FavoritesManager.favoritesToSting())) {
                                                    Toast.makeText(getApplicationContext(), R.string.backup_favorites_success, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), R.string.backup_favorites_error, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder_write.create().show();
                                break;
                            // restore
                            case 3:
                                AlertDialog.Builder builder_read = new AlertDialog.Builder(Main.this);
                                builder_read.setMessage(getString(R.string.restore_favorites_prompt))
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // null means the file could not be read; otherwise
                                                // the text is trimmed before parsing and the
                                                // favorites list is shown.
                                                String text = FileUtil.readFromSdCard(Constants.BACKUP_FILE_NAME);
                                                if (text != null) {
                                                    FavoritesManager.setFavoritesFromSting(text.trim());
                                                    showFavorites();
                                                    Toast.makeText(getApplicationContext(), R.string.restore_favorites_success, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), R.string.restore_favorites_error, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder_read.create().show();
                                break;
                        }
                    }
                });
                builder_options.create().show();
                return true;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares the app link stored as a string resource.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.android_market_share_link).toString());
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the voice data check started in onCreate is handled here.
        if (requestCode == Constants.TTS_DATA_CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The engine calls onInit, with this activity as listener, once it is ready.
                mTts = new TextToSpeech(this, this);
            } else {
                // Voice data is offered for install only while speech is enabled; No turns speech
                // off in preferences, which onResume reads next time.
                if (mIsSpeechEnabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.tts_prompt)).setCancelable(false)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent installIntent = new Intent();
                                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                    startActivity(installIntent);
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SharedPreferences.Editor editor = mSharedPrefs.edit();
                                    editor.putBoolean(Constants.PREF_ENABLE_TTS, false);
                                    editor.commit();
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();
                }
            }
        }
    }

    public final void onInit(int status) {
        // called when the TTS engine is initialized.
        // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
        if (status == TextToSpeech.SUCCESS) {
            // Language failures are only logged; speak still sends text to the engine.
            int result = mTts.setLanguage(getLocaleFromPrefs());
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                Log.e(TAG, "Language is not available.");
        } else
            // Initialization failed.
            Log.e(TAG, "Could not initialize TextToSpeech.");
    }

    protected final void speak(String text) {
        if (mTts != null) {
            // remove [...] and {...}
            String speakText = text.replaceAll("\\[.+?\\]|\\{.+?\\}", "");
            speakText = speakText.replaceAll("  ", " ");
            // QUEUE_FLUSH drops any speech still playing.
            mTts.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    private Locale getLocaleFromPrefs() {
        // Any name other than the two known ones falls back to the default, es-ES.
        if (mPrefLocale.equals(Constants.LOCALE_NAME_LANG1))
            return Constants.LANG1_LOCALE;
        else if (mPrefLocale.equals(Constants.LOCALE_NAME_LANG2))
            return Constants.LANG2_LOCALE;
        else
            return Constants.DEFAULT_LOCALE;
    }

    private int getSearchType(final String searchType) {
        // Example: "Exact match" gives 1, "Any substring" gives 3, and "Word start" or any other
        // string gives 2; the strings must match the stored preference exactly.
        if (searchType.equals(Constants.SEARCH_TYPE_EXACT_MATCH))
            return 1;
        else if (searchType.equals(Constants.SEARCH_TYPE_ANY_SUBSTRING))
            return 3;
        else
            return 2;
    }
}
