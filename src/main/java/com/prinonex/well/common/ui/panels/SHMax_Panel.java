/*
 * Shows and edits the SHmax rows of one wellbore in a Swing table that sits inside a wizard page.
 * The constructor builds the table, labels the headers with each unit category's current unit and
 * fills the rows from project storage. Choosing a unit from a header's popup converts that
 * column's cells and also sets the unit on the shared UnitCategory object, which the after-edit
 * row computation reads. Saving commits any open edit, converts depths and EMW to fixed units, and
 * writes the rows both as XML and as data series. The three current-unit fields must stay in step
 * with the unit strings of their categories.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.FormationMeasurementDataPoint;
import com.prinonex.common.utils.FormationMesurementDataEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.util.TableEditCalculationUtil;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Table of the maximum horizontal stress (SHmax) of a wellbore: MD, TVD, SHmax as a pressure and
 * as an equivalent mud weight. Right-clicking a column header picks its unit; after each edit the
 * other columns of the row are computed (MD and TVD from the well path, pressure and EMW from each
 * other). Rows are saved with depths in metres, the EMW in kg/m3 and the pressure in the unit
 * shown with that unit recorded, under the key "shmax", and as the logs "SHMax_EMW" and
 * "SHMax_Pressure".
 */
public class SHMax_Panel extends WizardComponentPanel implements Validatable {

    /**
     * Both save and load use this key, so the two must agree for stored rows to come back.
     */
    private static final String STORAGE_KEY = "shmax";
    /**
     * Unit strings are compared to this case-insensitively, and a match switches both parsing and
     * formatting to longFormat.
     */
    private static final String GPA_UNIT = "Gpa";

    /**
     * The column order 0 to 3 is relied on by showUnitMenu, changeUnit, save and load. The two
     * SHmax columns differ only by the unit suffix in their headers.
     */
    private final String[] columnNames = {"MD", "TVD", "SHmax", "SHmax"};
    private final String wellID;
    private final String wellBoreID;

    private final UnitCategory pressureUC = UOMRegistry.getUnitCategoryForName("Pressure");
    private final UnitCategory depthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
    private final UnitCategory emwUC = UOMRegistry.getUnitCategoryForName("emw");
    /**
     * These start as each category's unit and are updated together with it in changeUnit.
     */
    private String currentPressureUnit;
    private String currentDepthUnit;
    private String currentEmwUnit;

    /** Gpa values are small, so they keep all their digits; other values keep five decimals. */
    private final DecimalFormat longFormat = new DecimalFormat("##.#########################");
    /**
     * With five decimals, 12.3456789 is shown as 12.34568, while longFormat keeps 12.3456789.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("##.#####");

    private final JPopupMenu unitMenu = new JPopupMenu();
    private CopyPasteTable copyPasteTable;

    /**
     * The units are read before the table is built because the headers use them. The table must
     * exist before load fills its model.
     */
    public SHMax_Panel(String wellID, String wellBoreID) {
        this.wellID = wellID;
        this.wellBoreID = wellBoreID;
        currentPressureUnit = pressureUC.getUnitString();
        currentDepthUnit = depthUC.getUnitString();
        currentEmwUnit = emwUC.getUnitString();
        initComponents();
        updateColumnHeaders();
        load();
    }

    private void initComponents() {
        copyPasteTable = new CopyPasteTable() {
            @Override
            protected void showPopup(MouseEvent evt) {
                // the copy/paste menu opens only when rows are selected
                if (copyPasteTable.getSelectedRowCount() > 0) {
                    super.showPopup(evt);
                }
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                // The editor's value is committed to the model first, so computeValues reads the
                // new number when it fills the row's other columns.
                super.editingStopped(e);
                TableEditCalculationUtil.computeValues(copyPasteTable, depthUC, pressureUC, emwUC, "rft");
            }
        };
        // A null data array gives an empty table with the four columns.
        copyPasteTable.setModel(new DefaultTableModel(null, columnNames));
        copyPasteTable.setGridColor(Color.GRAY);
        copyPasteTable.setIntercellSpacing(new Dimension(1, 1));
        copyPasteTable.setShowGrid(true);
        copyPasteTable.setRowHeight(20);
        copyPasteTable.getTableHeader().setReorderingAllowed(false);
        // Moving focus away from the table ends the edit, so a typed value is not left
        // uncommitted.
        copyPasteTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // the table holds the paste adapter through a weak reference only
        CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(copyPasteTable);
        copyPasteTable.setReference(new WeakReference<>(excelAdapter));

        JButton addButton = new JButton("Add");
        // DefaultTableModel pads the empty array with nulls up to the column count, and cellValue
        // reads those cells as NaN.
        addButton.addActionListener(e -> ((DefaultTableModel) copyPasteTable.getModel()).addRow(new Object[0]));
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(e -> {
            int[] rows = copyPasteTable.getSelectedRows();
            // Rows are removed from the highest selected index down. For a selection of rows 1 and
            // 3, removing row 1 first would move row 3 to index 2.
            for (int i = rows.length - 1; i >= 0; i--) {
                ((DefaultTableModel) copyPasteTable.getModel()).removeRow(rows[i]);
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        setLayout(new BorderLayout());
        add(new JScrollPane(copyPasteTable), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.PAGE_END);

        copyPasteTable.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // The unit menu opens on a mouse release only when the platform reports that
                // release as the popup trigger.
                if (e.isPopupTrigger()) {
                    showUnitMenu(e);
                }
            }
        });
    }

