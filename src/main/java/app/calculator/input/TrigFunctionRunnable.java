/*
 * Long-click action that inserts "sinh(" when hyperbolicType is 0 and "cosh(" for any other value.
 * It calls onButtonPressed, then inserts text only when the logX and eNotation settings both read
 * "false". prepareFunctionInput runs before the symbols are read. An empty expression is set to
 * the function text, and a non-empty one is appended in a way that depends on the calculation
 * mode. The display is refreshed after the try block, so it runs even when a setting lookup fails.
 */
package app.calculator.input;

import mobeasy.classic.calculator.MainActivity;
import mobeasy.classic.calculator.R;

import org.json.JSONException;

public final class TrigFunctionRunnable implements LongClickAction {
    public final MainActivity activity;
    /**
     * Only 0 selects sinh; any other value, negatives included, selects cosh.
     */
    public final int hyperbolicType;

    public TrigFunctionRunnable(MainActivity activity, int hyperbolicType) {
        this.hyperbolicType = hyperbolicType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (hyperbolicType) {
            case 0:

                try {
                    // Runs before the settings checks, so it happens even when logX or e-notation
                    // blocks the insertion.
                    activity.onButtonPressed();
                    if (activity.settings.getSetting(activity.getApplicationContext(), "logX").getString("value").equals("false")) {
                        if (activity.settings.getSetting(activity.getApplicationContext(), "eNotation").getString("value").equals("false")) {
                            // Called before the emptiness check, so that check sees the symbols
                            // text as this call leaves it.
                            activity.prepareFunctionInput();
                            // An empty expression is set directly, e.g. "" becomes "sinh(".
                            if (activity.getSymbolsText().isEmpty()) {
                                activity.setSymbolsText("sinh(");
                            } else {
                                // "Vereinfacht" mode appends through appendSimplifiedInput; every
                                // other mode uses appendSymbols.
                                if (activity.settings.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                                    activity.appendSimplifiedInput("sinh(");
                                } else {
                                    activity.appendSymbols("sinh(");
                                }
                            }
                            if (activity.findViewById(R.id.ca) != null) {
                                MainActivity.scrollToEnd(activity.findViewById(R.id.ca));
                            }
                        }
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }
                // Outside the try, so the display is refreshed even after a JSONException.
                activity.refreshDisplay();
                break;
            default:

                try {
                    activity.onButtonPressed();
                    if (activity.settings.getSetting(activity.getApplicationContext(), "logX").getString("value").equals("false")) {
                        if (activity.settings.getSetting(activity.getApplicationContext(), "eNotation").getString("value").equals("false")) {
                            // Same order as the sinh case: prepare first, then read the symbols
                            // text.
                            activity.prepareFunctionInput();
                            if (activity.getSymbolsText().isEmpty()) {
                                activity.setSymbolsText("cosh(");
                            } else {
                                if (activity.settings.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                                    activity.appendSimplifiedInput("cosh(");
                                } else {
                                    activity.appendSymbols("cosh(");
                                }
                            }
                            if (activity.findViewById(R.id.ca) != null) {
                                MainActivity.scrollToEnd(activity.findViewById(R.id.ca));
                            }
                        }
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }
                // Always reached, as in the sinh case.
                activity.refreshDisplay();
                break;
        }
    }
}
