/*
 * Runs the calculator screen and holds the state the key listeners read and change: the expression
 * row, the result row and an operator flag. Modes and pending states (calculationMode,
 * functionMode, logX, eNotation, pressedCalculate) live in SettingsStore and are read again on
 * every use. In Standard mode the result row holds the number being typed and "=" joins it to the
 * expression; in Vereinfacht mode the whole expression is typed in the expression row. calculate
 * computes, shows, saves both texts and records history on a background thread.
 */
package mobeasy.classic.calculator;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calculator.input.ButtonClickListener;
import app.calculator.input.CalculationModeClickListener;
import app.calculator.input.CallbackLongClickListener;
import app.calculator.input.HistoryCounterTask;
import app.calculator.input.HistorySaveTask;
import app.calculator.input.InsetsPaddingListener;
import app.calculator.input.ScrollRunnable;
import app.calculator.input.TrigFunctionRunnable;

import evaluation.ExpressionHelper;

import formatting.ExpressionFormatter;

import java.text.DateFormat;
import java.util.Date;

import listeners.ActionClickListener;

import org.json.JSONException;

import settings.SettingsStore;

import windowinsets.WindowInsetsState;

/**
 * The calculator's screen: the expression row (ca), the result row (je) and the keys. The keys'
 * listeners do their work through the members below; the settings they read are in SettingsStore.
 */
public class MainActivity extends Activity {
    /**
     * Hands this activity to the store, whose saveSettings reads the two shown texts; settings is
     * the same object under a second name.
     */
    public final SettingsStore settingsStore = new SettingsStore(this);
    public final SettingsStore settings = settingsStore;

    // Set by an operator key: the next digit starts a new number
    private boolean operatorPressed;
    private boolean resultShown;
    private String firstOperand;
    private String lastResult;

