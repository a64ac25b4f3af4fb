/*
 * Handles button clicks for a calculator screen; the integer each listener is built with picks the
 * action. Codes 0 to 4 toggle the angle setting, run an auxiliary action, enter a minus sign,
 * enter a decimal point or run an edit action. Any other code treats the clicked view's tag as a
 * digit. Branches choose their behaviour from the "calculationMode" setting: in "Vereinfacht" mode
 * input is appended to the expression text and evaluated as typed, otherwise it is edited into the
 * result text. State moves through SettingsStore keys and the activity's text accessors, and most
 * branches end by refreshing the display, saving settings, adjusting scroll and restoring the
 * layout weight of R.id.ca.
 */
package listeners;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import settings.SettingsStore;

import evaluation.ExpressionHelper;

import formatting.ExpressionFormatter;

import mobeasy.classic.calculator.MainActivity;
import mobeasy.classic.calculator.R;

import org.json.JSONException;

/**
 * One instance is attached per button, with a fixed action code and the activity whose texts,
 * views and settings it changes.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * 0 = angle toggle, 1 = auxiliary action, 2 = minus, 3 = decimal point, 4 = edit action; any
     * other value sends the click to the digit branch.
     */
    public final int actionId;
    public final MainActivity activity;

    public ActionClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // Get the TextView to display the current function mode (Rad/Deg)
                TextView functionModeView;
                try {
                    // The break in the catch below is what allows the second try to use
                    // functionModeView: that try is only reached when this one finished, so the
                    // view has been assigned.
                    functionModeView = activity.findViewById(R.id.f6);
                    // Check the current function mode (Rad/Deg) and switch to the other one
                    String functionMode = SettingsStore.getSetting(activity.getApplicationContext(), "functionMode").getString("value");
                    // A stored value other than "Deg" or "Rad" leaves the setting unchanged.
                    if (functionMode.equals("Deg")) {
                        // Switch to Rad mode
                        SettingsStore.putSetting(activity.getApplicationContext(), "functionMode", "Rad");
                    } else if (functionMode.equals("Rad")) {
                        // Switch to Deg mode
                        SettingsStore.putSetting(activity.getApplicationContext(), "functionMode", "Deg");
                    }
                } catch (JSONException e) {
                    // Breaking here skips the re-evaluation and label update when the setting
                    // cannot be read.
                    androidx.activity.ExceptionLogger.log(e,
                            new StringBuilder("Exception : "),
                            "MainActivity");
                    break;
                }
                try {
                    // Re-evaluate the expression and show the new mode. An expression that gives an
                    // error, such as Standard's "12 +" before "=", keeps the shown result.
                    String tempResult = activity.getResultText();
                    // Evaluated with the setting already toggled, so the new result reflects the
                    // switched mode.
                    activity.setResultText(ExpressionHelper.evaluate(ExpressionFormatter.normalize(activity.getCalculateText())));
                    if (activity.isError(activity.getResultText())) {
                        activity.setResultText(tempResult);
                    }
                    // The label is read back from the store rather than from the local value, so
                    // it shows what was actually saved.
                    functionModeView.setText(SettingsStore.getSetting(activity.getApplicationContext(), "functionMode").getString("value"));
                } catch (Exception e) {
                    Log.d("MainActivity", "Exception : " + e.getMessage());
                }
                break;
            case 1:
                activity.performAuxiliaryAction();
                break;
            case 2:
                // Clearing the flag first means a decimal point pressed right after this goes to
                // the plain append path in case 3, not to the "0." restart.
                SettingsStore.putBooleanSetting("pressedCalculate", false, activity.getApplicationContext());
                try {
                    if (SettingsStore.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                        // In "Vereinfacht" mode minus is appended as an operator. In the other
                        // mode it toggles the sign of the result text, e.g. "12" becomes "-12" and
                        // "-12" becomes "12".
                        activity.addCalculateTextWithoutSpace("-");
                    } else {
                        if (String.valueOf(activity.getResultText().charAt(0)).equals("-")) {
                            activity.setResultText(activity.getResultText().substring(1));
                        } else {
                            activity.setResultText("-" + activity.getResultText());
                        }
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e,
                            new StringBuilder("Exception : "),
                            "MainActivity");
                }

                // The display is refreshed before settings are saved, so the saved state follows
                // the shown update.
                activity.refreshDisplay();
                activity.settingsStore.saveSettings(activity.getApplicationContext());

                try {
                    // Update UI based on calculation mode
                    if (SettingsStore.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                        // "Vereinfacht" mode shows the end of R.id.ca and the start of R.id.je;
                        // the other mode resets both scroll positions.
                        MainActivity.scrollToEnd(activity.findViewById(R.id.ca));
                        MainActivity.scrollToStart(activity.findViewById(R.id.je));
                    } else {
                        MainActivity.resetScroll(activity.findViewById(R.id.ca));
                        MainActivity.resetScroll(activity.findViewById(R.id.je));
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }

                // Reset the weight of the ca view
                final LinearLayout.LayoutParams caLayoutParams = (LinearLayout.LayoutParams) activity.findViewById(R.id.ca).getLayoutParams();
                // Weight 1.0 is restored on each click, whatever value another part of the screen
                // may have set.
                caLayoutParams.weight = 1.0f;
                activity.findViewById(R.id.ca).setLayoutParams(caLayoutParams);
                break;
            case 3:
                // The display is not refreshed right after a calculation has been pressed
                boolean refreshNeeded = true;
                try {
                    if (SettingsStore.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                        // The flag is compared as text, so it must read "true" for the restart
                        // below to run.
                        if (SettingsStore.getSetting(activity.getApplicationContext(), "pressedCalculate").getString("value").equals("true")) {
                            // After a calculation the point starts a new number: "0." is appended,
                            // the result shows "0" and the flag is cleared.
                            activity.addCalculateTextWithoutSpace("0.");
                            activity.setResultText("0");
                            SettingsStore.putBooleanSetting("pressedCalculate", false, activity.getApplicationContext());
                            Log.d("CommaAction", "CommaAction: pressedCalculate");
                            refreshNeeded = false;
                        } else {
                            Log.d("CommaAction", "CommaAction: addCalculateTextWithoutSpace");
                            activity.addCalculateTextWithoutSpace(".");
                        }
                    } else {
                        // A point is added only when "eNotation" is "false" and the result has no
                        // "." yet. For example "12" becomes "12.", while "12.5" stays as it is.
                        if (SettingsStore.getSetting(activity.getApplicationContext(), "eNotation").getString("value").equals("false")) {
                            Log.d("CommaAction", "CommaAction: addCalculateTextWithoutSpace");
                            if (!activity.getResultText().contains(".")) {
                                Log.d("CommaAction", "CommaAction: addResultText");
                                activity.addResultText(".");
                            }
                        }
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }

                if (refreshNeeded) {
                    activity.refreshDisplay();
                }
                activity.settingsStore.saveSettings(activity.getApplicationContext());

                try {
                    // Update UI based on calculation mode
                    if (SettingsStore.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                        MainActivity.scrollToEnd(activity.findViewById(R.id.ca));
                        MainActivity.scrollToStart(activity.findViewById(R.id.je));
                    } else {
                        MainActivity.resetScroll(activity.findViewById(R.id.ca));
                        MainActivity.resetScroll(activity.findViewById(R.id.je));
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }

// Reset the weight of the ca view
                final LinearLayout.LayoutParams caLayoutParams2 = (LinearLayout.LayoutParams) activity.findViewById(R.id.ca).getLayoutParams();
                caLayoutParams2.weight = 1.0f;
                activity.findViewById(R.id.ca).setLayoutParams(caLayoutParams2);
                break;

            case 4:
                try {
                    // If the edit action throws, the exception is only logged and settings are not
                    // saved.
                    activity.performEditAction();
                    activity.settingsStore.saveSettings(activity.getApplicationContext());
                } catch (Exception e) {
                    Log.d("MainActivity", "Exception : " + e.getMessage());
                }
                break;
            default:
                // Handle digit buttons
                String digit = view.getTag().toString();
                // Only 2 through 9 count as a log base; 0, 1 and larger values do not.
                boolean isLogBase = Integer.parseInt(digit) >= 2 && Integer.parseInt(digit) <= 9;

                // The result is stored before any change to it below.
                activity.storeLastResult(activity.getResultText());

                try {
                    if (SettingsStore.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                        if (SettingsStore.getSetting(activity.getApplicationContext(), "logX").getString("value").equals("true") && isLogBase) {
                            SettingsStore.putSetting(activity.getApplicationContext(), "logX", "false");
                            // The digit becomes a single char, code 8320 plus the digit (8325 for
                            // 5), followed by "(". Setting logX back to "false" first means only
                            // this one digit is taken as a base.
                            activity.addCalculateTextWithoutSpace(Character.toString((char) (8320 + Integer.parseInt(digit))));
                            activity.addCalculateTextWithoutSpace("(");
                        } else {
                            activity.addCalculateTextWithoutSpace(digit);
                        }
                        String normalizedExpression = ExpressionFormatter.normalize(activity.getCalculateText());
                        // An expression that is not valid yet, such as one ending in an operator,
                        // shows "0" instead of an evaluation error.
                        if (!activity.isInvalid(normalizedExpression)) {
                            activity.setResultText(ExpressionHelper.evaluate(ExpressionFormatter.normalize(normalizedExpression)));
                        } else {
                            activity.setResultText("0");
                        }
                    } else {
                        if (SettingsStore.getSetting(activity.getApplicationContext(), "logX").getString("value").equals("false")) {
                            // While an exponent is being entered, the digit is appended directly
                            // and the flag cleared, so the next digit takes the ordinary path
                            // below.
                            if (SettingsStore.getSetting(activity.getApplicationContext(), "eNotation").getString("value").equals("true")) {
                                activity.addResultText(digit);
                                SettingsStore.putSetting(activity.getApplicationContext(), "eNotation", "false");
                            } else {
                                String calculateText = activity.getCalculateText();
                                // An invalid result or expression clears the expression and forces
                                // a reset before the digit is entered.
                                if (activity.isInvalid(activity.getResultText()) || activity.isInvalid(calculateText)) {
                                    activity.setCalculateText("");
                                    activity.setResetPending(true);
                                }
                                if (activity.isResetPending()) {
                                    // The expression is cleared only if it is invalid or contains
                                    // "=", i.e. it holds a finished calculation. In either case
                                    // the result restarts at "0".
                                    if (activity.isInvalid(calculateText) || calculateText.contains("=")) {
                                        activity.setCalculateText("");
                                    }
                                    activity.setResultText("0");
                                    activity.setResetPending(false);
                                }
                                // Input stops at 18 digits; "." and "," are not counted, so
                                // "1,234.5" counts as 5. At the limit the digit is dropped.
                                if (activity.getResultText().replace(".", "").replace(",", "").length() < 18) {
                                    // Append the digit to the result text based on its current value
                                    if (activity.getResultText().equals("0")) {
                                        activity.setResultText(digit);
                                    } else if (activity.getResultText().equals("-0")) {
                                        activity.setResultText("-" + digit);
                                    } else {
                                        activity.addResultText(digit);
                                    }
                                }
                            }
                        } else {
                            // With logX set, a digit outside 2 through 9 enters nothing and leaves
                            // logX set.
                            if (isLogBase) {
                                SettingsStore.putSetting(activity.getApplicationContext(), "logX", "false");
                                activity.addCalculateTextWithoutSpace(Character.toString((char) (8320 + Integer.parseInt(digit))));
                                activity.addCalculateTextWithoutSpace("(");
                                // Also clears the activity's own log-base selection, in addition
                                // to the stored setting.
                                activity.setLogXSelected(false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }

                // Formatting runs in both modes, after every branch above has changed the
                // expression text.
                activity.setCalculateText(activity.formatCalculateText(activity.getCalculateText()));

                try {
                    if (SettingsStore.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")
                            && !activity.isInvalid(ExpressionFormatter.normalize(activity.getCalculateText()))) {
                        // Evaluated again after formatting so the result matches the formatted
                        // text. An invalid expression keeps the "0" shown above.
                        activity.setResultText(ExpressionHelper.evaluate(ExpressionFormatter.normalize(activity.getCalculateText())));
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }

                activity.refreshDisplay();
                // This scroll happens in every mode; in the non-"Vereinfacht" mode the block below
                // then resets it.
                MainActivity.scrollToEnd(activity.findViewById(R.id.ca));

                activity.settingsStore.saveSettings(activity.getApplicationContext());
                // The flag is cleared only after saveSettings has run.
                SettingsStore.putBooleanSetting("pressedCalculate", false, activity.getApplicationContext());

                try {
                    // Update UI based on calculation mode
                    if (SettingsStore.getSetting(activity.getApplicationContext(), "calculationMode").getString("value").equals("Vereinfacht")) {
                        MainActivity.scrollToEnd(activity.findViewById(R.id.ca));
                        MainActivity.scrollToStart(activity.findViewById(R.id.je));
                    } else {
                        MainActivity.resetScroll(activity.findViewById(R.id.ca));
                        MainActivity.resetScroll(activity.findViewById(R.id.je));
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }

// Reset the weight of the ca view
                final LinearLayout.LayoutParams caLayoutParams3 = (LinearLayout.LayoutParams) activity.findViewById(R.id.ca).getLayoutParams();
                // Same weight reset as in the minus and point branches, so R.id.ca returns to
                // weight 1.0 after any digit.
                caLayoutParams3.weight = 1.0f;
                activity.findViewById(R.id.ca).setLayoutParams(caLayoutParams3);
                break;
        }
    }
}
