/*
 * Presses Standard-mode key sequences on a freshly built MainActivity and compares the text
 * Launch.press returns, where each expected string puts the pending expression before the bar and
 * the current number after it.
 */
package mobeasy.classic.calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keys in Standard mode, the default, pressed on the running MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StandardKeysTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void digitsBuildTheResultUpTo18Digits() throws Exception {
        assertEquals(" | 12", Launch.press(activity, "1 2"));
        // These 18 further keys would make 20 digits, but only the first 18 stay, so entry stops
        // at 18 digits.
        assertEquals(" | 123456789012345678", Launch.press(activity, "3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0"));
    }

    @Test
    public void pointIsAddedOnce() throws Exception {
        assertEquals(" | 1.5", Launch.press(activity, "1 . . 5"));
    }

    @Test
    public void signToggles() throws Exception {
        assertEquals(" | -7", Launch.press(activity, "7 ±"));
        assertEquals(" | 7", Launch.press(activity, "±"));
    }

    @Test
    public void operatorsStartANewNumberAndReplaceEachOther() throws Exception {
        assertEquals("12 + | 3", Launch.press(activity, "1 2 + 3"));
        // The × pressed right after + replaces it, so the sequence computes 12 × 3 = 36.
        assertEquals("12 × 3 = | 36", Launch.press(activity, "C 1 2 + × 3 ="));
    }

    @Test
    public void clearKeys() throws Exception {
        assertEquals(" | 123", Launch.press(activity, "1 2 3 4 ⌫"));
        assertEquals("123 + | 0", Launch.press(activity, "+ 3 CE"));
        assertEquals(" | 0", Launch.press(activity, "C"));
        // Dividing by zero shows the error text in place of a number, and the next ⌫ resets the
        // entry to 0.
        assertEquals("1 ÷ 0 = | Fehler", Launch.press(activity, "1 ÷ 0 ="));
        assertEquals(" | 0", Launch.press(activity, "⌫"));
    }

    @Test
    public void equalsComputesAndContinuesFromTheResult() throws Exception {
        assertEquals("12 + 3 = | 15", Launch.press(activity, "1 2 + 3 ="));
        // A second = leaves 12 + 3 = 15 unchanged instead of adding 3 again.
        assertEquals("12 + 3 = | 15", Launch.press(activity, "="));
        assertEquals("15 × 2 = | 30", Launch.press(activity, "× 2 ="));
        assertEquals(" | 5", Launch.press(activity, "5"));
    }
}
