/*
 * Shows an editable table of leak-off test rows (measured depth, true vertical depth, a pressure
 * value, an EMW value and a type picked from a fixed list) for one well and wellbore, loads it
 * from and saves it to the active project's HDF5 store, and exports it to a CSV file. The
 * constructor builds the components and the table, reads each unit category's current unit and
 * unit options, installs the header unit popup and then calls load. Depths and EMW are kept in
 * metres and kg/m3 in storage and converted to the displayed unit on load and back on save, while
 * pressure is stored as shown together with its unit string. Choosing a unit from the header popup
 * rewrites every cell of the affected columns, the header text and the unit category's unit
 * string. This keeps the cells, the current unit fields and the categories handed to the edit
 * calculation hook in step.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.FormationMeasurementDataPoint;
import com.prinonex.common.utils.FormationMesurementDataEncapsulator;
import com.prinonex.dataorg.WellPathEncapsulator;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jfree.chart.ChartPanel;
import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Leak off test panel. This panel is used to show the leak off test data in a table.
 */
public class LeakOffTestPanel extends WizardComponentPanel implements Validatable {

    /**
     * The single table every method reads and writes; its model is the DefaultTableModel set in
     * initTable, which the casts in save, export and the row actions rely on.
     */
    private CopyPasteTable copyPasteTable;
    /**
     * Base header texts; columns 0 to 3 get " ( unit )" appended, and the Type column keeps its
     * plain text. Indexes 2 and 3 share the same base text, so only the appended pressure or EMW
     * unit tells those two headers apart.
     */
    private String[] columnNames = {"MD", "TVD", "SHmin", "SHmin", "Type"};
    private String wellID;
    private String wellBoreID;
    /**
     * One popup reused for every header click; it is emptied and refilled with the options of the
     * clicked column each time.
     */
    private JPopupMenu unitMenu = new JPopupMenu();
    private UnitCategory presureUC;
    private UnitCategory depthUC;
    private UnitCategory emwUC;
    /**
     * The unit the pressure cells are currently shown in; every pressure conversion uses it as the
     * source unit, so it must only change together with the cell values.
     */
    private String currentPressureUnit;
    /**
     * Source unit for depth conversions in columns 0 and 1; like the pressure unit it changes only
     * after the cells have been converted.
     */
    private String currentDepthUnit;
    private String currentEmwUnit;
    private String[] depthUnitOptions;
    private String[] presureUnitOptions;
    private String[] emwUnitOptions;
    /**
     * Used only for pressures in Gpa, so values that are tiny in that unit keep up to 25 fraction
     * digits instead of being rounded away.
     */
    private DecimalFormat decimal1Format = new DecimalFormat("##.#########################");
    /**
     * Shows at most five fraction digits and rounds, e.g. 1234.5678912 becomes 1234.56789.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.#####");
    /**
     * Compared case-insensitively wherever a pressure unit is checked for Gpa.
     */
    private String GPA_UNIT = "Gpa";
    private WellPathEncapsulator wellPathEncapsulator;
    private List<JTable[]> jtableList;
    private JFileChooser filechooser1;
    private ChartPanel _parent;
    private ChartPanel cp;
    private boolean fileOpen;
    private String yLabel;
    private JButton add;
    private JButton export;
    private JButton importBtn;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton remove;

    /**
     * Creates new form LeakOffTestPanel
     */
    public LeakOffTestPanel(String wellID, String wellBoreID) {
        // initComponents must run first because initTable places the table into the scroll pane
        // created there, and the table must exist before the header setup and load below use it.
        initComponents();
        initTable();
        this.wellID = wellID;
        this.wellBoreID = wellBoreID;
        _parent = cp;
        fileOpen = false;
        // The import button is shown but disabled, and no action listener is attached to it.
        importBtn.setEnabled(false);
        // Each unit is read from its registry category before the headers are built and before
        // load runs, because both use these values as the display unit.
        presureUC = UOMRegistry.getUnitCategoryForName("Pressure");
        currentPressureUnit = presureUC.getUnitString();
        depthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
        currentDepthUnit = depthUC.getUnitString();
        emwUC = UOMRegistry.getUnitCategoryForName("emw");
        currentEmwUnit = emwUC.getUnitString();
        // Options for the header popups, resolved once here; getDisplayUnitOptions may return null
        // when the registry has none for a category.
        depthUnitOptions = getDisplayUnitOptions(depthUC);
        presureUnitOptions = getDisplayUnitOptions(presureUC);
        emwUnitOptions = getDisplayUnitOptions(emwUC);
        jtableList = new ArrayList<>();
        updateColumnHeaders();
        // Runs last, after wellID and wellBoreID are set, since it uses them to find the stored
        // dataset.
        load();
    }

