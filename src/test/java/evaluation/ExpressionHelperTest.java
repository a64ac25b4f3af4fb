/*
 * Checks evaluate end to end under Robolectric, whose application gives ExpressionHelper a files
 * directory for the stored settings: shown symbols, bracket closing, 12-digit rounding, the error
 * word and the angle unit.
 */
package evaluation;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ExpressionHelperTest {

    @Before
    public void start() {
        ExpressionHelper.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void computesShownExpressions() {
        assertEquals("7", ExpressionHelper.evaluate("1+2×3"));
        assertEquals("-6", ExpressionHelper.evaluate("2×-3"));
        assertEquals("5", ExpressionHelper.evaluate("(2+3"));
        assertEquals("1500", ExpressionHelper.evaluate("1.5e+3"));
        // Normalizes to "1234.5*2", which is 2469.
        assertEquals("2469", ExpressionHelper.evaluate("1,234.5 × 2 ="));
    }

    @Test
    public void roundsTo12SignificantDigits() {
        assertEquals("0.3", ExpressionHelper.evaluate("0.1+0.2"));
        assertEquals("0.333333333333", ExpressionHelper.evaluate("1÷3"));
        // Rounds to 12 digits with power 17, beyond the 1e15 limit for the plain form.
        assertEquals("1.23456789012e+17", ExpressionHelper.evaluate("123456789012345678"));
        assertEquals("-1.5e+20", ExpressionHelper.evaluate("-1.5e20"));
    }

    @Test
    public void failuresGiveTheErrorWord() {
        assertEquals("Fehler", ExpressionHelper.evaluate("1÷0"));
        assertEquals("Fehler", ExpressionHelper.evaluate("2+"));
        assertEquals("Fehler", ExpressionHelper.evaluate("log₂(-1"));
    }

    @Test
    public void functionsFollowTheAngleUnit() {
        // No functionMode is stored at this point, so the "Deg" fallback makes this 30 degrees.
        assertEquals("0.5", ExpressionHelper.evaluate("sin(30"));
        assertEquals("2", ExpressionHelper.evaluate("log₃(9)"));
        // cosh is exp4j's own and takes radians even in Deg mode.
        assertEquals("1.54308063482", ExpressionHelper.evaluate("cosh(1"));
        SettingsStore.putSetting(RuntimeEnvironment.getApplication(), "functionMode", "Rad");
        assertEquals("1", ExpressionHelper.evaluate("cos(0"));
        // 30 is now taken as radians.
        assertEquals("-0.988031624093", ExpressionHelper.evaluate("sin(30"));
    }
}
