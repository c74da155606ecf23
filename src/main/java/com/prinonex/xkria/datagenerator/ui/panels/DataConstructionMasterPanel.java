/*
 * Generate reads the form, asks the wellbore's DataGenerator_Module_Manager for a series from
 * either the equation or the typed points, keeps it in generated and puts it in the master panel
 * in place of what was shown. Save hands that kept series to the same manager, which stores it in
 * the active project. The unit box depends on the category box and is refilled whenever the
 * category changes. The generated field is the only state shared by the two buttons; a failed
 * Generate clears it so that Save cannot store an older log.
 */
package com.prinonex.xkria.datagenerator.ui.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.datagenerator.mod.DataGenerator_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The data generator of a wellbore: a form to construct a log over a depth interval from an
 * equation of depth or from depth and value points, and a log master panel showing the log made,
 * which can then be stored in the wellbore. Depths are in the measured depth display unit.
 */
public class DataConstructionMasterPanel extends JPanel {

    private final String wellID;
    private final String wellboreID;
    private final Xkria_Log_Master_Panel masterPanel;
    private final JTextField nameField = new JTextField("Generated");
    private final JComboBox<String> categoryBox = new JComboBox<String>();
    private final JComboBox<String> unitBox = new JComboBox<String>();
    private final JTextField topField = new JTextField("0");
    private final JTextField bottomField = new JTextField("1000");
    private final JTextField stepField = new JTextField("1");
    private final JRadioButton equationButton = new JRadioButton("Equation", true);
    private final JRadioButton valuesButton = new JRadioButton("Values (one \"depth value\" pair a line)");
    private final JTextField equationField = new JTextField("depth");
    private final JTextArea valuesArea = new JTextArea(6, 20);
    /**
     * The last log made successfully; it is null before the first Generate and after a failed one,
     * which is what save checks.
     */
    private DataSeries generated;

