/*
 * Runnable that adds a calculator expression and its result to the history file on the activity's
 * UI thread. When run in mode 0 it only posts a copy of itself with mode 1 to the UI thread. In
 * any other mode it advances the saved history counter and builds an encoded entry from the
 * formatted expression plus the activity's result text. That entry goes into "history.json" in the
 * app's files directory. The file holds one JSON object whose keys are counter values and whose
 * values carry the date, an empty details field and the encoded calculation.
 */
package app.calculator.input;

import android.content.Context;
import android.util.Log;

import formatting.ExpressionFormatter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import mobeasy.classic.calculator.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import settings.SettingsStore;

public final class HistorySaveTask implements Runnable {

    public final int mode;
    public final MainActivity activity;
    public final Context context;
    public final String expression;
    public final String date;

    public HistorySaveTask(MainActivity activity, Context context, String expression, String date, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.context = context;
        this.expression = expression;
        this.date = date;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 only re-posts the work to the UI thread
                activity.runOnUiThread(new HistorySaveTask(activity, context, expression, date, 1));
                break;

            default:
                int historyTextViewNumber;
                try {
                    historyTextViewNumber = Integer.parseInt(SettingsStore.loadHistoryCounter(context).getString("value"));
                } catch (JSONException e) {
                    Log.d("MainActivity", "Exception : " + e);
                    // An unreadable counter is treated as 0, so after the increment below the
                    // entry is keyed "1" and the save still goes ahead.
                    historyTextViewNumber = 0;
                }

                // A stored counter of "4" becomes 5; the counter is saved before the file is
                // touched, so it advances even if writing the file fails later.
                historyTextViewNumber++;
                String nextNumber = "" + historyTextViewNumber;
                SettingsStore.saveValue(context, "historyTextViewNumber", nextNumber);
                String expression = this.expression.isEmpty() ? "0" : this.expression;
                if (!expression.contains("=")) {
                    expression += "=";
                }
                // The result text is appended after the "=", so "2+2" with result "4" is formatted
                // from "2+2=" and then gets "4" added before encoding.
                String encodedExpression = MainActivity.encodeHistoryEntry(
                        ExpressionFormatter.format(expression) + activity.getResultText());
                // The app's internal files directory holds the history file
                File filesDir = context.getFilesDir();
                File jsonFile = new File(filesDir, "history.json");

                JSONObject jsonObject = new JSONObject();
                try {
                    // A newly created file is empty, so the entry is written into the empty object
                    // created above.
                    if (!jsonFile.exists()) {
                        boolean created = jsonFile.createNewFile();
                        if (!created) {
                            Log.e("saveToHistory", "Failed to create new file");
                            // Returning here leaves the counter already advanced but adds no entry
                            // to the file.
                            return;
                        }
                    } else {
                        String content = new String(Files.readAllBytes(jsonFile.toPath()));
                        // An existing but empty file is treated like a new one rather than being
                        // handed to the JSON parser.
                        if (!content.isEmpty()) {
                            jsonObject = new JSONObject(new JSONTokener(content));
                        }
                    }

                    JSONObject newMessageObject = new JSONObject();
                    newMessageObject.put("date", date);
                    newMessageObject.put("details", "");
                    newMessageObject.put("calculation", encodedExpression);
                    // Putting under an existing key replaces the older entry stored with that
                    // number.
                    jsonObject.put(nextNumber, newMessageObject); // Add the new message

                    // FileWriter truncates the file, so the whole object, old entries plus the new
                    // one, is written again on each save.
                    try (FileWriter writer = new FileWriter(jsonFile)) {
                        writer.write(jsonObject.toString());
                        writer.flush();
                    }

                } catch (IOException | JSONException e) {
                    // Read, parse or write errors are only printed, so the entry is lost while the
                    // counter stays advanced.
                    e.printStackTrace();
                }
                break;
        }
    }
}