    private TextView calculateView;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Content is drawn under the system bars, so the insets reach the root's listener below
        // instead of being applied by the window.
        getWindow().setDecorFitsSystemWindows(false);
        View root = findViewById(R.id.main);
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            new InsetsPaddingListener().applyInsetPadding(v, new WindowInsetsState(insets));
            // Returned unconsumed, so root's children are still dispatched these insets.
            return insets;
        });
        calculateView = findViewById(R.id.calculate);
        resultView = findViewById(R.id.result);

        // Must come before the reads below: it writes the defaults, so on a first start resultText
        // and calculateText exist and "0" and "" are shown.
        settingsStore.init(this);
        try {
            setResultText(SettingsStore.getSetting(this, "resultText").getString("value"));
            setCalculateText(SettingsStore.getSetting(this, "calculateText").getString("value"));
        } catch (JSONException e) {
            // One try holds both reads, so if resultText fails calculateText is not restored
            // either.
            androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
        }
        // The application context, not this activity, goes into ExpressionHelper's static field,
        // through which every evaluate reads functionMode.
        ExpressionHelper.setContext(getApplicationContext());
        refreshDisplay();

        for (int digit = 0; digit <= 9; digit++) {
            // Every digit key must carry its digit as a String tag under root; all ten share one
            // action number.
            root.findViewWithTag(String.valueOf(digit)).setOnClickListener(new ActionClickListener(this, 5));
        }
        findViewById(R.id.f6).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.logx).setOnClickListener(new ActionClickListener(this, 1));
        findViewById(R.id.sign).setOnClickListener(new ActionClickListener(this, 2));
        findViewById(R.id.point).setOnClickListener(new ActionClickListener(this, 3));
        findViewById(R.id.ee).setOnClickListener(new ActionClickListener(this, 4));
        findViewById(R.id.clear).setOnClickListener(new ButtonClickListener(this, "C", 0));
        findViewById(R.id.clear_entry).setOnClickListener(new ButtonClickListener(this, "CE", 0));
        findViewById(R.id.backspace).setOnClickListener(new ButtonClickListener(this, "⌫", 0));
        findViewById(R.id.plus).setOnClickListener(new ButtonClickListener(this, "+", 1));
        findViewById(R.id.minus).setOnClickListener(new ButtonClickListener(this, "-", 1));
        findViewById(R.id.multiply).setOnClickListener(new ButtonClickListener(this, "*", 1));
        findViewById(R.id.divide).setOnClickListener(new ButtonClickListener(this, "/", 1));
        findViewById(R.id.sin).setOnClickListener(v -> insertFunction("sin("));
        findViewById(R.id.cos).setOnClickListener(v -> insertFunction("cos("));
        findViewById(R.id.sin).setOnLongClickListener(new CallbackLongClickListener(new TrigFunctionRunnable(this, 0)));
        findViewById(R.id.cos).setOnLongClickListener(new CallbackLongClickListener(new TrigFunctionRunnable(this, 1)));
        findViewById(R.id.equals).setOnClickListener(v -> calculate());
        // Only a stored "Vereinfacht" turns into "Standard"; any other value becomes
        // "Vereinfacht". The two modes keep the expression in different rows, so the pending
        // exponent and both rows are reset and the mode label is refreshed.
        findViewById(R.id.mode).setOnClickListener(new CalculationModeClickListener(this, () -> {
            try {
                boolean simplified = SettingsStore.getSetting(this, "calculationMode").getString("value").equals("Vereinfacht");
                SettingsStore.putSetting(this, "calculationMode", simplified ? "Standard" : "Vereinfacht");
            } catch (JSONException e) {
                androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
            }
            SettingsStore.putSetting(this, "eNotation", "false");
            setResultText("0");
            setCalculateText("");
            refreshDisplay();
        }, 0));
    }

    public String getCalculateText() {
        return calculateView.getText().toString();
    }

    public void setCalculateText(String text) {
        calculateView.setText(text);
    }

    public String getSymbolsText() {
        return getCalculateText();
    }

    public void setSymbolsText(String text) {
        setCalculateText(text);
    }

    public String getResultText() {
        return resultView.getText().toString();
    }

    public void setResultText(String text) {
        resultView.setText(text);
    }

    public void addResultText(String text) {
        setResultText(getResultText() + text);
    }

    public void addCalculateTextWithoutSpace(String text) {
        setCalculateText(getCalculateText() + text);
    }

    /** Appends with one space between, none when the expression is empty. */
    public void appendSymbols(String text) {
        // "12" then "+" gives "12 +"; calculate in Standard mode keeps this spacing.
        setCalculateText(getCalculateText().isEmpty() ? text : getCalculateText() + " " + text);
    }

    /** Appends; a text that starts with an operator replaces a trailing operator. */
    public void appendSimplifiedInput(String text) {
        String expression = getCalculateText();
        // Only the first character of text and the last of the expression are compared, using
        // isOperator's shown symbols: "12+" and "×3" give "12×3".
        if (!text.isEmpty() && ExpressionFormatter.isOperator(text.substring(0, 1)) && !expression.isEmpty()
                && ExpressionFormatter.isOperator(expression.substring(expression.length() - 1))) {
            expression = expression.substring(0, expression.length() - 1);
        }
        setCalculateText(expression + text);
    }

    public boolean isOperatorPressed() {
        return operatorPressed;
    }

    public void setOperatorPressed(boolean operatorPressed) {
        this.operatorPressed = operatorPressed;
    }

    public boolean isResetPending() {
        // The same flag as operatorPressed under a second name.
        return isOperatorPressed();
    }

    public void setResetPending(boolean resetPending) {
        setOperatorPressed(resetPending);
    }

    public void setResultShown(boolean resultShown) {
        this.resultShown = resultShown;
    }

    public void setFirstOperand(String firstOperand) {
        this.firstOperand = firstOperand;
    }

    public void storeLastResult(String lastResult) {
        this.lastResult = lastResult;
    }

    public boolean isError(String text) {
        // An exact match; it holds for a failed evaluation shown as the result, because format
        // leaves "Fehler" unchanged, having no digits.
        return text.equals(ExpressionHelper.ERROR);
    }

    /** An error, or a finished expression. */
    public boolean isInvalid(String text) {
        // In Standard mode, calculate marks a finished expression by the " =" it appends.
        return isError(text) || text.contains("=");
    }

    /** A trailing run of operators becomes its last operator: "12 + ×" → "12 ×". */
    public String normalizeSymbols(String text) {
        // The run may mix spaces and any of + - × ÷; only its last operator remains, so "5 ÷ + -"
        // gives "5 -", and the space before the run is kept.
        return text.replaceAll("(?:[+\\-×÷]\\s*)+([+\\-×÷])$", "$1");
    }

    public String formatCalculateText(String text) {
        return ExpressionFormatter.format(text);
    }

    /** Drops trailing operators, "(" and function names, and closes open brackets. */
    public static String prepareExpression(String text) {
        // Dropping a trailing lowercase word also drops an unfinished exponent, "1.5e" becoming
        // "1.5"; "2×(3+sin(" loses "+sin(" and then closes to "2×(3)".
        return ExpressionHelper.closeBrackets(text.replaceAll("(?:[\\s+\\-×÷*/(]|[a-z]+[₀-₉]*)+$", ""));
    }

    /** Drops a trailing function name with its subscript base: "3+sinh" → "3+". */
    public static String removeTrailingFunction(String text) {
        return text.replaceAll("[a-z]+[₀-₉]*$", "");
    }

    public static String encodeHistoryEntry(String entry) {
        // Percent-encodes in UTF-8: "1 ÷ 0=" becomes "1%20%C3%B7%200%3D", the form stored as
        // history1 in HistoryTest.
        return Uri.encode(entry);
    }

    public static void scrollToEnd(HorizontalScrollView view) {
        // Posted to the view's queue, so the scroll runs after the current key handler returns
        // rather than inside it.
        view.post(new ScrollRunnable(view, 0));
    }

    public static void scrollToStart(HorizontalScrollView view) {
        view.post(new ScrollRunnable(view, 1));
    }

    public static void resetScroll(HorizontalScrollView view) {
        view.post(new ScrollRunnable(view, 2));
    }

    public static void hideScrollBar(HorizontalScrollView view) {
        view.setHorizontalScrollBarEnabled(false);
    }

    public static void showScrollBar(HorizontalScrollView view) {
        view.setHorizontalScrollBarEnabled(true);
    }

    public void onButtonPressed() {
        // Cleared by every key that calls this and set true by calculate, so it tells whether "="
        // came last.
        SettingsStore.putBooleanSetting("pressedCalculate", false, this);
    }

    /** In Standard mode a finished expression is cleared, so a function starts a new one. */
    public void prepareFunctionInput() throws JSONException {
        if (SettingsStore.getSetting(this, "calculationMode").getString("value").equals("Standard")
                && getCalculateText().contains("=")) {
            setCalculateText("");
            setOperatorPressed(true);
        }
    }

    /** Inserts a function call such as "sin(", as TrigFunctionRunnable does for "sinh(". */
    public void insertFunction(String name) {
        try {
            // Runs before the checks, so pressedCalculate is cleared even when no function is
            // inserted.
            onButtonPressed();
            // While a logₓ base or an exponent is pending, no function is inserted and only the
            // display is refreshed.
            if (SettingsStore.getSetting(this, "logX").getString("value").equals("false")
                    && SettingsStore.getSetting(this, "eNotation").getString("value").equals("false")) {
                // May first clear a finished Standard expression, so the function then starts an
                // empty one.
                prepareFunctionInput();
                if (getCalculateText().isEmpty()) {
                    setCalculateText(name);
                } else if (SettingsStore.getSetting(this, "calculationMode").getString("value").equals("Vereinfacht")) {
                    appendSimplifiedInput(name);
                } else {
                    appendSymbols(name);
                }
                scrollToEnd(findViewById(R.id.ca));
            }
        } catch (JSONException e) {
            androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
        }
        refreshDisplay();
    }

    public void setLogXSelected(boolean selected) {
        findViewById(R.id.logx).setSelected(selected);
    }

    /** Shows the stored settings: the Rad/Deg mode, the calculation mode and the logₓ selection. */
    public void refreshDisplay() {
        // A missing key stops the labels after it from being set, and they keep their old text.
        try {
            ((TextView) findViewById(R.id.f6)).setText(SettingsStore.getSetting(this, "functionMode").getString("value"));
            ((TextView) findViewById(R.id.mode)).setText(SettingsStore.getSetting(this, "calculationMode").getString("value"));
            setLogXSelected(SettingsStore.getSetting(this, "logX").getString("value").equals("true"));
        } catch (JSONException e) {
            androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
        }
    }

    /** logₓ: inserts "log"; the next digit 2–9 adds its subscript base and "(". */
    public void performAuxiliaryAction() {
        insertFunction("log");
        // Set after insertFunction, which skips inserting while logX is "true"; a second logₓ
        // press therefore inserts nothing.
        SettingsStore.putSetting(this, "logX", "true");
        refreshDisplay();
    }

    /** EE: Standard adds "e" to the result and takes the exponent next; Vereinfacht adds it to the expression. */
    public void performEditAction() throws JSONException {
        if (SettingsStore.getSetting(this, "calculationMode").getString("value").equals("Vereinfacht")) {
            addCalculateTextWithoutSpace("e");
        } else if (!getResultText().contains("e")) {
            addResultText("e");
            SettingsStore.putSetting(this, "eNotation", "true");
        }
    }

    /** "=": computes the expression, shows the result and saves it to the history. */
    public void calculate() {
        String expression = getCalculateText();
        try {
            if (SettingsStore.getSetting(this, "calculationMode").getString("value").equals("Vereinfacht")) {
                // An empty expression evaluates the result row again; the expression row is
                // emptied afterwards.
                expression = expression.isEmpty() ? getResultText() : expression;
                setResultText(ExpressionFormatter.formatResult(ExpressionHelper.evaluate(expression)));
                setCalculateText("");
            } else {
                if (expression.contains("=")) {
                    return;
                }
                // "12 +" and the typed "3" give "12 + 3", computed to "15" and shown as "12 + 3
                // =", which the check above then keeps from being computed again.
                expression = expression.isEmpty() ? getResultText() : expression + " " + getResultText();
                setResultText(ExpressionFormatter.formatResult(ExpressionHelper.evaluate(expression)));
                setCalculateText(expression + " =");
            }
        } catch (JSONException e) {
            androidx.activity.ExceptionLogger.log(e, new StringBuilder("Exception : "), "MainActivity");
            // Without a readable mode nothing is saved and no history is written.
            return;
        }
        SettingsStore.putBooleanSetting("pressedCalculate", true, this);
        setOperatorPressed(false);
        setResultShown(true);
        String date = DateFormat.getDateTimeInstance().format(new Date());
        // The shown result picks the task: HistoryTest finds an error stored as history1 and a
        // value written to history.json, both advancing historyTextViewNumber. Launch waits on
        // threads named "history", so the name must stay.
        new Thread(isError(getResultText())
                ? new HistoryCounterTask(this, expression, 0)
                : new HistorySaveTask(this, getApplicationContext(), expression, date, 0), "history").start();
        settingsStore.saveSettings(this);
        refreshDisplay();
        scrollToEnd(findViewById(R.id.ca));
        scrollToEnd(findViewById(R.id.je));
        // setLayoutParams is what requests a new layout after the weight change; ca's parent must
        // be a LinearLayout for this cast.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.ca).getLayoutParams();
        params.weight = 1.0f;
        findViewById(R.id.ca).setLayoutParams(params);
    }
}
