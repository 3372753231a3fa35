/*
 * Drives the home screen against a cast device that records every message it is sent: connecting
 * with the media route button, casting a row with its share button, and casting speech results.
 * Each cast message is a JSON object whose payload key holds the text and whose other keys carry
 * the look taken from the default shared preferences; the app also logs it under the TEXTCAST tag.
 * The helpers read back what the device received and what was logged, so tests can check both.
 */
package com.pelrevio.labs.textcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Connect a device, cast a row, speak to cast.
 */
public class CastingTest extends HomeScreenTest {

    /**
     * This is null until the media route button is clicked. CastContext is kept per application,
     * so each test starts with no session.
     */
    private CastSession castSession() {
        return CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
    }

    private String lastPayload() {
        // Only the newest entry is read, so call this right after the cast being checked. With
        // nothing logged, get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TEXTCAST");
        return logs.get(logs.size() - 1).msg;
    }

    private List<String> castTexts() throws JSONException {
        List<String> texts = new ArrayList<>();
        // Messages are parsed in the order they were sent, and only the payload is kept, so the
        // look keys don't enter the comparison.
        for (String message : castSession().getReceivedMessages()) {
            texts.add(new JSONObject(message).getString("payload"));
        }
        return texts;
    }

    @Test
    public void shareCastsTheRowWithThePreferredLook() throws JSONException {
        launch("say \"hi\"\nthere", "two");
        click(R.id.media_route_button_activity);
        clickInRow(1, R.id.share_button);
        // With no preferences set, these are the default look values. The quote and newline in row
        // 0's text are checked later through castTexts, after JSON unescaping.
        String payload = "{\"bkcolor\":\"#B71C1C\",\"txtcolor\":\"#000000\",\"txtsize\":\"80\","
                + "\"payload\":\"two\"}";
        assertEquals(Collections.singletonList(payload), castSession().getReceivedMessages());
        assertEquals("payload: " + payload, lastPayload());

        // commit() writes synchronously, so the next share already reads the new look. The 0xFF
        // alpha byte is dropped from the sent #RRGGBB strings, and size S is sent as 30.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("preferences_background_color", 0xFF102030)
                .putInt("preferences_text_color", 0xFFFFFFFF)
                .putString("preferences_text_size", "S").commit();
        clickInRow(0, R.id.share_button);
        assertEquals(Arrays.asList("two", "say \"hi\"\nthere"), castTexts());
        String sent = castSession().getReceivedMessages().get(1);
        assertEquals("payload: " + sent, lastPayload());
        JSONObject look = new JSONObject(sent);
        assertEquals(Arrays.asList("#102030", "#FFFFFF", "30"), Arrays.asList(look.getString("bkcolor"),
                look.getString("txtcolor"), look.getString("txtsize")));
    }

    @Test
    public void shareWithNoDeviceOnlyTellsTheUser() {
        launch("one");
        clickInRow(0, R.id.share_button);
        // The session stays null because the route button was never clicked here.
        assertNull(castSession());
        assertEquals(activity.getString(R.string.no_cast_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechButtonAsksForSpeechOrTellsThereIsNone() {
        launch();
        click(R.id.speech);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        // Request codes started from a support fragment carry the fragment's index in their upper
        // 16 bits, so only the low 16 bits are compared.
        assertEquals(1, started.requestCode & 0xFFFF);

        // From here on, Robolectric starts only activities that resolve, and no speech recognizer
        // is registered, so the second click must fall back to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.speech);
        assertEquals("Ops! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    private void speak(String... matches) {
        click(R.id.speech);
        // peek leaves the started intent queued; receiveResult delivers the result matched to that
        // intent and its request code.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(matches)));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void speechCastsTheFirstMatchAndKeepsNewTexts() throws JSONException {
        launch("Hello ");
        click(R.id.media_route_button_activity);
        // Only the first match of each result is cast. The asserts expect hello not to be added
        // beside the saved "Hello ", while world is appended.
        speak("hello", "yellow");
        speak("world", "word");
        assertEquals(Arrays.asList("hello", "world"), castTexts());
        assertEquals(Arrays.asList("Hello ", "world"), saved());

        // With this preference off, speech is still cast but no longer saved.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("preferences_add_speech_to_list", false).commit();
        speak("again");
        assertEquals(Arrays.asList("hello", "world", "again"), castTexts());
        assertEquals(Arrays.asList("Hello ", "world"), saved());
    }
}
