/*
 * Checks simplified input and the scientific keys on a running MainActivity. The mode key's label
 * names the current mode, and pressing it switches modes and clears. Simplified input evaluates
 * the whole typed expression after every key. The function, angle, logarithm and exponent keys are
 * checked through the expression and value strings that Launch.press returns.
 */
package mobeasy.classic.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mode key, Vereinfacht input, the function keys, Rad/Deg, logₓ and EE. */
@RunWith(RobolectricTestRunner.class)
public class VereinfachtKeysTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void modeKeySwitchesAndClears() throws Exception {
        assertEquals("Standard", shown(R.id.mode));
        assertEquals(" | 0", Launch.press(activity, "1 2 Standard"));
        assertEquals("Vereinfacht", shown(R.id.mode));
        Launch.press(activity, "Vereinfacht");
        assertEquals("Standard", shown(R.id.mode));
    }

    @Test
    public void simplifiedInputComputesAsItGoes() throws Exception {
        // Multiplication binds first here, so 1+2×3 shows 7, not 9.
        assertEquals("1+2×3 | 7", Launch.press(activity, "Standard 1 + 2 × 3"));
        assertEquals(" | 7", Launch.press(activity, "="));
        assertEquals("7+1 | 8", Launch.press(activity, "+ 1"));
        // The - typed right after + replaces it instead of adding a second operator.
        assertEquals("7+1-1 | 7", Launch.press(activity, "+ - 1"));
        assertEquals("7+1 | 8", Launch.press(activity, "⌫ ⌫"));
        // One ⌫ removes the whole sin( that the function key inserted, leaving the trailing +.
        assertEquals("7+1+ | 8", Launch.press(activity, "+ sin ⌫"));
    }

    @Test
    public void functionKeysInsertOnClickAndHyperbolicOnLongClick() throws Exception {
        assertEquals("12 + sin( 30 = | 12.5", Launch.press(activity, "1 2 + sin 3 0 ="));
        // A leading ~ in the key string gives the hyperbolic form, so sinh(1) is about 1.1752.
        assertEquals("sinh(1 | 1.17520119364", Launch.press(activity, "Standard ~sin 1"));
        assertEquals("cosh(0 | 1", Launch.press(activity, "C ~cos 0"));
    }

    @Test
    public void radDegKeySwitchesTheAngleUnit() throws Exception {
        assertEquals("sin(30 | 0.5", Launch.press(activity, "Standard sin 3 0"));
        // Switching to radians re-evaluates the same sin(30) as 30 radians, about -0.988.
        assertEquals("sin(30 | -0.988031624093", Launch.press(activity, "f6"));
        assertEquals("Rad", shown(R.id.f6));
        assertEquals(" | 12", Launch.press(activity, "Vereinfacht 1 2 f6"));
    }

    @Test
    public void logKeyTakesItsBaseFromTheNextDigit() throws Exception {
        Launch.press(activity, "1 2 + logₓ");
        assertTrue(activity.findViewById(R.id.logx).isSelected());
        // While the base is still pending, + and sin change nothing.
        assertEquals("12 + log | 12", Launch.press(activity, "+ sin"));
        // The digit 3 becomes the base and 9 the argument, so log₃(9) = 2, and 12 + 2 = 14.
        assertEquals("12 + log₃( 9 = | 14", Launch.press(activity, "3 9 ="));
        assertFalse(activity.findViewById(R.id.logx).isSelected());
        assertEquals("log₂(8 | 3", Launch.press(activity, "Standard logₓ 2 8"));
    }

    @Test
    public void eeKeyWritesAnExponent() throws Exception {
        assertEquals("1.5e+3 = | 1,500", Launch.press(activity, "1 . 5 EE + 3 ="));
        // A ⌫ right after EE removes the exponent marker, so + then acts as a normal operator on
        // 1.5.
        assertEquals("1.5 + | 1.5", Launch.press(activity, "C 1 . 5 EE ⌫ +"));
        assertEquals("sin( 30 = | 0.5", Launch.press(activity, "C 1 EE C sin 3 0 ="));
        assertEquals("sin( 30 = | 0.5", Launch.press(activity, "C 1 EE CE sin 3 0 ="));
        assertEquals("sin(30 | 0.5", Launch.press(activity, "1 EE Standard sin 3 0"));
        // In simplified mode 2e+3 shows as 2000, without the grouping comma seen in 1,500.
        assertEquals("2e+3 | 2000", Launch.press(activity, "C 2 EE + 3"));
    }
}
