/*
 * Turns a shown expression into the text shown as its result. evaluate normalizes the text through
 * ExpressionFormatter and closes open brackets, builds it with exp4j plus the functions made here,
 * then rounds and formats the double. The angle unit is read from the stored settings on every
 * evaluation through the static context, so setContext has to come before the first evaluate.
 */
package evaluation;

import android.content.Context;

import formatting.ExpressionFormatter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;

import org.json.JSONException;

import settings.SettingsStore;

/**
 * Computes the shown expressions with exp4j. sin and cos take degrees while the stored
 * functionMode is "Deg"; log2 … log9 are the logarithms to those bases.
 */
public final class ExpressionHelper {
    public static final String ERROR = "Fehler";

    private static Context context;

    /** The Context whose settings give the functionMode. */
    public static void setContext(Context context) {
        ExpressionHelper.context = context;
    }

    /** The value of the text, rounded to 12 significant digits, or "Fehler". */
    public static String evaluate(String text) {
        try {
            String expression = closeBrackets(ExpressionFormatter.normalize(text));
            double value = new ExpressionBuilder(expression).functions(functions()).build().evaluate();
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return ERROR;
            }
            // new BigDecimal(double) takes the exact binary value, so 0.1+0.2 =
            // 0.30000000000000004… rounds to 0.300000000000 and strips to 0.3; values below 1e15
            // in magnitude, small ones too, keep this plain form.
            BigDecimal rounded = new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros();
            if (rounded.abs().compareTo(BigDecimal.valueOf(1e15)) < 0) {
                return rounded.toPlainString();
            }
            // precision − scale − 1 is the power of ten of the leading digit: 1.23456789012E+17
            // has unscaled 123456789012 (precision 12) and scale −6, so 12 + 6 − 1 = 17 and the
            // text is 1.23456789012e+17.
            int exponent = rounded.precision() - rounded.scale() - 1;
            return rounded.movePointLeft(exponent).toPlainString() + "e" + (exponent < 0 ? "-" : "+") + Math.abs(exponent);
        } catch (RuntimeException e) {
            return ERROR;
        }
    }

    /** Appends a ")" for every "(" that is still open. */
    public static String closeBrackets(String text) {
        StringBuilder closed = new StringBuilder(text);
        int open = 0;
        for (char c : text.toCharArray()) {
            // A net count: a surplus of ")" appends nothing, and "(2+(3" counts 2 and becomes
            // "(2+(3))".
            open += c == '(' ? 1 : c == ')' ? -1 : 0;
        }
        for (; open > 0; open--) {
            closed.append(')');
        }
        return closed.toString();
    }

    private static List<Function> functions() {
        // Read once per evaluation and captured by sin and cos; any mode but "Rad", the "Deg"
        // fallback included, means degrees, while exp4j's own cosh and the like take radians.
        final boolean degrees = !"Rad".equals(functionMode());
        List<Function> functions = new ArrayList<>();
        functions.add(new Function("sin") {
            @Override
            public double apply(double... args) {
                return Math.sin(degrees ? Math.toRadians(args[0]) : args[0]);
            }
        });
        functions.add(new Function("cos") {
            @Override
            public double apply(double... args) {
                return Math.cos(degrees ? Math.toRadians(args[0]) : args[0]);
            }
        });
        for (int base = 2; base <= 9; base++) {
            // Change of base: log3(9) = ln 9 / ln 3 = 2; normalize turns the shown "log₃" into the
            // name "log3".
            final double logOfBase = Math.log(base);
            functions.add(new Function("log" + base) {
                @Override
                public double apply(double... args) {
                    return Math.log(args[0]) / logOfBase;
                }
            });
        }
        return functions;
    }

    private static String functionMode() {
        try {
            return SettingsStore.getSetting(context, "functionMode").getString("value");
        } catch (JSONException e) {
            // Without a stored mode, angles are taken in degrees, the default
            return "Deg";
        }
    }
}
