package app.calculator.input;

import android.widget.HorizontalScrollView;

import mobeasy.classic.calculator.MainActivity;
import mobeasy.classic.calculator.R;

import org.json.JSONException;

/**
 * Inserts a hyperbolic function call: type 0 adds "sinh(", and any other value adds "cosh(".
 */
public final class TrigFunctionRunnable implements LongClickAction {
    public final MainActivity activity;
    public final int hyperbolicType;

    public TrigFunctionRunnable(MainActivity activity, int hyperbolicType) {
        this.hyperbolicType = hyperbolicType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.hyperbolicType;
        switch (type) {
            case 0:

                MainActivity mainActivity = this.activity;
                int state = MainActivity.initialState;

                try {
                    // Runs before the mode checks, so it happens even when nothing gets inserted.
                    mainActivity.onButtonPressed();
                    // Nothing is inserted while logX or eNotation is "true".
                    if (mainActivity.settings.getSetting(mainActivity.getApplicationContext(), "logX").getString("value").equals("false")) {
                        if (mainActivity.settings.getSetting(mainActivity.getApplicationContext(), "eNotation").getString("value").equals("false")) {
                            mainActivity.prepareFunctionInput();
                            String sinn = "sinh";
                            // An empty expression is set directly rather than appended to.
                            if (mainActivity.getSymbolsText().isEmpty()) {
                                mainActivity.setSymbolsText(sinn + "(");
                            } else {
                                // "Vereinfacht" mode goes through appendSimplifiedInput; other
                                // modes use appendSymbols.
                                if (mainActivity.settings.getSetting(mainActivity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                                    mainActivity.appendSimplifiedInput(sinn + "(");
                                } else {
                                    mainActivity.appendSymbols(sinn + "(");
                                }
                            }
                            if (mainActivity.findViewById(R.id.ca) != null) {
                                MainActivity.scrollToEnd((HorizontalScrollView) mainActivity.findViewById(R.id.ca));
                            }
                        }
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }
                // Runs even after a failed settings read.
                mainActivity.refreshDisplay();
                break;
            // Same steps as case 0, inserting "cosh(" instead.
            default:

                MainActivity mainActivityyy = this.activity;
                int initialState = MainActivity.initialState;

                try {
                    mainActivityyy.onButtonPressed();
                    if (mainActivityyy.settings.getSetting(mainActivityyy.getApplicationContext(), "logX").getString("value").equals("false")) {
                        if (mainActivityyy.settings.getSetting(mainActivityyy.getApplicationContext(), "eNotation").getString("value").equals("false")) {
                            mainActivityyy.prepareFunctionInput();
                            String cos = "cosh";
                            if (mainActivityyy.getSymbolsText().isEmpty()) {
                                mainActivityyy.setSymbolsText(cos + "(");
                            } else {
                                if (mainActivityyy.settings.getSetting(mainActivityyy.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                                    mainActivityyy.appendSimplifiedInput(cos + "(");
                                } else {
                                    mainActivityyy.appendSymbols(cos + "(");
                                }
                            }
                            if (mainActivityyy.findViewById(R.id.ca) != null) {
                                MainActivity.scrollToEnd((HorizontalScrollView) mainActivityyy.findViewById(R.id.ca));
                            }
                        }
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }
                // Runs even after a failed settings read.
                mainActivityyy.refreshDisplay();
                break;
        }
    }
}
