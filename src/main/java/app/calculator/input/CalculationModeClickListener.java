/*
 * Handles a tap on a calculation-mode control: it runs the supplied callback, initialises the
 * activity's settings store again, then reads the stored calculationMode preference to pick
 * between hideScrollBar plus resetScroll, or showScrollBar, for the ca and je views. The mode
 * field only chooses a switch branch, and every branch does this same work. Mode 0 also sets the
 * layout weight of ca to 1. These steps run in this order on each click, and nothing is kept
 * between clicks except the final fields.
 */
package app.calculator.input;

import android.view.View;
import android.widget.LinearLayout;

import settings.SettingsStore;

import mobeasy.classic.calculator.MainActivity;
import mobeasy.classic.calculator.R;

import org.json.JSONException;

public final class CalculationModeClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick: 0, 1, 2 and any other value all refresh the scroll
     * bars, but only 0 also resets the weight of ca.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * Runs on the UI thread before the settings read, so any preference value it writes is the one
     * the branch then sees.
     */
    public final Runnable callback;


    public CalculationModeClickListener(MainActivity activity, Runnable callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                callback.run();
                this.activity.settingsStore.init(this.activity.getApplicationContext());
                try {
                    // The stored calculation mode decides how both scroll rows are shown
                    if (SettingsStore.getPreferences(this.activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                        MainActivity.hideScrollBar(activity.findViewById(R.id.ca));
                        MainActivity.resetScroll(activity.findViewById(R.id.je));
                    } else {
                        MainActivity.showScrollBar(activity.findViewById(R.id.ca));
                        MainActivity.showScrollBar(activity.findViewById(R.id.je));
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }
                // The cast assumes ca sits inside a LinearLayout; any other parent type would
                // throw ClassCastException here.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.findViewById(R.id.ca).getLayoutParams();
                // Weight shares out the parent's spare space: next to a sibling of weight 3, ca
                // with weight 1 would get a quarter of it.
                params.weight = 1f;
                // Setting the params back requests a new layout; changing the weight field alone
                // would not lay ca out again.
                activity.findViewById(R.id.ca).setLayoutParams(params);
                break;
            case 1: {
                    callback.run();
                    this.activity.settingsStore.init(this.activity.getApplicationContext());
                    try {
                        if (SettingsStore.getPreferences(this.activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                            MainActivity.hideScrollBar(activity.findViewById(R.id.ca));
                            MainActivity.resetScroll(activity.findViewById(R.id.je));
                        } else {
                            MainActivity.showScrollBar(activity.findViewById(R.id.ca));
                            MainActivity.showScrollBar(activity.findViewById(R.id.je));
                        }

                    } catch (JSONException e) {
                        androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                    }
                }
                break;
            case 2: {
                    callback.run();
                    this.activity.settingsStore.init(this.activity.getApplicationContext());
                    try {
                        if (SettingsStore.getPreferences(this.activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                            MainActivity.hideScrollBar(activity.findViewById(R.id.ca));
                            MainActivity.resetScroll(activity.findViewById(R.id.je));
                        } else {
                            MainActivity.showScrollBar(activity.findViewById(R.id.ca));
                            MainActivity.showScrollBar(activity.findViewById(R.id.je));
                        }

                    } catch (JSONException e) {
                        androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                    }
                }
                break;
            // Values other than 0, 1 and 2 land here and behave exactly like modes 1 and 2.
            default: {
                    callback.run();
                    this.activity.settingsStore.init(this.activity.getApplicationContext());
                    try {
                        if (SettingsStore.getPreferences(this.activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                            MainActivity.hideScrollBar(activity.findViewById(R.id.ca));
                            MainActivity.resetScroll(activity.findViewById(R.id.je));
                        } else {
                            MainActivity.showScrollBar(activity.findViewById(R.id.ca));
                            MainActivity.showScrollBar(activity.findViewById(R.id.je));
                        }

                    } catch (JSONException e) {
                        androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                    }
                }
        }
    }
}
