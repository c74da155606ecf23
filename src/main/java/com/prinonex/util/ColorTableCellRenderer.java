package com.prinonex.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a colour cell as a swatch of the colour. The cell value is the RGB value of the colour as
 * Color.getRGB() gives it, either as a number or as its decimal text; a cell without a valid value
 * shows the table's normal background.
 */
public class ColorTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // setBackground below is kept by DefaultTableCellRenderer for later cells; null lets it
        // take the table's background again.
        setBackground(null);
        // Passing a null value means the superclass writes no text, so the cell shows only the
        // colour.
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        Color color = toColor(value);
        if (color != null) {
            // Set after the superclass call, which sets its own background for selected cells;
            // setting it here keeps the swatch colour.
            setBackground(color);
            setToolTipText("RGB " + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
            if (isSelected) {
                // A selected cell keeps its colour and shows the selection as a border instead;
                // the next superclass call replaces this border.
                setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, table.getSelectionBackground()));
            }
        } else {
            // Clears a tooltip left over from an earlier coloured cell.
            setToolTipText(null);
        }
        return this;
    }

    private static Color toColor(Object value) {
        if (value instanceof Color) {
            return (Color) value;
        }
        if (value instanceof Number) {
            // Color(int) uses only the low 24 bits and is always opaque. For example, -16776961
            // (Color.BLUE.getRGB()) gives blue.
            return new Color(((Number) value).intValue());
        }
        if (value != null) {
            try {
                // Only decimal text parses, such as "-16776961"; any other text shows the table's
                // normal background.
                return new Color(Integer.parseInt(value.toString().trim()));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }
}