    private LeakOffTestPanel() {
    }

    private void initTable() {
        // Creating a copy past table
        copyPasteTable = new CopyPasteTable() {
            @Override
            protected void showPopup(MouseEvent evt) {
                // Show the copy paste popup only when rows are selected
                if (copyPasteTable.getSelectedRowCount() > 0) {
                    super.showPopup(evt);
                }
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                super.editingStopped(e);
                // super.editingStopped runs first so the edited value is already in the model when
                // TableEditCalculationUtil reads the table with the three unit categories and the
                // "lot" key.
                TableEditCalculationUtil.computeValues(copyPasteTable, depthUC, presureUC, emwUC, "lot");
            }
        };
        jScrollPane1.setViewportView(copyPasteTable);

        copyPasteTable.setGridColor(Color.GRAY);
        copyPasteTable.setIntercellSpacing(new Dimension(1, 1));
        copyPasteTable.setShowGrid(true);
        copyPasteTable.setRowHeight(20);
        copyPasteTable.getTableHeader().setReorderingAllowed(false);
        // Creating a CopyPasteAdapter and add a listener for selecting table
        CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(copyPasteTable);
        // The table receives a WeakReference to the adapter through setReference rather than the
        // adapter object itself.
        WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<>(excelAdapter);
        // give an instance of copyPaste Adapter to copyPaste Table
        copyPasteTable.setReference(ref1);
        // This Swing client property ends a cell edit when the table loses focus, so a value still
        // being typed is committed to the model before a button such as Export reads it.
        copyPasteTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The model starts with no rows; rows are appended only through addActionPerformed.
        DefaultTableModel model = new DefaultTableModel(null, columnNames);
        copyPasteTable.setModel(model);
        // The Type column offers seven fixed names through a combo box editor. The editor is
        // attached after setModel because setting a model recreates the table's columns, which
        // would drop an editor set earlier.
        JComboBox companyComboBox = new JComboBox(new Object[]{"LOT", "FIT", "Initial Shut In", "Maximum/breakdown", "Frac Initiation", "Frac Propagation", "Frac Closure"});
        copyPasteTable.getColumnModel().getColumn(4).setCellEditor(new ComboBoxCellEditor(companyComboBox));
    }

