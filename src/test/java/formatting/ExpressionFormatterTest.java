/*
 * Checks comma grouping, normalize, which ExpressionHelper applies before exp4j, and which symbols
 * count as operators.
 */
package formatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionFormatterTest {

    @Test
    public void formatGroupsIntegerPartsAfresh() {
        assertEquals("12,345+6,789.123", ExpressionFormatter.format("12345+6789.123"));
        // Existing commas are discarded and the digits regrouped.
        assertEquals("12,345", ExpressionFormatter.format("1,2345"));
        // Only the leading "1" is an integer part; decimals and exponent are not grouped, and
        // "Fehler" has no digits.
        assertEquals("1.23456789012e+17 = | Fehler", ExpressionFormatter.format("1.23456789012e+17 = | Fehler"));
        assertEquals("log₃( 1,000", ExpressionFormatter.formatResult("log₃( 1000"));
    }

    @Test
    public void normalizeUndoesTheShownForm() {
        assertEquals("1234*2", ExpressionFormatter.normalize("1,234 × 2 ="));
        assertEquals("log3(9/3", ExpressionFormatter.normalize("log₃(9÷3"));
        // normalize gives the same text when applied twice.
        assertEquals("log3(9/3", ExpressionFormatter.normalize(ExpressionFormatter.normalize("log₃(9÷3")));
    }

    @Test
    public void operatorsAreTheFourShownOnes() {
        assertTrue(ExpressionFormatter.isOperator("÷"));
        // Only the four shown operators count; the computed "*" does not.
        assertFalse(ExpressionFormatter.isOperator("*"));
        assertFalse(ExpressionFormatter.isOperator("e"));
    }
}
