package com.prinonex.common.utils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer for size boxes such as casing OD or hole size: each entry gets a tooltip with the
 * value as an inch fraction, for example "9.625" shows "9 5/8". Entries that are no number, or
 * that are no exact fraction in 64ths, get their own text as tooltip.
 */
public class ComboboxFractionToolTipRenderer extends DefaultListCellRenderer {

    private static final int DENOMINATOR = 64;
    private static final double TOLERANCE = 1e-6;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String text = value == null ? "" : value.toString();
        String fraction = toFraction(text);
        // Empty text gets no tooltip at all.
        setToolTipText(fraction != null ? fraction : (text.isEmpty() ? null : text));
        return c;
    }

    /**
     * The text as a mixed fraction in lowest terms ("13 3/8", "1/2", "7"), or null when it is no
     * number or no whole number of 64ths.
     */
    private static String toFraction(String text) {
        double value = DecimalFormatManager.getDoubleValueFromString(text);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return null;
        }
        // The sign is kept apart so the fraction is built from the absolute value: -0.5 gives
        // "-1/2".
        String sign = value < 0 ? "-" : "";
        double abs = Math.abs(value);
        long sixtyFourths = Math.round(abs * DENOMINATOR);
        // The value must be a whole number of 64ths within 1e-6. 9.625 * 64 = 616 passes; 9.63 *
        // 64 = 616.32 gives null.
        if (Math.abs(abs * DENOMINATOR - sixtyFourths) > TOLERANCE * DENOMINATOR) {
            return null;
        }
        // 616 / 64 = 9 whole and 616 % 64 = 40 sixty-fourths.
        long whole = sixtyFourths / DENOMINATOR;
        long numerator = sixtyFourths % DENOMINATOR;
        if (numerator == 0) {
            return sign + whole;
        }
        long denominator = DENOMINATOR;
        // The numerator is not zero here, so the loop ends. Halving keeps the denominator a power
        // of two: 40/64 becomes 5/8.
        while (numerator % 2 == 0) {
            numerator /= 2;
            denominator /= 2;
        }
        // A whole part of zero is left out: 0.5 gives "1/2", not "0 1/2".
        return sign + (whole > 0 ? whole + " " : "") + numerator + "/" + denominator;
    }
}
