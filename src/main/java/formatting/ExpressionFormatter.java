/*
 * Converts expression text between its shown and its computed form: format regroups the integer
 * part of every number with commas, and normalize strips commas, spaces and "=" and rewrites the
 * shown symbols for exp4j.
 */
package formatting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns expressions between their shown form ("12,345 × 2 =") and the form that is computed
 * ("12345*2").
 */
public final class ExpressionFormatter {
    // A number: its integer part (commas allowed), then decimals and an exponent, left as they are
    private static final Pattern NUMBER = Pattern.compile("(\\d[\\d,]*)(\\.\\d*)?(e[+-]?\\d+)?");

    /** Groups the integer part of every number in thousands: "12345+6789.123" → "12,345+6,789.123". */
    public static String format(String text) {
        Matcher matcher = NUMBER.matcher(text);
        StringBuffer formatted = new StringBuffer();
        while (matcher.find()) {
            // Old commas are dropped first, so "1,2345" regroups as "12,345".
            String integerPart = matcher.group(1).replace(",", "");
            StringBuilder grouped = new StringBuilder(integerPart);
            // Inserting from the right keeps the earlier indices valid: "1234567" gets a comma at
            // 4, then at 1, giving "1,234,567".
            for (int i = integerPart.length() - 3; i > 0; i -= 3) {
                grouped.insert(i, ',');
            }
            // The rest of the match, decimals and exponent, is kept as it is, so "6789.123" gives
            // "6,789.123"; quoteReplacement keeps the replacement literal.
            matcher.appendReplacement(formatted, Matcher.quoteReplacement(grouped + matcher.group().substring(matcher.group(1).length())));
        }
        matcher.appendTail(formatted);
        return formatted.toString();
    }

    public static String formatResult(String value) {
        return format(value);
    }

    /** Removes ",", spaces and "=", writes × ÷ as * / and subscript digits as digits. */
    public static String normalize(String text) {
        StringBuilder normalized = new StringBuilder();
        for (char c : text.toCharArray()) {
            // '₀'…'₉' are consecutive characters, so the offset from '₀' is the digit.
            if (c >= '₀' && c <= '₉') {
                normalized.append((char) ('0' + c - '₀'));
            } else if (c == '×') {
                normalized.append('*');
            } else if (c == '÷') {
                normalized.append('/');
            } else if (c != ',' && c != '=' && !Character.isWhitespace(c)) {
                normalized.append(c);
            }
        }
        return normalized.toString();
    }

    public static boolean isOperator(String s) {
        return s.equals("+") || s.equals("-") || s.equals("×") || s.equals("÷");
    }
}
