/*
 * Handles a calculator key press and updates the activity's display text and persisted settings.
 * The action value picks the path: 0 handles the clearing keys "C", "CE" and "⌫", and any other
 * value enters the label as an operator. Both paths read settings through
 * activity.settings.getSetting, which yields an object whose "value" string is compared with
 * "true", "false" or "Vereinfacht". Both paths end the same way: they save state, set
 * pressedCalculate to false, set the layout weight of view ca back to 1.0 and adjust scrolling,
 * whichever inner branch ran.
 */
package app.calculator.input;

import android.view.View;
import android.widget.LinearLayout;

import evaluation.ExpressionHelper;

import formatting.ExpressionFormatter;

import mobeasy.classic.calculator.MainActivity;
import mobeasy.classic.calculator.R;

import org.json.JSONException;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for the clearing keys, every other value for operator
     * input.
     */
    public final int action;
    public final MainActivity activity;
    /**
     * Raw key text; for action 0 it must match "C", "CE" or "⌫" exactly, and for other actions "*"
     * and "/" are swapped for display glyphs before use.
     */
    public final String label;

    public ButtonClickListener(MainActivity activity, String label, int action) {
        this.action = action;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Fetched once before the inner switch so that C and CE can change the weight and
                // apply it again; the cast requires the parent of ca to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.findViewById(R.id.ca).getLayoutParams();

                switch (this.label) {
                    // "C" zeroes the result, empties the expression and sets logX and eNotation to
                    // "false". "CE" below only zeroes the result, ending e-notation with it, and
                    // keeps the expression.
                    case "C":
                        activity.setResultText("0");
                        activity.setSymbolsText("");
                        activity.setResultShown(false);
                        activity.settings.saveString(activity.getApplicationContext(), "logX", "false");
                        activity.settings.saveString(activity.getApplicationContext(), "eNotation", "false");
                        params.weight = 1.0f;
                        activity.findViewById(R.id.ca).setLayoutParams(params);
                        break;
                    case "CE":
                        activity.setResultText("0");
                        activity.settings.saveString(activity.getApplicationContext(), "eNotation", "false");

                        params.weight = 1.0f;
                        activity.findViewById(R.id.ca).setLayoutParams(params);
                        break;

                    // pressedCalculate is cleared first, so after a backspace the next operator is
                    // appended on its own rather than continuing from the shown result.
                    case "⌫":
                        activity.settings.saveBoolean("pressedCalculate",false,activity.getApplicationContext());
                        try {

                            // In "Vereinfacht" mode backspace edits the symbols expression and
                            // then recomputes the result; getString throws JSONException when
                            // "value" is missing, which is caught below.
                            if(activity.settings.getSetting(activity.getApplicationContext(),"calculationMode").getString("value").equals("Vereinfacht")){
                                if(!activity.getSymbolsText().isEmpty()){
                                    // A trailing "(" is cut off and the remaining text is handed
                                    // to removeTrailingFunction, e.g. "2+sin(" passes "2+sin".
                                    if(activity.getSymbolsText().endsWith("(")){
                                        activity.setSymbolsText(MainActivity.removeTrailingFunction(activity.getSymbolsText().substring(0,activity.getSymbolsText().length()-1)));
                                    }else if (activity.getSymbolsText().length() > 1) {
                                        // Drops one character, e.g. "12+3" becomes "12+"; the
                                        // length check above guarantees at least one character
                                        // remains for the charAt below.
                                        activity.setSymbolsText(activity.getSymbolsText().substring(0, activity.getSymbolsText().length() - 1));

                                        // Evaluates early only when the shortened text ends in a
                                        // digit, trying the raw text first and the prepared
                                        // expression only if the raw one gives an error.
                                        if (Character.isDigit(activity.getSymbolsText().charAt(activity.getSymbolsText().length()-1))) {
                                            activity.setResultText(ExpressionFormatter.formatResult(ExpressionHelper.evaluate(activity.getSymbolsText())));
                                            if (activity.isError(activity.getResultText())) {//If error
                                                activity.setResultText(ExpressionFormatter.formatResult(ExpressionHelper.evaluate(MainActivity.prepareExpression(activity.getSymbolsText()))));
                                            }
                                        }
                                    //If only one character is left, it clears the symbols
                                    } else {
                                        activity.setSymbolsText("");
                                    }
                                }
                                // Runs after every branch above: an empty expression shows "0";
                                // otherwise the prepared expression is evaluated, and the previous
                                // result is restored if that gives an error, e.g. "12+" keeps
                                // whatever was shown before.
                                if (activity.getSymbolsText().isEmpty()) {
                                    activity.setResultText("0");
                                } else {
                                    String tempResult = activity.getResultText();
                                    activity.setResultText(ExpressionFormatter.formatResult(ExpressionHelper.evaluate(MainActivity.prepareExpression(activity.getSymbolsText()))));
                                    if (activity.isError(activity.getResultText())) {//If error
                                        activity.setResultText(tempResult);
                                    }
                                }
                            }
                            //ElseIf the mode isn't simplified
                            else {
                                String tempResult = activity.getResultText();
                                // Outside "Vereinfacht" mode, backspace edits the result text
                                // directly and leaves the symbols alone unless the result is an
                                // error.
                                if(activity.settings.getSetting(activity.getApplicationContext(),"eNotation").getString("value").equals("false")){
                                    //If there is an error, it will reset the symbols & result TextView's
                                    if (activity.isError(activity.getResultText())) {
                                        activity.setSymbolsText("");
                                        activity.setResultText("0");
                                    }

                                    else if(tempResult.equals("0") || tempResult.isEmpty()){
                                        activity.setResultText("0");
                                    }

                                    //Else, it just sets the result TextView text to the previous result but without the last digit
                                    else{
                                        // Removes the last character, e.g. "123" becomes "12"; a
                                        // lone "-" first becomes "" and is then set to "-0" by the
                                        // check below.
                                        activity.setResultText(tempResult.substring(0,tempResult.length()-1));
                                        if(tempResult.equals("-")){
                                            activity.setResultText(tempResult+"0");
                                        }
                                       }

                                    //If the result is empty, it is set to 0
                                    if(activity.getResultText().isEmpty() || activity.getResultText().equals("")){
                                        activity.setResultText("0");
                                    }
                                    activity.settings.saveState(activity.getApplicationContext());
                                }else{
                                    //In e-notation the exponent markers are removed from the result, which ends e-notation
                                    activity.setResultText(activity.getResultText().replace("e+","").replace("e-","").replace("e",""));
                                    // Uses saveBoolean here, while C and CE write the same key
                                    // through saveString with "false".
                                    activity.settings.saveBoolean("eNotation", false, activity.getApplicationContext());
                                }
                            }
                        } catch (JSONException e) {
                            // A missing setting or "value" is only logged, and the display is
                            // still refreshed below.
                            androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                        }
                        activity.refreshDisplay();
                        MainActivity.scrollToStart(activity.findViewById(R.id.ca));
                        break;
                }
                // Common tail for every action 0 label, including labels that match no case, which
                // do nothing but this.
                activity.settings.saveState(activity.getApplicationContext());
                activity.settings.saveBoolean("pressedCalculate",false,activity.getApplicationContext());
                // Fetched again after the switch, since C and CE have already set new params on
                // ca.
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) activity.findViewById(R.id.ca).getLayoutParams();
                params2.weight = 1.0f;
                activity.findViewById(R.id.ca).setLayoutParams(params2);
                MainActivity.scrollToEnd(activity.findViewById(R.id.ca));
                MainActivity.scrollToEnd(activity.findViewById(R.id.je));
                break;

            default:
                // Shadows the field, so "*" is inserted as "×" while this.label keeps the raw key
                // for lastop below.
                String label = this.label.replace("*", "×").replace("/", "÷");
                //Leaving this block early skips the display refresh at its end
                handleInput:
                {
                    try{
                        if(activity.settings.getSetting(activity.getApplicationContext(),"calculationMode").getString("value").equals("Vereinfacht")){
                            // Right after a calculation the shown result is prefixed, so "+" with
                            // a result of "8" appends "8+"; the break skips the refresh.
                            if(activity.settings.getSetting(activity.getApplicationContext(),"pressedCalculate").getString("value").equals("true")){
                                activity.appendSimplifiedInput(activity.getResultText()+label);
                                break handleInput;
                            }else{
                                activity.appendSimplifiedInput(label);
                            }
                        }else{
                            // While logX is "true" the key inserts nothing, and only the refresh
                            // and the tail run.
                            if(activity.settings.getSetting(activity.getApplicationContext(),"logX").getString("value").equals("false")){
                                // Stores the raw label, e.g. "*" rather than "×".
                                activity.settings.saveString(activity.getApplicationContext(),"lastop",this.label);
                                String eNotation = activity.settings.getSetting(activity.getApplicationContext(),"eNotation").getString("value");
                                // In e-notation only "+" or "-" after a result longer than one
                                // character has an effect; other operators insert nothing.
                                if (eNotation.equals("true")) {
                                    if(activity.getResultText().length()>1 && (label.equals("+") || label.equals("-"))) {
                                        // If the result already ends in an operator, "0" is added
                                        // and e-notation ends; otherwise the sign is appended as
                                        // an exponent sign, e.g. "3e" becomes "3e-", and the
                                        // refresh is skipped.
                                        if (ExpressionFormatter.isOperator(String.valueOf(activity.getResultText().charAt(activity.getResultText().length() - 1)))) {
                                            activity.setResultText(activity.getResultText() + "0");
                                            activity.settings.saveBoolean("eNotation", false, activity.getApplicationContext());

                                            activity.setOperatorPressed(true);
                                        } else {
                                            activity.setResultText(activity.getResultText() + label);
                                            break handleInput;
                                        }
                                    }
                                }
                                // Tests the value read before the block above, so a press that
                                // just ended e-notation does not also append to the symbols.
                                if (eNotation.equals("false")) {
                                    // The first operator after a number stores the result as first
                                    // operand and writes it with the operator, e.g. "5" and "+"
                                    // gives "5 +"; a symbols text holding "=" is replaced, not
                                    // appended to.
                                    if(!activity.isOperatorPressed()){
                                        activity.setFirstOperand(activity.getResultText());
                                        if(activity.getSymbolsText().contains("=")){
                                            activity.setSymbolsText(activity.getResultText() + " " + label);
                                        }else{
                                            activity.appendSymbols(activity.getResultText() + " " + label);
                                        }
                                        activity.setOperatorPressed(true);
                                    }else{
                                        // Further operators before a new number append only the
                                        // label, e.g. "5 +" then "×" gives "5 +×" before
                                        // normalizeSymbols below.
                                        activity.appendSymbols(label);
                                        activity.setOperatorPressed(true);
                                    }
                                    activity.setResultShown(false);
                                    if(activity.findViewById(R.id.ca)!=null){
                                        MainActivity.scrollToEnd(activity.findViewById(R.id.ca));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                    }
                    activity.refreshDisplay();
                    MainActivity.scrollToStart(activity.findViewById(R.id.ca));
                    MainActivity.scrollToEnd(activity.findViewById(R.id.je));
                }

                // Runs after the early break too, so state is saved and symbols normalized on
                // every operator press.
                activity.settings.saveState(activity.getApplicationContext());
                activity.settings.saveBoolean("pressedCalculate",false,activity.getApplicationContext());
                activity.setSymbolsText(activity.normalizeSymbols(activity.getSymbolsText()));
                try {

                    // Scrolls by mode: "Vereinfacht" puts ca at its start and je at its end, any
                    // other mode resets both.
                    if(activity.settings.getSetting(activity.getApplicationContext(),"calculationMode").getString("value").equals("Vereinfacht")){
                        MainActivity.scrollToStart(activity.findViewById(R.id.ca));
                        MainActivity.scrollToEnd(activity.findViewById(R.id.je));
                    }
                    else{
                        MainActivity.resetScroll(activity.findViewById(R.id.ca));
                        MainActivity.resetScroll(activity.findViewById(R.id.je));
                    }
                } catch (JSONException e) {
                    androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
                }
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) activity.findViewById(R.id.ca).getLayoutParams();

                params3.weight = 1.0f;

activity.findViewById(R.id.ca).setLayoutParams(params3);
                break;
        }
    }
}
