/*
 * Shows a dialog in which the user reads an ASCII file, checks which columns to import and picks a
 * unit category and unit for each, then builds the chosen columns' data series. The constructor
 * lays out the form and, if the last path names an existing file, reads it at once. readFile
 * replaces the parsed rows, the table rows and the depth column choices together, so these three
 * always describe the same file. importSelected turns the current table settings into series,
 * marks the dialog complete and disposes it. The caller then reads the result through
 * isCompleteDeviation, getAbsolutePath and getSelectedASCIISeries.
 */
package com.prinonex.xkria.io.composite.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Reads columns of numbers from an ASCII file (cells split by commas, semicolons, tabs or blanks;
 * lines starting with '#' are skipped; a first line that is not all numbers names the columns)
 * and turns the columns the user picks into data series against the depth column: x is the
 * column's value in the unit chosen for it, y the depth in the depth unit chosen.
 */
public class ImportASCIIDataDialog extends JDialog {

    /**
     * Table column indices; they must match the order of the header names given to the model
     * below.
     */
    private static final int NAME = 0;
    private static final int USE = 1;
    private static final int CATEGORY = 2;
    private static final int UNIT = 3;

    private final JTextField pathField = new JTextField(40);
    private final JComboBox<String> depthColumn = new JComboBox<String>();
    private final JComboBox<String> depthUnit = new JComboBox<String>();
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Column", "Import", "Unit Category", "Unit"}, 0) {
        @Override
        public Class<?> getColumnClass(int column) {
            // A Boolean class for the import column makes JTable draw it as a check box.
            return column == USE ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Column names come from the file and stay read-only; every other cell can be edited.
            return column != NAME;
        }
    };
    private final JTable table;
    /**
     * One array per numeric line of the file; lines may differ in length, so importSelected checks
     * each one.
     */
    private List<double[]> rows = new ArrayList<double[]>();
    private String absolutePath;
    private DataSeries[] selectedSeries = new DataSeries[0];
    private boolean complete;

    /**
     * @param lastPath the file offered first, usually the one imported last
     */
    public ImportASCIIDataDialog(JFrame parent, boolean modal, String lastPath) {
        super(parent, "Import ASCII Data", modal);
        table = new JTable(model) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // A new editor is built on each call, so the unit list always follows the category
                // currently set in that row.
                if (column == UNIT) {
                    return new DefaultCellEditor(new JComboBox<String>(unitOptions((String) model.getValueAt(row, CATEGORY))));
                }
                return super.getCellEditor(row, column);
            }
        };
        List<String> categories = new ArrayList<String>();
        for (UnitCategory uc : UOMRegistry.getUnitCategories()) {
            categories.add(uc.getCategoryName());
        }
        table.getColumnModel().getColumn(CATEGORY).setCellEditor(new DefaultCellEditor(new JComboBox<String>(categories.toArray(new String[0]))));
        model.addTableModelListener(e -> {
            int row = e.getFirstRow();
            // The row checks skip events with no valid row, such as a header row of -1. Setting
            // the unit fires a second event for the UNIT column, which this test ignores, so the
            // listener does not loop.
            if (e.getColumn() == CATEGORY && row >= 0 && row < model.getRowCount()) {
                model.setValueAt(UOMRegistry.getUnitCategoryForName((String) model.getValueAt(row, CATEGORY)).getUnitString(), row, UNIT);
            }
        });
        for (String unit : unitOptions("Measured Depth")) {
            depthUnit.addItem(unit);
        }
        // Preselects the current Measured Depth unit so the depth unit has a value before the user
        // picks one.
        depthUnit.setSelectedItem(UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString());

        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> browse());
        JButton read = new JButton("Read");
        read.addActionListener(e -> readFile(new File(pathField.getText().trim())));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("File"));
        top.add(pathField);
        top.add(browse);
        top.add(read);
        top.add(new JLabel("Depth column"));
        top.add(depthColumn);
        top.add(depthUnit);

        JButton ok = new JButton("Import");
        ok.addActionListener(e -> importSelected());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();

        if (lastPath != null && !lastPath.trim().isEmpty()) {
            pathField.setText(lastPath.trim());
            File file = new File(lastPath.trim());
            // A path that does not exist or is not a file is only shown in the field and is not
            // read.
            if (file.isFile()) {
                readFile(file);
            }
        }
    }

    private static String[] unitOptions(String category) {
        UnitCategory uc = category == null ? null : UOMRegistry.getUnitCategoryForName(category);
        if (uc == null) {
            return new String[0];
        }
        String[] options = UOMRegistry.getPossibleUnitOptions(uc.getKey() + ".options");
        // Falls back to the category's own unit options when the registry has no list under the
        // key "<key>.options".
        return options != null ? options : uc.getUom().getUnitOptions().toArray(new String[0]);
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser(pathField.getText().trim());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            pathField.setText(chooser.getSelectedFile().getAbsolutePath());
            readFile(chooser.getSelectedFile());
        }
    }

    /**
     * Reads the columns of the file and lists them; the first column is taken as depth, the
     * others get the unit category their name contains (Unitless when none).
     */
    void readFile(File file) {
        List<String> lines;
        try {
            // ISO-8859-1 maps every byte to a character, so a file with bytes that are not valid
            // UTF-8 can still be read.
            lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Cannot read " + file + ": " + ex.getMessage(), "Import ASCII Data", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String[] names = null;
        List<double[]> data = new ArrayList<double[]>();
        for (String line : lines) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            // Runs of separators split as one, so "1.5, 2;3" gives three cells. The line was
            // trimmed first, so no empty leading cell appears.
            String[] cells = text.split("[,;\\s]+");
            double[] values = numbers(cells);
            if (values != null) {
                data.add(values);
            } else if (names == null && data.isEmpty()) {
                names = cells;
            }
        }
        // The first data row sets the column count. With three header names and a first row of
        // four values, there are four columns, and the fourth is named "Column 4".
        int columns = data.isEmpty() ? (names == null ? 0 : names.length) : data.get(0).length;
        rows = data;
        absolutePath = file.getAbsolutePath();
        model.setRowCount(0);
        depthColumn.removeAllItems();
        for (int c = 0; c < columns; c++) {
            String name = names != null && c < names.length ? names[c] : "Column " + (c + 1);
            String category = categoryFor(name);
            // Every column except the first is checked for import, which matches the depth combo
            // box's default choice of index 0.
            model.addRow(new Object[]{name, c > 0, category, UOMRegistry.getUnitCategoryForName(category).getUnitString()});
            depthColumn.addItem(name);
        }
    }

    /** The cells as numbers, or null when one is not a number. */
    private static double[] numbers(String[] cells) {
        double[] values = new double[cells.length];
        for (int i = 0; i < cells.length; i++) {
            try {
                values[i] = Double.parseDouble(cells[i]);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return values;
    }

    private static String categoryFor(String columnName) {
        for (UnitCategory uc : UOMRegistry.getUnitCategories()) {
            // Picks the first registry category whose name appears in the column name, ignoring
            // case; "Measured Depth (ft)" matches "Measured Depth".
            if (columnName.toLowerCase().contains(uc.getCategoryName().toLowerCase())) {
                return uc.getCategoryName();
            }
        }
        return "Unitless";
    }

    /**
     * Makes the series of the columns marked for import (the depth column left out) and closes
     * the dialog; rows too short for a column are skipped for it.
     */
    void importSelected() {
        if (table.isEditing()) {
            // Commits an open cell edit so the model holds the value the user last typed.
            table.getCellEditor().stopCellEditing();
        }
        int depth = depthColumn.getSelectedIndex();
        if (depth < 0 || rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, "The file holds no data.", "Import ASCII Data", JOptionPane.WARNING_MESSAGE);
            return;
        }
        UOM depthUnits = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
        depthUnits.setCurrentUnitSymbol((String) depthUnit.getSelectedItem());
        List<DataSeries> series = new ArrayList<DataSeries>();
        for (int c = 0; c < model.getRowCount(); c++) {
            // The depth column is never imported as a value series, even when it is checked.
            if (c == depth || !Boolean.TRUE.equals(model.getValueAt(c, USE))) {
                continue;
            }
            UOM units = UOMRegistry.getUnitCategoryForName((String) model.getValueAt(c, CATEGORY)).getUom();
            units.setCurrentUnitSymbol((String) model.getValueAt(c, UNIT));
            DataSeries ds = new DataSeries((String) model.getValueAt(c, NAME), units, depthUnits, false, true);
            for (double[] row : rows) {
                // A row must reach both indices; with depth at 0 and column 3, rows shorter than
                // four values are skipped.
                if (row.length > Math.max(c, depth)) {
                    ds.add(row[c], row[depth]);
                }
            }
            series.add(ds);
        }
        selectedSeries = series.toArray(new DataSeries[0]);
        // This is the only place complete becomes true; Cancel only disposes the dialog, so it
        // stays false.
        complete = true;
        dispose();
    }

    /** True when the user imported columns of a file; false when the dialog was cancelled. */
    public boolean isCompleteDeviation() {
        return complete;
    }

    /** The absolute path of the file read, or null when none was read. */
    public String getAbsolutePath() {
        return absolutePath;
    }

    /** The series of the imported columns (value against depth); empty before an import. */
    public DataSeries[] getSelectedASCIISeries() {
        // Returns a copy of the array, so callers cannot replace entries in the dialog's own
        // array.
        return selectedSeries.clone();
    }
}
