/*
 * Drives a real MainActivity with Launch.press, then reads the files it writes in the app's files
 * directory: history.json directly and settings.json through SettingsStore.
 */
package mobeasy.classic.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.nio.file.Files;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.SettingsStore;

/** The settings, the history that "=" saves and the display kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private MainActivity activity;
    private Context context;

    @Before
    public void start() {
        // setup runs onCreate, so the default settings exist before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        context = activity.getApplicationContext();
    }

    private String setting(String key) throws JSONException {
        return SettingsStore.getSetting(context, key).getString("value");
    }

    @Test
    public void equalsSavesTheCalculation() throws Exception {
        Launch.press(activity, "1 2 + 3 =");
        // history.json is keyed by entry number, starting at "1".
        JSONObject history = new JSONObject(new String(Files.readAllBytes(new File(context.getFilesDir(), "history.json").toPath())));
        JSONObject entry = history.getJSONObject("1");
        // The calculation is stored percent-encoded, as encodeHistoryEntry produces it.
        assertEquals("12%20%2B%203%3D15", entry.getString("calculation"));
        assertEquals("", entry.getString("details"));
        assertFalse(entry.getString("date").isEmpty());
        assertEquals("1", setting("historyTextViewNumber"));
    }

    @Test
    public void anErrorIsCountedWithItsExpression() throws Exception {
        Launch.press(activity, "1 ÷ 0 =");
        assertEquals("1", setting("historyTextViewNumber"));
        // An error keeps only its encoded expression under history1, and no history.json is made.
        assertEquals("1%20%C3%B7%200%3D", setting("history1"));
        assertFalse(new File(context.getFilesDir(), "history.json").exists());
    }

    @Test
    public void aRestartShowsTheDisplayAgain() throws Exception {
        Launch.press(activity, "1 2 + 3");
        // The second activity reads the same settings.json, so the first one's texts are shown
        // though "=" was never pressed.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expression row holds "12 +" and the result row the typed "3".
        assertEquals("12 + | 3", Launch.display(restarted));
    }

    @Test(expected = JSONException.class)
    public void aKeyNeverStoredThrows() throws Exception {
        // getSetting throws for a key absent from the file.
        setting("neverStored");
    }
}