    /**
     * Save all entered data
     */
    public void save() {

        // Builds one data point per table row, converting depths to metres and EMW to kg/m3, then
        // writes the whole set as XML and as data series to the project's HDF5 file.
        FormationMesurementDataEncapsulator dataEncapsulator = new FormationMesurementDataEncapsulator();

        int rowCount = copyPasteTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            FormationMeasurementDataPoint dataPoint = new FormationMeasurementDataPoint();
            try {
                // A null cell passes a NaN Double instead of cell text, and the NaN check below
                // then skips the unit conversion for it.
                double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0) == null ? Double.valueOf(Double.NaN) : copyPasteTable.getValueAt(i, 0).toString());
                // Depths are stored in metres, so any other display unit is converted here, e.g.
                // 1000 shown in feet is stored as 304.8.
                if (!currentDepthUnit.equals("m") && !Double.isNaN(md)) {
                    md = depthUC.getUom().convert(md, currentDepthUnit, "m");
                }
                dataPoint.setMdInMetter(md);
                double tvd = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1) == null ? Double.valueOf(Double.NaN) : copyPasteTable.getValueAt(i, 1).toString());
                if (!currentDepthUnit.equals("m") && !Double.isNaN(tvd)) {
                    tvd = depthUC.getUom().convert(tvd, currentDepthUnit, "m");
                }
                dataPoint.setTvdInMetter(tvd);
                double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2) == null ? Double.valueOf(Double.NaN) : copyPasteTable.getValueAt(i, 2).toString());
                // For Gpa the value is read again from the cell text with decimal1Format so all
                // fractional digits survive; this branch needs the cell to hold a String.
                if (currentPressureUnit.equalsIgnoreCase(GPA_UNIT) && !Double.isNaN(pressureValue)) {
                    pressureValue = decimal1Format.parse(((String) copyPasteTable.getValueAt(i, 2)).trim()).doubleValue();
                }
                // The unit string is put on the data point only when the unit is not psi.
                if (!currentPressureUnit.equalsIgnoreCase("psi")) {
                    dataPoint.setUcsUnit(currentPressureUnit);
                }
                // The number is stored exactly as shown in the current pressure unit; no
                // conversion is applied here.
                dataPoint.setPressureValueInPsi(pressureValue);
                // EMW is stored in kg/m3, so any other display unit is converted first.
                double emw = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3) == null ? Double.valueOf(Double.NaN) : copyPasteTable.getValueAt(i, 3).toString());
                if (!currentEmwUnit.equals("kg/m3") && !Double.isNaN(emw)) {
                    emw = emwUC.getUom().convert(emw, currentEmwUnit, "kg/m3");
                }
                dataPoint.setEmwValueInkgm3(emw);
                // A row without a type is saved with a single space as its type.
                dataPoint.setType(copyPasteTable.getValueAt(i, 4) == null ? " " : copyPasteTable.getValueAt(i, 4).toString());
                // A row is only added when none of its parses threw a ParseException; a row that
                // fails is left out, and the rest keep their table order.
                dataEncapsulator.addFormationMeasurementDataPoint(dataPoint);
            } catch (ParseException e) {
            }
        }
        // as all data are points are added we have now dataEncapsulator containig all dataPoints
        // we need to convert the dataEncapsulator to xml string and save in data base
        String xmlText = FormationMesurementDataEncapsulator.getXmlText(dataEncapsulator);
        // now we will save this in the hdf5 file
        //1. get current project
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // The same file path and project name are used for both writes below, so the XML record
        // and the data series land in the same HDF5 file.
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        // The XML is stored under the "lot" key; load reads the same key back.
        PB_WellBore_IO_Manager.getInstance(hfdFilePath).addOrUpdateFormationMeasurementData(projectName, wellID, wellBoreID, "lot", xmlText);
        // Also need to store these information as DataSeries in HDF5 file
        PB_Data_Accessor.getInstance(hfdFilePath).createDataSeriesAndSave("LeakOffTest_EMW",
                "LeakOffTest_Pressure", dataEncapsulator, hfdFilePath,
                projectName, wellID, wellBoreID);
    }

    /**
     * Load all the saved data for editing
     */
    public void load() {

        // Reads the XML stored under the "lot" key for this well and wellbore and appends one row
        // per data point, converting values into the current display units.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        // 1. Get all measurement dataPoint from hdf5 file
        String formationMesurementDataset = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getFormationMesurementDataset(activeProject.getProject_Properties().getProjectName(), wellID, wellBoreID, "lot");
        // 2. get the dataEncapsulator object
        FormationMesurementDataEncapsulator objectFromXmal = FormationMesurementDataEncapsulator.getObjectFromXmal(formationMesurementDataset);
        // With nothing stored, or XML that cannot be turned into an object, the table stays as it
        // is.
        if (objectFromXmal == null) {
            return;
        }
        // 3. get all the dataPoint from dataEncapsulator
        List<FormationMeasurementDataPoint> dataPoints = objectFromXmal.getDataPoints();

        // Rows are appended, not replaced, and row i is written with index i, so this expects the
        // table to start empty, as it does right after construction.
        for (int i = 0; i < dataPoints.size(); i++) {
            FormationMeasurementDataPoint dataPoint = dataPoints.get(i);
            // Adds the empty row first so the setValueAt calls below have row i to write into.
            addActionPerformed(null);

            double md = dataPoint.getMdInMetter();
            // Converts metres back into the display unit; a NaN depth is shown as an empty cell,
            // not as text.
            if (!currentDepthUnit.equals("m") && !Double.isNaN(md)) {
                md = depthUC.getUom().convert(md, "m", currentDepthUnit);
            }
            copyPasteTable.setValueAt(Double.isNaN(md) ? "" : decimalFormat.format(md), i, 0);
            double tvd = dataPoint.getTvdInMetter();
            if (!currentDepthUnit.equals("m") && !Double.isNaN(tvd)) {
                tvd = depthUC.getUom().convert(tvd, "m", currentDepthUnit);
            }
            copyPasteTable.setValueAt(Double.isNaN(tvd) ? "" : decimalFormat.format(tvd), i, 1);

            double pressureValue = dataPoint.getPressureValueInPsi();
            String ucsUnitString = dataPoint.getUcsUnit();
            // Need to change the unit for the columnheader to show the unit
            currentPressureUnit = ucsUnitString;
            presureUC.setUnitString(ucsUnitString);
            JTableHeader th = copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + ucsUnitString + " )");
            String pressureString = decimalFormat.format(pressureValue);
            // Gpa values get the long format, matching the way save reads them back with
            // decimal1Format.
            if (ucsUnitString.equalsIgnoreCase(GPA_UNIT)) {
                pressureString = decimal1Format.format(pressureValue);
            }
            copyPasteTable.setValueAt(Double.isNaN(pressureValue) ? "" : pressureString, i, 2);
            double emw = dataPoint.getEmwValueInkgm3();
            if (!currentEmwUnit.equals("kg/m3") && !Double.isNaN(emw)) {
                emw = emwUC.getUom().convert(emw, "kg/m3", currentEmwUnit);
            }

            copyPasteTable.setValueAt(Double.isNaN(emw) ? "" : decimalFormat.format(emw), i, 3);
            // The type goes back exactly as stored, including the single space saved for an empty
            // type.
            copyPasteTable.setValueAt(dataPoint.getType(), i, 4);

        }
    }

    /**
     * Adds the unit popup to the table header and shows the current units in the column headers.
     */
    private void updateColumnHeaders() {

        // Installs the unit popup on the header and writes the unit suffixes; it runs once from
        // the constructor, and each call adds another mouse listener.
        JTableHeader th = copyPasteTable.getTableHeader();
        th.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Only mouse release is checked for the popup trigger.
                if (e.isPopupTrigger()) {
                    _handledPopUpMenu(e);
                }
            }
        });

        // Columns 0 and 1 share the depth unit, 2 shows pressure, 3 shows EMW, and the Type column
        // gets no suffix.
        TableColumnModel tcm = th.getColumnModel();
        for (int i = 0; i < copyPasteTable.getColumnCount(); i++) {
            TableColumn tc = tcm.getColumn(i);
            if (i == 0 || i == 1) {
                tc.setHeaderValue(columnNames[i] + " ( " + currentDepthUnit + " )");
            } else if (i == 2) {
                tc.setHeaderValue(columnNames[i] + " ( " + currentPressureUnit + " )");
            } else if (i == 3) {
                tc.setHeaderValue(columnNames[i] + " ( " + currentEmwUnit + " )");
            }
        }
    }

    /**
     * Performing the Popup menu
     */
    private void _handledPopUpMenu(MouseEvent e) {
        // Clears the previous items so only the options of the clicked column appear.
        unitMenu.removeAll();
        JTableHeader header = (JTableHeader) e.getSource();
        JTable table = header.getTable();
        TableColumnModel columnModel = table.getColumnModel();
        // The view index is used as the column number directly; this matches the model index
        // because initTable turns column reordering off.
        int vci = columnModel.getColumnIndexAtX(e.getX());

        // A click outside columns 0 to 3, such as on Type or past the last column, adds no items,
        // and the emptied menu is still shown.
        if (vci == 0 || vci == 1) {
            updateDepthMenu();
        } else if (vci == 2) {
            updatePressureMenu();
        } else if (vci == 3) {
            updateEmwMenu();
        }
        unitMenu.show(header, e.getX(), e.getY());
    }

    private void updateDepthMenu() {

        // Each item captures its own final option string, so selecting it passes exactly that unit
        // to handledDepthUnit.
        for (final String s : depthUnitOptions) {
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    handledDepthUnit(s);
                }
            });
            unitMenu.add(item);
        }
    }

    private void updatePressureMenu() {
        // Same pattern as the depth menu, with each item passing its unit to handledPressureUnit.
        for (final String s : presureUnitOptions) {
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    handledPressureUnit(s);
                }
            });
            unitMenu.add(item);
        }
    }

    private void updateEmwMenu() {
        // Same pattern again, with each item passing its unit to handledEmwUnit.
        for (final String s : emwUnitOptions) {
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    handledEmwUnit(s);
                }
            });
            unitMenu.add(item);
        }
    }

    /**
     * Choosing the unit already shown does nothing, so the cells are not re-rounded.
     */
    private void handledDepthUnit(String unit) {
        if (unit.equals(currentDepthUnit)) {
            return;
        }

        int rowCount = copyPasteTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            try {
                // An empty or null cell throws here and that cell is skipped, so it keeps its old
                // text.
                double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0).toString());
                // After the early return the units always differ, so only a NaN value skips
                // conversion; it is still rewritten through decimalFormat.
                if (!currentDepthUnit.equals(unit) && !Double.isNaN(md)) {
                    md = depthUC.getUom().convert(md, currentDepthUnit, unit);
                }
                // Results are rounded to five fraction digits, so switching back and forth can
                // change digits beyond the fifth.
                copyPasteTable.setValueAt(decimalFormat.format(md), i, 0);
            } catch (Exception e) {
            }
            try {
                double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1).toString());
                if (!currentDepthUnit.equals(unit) && !Double.isNaN(md)) {
                    md = depthUC.getUom().convert(md, currentDepthUnit, unit);
                }
                copyPasteTable.setValueAt(decimalFormat.format(md), i, 1);
            } catch (Exception e) {
            }
        }
        // Change the current depth unit
        currentDepthUnit = unit;
        // Updates the shared depth category too, since the edit calculation hook receives depthUC
        // and the two must match the cells.
        depthUC.setUnitString(unit);
        // update the column header
        JTableHeader th = copyPasteTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        TableColumn tc = tcm.getColumn(0);
        // Both depth columns share one unit, so both headers are rewritten.
        tc.setHeaderValue(columnNames[0] + " ( " + currentDepthUnit + " )");
        tc = tcm.getColumn(1);
        tc.setHeaderValue(columnNames[1] + " ( " + currentDepthUnit + " )");
    }

    /**
     * Handling the changing of pressure unit
     * @param unit
     */
    private void handledPressureUnit(String unit) {
        // Converts every pressure cell from the current unit to the chosen one, then updates the
        // unit fields and the header.
        if (unit.equals(currentPressureUnit)) {
            return;
        }
        int rowCount = copyPasteTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            try {
                double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2).toString());
                // When leaving Gpa, the raw cell text is parsed again with Double.parseDouble so
                // the long Gpa digits are used rather than the first parse result.
                if (currentPressureUnit.equalsIgnoreCase(GPA_UNIT)) {
                    pressureValue = Double.parseDouble(copyPasteTable.getValueAt(i, 2).toString());
                }

                if (!currentPressureUnit.equals(unit) && !Double.isNaN(pressureValue)) {
                    pressureValue = presureUC.getUom().convert(pressureValue, currentPressureUnit, unit);
                }
                // When converting into Gpa the long format keeps small results; for example
                // 0.0000012 would round to zero with five fraction digits but keeps its digits
                // with decimal1Format.
                if (unit.equalsIgnoreCase(GPA_UNIT)) {
                    copyPasteTable.setValueAt(decimal1Format.format(pressureValue), i, 2);
                } else {
                    copyPasteTable.setValueAt(decimalFormat.format(pressureValue), i, 2);
                }

            } catch (Exception e) {
            }
        }
        // change the current presure unit
        currentPressureUnit = unit;
        // Keeps presureUC in step with the cells, as with the depth unit.
        presureUC.setUnitString(unit);
        // update the column header for presure
        JTableHeader th = copyPasteTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        TableColumn tc = tcm.getColumn(2);
        tc.setHeaderValue(columnNames[2] + " ( " + currentPressureUnit + " )");
    }

    /**
     * Handling the changing of Emw unit
     *
     * @param unit
     */
    private void handledEmwUnit(String unit) {
        // Converts every EMW cell to the chosen unit, with the same rounding, NaN and empty-cell
        // handling as the depth columns.
        if (unit.equals(currentEmwUnit)) {
            return;
        }

        int rowCount = copyPasteTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            try {
                double emwValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3).toString());
                if (!currentEmwUnit.equals(unit) && !Double.isNaN(emwValue)) {
                    emwValue = emwUC.getUom().convert(emwValue, currentEmwUnit, unit);
                }
                copyPasteTable.setValueAt(decimalFormat.format(emwValue), i, 3);

            } catch (Exception e) {
            }
        }
        // change the current emw unit
        currentEmwUnit = unit;
        // Keeps emwUC in step with the cells, since it is passed to the edit calculation hook.
        emwUC.setUnitString(unit);
        // update the column header for emw
        JTableHeader th = copyPasteTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        TableColumn tc = tcm.getColumn(3);
        tc.setHeaderValue(columnNames[3] + " ( " + currentEmwUnit + " )");
    }

    /**
     * Initialize all components of the gui interface
     */
    private void initComponents() {

        // Builds the layout: the table scroll pane in the centre and a button row at the bottom.
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel2 = new JPanel();
        add = new JButton();
        remove = new JButton();
        importBtn = new JButton();
        export = new JButton();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
        // Button labels come from the resource bundle; Mnemonics also sets the keyboard mnemonic
        // marked in the label text.
        Mnemonics.setLocalizedText(add, NbBundle.getMessage(LeakOffTestPanel.class, "LeakOffTestPanel.add.text"));
        add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addActionPerformed(evt);
            }
        });

        jPanel2.add(add);

        Mnemonics.setLocalizedText(remove, NbBundle.getMessage(LeakOffTestPanel.class, "LeakOffTestPanel.remove.text"));
        remove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeActionPerformed(evt);
            }
        });

        jPanel2.add(remove);

        Mnemonics.setLocalizedText(importBtn, NbBundle.getMessage(LeakOffTestPanel.class, "LeakOffTestPanel.importBtn.text")); // NOI18N

        jPanel2.add(importBtn);

        Mnemonics.setLocalizedText(export, NbBundle.getMessage(LeakOffTestPanel.class, "LeakOffTestPanel.export.text"));
        export.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exportActionPerformed(evt);
            }
        });

        jPanel2.add(export);

        add(jPanel2, BorderLayout.PAGE_END);
    }

    private void addActionPerformed(ActionEvent evt) {

        // Used both by the Add button and by load, which passes a null event; the event is not
        // read.
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        // A zero-length row is padded by DefaultTableModel to the column count with nulls, so
        // every cell of a new row starts as null.
        Object[] data = new Object[0];
        model.addRow(data);

    }

    /**
     * Returns the unit options for the given unit category.
     *
     * @param uc
     * @return
     */
    private String[] getDisplayUnitOptions(UnitCategory uc) {
        // Looks up "<category key>.options" in the registry first.
        List<UnitCategory> categories = UOMRegistry.getUnitCategories();
        String key = uc.getKey();
        String key2 = key + ".options";
        String[] options = UOMRegistry.getPossibleUnitOptions(key2);

        // Without registered options, falls back to the unit options of the first category in
        // registry order whose unit class matches case-insensitively and has a non-null UOM. If
        // none matches, null is returned.
        if (options == null) {
            String unitClass = uc.getUnitClass();
            for (int i = 0; i < categories.size(); i++) {
                UnitCategory uc1 = categories.get(i);
                options = UOMRegistry.getPossibleUnitOptions(key2);
                if (uc1.getUnitClass().equalsIgnoreCase(unitClass)) {
                    UOM uom = uc1.getUom();
                    if (uom != null) {
                        ArrayList<String> list = uom.getUnitOptions();
                        options = new String[list.size()];
                        list.toArray(options);
                        return options;
                    }
                }
            }
        }
        return options;
    }

    /**
     * This will remove one or more than one selected row of the table
     *
     * @param evt
     */
    private void removeActionPerformed(ActionEvent evt) {
        // Selected view indices are used directly as model indices.
        int[] selectedRows = copyPasteTable.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        // Rows are removed from the last selected one backwards, so earlier removals do not shift
        // rows still to be removed; with rows 1 and 3 selected, 3 goes first, whereas removing 1
        // first would make index 3 point at the old row 4.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            model.removeRow(selectedRows[i]);
        }
    }

    private void exportActionPerformed(ActionEvent evt) {

        export();
    }

    /**
     * Check Weather the selected file is already exist or not
     *
     * @param file
     * @return
     */
    private boolean isAlreadyExist(File file) {
        // Adds ".csv" to the name when it does not end with it, then looks for a file of exactly
        // that name, case-sensitively, in the parent folder.
        try {
            String name = file.getName();
            if (!name.endsWith(".csv")) {
                name = name + ".csv";
            }
            // A bare name has no parent, so new File(null) throws, the stack trace is printed and
            // false is returned.
            String parent = file.getParent();
            File parentFile = new File(parent);
            if (parentFile.exists()) {
                File files[] = parentFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().equals(name)) {
                        return true;
                    }
                }
                // File not exists
                return false;

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * This is used to create a csv file and The exported data is stored inside
     * the ".csv" file.
     */
    private void export() {
        // Checks the table before asking for a file; only a table that passes the check and has
        // rows is written.
        DefaultTableModel m = (DefaultTableModel) copyPasteTable.getModel();
        String path = null;
        boolean f = false;
        String doglegValue = "";
        String value = "";

        int row = 0;
        if (m.getRowCount() > 0) {
            for (int c = 0; c < m.getRowCount(); c++) {
                // Scans columns 0 to 3 of each row; when the tracked text is empty the table is
                // marked incomplete, row gets the 1-based row number, and the scan of that row
                // stops.
                for (int i = 0; i < m.getColumnCount() - 1; i++) {
                    if (m.getValueAt(c, i) != null) {
                        value = (m.getValueAt(c, i)).toString();
                    }
                    if (m.getValueAt(c, 4) != null) {
                        doglegValue = (m.getValueAt(c, 4)).toString();
                    }
                    if ((value == null || value.equals(""))) {
                        this.setVisible(true);
                        f = true;
                        row = c + 1;
                        break;
                    } else if (doglegValue != null && doglegValue.equals("")) {
                    }
                }

            }
        }
        // An incomplete table shows a warning, an empty table shows an error, and only the
        // remaining case opens the file dialog.
        if (f) {
            JOptionPane.showMessageDialog(null, "Please enter values in table", "Warning", javax.swing.JOptionPane.WARNING_MESSAGE);
        } else if (!f) {
            if (m.getRowCount() > 0) {
                // The chooser opens as a save dialog whatever mode is passed.
                path = _showFileDialog1(JFileChooser.OPEN_DIALOG);
            } else {
                JOptionPane.showMessageDialog(this, "Please Enter data ", "Deviation Survey", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (path != null && !f) {
            try {
                // The file is created if missing, then written through _writeToFile; any exception
                // is only printed.
                File file = new File(path);
                file.createNewFile();
                _writeToFile(file);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Shows the save dialog and returns the chosen csv file path, or null if cancelled.
     *
     * @param mode
     * @return
     */
    private String _showFileDialog1(int mode) {

        // The chooser is created once and reused, so it keeps its current folder between exports,
        // and it offers only the CSV filter.
        if (filechooser1 == null) {
            filechooser1 = new JFileChooser();
            filechooser1.setAcceptAllFileFilterUsed(false);
            filechooser1.addChoosableFileFilter(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    if (f.isDirectory()) {
                        return true;
                    }
                    String s = f.getName();
                    return (s.endsWith(".csv") || s.endsWith(".CSV"));
                }

                @Override
                public String getDescription() {
                    return "*.csv,*.CSV";
                }
            });
        }
        int retrival = filechooser1.showSaveDialog(this);
        filechooser1.setAcceptAllFileFilterUsed(false);
        JFileChooser filechooser = filechooser1;
        if (retrival == JFileChooser.APPROVE_OPTION) {
            boolean exites = false;
            File file = filechooser1.getSelectedFile();
            exites = isAlreadyExist(file);
            int result = 0;
            if (exites) {
                // The answer decides the result: Yes (0) uses the file, No (1) opens the dialog
                // again recursively, and Cancel (2) or closing the dialog (-1) gives null.
                result = JOptionPane.showConfirmDialog(null, "File \"" + file.getName() + "\"already exists. \nDo you want to replace it?", "File exists", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null);
            }

            if (!exites || result == 0) {
                String str = filechooser1.getSelectedFile().getAbsolutePath();
                // ".csv" is appended only when the path does not contain it anywhere, e.g.
                // "survey" becomes "survey.csv" and "a.csv.bak" stays unchanged.
                if (!str.contains(".csv")) {
                    return str + ".csv";
                } else {
                    return str;
                }
            } else if (result == 1) {
                String _showFileDialog1 = _showFileDialog1(JFileChooser.OPEN_DIALOG);
                return _showFileDialog1;
            } else if (result == 2) {
                return null;
            } else if (result == -1) {

                return null;
            }
        }
        return null;
    }

    /**
     * @param file File path for writing to the csv file
     */
    private void _writeToFile(File file) throws IOException {
        FileWriter fstream = null;
        // The depth unit for the CSV unit row is read from the registry's Measured Depth category.
        String unit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        DefaultTableModel m = (DefaultTableModel) copyPasteTable.getModel();
        String aziUnit = "dega";
        String incUnit = "dega";
        UnitCategory azmuc = UOMRegistry.getUnitCategoryForName("Azimuth");
        if (azmuc != null) {
            aziUnit = azmuc.getUnitString();
        }
        UnitCategory incuc = UOMRegistry.getUnitCategoryForName("Inclination");
        if (incuc != null) {
            incUnit = incuc.getUnitString();
        }
        try {

            // Create file

            fstream = new FileWriter(file);

            BufferedWriter out = new BufferedWriter(fstream);

            // Header row with five names, matching the five values written per data row below.
            out.write("MD,TVD,SHMin,SHMin,Type");

            out.newLine();
            // The second line holds the unit row; pressure and EMW get their current units, the
            // other columns the measured depth unit, followed by a trailing comma.
            out.write(unit + "," + unit + "," + currentPressureUnit + "," + currentEmwUnit + "," + unit + ",");
            out.newLine();
            // Each row is written as five values separated by commas, with no comma after the Type
            // value.
            for (int i = 0; i < copyPasteTable.getRowCount(); i++) {
                for (int j = 0; j < 5; j++) {
                    Object objAt = m.getValueAt(i, j);
                    String str = "";
                    if (objAt != null) {
                        str = objAt.toString();
                        // Commas are removed from the cell text so a value cannot split into extra
                        // CSV columns, e.g. "1,234.5" is written as 1234.5.
                        str = str.replaceAll(",", "");
                        // A cell holding only the infinity sign is written as NaN.
                        if (Character.toString('\u221e').equalsIgnoreCase(str)) {
                            str = String.valueOf(Double.NaN);
                        }
                    }


                    if (j != 4) {

                        out.write(str + ",");
                    } else {
                        out.write(str + "");
                    }

                }
                out.newLine();
            }
            out.flush();
            out.close();
            // The message is chosen after writing: with rows a success message names the file, and
            // with none the same error as in export is shown.
            if (m.getRowCount() > 0) {
                JOptionPane.showMessageDialog(this, " Data is loaded successfully at " + file.getAbsolutePath());
            } else {
                JOptionPane.showMessageDialog(this, "Please Enter data ", "", javax.swing.JOptionPane.ERROR_MESSAGE);

            }
        } catch (IOException e) {
        } finally {
            try {
                // The stream is closed again here; if the FileWriter could not be created, fstream
                // is null and the NullPointerException branch shows the in-use message.
                fstream.close();
            } catch (NullPointerException e) {
                JOptionPane.showMessageDialog(this, "The process cannot access the file because it is being used by another process");
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, "The process cannot access the file because it is being used by another process");
            }
        }
    }

    @Override
    public String getMessage() {
        // Always an empty message, since validation never fails for this panel.
        return "";
    }

    @Override
    public boolean validateData() {

        // Always accepts the panel's data; incomplete rows are only reported at export time.
        return true;
    }
}
