package com.prinonex.unitsystem.ui;

import com.prinonex.unitsystem.UnitCategory;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The units dialog with the date format shown in charts: the display unit of each unit category,
 * chosen one by one or through a unit system, and a date format pattern such as "dd/MM/yyyy".
 * For a new project it starts with the default unit system and can only be closed with OK;
 * otherwise it starts with the current units.
 */
public class UnitsSettingsDialog extends UnitCategoriesDialog {

    private static final String[] DATE_FORMATS = {"dd/MM/yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "dd-MMM-yyyy",
        "dd/MM/yyyy HH:mm", "yyyy-MM-dd HH:mm:ss"};

    private final JComboBox<String> dateFormatBox = new JComboBox<String>(DATE_FORMATS);

    /**
     * @param isNewProject true when units are chosen for a project being created
     * @param defaultUnitSystem the unit system a new project starts with, "Oilfield" or "SI"
     */
    public UnitsSettingsDialog(Frame parent, boolean modal, List<UnitCategory> unitCategories, boolean isNewProject,
            String defaultUnitSystem) {
        // Only a new project starts from the given unit system; for an existing project the dialog
        // starts from the current units.
        super(parent, modal, unitCategories, isNewProject ? defaultUnitSystem : "");
        // Editable so that a pattern not in the list can be typed in.
        dateFormatBox.setEditable(true);
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        datePanel.add(new JLabel("Date Format:  "));
        datePanel.add(dateFormatBox);
        optionsPanel.add(datePanel);
        // Without Cancel, a new project's dialog can only be closed with OK, so its units are
        // always chosen.
        setCancelVisible(!isNewProject);
        pack();
    }

    /** The date format pattern shown. */
    public String getDateFormat() {
        // Reads the editor rather than the selected item, so typed text that was never committed
        // with Enter is still what gets validated and returned.
        Object item = dateFormatBox.getEditor().getItem();
        return item == null ? "" : item.toString().trim();
    }

    /** Shows the date format pattern; null shows the first of the offered patterns. */
    public void setDateFormat(String dateFormat) {
        dateFormatBox.setSelectedItem(dateFormat != null ? dateFormat : DATE_FORMATS[0]);
    }

    /** The date format must be a valid SimpleDateFormat pattern. */
    @Override
    protected boolean validateOptions() {
        String pattern = getDateFormat();
        // SimpleDateFormat accepts an empty pattern, so an empty pattern has to be rejected
        // separately.
        boolean valid = !pattern.isEmpty();
        if (valid) {
            try {
                // Built only to test the pattern. An unknown pattern letter, as in "yyyy-bb", or
                // an unclosed quote throws IllegalArgumentException.
                new SimpleDateFormat(pattern);
            } catch (IllegalArgumentException ex) {
                valid = false;
            }
        }
        if (!valid) {
            JOptionPane.showMessageDialog(this, "\"" + pattern + "\" is not a valid date format.", "Date Format",
                    JOptionPane.WARNING_MESSAGE);
        }
        return valid;
    }
}
