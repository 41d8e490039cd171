/*
 * Tests speech, sharing and settings on Main. Text-to-speech starts only after Main receives the
 * result of the voice-data check, so these tests send that result and then finish the engine's
 * initialization by hand. They also check long-press and menu sharing, and that a change made in
 * the Preferences screen takes effect when Main resumes.
 */
package com.mitaria.dict.esfr.free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

public class SpeechShareSettingsTest extends AppTestBase {

    /**
     * Only the action is used; receiveResult matches the result to Main's request by this intent.
     */
    private static final Intent TTS_CHECK = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

    /** The TTS data check passes and the engine starts. */
    private ShadowTextToSpeech passTtsCheck() {
        // Sends Main the result of its voice-data check as passed, which makes it create a
        // TextToSpeech.
        shadowOf(main).receiveResult(TTS_CHECK, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine never reports initialization by itself, so onInit is called here.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    private void tapRow(int position) {
        shadowOf(main.getListView()).performItemClick(position);
    }

    @Test
    public void tappingARowSpeaksTheWordInTheSpeechLanguageUnlessSpeechIsOff() {
        launchAccepted();
        ShadowTextToSpeech tts = passTtsCheck();
        search("gato");
        // A focusable check box would take the row's taps.
        assertFalse(main.getListView().getChildAt(0).findViewById(R.id.checkbox).isFocusable());
        // Tapping a row speaks a word; the assertion includes the trailing space that Main adds to
        // the spoken text.
        tapRow(0);
        assertEquals("gato ", tts.getLastSpokenText());

        main.findViewById(R.id.flags_layout).performClick();
        search("banque");
        tapRow(0);
        // In the fr-to-es direction the row shows banque, yet banco is spoken, so the word spoken
        // depends on the speech language and not on the search direction.
        assertEquals("banco ", tts.getLastSpokenText());

        tts.clearLastSpokenText();
        prefs().edit().putBoolean(Constants.PREF_ENABLE_TTS, false).commit();
        // Main reads the speech setting again when it resumes, and after that a tap speaks
        // nothing.
        controller.pause().resume();
        tapRow(0);
        assertNull(tts.getLastSpokenText());
    }

    @Test
    public void theOtherSpeechLanguageSpeaksTheOtherColumn() {
        prefs().edit().putString(Constants.PREF_TTS_LOCALE, Constants.LOCALE_NAME_LANG2).commit();
        // The shadow engine rejects languages not registered this way, so LANG2 must be added
        // before Main sets it.
        ShadowTextToSpeech.addLanguageAvailability(Constants.LANG2_LOCALE);
        launchAccepted();
        ShadowTextToSpeech tts = passTtsCheck();
        assertEquals(Constants.LANG2_LOCALE, tts.getCurrentLanguage());
        search("perro");
        tapRow(0);
        // With LANG2 as the speech language, the fr column of the es search is spoken.
        assertEquals("chien ", tts.getLastSpokenText());
    }

    @Test
    public void missingVoiceDataOffersTheInstallAndNoTurnsSpeechOff() {
        launchAccepted();
        shadowOf(main).receiveResult(TTS_CHECK, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.tts_prompt), shadowOf(prompt).getMessage().toString());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Answering Yes to the prompt starts the system's voice-data install.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(main).getNextStartedActivity().getAction());

        restart();
        shadowOf(main).receiveResult(TTS_CHECK, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        // Answering No turns speech off in preferences.
        assertFalse(prefs().getBoolean(Constants.PREF_ENABLE_TTS, true));
    }

    @Test
    public void longPressSharesTheEntry() {
        launchAccepted();
        search("agua");
        ListView list = main.getListView();
        // Calls the long-press listener directly and checks that it shares the row in Util.share's
        // "word - translation" form.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals("agua - eau", sharedText());
    }

    @Test
    public void shareMenuSendsTheStoreLink() {
        launchAccepted();
        shadowOf(main).clickMenuItem(R.id.share);
        // The share menu sends a fixed string resource rather than a dictionary entry.
        assertEquals(main.getString(R.string.android_market_share_link), sharedText());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void searchTypeChosenInSettingsTakesEffectBackInMain() {
        launchAccepted();
        shadowOf(main).clickMenuItem(R.id.settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());

        // Main is paused while the settings screen is in front, as it would be on a device.
        controller.pause();
        Preferences preferences = Robolectric.buildActivity(Preferences.class, settings).setup().get();
        ListPreference searchType = (ListPreference) preferences.findPreference(Constants.PREF_SEARCH_TYPE);
        // Index 1 is the entry that, going by the single row below, selects exact match.
        searchType.setValueIndex(1);
        preferences.finish();
        // Resuming makes Main read the changed search type.
        controller.resume();

        search("casa");
        assertEquals(asList("casa - maison"), rows());
    }
}
