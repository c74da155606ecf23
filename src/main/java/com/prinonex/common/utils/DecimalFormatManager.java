package com.prinonex.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Parses and formats numbers in two forms: en-US text, which is what gets stored (for example in
 * the XML of the project file), and text in the user's current locale, which is what tables and
 * fields show and what the user types. Blank input stands for a missing value and gives NaN.
 */
public final class DecimalFormatManager {

    /** Decimals kept by the rounding methods that take no digit count. */
    private static final int DEFAULT_DIGITS = 4;

    /**
     * Most decimals shown for display. It is the largest rounding the callers ask for, so a
     * rounded value is shown whole.
     */
    private static final int DISPLAY_DIGITS = 5;

    private DecimalFormatManager() {
    }

    /**
     * Parses text typed in the current locale, for example "1234,5" in a German locale. Blank
     * text gives NaN; text that is not a number as a whole throws ParseException.
     */
    public static double getDoubleValueForCalculation(String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            return Double.NaN;
        }
        String value = text.trim();
        // Grouping is accepted, so "1.234,5" in a German locale gives 1234.5.
        Number number = parse(value, currentLocale());
        if (number == null) {
            throw new ParseException("Not a number: " + value, 0);
        }
        return number.doubleValue();
    }

    /**
     * Like getDoubleValueForCalculation(String) for a table cell or box item: null gives NaN, a
     * Number is taken as it is, anything else is parsed from its text in the current locale.
     */
    public static double getDoubleValueForCalculation(Object value) throws ParseException {
        if (value == null) {
            return Double.NaN;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return getDoubleValueForCalculation(value.toString());
    }

    /**
     * Parses a whole number typed in the current locale. A fraction is cut off, so "1200,7" in a
     * German locale gives 1200. Blank text or text that is not a number throws ParseException.
     */
    public static int getIntValueForCalculation(String text) throws ParseException {
        double value = getDoubleValueForCalculation(text);
        if (Double.isNaN(value)) {
            throw new ParseException("No value", 0);
        }
        // The cast cuts toward zero, so -1.7 gives -1; values beyond the int range become
        // Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) value;
    }

    /** The value as a float for the survey calculations. */
    public static float getFloatValueForCalculation(double value) throws ParseException {
        // A float keeps about seven significant digits, so longer values lose their last digits.
        return (float) value;
    }

    /**
     * Parses text in the current locale and returns NaN instead of throwing when it is blank or
     * not a number.
     */
    public static double getDoubleValueFromString(String text) {
        try {
            return getDoubleValueForCalculation(text);
        } catch (ParseException ex) {
            return Double.NaN;
        }
    }

    /** True when the text is a number in the current locale; blank text is not. */
    public static boolean isDoubleValue(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        return parse(text.trim(), currentLocale()) != null;
    }

    /** Rounds half up to four decimals. NaN and infinities are returned unchanged. */
    public static double getDoubleValueInEnUSLocale(double value) {
        return getDoubleValueInEnUSLocale(value, DEFAULT_DIGITS);
    }

    /**
     * Rounds half up to the given number of decimals, for example 1200.12345 with 3 gives
     * 1200.123. NaN and infinities are returned unchanged.
     */
    public static double getDoubleValueInEnUSLocale(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // BigDecimal.valueOf rounds the decimal text of the double, so 2.675 with 2 digits gives
        // 2.68 rather than the 2.67 the exact binary value would round to. Negative digits round
        // left of the point: 1234 with -2 gives 1200.
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Parses en-US text such as "9.625" and rounds it to four decimals. Blank text or text that
     * is not a number gives NaN.
     */
    public static double getDoubleValueInEnUSLocale(String text) {
        return getDoubleValueInEnUSLocale(text, DEFAULT_DIGITS);
    }

    /**
     * Parses en-US text and rounds it to the given number of decimals. Blank text or text that is
     * not a number gives NaN.
     */
    public static double getDoubleValueInEnUSLocale(String text, int digits) {
        if (text == null || text.trim().isEmpty()) {
            return Double.NaN;
        }
        Number number = parse(text.trim(), Locale.US);
        if (number == null) {
            return Double.NaN;
        }
        return getDoubleValueInEnUSLocale(number.doubleValue(), digits);
    }

    /**
     * Rounds a cell value to the given number of decimals: a Number is rounded as it is, null
     * gives NaN, anything else is read as en-US text.
     */
    public static double getDoubleValueInEnUSLocale(Object value, int digits) {
        if (value == null) {
            return Double.NaN;
        }
        if (value instanceof Number) {
            return getDoubleValueInEnUSLocale(((Number) value).doubleValue(), digits);
        }
        return getDoubleValueInEnUSLocale(value.toString(), digits);
    }

    /**
     * Turns text typed in the current locale into en-US text for storage, for example "30,48"
     * in a German locale gives "30.48". Blank text gives ""; text that is not a number is
     * returned trimmed and unchanged.
     */
    public static String getConvertedString(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        String value = text.trim();
        Number number = parse(value, currentLocale());
        // The locale's NaN or infinity symbol parses as a number but is returned as typed, because
        // BigDecimal cannot hold it.
        if (number == null || Double.isNaN(number.doubleValue()) || Double.isInfinite(number.doubleValue())) {
            return value;
        }
        // stripTrailingZeros with toPlainString gives "30.48" for "30,480" and "1000" for 1000,
        // never "1E+3".
        return BigDecimal.valueOf(number.doubleValue()).stripTrailingZeros().toPlainString();
    }

    /**
     * Text of the value in the current locale, without grouping and with at most five
     * decimals. NaN gives "".
     */
    public static String getValueForDisplayInCurrentLocale(double value) {
        if (Double.isNaN(value)) {
            return "";
        }
        return displayFormat().format(value);
    }

    /**
     * Turns en-US text such as "0.006" into display text in the current locale. Blank text gives
     * ""; text that is not a number is returned unchanged.
     */
    public static String getValueForDisplayInCurrentLocale(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        Number number = parse(text.trim(), Locale.US);
        if (number == null) {
            // The untrimmed input is returned.
            return text;
        }
        return getValueForDisplayInCurrentLocale(number.doubleValue());
    }

    /**
     * Text of a table value in the current locale, so that getDoubleValueForCalculation reads it
     * back. NaN gives "", which reads back as a missing value.
     */
    public static String getFormattedValue(double value) throws ParseException {
        return getValueForDisplayInCurrentLocale(value);
    }

    private static Locale currentLocale() {
        // The FORMAT category, so the number form follows the format settings and not the display
        // language.
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    private static NumberFormat displayFormat() {
        NumberFormat format = NumberFormat.getNumberInstance(currentLocale());
        // Without grouping, 1234.5 shows as "1234,5" in a German locale rather than "1.234,5".
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(0);
        // Display rounding is the format's HALF_EVEN, unlike the HALF_UP of the rounding methods.
        format.setMaximumFractionDigits(DISPLAY_DIGITS);
        return format;
    }

    /** The number the whole text stands for in the locale, or null when it is not one. */
    private static Number parse(String text, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text, position);
        // NumberFormat stops at the first character it cannot use; comparing the index with the
        // length rejects text such as "12abc".
        if (number == null || position.getIndex() != text.length()) {
            return null;
        }
        return number;
    }
}