    private void updateColumnHeaders() {
        TableColumnModel columns = copyPasteTable.getTableHeader().getColumnModel();
        // With the depth unit "m", this header reads "MD ( m )".
        columns.getColumn(0).setHeaderValue(columnNames[0] + " ( " + currentDepthUnit + " )");
        columns.getColumn(1).setHeaderValue(columnNames[1] + " ( " + currentDepthUnit + " )");
        columns.getColumn(2).setHeaderValue(columnNames[2] + " ( " + currentPressureUnit + " )");
        columns.getColumn(3).setHeaderValue(columnNames[3] + " ( " + currentEmwUnit + " )");
        // Changing a header value does not repaint the header, so it is repainted here.
        copyPasteTable.getTableHeader().repaint();
    }

    /** The unit menu of the column under the pointer: depth for MD and TVD, pressure, or EMW. */
    private void showUnitMenu(MouseEvent e) {
        // Items from the last opening are cleared so the menu lists only the clicked column's
        // units.
        unitMenu.removeAll();
        JTableHeader header = (JTableHeader) e.getSource();
        int column = header.getColumnModel().getColumnIndexAtX(e.getX());
        // getColumnIndexAtX gives -1 when the pointer is past the last column.
        if (column < 0) {
            return;
        }
        UnitCategory category = column <= 1 ? depthUC : column == 2 ? pressureUC : emwUC;
        for (String unit : getDisplayUnitOptions(category)) {
            JMenuItem item = new JMenuItem(unit);
            item.addActionListener(ev -> changeUnit(category, unit));
            unitMenu.add(item);
        }
        unitMenu.show(header, e.getX(), e.getY());
    }

    /** Converts the category's columns to the unit and shows them in it. */
    private void changeUnit(UnitCategory category, String unit) {
        String from = category == depthUC ? currentDepthUnit : category == pressureUC ? currentPressureUnit : currentEmwUnit;
        // Choosing the unit already shown leaves the cells untouched.
        if (unit.equals(from)) {
            return;
        }
        int[] columns = category == depthUC ? new int[]{0, 1} : category == pressureUC ? new int[]{2} : new int[]{3};
        for (int row = 0; row < copyPasteTable.getRowCount(); row++) {
            for (int column : columns) {
                // The cell is parsed with the old unit, because Gpa text needs longFormat.
                double value = cellValue(row, column, from);
                // Empty or non-numeric cells are left as they are.
                if (!Double.isNaN(value)) {
                    copyPasteTable.setValueAt(format(category.getUom().convert(value, from, unit), unit), row, column);
                }
            }
        }
        // the category follows the table, so the computed columns use the unit shown
        category.setUnitString(unit);
        // The current unit changes only after the loop, so every cell above is parsed in the old
        // unit.
        if (category == depthUC) {
            currentDepthUnit = unit;
        } else if (category == pressureUC) {
            currentPressureUnit = unit;
        } else {
            currentEmwUnit = unit;
        }
        updateColumnHeaders();
    }

    /**
     * The registry's option list for the category ("key.options"), or else the unit options of
     * the first category of the same unit class that has a UOM; empty when there is neither.
     */
    private static String[] getDisplayUnitOptions(UnitCategory category) {
        String[] options = UOMRegistry.getPossibleUnitOptions(category.getKey() + ".options");
        if (options != null) {
            return options;
        }
        for (UnitCategory other : UOMRegistry.getUnitCategories()) {
            UOM uom = other.getUom();
            // Unit classes are compared case-insensitively, and categories that have no UOM are
            // passed over.
            if (other.getUnitClass().equalsIgnoreCase(category.getUnitClass()) && uom != null) {
                ArrayList<String> list = uom.getUnitOptions();
                // The first match in the registry's order supplies the list.
                return list.toArray(new String[0]);
            }
        }
        return new String[0];
    }