    public DataConstructionMasterPanel(String wellID, String wellboreID) {
        super(new BorderLayout());
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        masterPanel = new Xkria_Log_Master_Panel(wellID, wellboreID, false);
        for (UnitCategory uc : UOMRegistry.getUnitCategories()) {
            categoryBox.addItem(uc.getCategoryName());
        }
        // The listener is registered only after the categories are added, so adding them does not
        // call fillUnits; the explicit call then fills the units of the category selected first.
        categoryBox.addActionListener(e -> fillUnits());
        fillUnits();
        ButtonGroup mode = new ButtonGroup();
        mode.add(equationButton);
        mode.add(valuesButton);

        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel("Log name"));
        fields.add(nameField);
        fields.add(new JLabel("Unit category"));
        fields.add(categoryBox);
        fields.add(new JLabel("Unit"));
        fields.add(unitBox);
        // The depth unit is read once when the panel is built, so these labels do not follow a
        // later change of the display unit.
        fields.add(new JLabel("Top (" + depthUnit() + ")"));
        fields.add(topField);
        fields.add(new JLabel("Bottom (" + depthUnit() + ")"));
        fields.add(bottomField);
        fields.add(new JLabel("Step (" + depthUnit() + ")"));
        fields.add(stepField);
        fields.add(equationButton);
        fields.add(equationField);
        fields.add(valuesButton);
        // The empty label fills the second column next to the values button, keeping the grid
        // aligned; the values area itself goes in the centre of the form.
        fields.add(new JLabel());
        JButton generate = new JButton("Generate");
        generate.addActionListener(e -> generate());
        JButton save = new JButton("Save to Wellbore");
        save.addActionListener(e -> save());
        JPanel buttons = new JPanel();
        buttons.add(generate);
        buttons.add(save);
        JPanel form = new JPanel(new BorderLayout());
        form.add(fields, BorderLayout.NORTH);
        form.add(new JScrollPane(valuesArea), BorderLayout.CENTER);
        form.add(buttons, BorderLayout.SOUTH);
        add(form, BorderLayout.WEST);
        add(masterPanel, BorderLayout.CENTER);
    }

    /** The log master panel showing the log made. */
    public Xkria_Log_Master_Panel getMasterPanel() {
        return masterPanel;
    }

    /**
     * This is the unit string of the same Measured Depth category that generate passes as
     * depthUnits, so the labels name the unit the depths are read in.
     */
    private static String depthUnit() {
        return UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
    }

    private void fillUnits() {
        UnitCategory uc = UOMRegistry.getUnitCategoryForName((String) categoryBox.getSelectedItem());
        unitBox.removeAllItems();
        if (uc != null) {
            // The registry's list under the category key plus ".options" is preferred; when it
            // returns null, the UOM's own unit options are used, and the category's current unit
            // is then preselected.
            String[] options = UOMRegistry.getPossibleUnitOptions(uc.getKey() + ".options");
            for (String unit : options != null ? options : uc.getUom().getUnitOptions().toArray(new String[0])) {
                unitBox.addItem(unit);
            }
            unitBox.setSelectedItem(uc.getUnitString());
        }
    }

    /** Makes the log from the form and shows it in place of the one shown before. */
    private void generate() {
        try {
            UOM valueUnits = UOMRegistry.getUnitCategoryForName((String) categoryBox.getSelectedItem()).getUom();
            valueUnits.setCurrentUnitSymbol((String) unitBox.getSelectedItem());
            UOM depthUnits = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
            // NumberFormatException is a subclass of IllegalArgumentException, so unreadable
            // numbers reach the same catch as the manager's range checks and equation errors.
            double top = Double.parseDouble(topField.getText().trim());
            double bottom = Double.parseDouble(bottomField.getText().trim());
            double step = Double.parseDouble(stepField.getText().trim());
            DataGenerator_Module_Manager manager = DataGenerator_Module_Manager.getInstance(wellID, wellboreID);
            String name = nameField.getText().trim();
            if (equationButton.isSelected()) {
                generated = manager.generateFromEquation(name, valueUnits, depthUnits, top, bottom, step, equationField.getText());
            } else {
                List<double[]> points = new ArrayList<double[]>();
                // Each line is split on commas, semicolons or whitespace, so "100; 2.5" gives
                // depth 100 and value 2.5; blank lines and lines with one cell are skipped, and
                // cells after the second are ignored.
                for (String line : valuesArea.getText().split("\n")) {
                    String[] cells = line.trim().split("[,;\\s]+");
                    if (cells.length >= 2) {
                        points.add(new double[]{Double.parseDouble(cells[0]), Double.parseDouble(cells[1])});
                    }
                }
                // The points keep the order they were typed in; an empty list is rejected by
                // generateFromValues with its own message.
                double[] depths = new double[points.size()];
                double[] values = new double[points.size()];
                for (int i = 0; i < depths.length; i++) {
                    depths[i] = points.get(i)[0];
                    values[i] = points.get(i)[1];
                }
                generated = manager.generateFromValues(name, valueUnits, depthUnits, top, bottom, step, depths, values);
            }
            // Clearing first leaves only the new log in the panel, and it is added with a null log
            // id because it has not been stored yet.
            masterPanel.clear();
            masterPanel.addLogs(wellID, new DataSeries[]{generated}, wellboreID, null);
            masterPanel.zoomOut();
        } catch (IllegalArgumentException ex) {
            // Dropping the previous log here means Save after a failed Generate warns instead of
            // storing a log that no longer matches the form.
            generated = null;
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Data Generator", JOptionPane.WARNING_MESSAGE);
        }
    }

    /** Stores the log made in the wellbore. */
    private void save() {
        if (generated == null) {
            JOptionPane.showMessageDialog(this, "Generate a log first.", "Data Generator", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // An id left from an earlier save of this same series is cleared before storing it again;
        // saveLog sets the new uid afterwards.
        generated.setLogID(null);
        String uid = DataGenerator_Module_Manager.getInstance(wellID, wellboreID).saveLog(generated);
        // saveLog returns null only when there is no active project, so that is the only case
        // reported as a failure.
        JOptionPane.showMessageDialog(this, uid == null ? "No project is open." : "Log \"" + generated.getKey() + "\" saved.",
                "Data Generator", JOptionPane.INFORMATION_MESSAGE);
    }
}
