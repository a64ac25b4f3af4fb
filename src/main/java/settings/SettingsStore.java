/*
 * Keeps every setting as a string in one JSON file in the app's files directory, read in full on
 * each get and rewritten in full on each put, with nothing cached between calls. Values are
 * wrapped as {"value": ...}, so callers read getString("value"), and booleans are stored as the
 * text "true" or "false". Read failures become JSONException, so a get has one failure type, while
 * a put logs instead of throwing. The instance methods fill in defaults and save MainActivity's
 * shown texts.
 */
package settings;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mobeasy.classic.calculator.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings, kept in settings.json in the internal files directory as one JSON object:
 * key → {"value": "<string>"}. Every write goes to the file at once.
 */
public final class SettingsStore {
    private static final String FILE_NAME = "settings.json";
    /**
     * Flat key/default pairs: even indexes are keys and the next index holds the default; init
     * steps by two, so the length must stay even.
     */
    private static final String[] DEFAULTS = {
            "calculationMode", "Standard",
            "functionMode", "Deg",
            "logX", "false",
            "eNotation", "false",
            "pressedCalculate", "false",
            "historyTextViewNumber", "0",
            "resultText", "0",
            "calculateText", ""
    };

    public final MainActivity activity;

    public SettingsStore(MainActivity activity) {
        this.activity = activity;
    }

    /** The stored object of the key; a missing file or key throws JSONException. */
    public static JSONObject getSetting(Context context, String key) throws JSONException {
        return read(context).getJSONObject(key);
    }

    public static JSONObject getPreferences(Context context, String key) throws JSONException {
        return getSetting(context, key);
    }

    /** Stores the value at once; a failure is logged, not thrown. */
    public static void putSetting(Context context, String key, String value) {
        try {
            File file = file(context);
            // A missing file starts a new object; an existing file that cannot be read or parsed
            // throws here, is logged, and nothing is written.
            JSONObject settings = file.exists() ? read(context) : new JSONObject();
            settings.put(key, new JSONObject().put("value", value));
            // Replaces the whole file with the updated object.
            Files.write(file.toPath(), settings.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
        }
    }

    public static void saveValue(Context context, String key, String value) {
        putSetting(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putSetting(context, key, value);
    }

    public static void putBooleanSetting(String key, boolean value, Context context) {
        putSetting(context, key, String.valueOf(value));
    }

    public static void saveBoolean(String key, boolean value, Context context) {
        putBooleanSetting(key, value, context);
    }

    public static JSONObject loadHistoryCounter(Context context) throws JSONException {
        return getSetting(context, "historyTextViewNumber");
    }

    public static void saveHistoryEntry(Context context, String number, String entry) {
        // The number becomes part of the key: "1" gives "history1".
        putSetting(context, "history" + number, entry);
    }

    /** Writes the default of every key that is not stored yet. */
    public void init(Context context) {
        for (int i = 0; i < DEFAULTS.length; i += 2) {
            try {
                // Only a probe: an existing value, even one differing from the default, is left as
                // stored.
                getSetting(context, DEFAULTS[i]);
            } catch (JSONException e) {
                putSetting(context, DEFAULTS[i], DEFAULTS[i + 1]);
            }
        }
    }

    /** Stores the shown texts, so that a new start shows them again. */
    public void saveSettings(Context context) {
        putSetting(context, "resultText", activity.getResultText());
        putSetting(context, "calculateText", activity.getCalculateText());
    }

    public void saveState(Context context) {
        saveSettings(context);
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    private static JSONObject read(Context context) throws JSONException {
        try {
            return new JSONObject(new String(Files.readAllBytes(file(context).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Wrapped so that a missing file surfaces like a missing key.
            throw new JSONException("Cannot read " + FILE_NAME + ": " + e);
        }
    }
}