    /** The number in the cell; NaN when it is empty or not a number. */
    private double cellValue(int row, int column, String unit) {
        Object value = copyPasteTable.getValueAt(row, column);
        if (value == null || value.toString().trim().isEmpty()) {
            return Double.NaN;
        }
        try {
            // DecimalFormat.parse reads the number at the start of the text, so "0.5 x" gives 0.5.
            // It throws only when no number starts the text.
            if (GPA_UNIT.equalsIgnoreCase(unit)) {
                return longFormat.parse(value.toString().trim()).doubleValue();
            }
            return DecimalFormatManager.getDoubleValueForCalculation(value.toString());
        } catch (ParseException ex) {
            return Double.NaN;
        }
    }

    private String format(double value, String unit) {
        if (Double.isNaN(value)) {
            // NaN becomes an empty cell, so empty values stay empty through load and unit changes.
            return "";
        }
        return GPA_UNIT.equalsIgnoreCase(unit) ? longFormat.format(value) : decimalFormat.format(value);
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public boolean validateData() {
        // Any table content passes. Empty or non-numeric cells are saved as NaN.
        return true;
    }

    @Override
    public void save() {
        if (copyPasteTable.isEditing()) {
            // The cell being typed in is committed before the rows are read. This also fires
            // editingStopped, which computes the rest of that row.
            copyPasteTable.getCellEditor().stopCellEditing();
        }
        FormationMesurementDataEncapsulator data = new FormationMesurementDataEncapsulator();
        for (int row = 0; row < copyPasteTable.getRowCount(); row++) {
            FormationMeasurementDataPoint point = new FormationMeasurementDataPoint();
            // Depths are stored in metres. convert returns the value unchanged when the table
            // already shows "m".
            point.setMdInMetter(convert(depthUC, cellValue(row, 0, currentDepthUnit), currentDepthUnit, "m"));
            point.setTvdInMetter(convert(depthUC, cellValue(row, 1, currentDepthUnit), currentDepthUnit, "m"));
            point.setPressureValueInPsi(cellValue(row, 2, currentPressureUnit));
            // Load converts the pressure from this recorded unit, and treats rows with no recorded
            // unit as psi.
            point.setUcsUnit(currentPressureUnit);
            point.setEmwValueInkgm3(convert(emwUC, cellValue(row, 3, currentEmwUnit), currentEmwUnit, "kg/m3"));
            data.addFormationMeasurementDataPoint(point);
        }
        // The active project supplies the HDF file and project name used by both writes below.
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager.getInstance(hdfFilePath).addOrUpdateFormationMeasurementData(projectName, wellID, wellBoreID, STORAGE_KEY,
                FormationMesurementDataEncapsulator.getXmlText(data));
        // The same rows are also written as the EMW and pressure data series.
        PB_Data_Accessor.getInstance(hdfFilePath).createDataSeriesAndSave("SHMax_EMW", "SHMax_Pressure", data, hdfFilePath, projectName, wellID, wellBoreID);
    }

    /** Shows the stored rows in the current units, each pressure converted from the unit it was saved in. */
    @Override
    public void load() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getFormationMesurementDataset(
                project.getProject_Properties().getProjectName(), wellID, wellBoreID, STORAGE_KEY);
        // When nothing is stored, the table keeps its current rows.
        FormationMesurementDataEncapsulator data = FormationMesurementDataEncapsulator.getObjectFromXmal(xml);
        if (data == null) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        // Existing rows are cleared so that loading again does not duplicate them.
        model.setRowCount(0);
        List<FormationMeasurementDataPoint> points = data.getDataPoints();
        for (FormationMeasurementDataPoint point : points) {
            String pressureUnit = point.getUcsUnit() == null ? "psi" : point.getUcsUnit();
            model.addRow(new Object[]{
                format(convert(depthUC, point.getMdInMetter(), "m", currentDepthUnit), currentDepthUnit),
                format(convert(depthUC, point.getTvdInMetter(), "m", currentDepthUnit), currentDepthUnit),
                format(convert(pressureUC, point.getPressureValueInPsi(), pressureUnit, currentPressureUnit), currentPressureUnit),
                format(convert(emwUC, point.getEmwValueInkgm3(), "kg/m3", currentEmwUnit), currentEmwUnit)});
        }
    }

    private static double convert(UnitCategory category, double value, String from, String to) {
        // NaN passes through unchanged, and matching units skip the UOM. For example, 100 from "m"
        // to "m" returns 100.
        return Double.isNaN(value) || from.equals(to) ? value : category.getUom().convert(value, from, to);
    }
}
