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

    private CastSession castSession() {
        return CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
    }

    private String lastPayload() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TEXTCAST");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void shareCastsTheRowWithThePreferredLook() {
        launch("one", "two");
        click(R.id.media_route_button_activity);
        clickInRow(1, R.id.share_button);
        assertEquals(Collections.singletonList("two"), castSession().getReceivedMessages());
        assertEquals("payload: {\"bkcolor\":\"#B71C1C\",\"txtcolor\":\"#000000\",\"txtsize\":\"80\","
                + "\"payload\":\"two\"}", lastPayload());

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("preferences_background_color", 0xFF102030)
                .putInt("preferences_text_color", 0xFFFFFFFF)
                .putString("preferences_text_size", "S").commit();
        clickInRow(0, R.id.share_button);
        assertEquals(Arrays.asList("two", "one"), castSession().getReceivedMessages());
        assertEquals("payload: {\"bkcolor\":\"#102030\",\"txtcolor\":\"#FFFFFF\",\"txtsize\":\"30\","
                + "\"payload\":\"one\"}", lastPayload());
    }

    @Test
    public void shareWithNoDeviceOnlyTellsTheUser() {
        launch("one");
        clickInRow(0, R.id.share_button);
        assertNull(castSession());
        assertEquals(activity.getString(R.string.no_cast_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechButtonAsksForSpeechOrTellsThereIsNone() {
        launch();
        click(R.id.speech);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(1, started.requestCode & 0xFFFF);

        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.speech);
        assertEquals("Ops! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    private void speak(String... matches) {
        click(R.id.speech);
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(matches)));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void speechCastsTheFirstMatchAndKeepsNewTexts() {
        launch("Hello ");
        click(R.id.media_route_button_activity);
        speak("hello", "yellow");
        speak("world", "word");
        assertEquals(Arrays.asList("hello", "world"), castSession().getReceivedMessages());
        assertEquals(Arrays.asList("Hello ", "world"), saved());

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("preferences_add_speech_to_list", false).commit();
        speak("again");
        assertEquals(Arrays.asList("hello", "world", "again"), castSession().getReceivedMessages());
        assertEquals(Arrays.asList("Hello ", "world"), saved());
    }
}
