package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * What the small input dialogs of this package share: rows of a label, a field and a unit, and the
 * content laid out above an action button and Cancel.
 */
final class DialogSupport {

    private DialogSupport() {
    }

    /** The unit string of the project's measured depth; empty when there is none. */
    static String depthUnit() {
        // Looked up by the name "Measured Depth"; when no category has that name, the rows show no
        // unit.
        UnitCategory depthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        return depthCategory == null ? "" : depthCategory.getUnitString();
    }

    /** Adds a row of the label, the field and the unit to a grid bag panel. */
    static void addRow(JPanel panel, int row, String label, JTextField field, String unit) {
        // The same constraints object is reused for all three cells. The layout copies it on each
        // add, so changes made afterwards apply only to the later cells.
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Only the field column gets extra width when the dialog grows.
        c.weightx = 1;
        panel.add(field, c);
        c.gridx = 2;
        c.weightx = 0;
        panel.add(new JLabel(unit), c);
    }

    /** Adds the warning label, in red, as the last row of a grid bag panel of label, field and unit rows. */
    static void addWarningRow(JPanel panel, int row, JLabel warningLabel) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        // Spans the label, field and unit columns.
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        warningLabel.setForeground(Color.red);
        panel.add(warningLabel, c);
    }

    /** The number the text holds in the current locale, or NaN when it holds none. */
    static double number(String text) {
        try {
            // Callers check the result with Double.isNaN; a ParseException never reaches them.
            return DecimalFormatManager.getDoubleValueForCalculation(text);
        } catch (ParseException ex) {
            return Double.NaN;
        }
    }

    /**
     * Puts the content above the action button and Cancel (which closes the dialog), makes the
     * action button the default one, lets Escape close the dialog and sizes it.
     */
    static void layOut(JDialog dialog, JComponent content, String actionName, Runnable action) {
        JButton actionButton = new JButton(actionName);
        // The action decides for itself whether to close the dialog; only Cancel always closes it.
        actionButton.addActionListener(e -> action.run());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(actionButton);
        buttons.add(cancelButton);

        dialog.getContentPane().add(content, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in any field runs the action.
        dialog.getRootPane().setDefaultButton(actionButton);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(dialog);
        // Packed last, once all content is added, so the size fits it.
        dialog.pack();
    }
}
