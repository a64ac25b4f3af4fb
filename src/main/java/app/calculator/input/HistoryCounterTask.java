/*
 * Runnable that records a calculator expression in the stored history on the activity's UI thread.
 * When run in mode 0 it only posts a copy of itself with mode 1 to the UI thread. In any other
 * mode it reads the saved history counter and stores the counter plus one under
 * "historyTextViewNumber". It then saves the formatted, encoded expression as a history entry
 * keyed by that new number.
 */
package app.calculator.input;

import android.util.Log;

import formatting.ExpressionFormatter;

import mobeasy.classic.calculator.MainActivity;

import org.json.JSONException;

import settings.SettingsStore;

public final class HistoryCounterTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String expression;

    public HistoryCounterTask(MainActivity activity, String expression, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.expression = expression;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 only re-posts the work to the UI thread
                activity.runOnUiThread(new HistoryCounterTask(activity, expression, 1));
                break;

            // Any mode other than 0 does the saving; a JSONException while reading the counter
            // skips every later step, so neither the counter nor the entry is written.
            default:
                try {
                    int historyTextViewNumber = Integer.parseInt(
                            SettingsStore.loadHistoryCounter(activity.getApplicationContext()).getString("value"));
                    // With a stored counter of "4", this gives "5", which is used both as the new
                    // counter and as the entry key below.
                    String nextNumber = "" + (1 + historyTextViewNumber);
                    SettingsStore.saveValue(activity.getApplicationContext(), "historyTextViewNumber", nextNumber);
                    // An empty expression becomes "0" and then "0="; "5+3" becomes "5+3=", and an
                    // expression that already has "=" is left as is.
                    String expression = this.expression.isEmpty() ? "0" : this.expression;
                    if (!expression.contains("=")) {
                        expression += "=";
                    }
                    String encodedExpression = MainActivity.encodeHistoryEntry(ExpressionFormatter.format(expression));
                    SettingsStore.saveHistoryEntry(
                            activity.getApplicationContext(),
                            String.valueOf(1 + historyTextViewNumber),
                            encodedExpression
                    );
                } catch (JSONException e) {
                    Log.d("MainActivity", "Exception : " + e);
                }
                break;
        }
    }
}
