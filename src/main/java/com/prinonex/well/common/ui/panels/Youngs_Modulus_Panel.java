/*
 * Shows and edits a well bore's Young's modulus table, and stores it in the active project's HDF
 * file. The table has MD, TVD and two modulus columns, one in a pressure unit and one in an EMW
 * unit. The constructor builds the Swing layout and the copy-paste table, reads the default units
 * of three unit categories, labels the headers and then calls load. load fills the rows from XML
 * stored under the well, the well bore and the key "youngsmodulus". A popup on a header lists the
 * units of that column's category, and choosing one rewrites the cells in that unit; the
 * current-unit fields record what the shown numbers are in, and load and save rely on them too.
 * save converts depths to metres and EMW to kg/m3, keeps the modulus in its shown unit, and writes
 * both XML and a data series.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Validatable is met by validateData and getMessage; save and load are the public entry points
 * that persist the table.
 */
public class Youngs_Modulus_Panel extends WizardComponentPanel implements Validatable {

    /**
     * Cells hold the displayed text in the current units; every conversion, load and save reads or
     * writes through this table.
     */
    private CopyPasteTable copyPasteTable;
    /**
     * Base header names by column index; the unit in brackets is appended by updateColumnHeaders
     * and the unit handlers, and it is the only thing that tells columns 2 and 3 apart.
     */
    private String columnNames[] = {"MD", "TVD", "young's_Modulus","young's_Modulus"};
    private String wellID;
    private String wellBoreID;
    /**
     * One popup reused for every header click; _handledPopUpMenu empties it before adding the
     * clicked column's units.
     */
    private JPopupMenu unitMenu = new JPopupMenu();
    /**
     * Categories for depth (columns 0 and 1), pressure (column 2) and EMW (column 3); their UOM
     * objects do every conversion, and a chosen unit is written back with setUnitString.
     */
    private UnitCategory presureUC;
    private UnitCategory depthUC;
    private UnitCategory emwUC;
    /**
     * Unit the numbers in column 2 are shown in; conversions start from it, and load may replace
     * it with the unit stored with the data.
     */
    private String currentPressureUnit;
    /**
     * Unit of both depth columns; conversions to and from metres start here.
     */
    private String currentDepthUnit;
    /**
     * Unit of column 3; save and load convert between it and kg/m3.
     */
    private String currentEmwUnit;
    /**
     * Unit names offered in the header popups, one array per category, from getDisplayUnitOptions.
     */
    private String[] depthUnitOptions;
    private String[] presureUnitOptions;
    private String[] emwUnitOptions;
    /**
     * Keeps up to 25 fractional digits and is used only when the pressure unit is Gpa, so small
     * values keep their digits; 0.0000012 would round to zero with the five-digit format.
     */
    private DecimalFormat decimal1Format = new DecimalFormat("##.#########################");
    /**
     * Keeps up to five fractional digits; used for depths, EMW and pressures in any unit but Gpa.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.#####");
    /** Why validateData last failed; empty after it passed. */
    private String message = "";
    /**
     * Compared case-insensitively against pressure units to choose the long format and the
     * plain-number parse.
     */
    private String GPA_UNIT = "Gpa";
    private JButton add;
    private JButton importBtn;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton remove;

    /**
     * initComponents must run first because it creates the scroll pane that initTable fills, and
     * the unit fields must be set before updateColumnHeaders and load read them; load runs last so
     * stored rows are converted into the default units just read.
     */
    public Youngs_Modulus_Panel(String wellID, String wellBoreID) {
        initComponents();
        initTable();
        this.wellID = wellID;
        this.wellBoreID = wellBoreID;
        importBtn.setEnabled(false);

        presureUC = UOMRegistry.getUnitCategoryForName("Pressure");
        currentPressureUnit = presureUC.getUnitString();

        depthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
        currentDepthUnit = depthUC.getUnitString();

        emwUC = UOMRegistry.getUnitCategoryForName("emw");
        currentEmwUnit = emwUC.getUnitString();

        depthUnitOptions = getDisplayUnitOptions(depthUC);
        presureUnitOptions = getDisplayUnitOptions(presureUC);
        emwUnitOptions = getDisplayUnitOptions(emwUC);
        updateColumnHeaders();
        this.load();
    }

    private Youngs_Modulus_Panel() {
    }

    private void initTable() {

        // Subclass that limits the cell popup and recalculates after each committed edit.
        copyPasteTable = new com.prinonex.common.utils.CopyPasteTable() {
            @Override
            protected void showPopup(MouseEvent evt) {
                // The cell popup appears only when at least one row is selected.
                if (copyPasteTable.getSelectedRowCount() > 0) {
                    super.showPopup(evt);
                }
            }

            public void editingStopped(ChangeEvent e) {
                // super runs first so the edited value is already in the model when computeValues
                // goes over the table with the three unit categories and the "youngsmodulus" key.
                super.editingStopped(e);
                TableEditCalculationUtil.computeValues(copyPasteTable, depthUC, presureUC,
                        emwUC, "youngsmodulus");
                
            }
        };

        jScrollPane1.setViewportView(copyPasteTable);

        copyPasteTable.setGridColor(Color.GRAY);
        copyPasteTable.setIntercellSpacing(new Dimension(1, 1));
        copyPasteTable.setShowGrid(true);
        copyPasteTable.setRowHeight(20);
        // With reordering off, a header's view column index equals the model index, which the unit
        // popup and handlers rely on when they treat 0 and 1 as depth, 2 as pressure and 3 as EMW.
        copyPasteTable.getTableHeader().setReorderingAllowed(false);

        CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(copyPasteTable);
        WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference(excelAdapter);
        copyPasteTable.setReference(ref1);
        // Makes JTable stop and commit an edit when focus leaves the table, so a typed value
        // reaches the model and editingStopped's recalculation before other code reads it.
        copyPasteTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Null data with four column names gives an empty table of four columns; rows come from
        // load or the add button.
        DefaultTableModel model = new DefaultTableModel((Object[][]) null, columnNames);

        copyPasteTable.setModel(model);

    }

    /**
     * Registers the header popup listener and labels each header with its unit, so with a depth
     * unit of ft column 0 would read "MD ( ft )".
     */
    private void updateColumnHeaders() {
        JTableHeader th = this.copyPasteTable.getTableHeader();
        th.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // isPopupTrigger matches the platform's popup gesture, usually the right mouse
                // button.
                if (e.isPopupTrigger()) {
                    _handledPopUpMenu(e);
                }
            }
        });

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
     * Builds the unit menu for the header column under the pointer and shows it at the click
     * point.
     */
    private void _handledPopUpMenu(MouseEvent e) {

        // Clears the previous column's items because the same popup is reused.
        unitMenu.removeAll();

        JTableHeader header = (JTableHeader) e.getSource();
        JTable table = header.getTable();
        TableColumnModel columnModel = table.getColumnModel();
        // getColumnIndexAtX gives -1 beside the columns; then no branch matches and an empty menu
        // is shown.
        int vci = columnModel.getColumnIndexAtX(e.getX());

        if (vci == 0 || vci == 1) {
            updateDepthMenu();
        } else if (vci == 2) {
            updatePressureMenu();
        } else if (vci == 3) {
            updateEmwMenu();
        }
        unitMenu.show(header, e.getX(), e.getY());

    }

    /**
     * Each item captures its own unit string and passes it to handledDepthUnit when chosen.
     */
    private void updateDepthMenu() {
        for (final String s : this.depthUnitOptions) {
            JMenuItem item = new JMenuItem(s);

            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handledDepthUnit(s);
                }
            });

            unitMenu.add(item);
        }
    }

    /**
     * Same as updateDepthMenu, for column 2's pressure units.
     */
    private void updatePressureMenu() {
        for (final String s : this.presureUnitOptions) {
            JMenuItem item = new JMenuItem(s);

            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handledPressureUnit(s);
                }
            });

            unitMenu.add(item);
        }
    }

    /**
     * Same as updateDepthMenu, for column 3's EMW units.
     */
    private void updateEmwMenu() {
        for (final String s : this.emwUnitOptions) {
            JMenuItem item = new JMenuItem(s);

            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handledEmwUnit(s);
                }
            });

            unitMenu.add(item);
        }
    }

    /**
     * Converts both depth columns row by row from the current unit to the chosen one, then records
     * the unit and relabels headers 0 and 1; choosing the current unit does nothing. From m to ft,
     * 100 becomes 328.08399 after five-digit formatting.
     */
    private void handledDepthUnit(String unit) {

        if (!unit.equals(this.currentDepthUnit)) {
            int rowCount = this.copyPasteTable.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                // A cell that is empty or cannot be parsed throws, which skips only that cell.
                // Other cells and rows are still converted.
                try {
                    double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0).toString());
                    // NaN values pass through without conversion.
                    if (!this.currentDepthUnit.equals(unit) && !Double.isNaN(md)) {
                        md = this.depthUC.getUom().convert(md, this.currentDepthUnit, unit);
                    }
                    copyPasteTable.setValueAt(decimalFormat.format(md), i, 0);
                } catch (Exception ex) {
                }
                try {
                    double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1).toString());
                    if (!this.currentDepthUnit.equals(unit) && !Double.isNaN(md)) {
                        md = this.depthUC.getUom().convert(md, this.currentDepthUnit, unit);
                    }
                    copyPasteTable.setValueAt(decimalFormat.format(md), i, 1);
                } catch (Exception ex) {
                }

            }
            // The unit is recorded only after every row is converted, so each conversion above
            // starts from the old unit.
            this.currentDepthUnit = unit;
            this.depthUC.setUnitString(unit);
            JTableHeader th = this.copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(0);
            tc.setHeaderValue(columnNames[0] + " ( " + currentDepthUnit + " )");
            tc = tcm.getColumn(1);
            tc.setHeaderValue(columnNames[1] + " ( " + currentDepthUnit + " )");
        }
    }

    /**
     * Converts column 2 to the chosen pressure unit in the same way, with its own parsing and
     * formatting when either unit is Gpa.
     */
    private void handledPressureUnit(String unit) {

        if (!unit.equals(this.currentPressureUnit)) {
            int rowCount = this.copyPasteTable.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                try {
                    double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2).toString());
                    // Gpa text may carry up to 25 fractional digits; it is read again with
                    // Double.parseDouble from the raw cell, replacing the value just parsed.
                    if (this.currentPressureUnit.equalsIgnoreCase(GPA_UNIT)) {
                        pressureValue = Double.parseDouble(copyPasteTable.getValueAt(i, 2).toString());
                    }
                    if (!this.currentPressureUnit.equals(unit) && !Double.isNaN(pressureValue)) {
                        pressureValue = this.presureUC.getUom().convert(pressureValue, this.currentPressureUnit, unit);
                    }
                    // A Gpa target uses the long format so small values survive the change to
                    // text.
                    if (unit.equalsIgnoreCase(GPA_UNIT)) {
                        copyPasteTable.setValueAt(decimal1Format.format(pressureValue), i, 2);
                    } else {
                        copyPasteTable.setValueAt(decimalFormat.format(pressureValue), i, 2);
                    }
                } catch (Exception ex) {
                }
            }
            this.currentPressureUnit = unit;
            this.presureUC.setUnitString(unit);
            JTableHeader th = this.copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + currentPressureUnit + " )");

        }
    }

    /**
     * Same conversion for the EMW column 3, always formatted to five digits.
     */
    private void handledEmwUnit(String unit) {

        if (!unit.equals(this.currentEmwUnit)) {
            int rowCount = this.copyPasteTable.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                try {
                    double emwValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3).toString());
                    if (!this.currentEmwUnit.equals(unit) && !Double.isNaN(emwValue)) {
                        emwValue = this.emwUC.getUom().convert(emwValue, this.currentEmwUnit, unit);
                    }
                    copyPasteTable.setValueAt(decimalFormat.format(emwValue), i, 3);
                } catch (Exception ex) {
                }
            }
            this.currentEmwUnit = unit;
            this.emwUC.setUnitString(unit);
            JTableHeader th = this.copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(3);
            tc.setHeaderValue(columnNames[3] + " ( " + currentEmwUnit + " )");
        }

    }

    /**
     * Puts the table's scroll pane in the centre and the add, remove and import buttons along the
     * bottom, with labels and mnemonics from the class's resource bundle.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel2 = new JPanel();
        add = new JButton();
        remove = new JButton();
        importBtn = new JButton();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        Mnemonics.setLocalizedText(add, NbBundle.getMessage(Youngs_Modulus_Panel.class, "Youngs_Modulus_Panel.add.text")); // NOI18N
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addActionPerformed(evt);
            }
        });
        jPanel2.add(add);

        Mnemonics.setLocalizedText(remove, NbBundle.getMessage(Youngs_Modulus_Panel.class, "Youngs_Modulus_Panel.remove.text")); // NOI18N
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeActionPerformed(evt);
            }
        });
        jPanel2.add(remove);

        Mnemonics.setLocalizedText(importBtn, NbBundle.getMessage(Youngs_Modulus_Panel.class, "Youngs_Modulus_Panel.importBtn.text")); // NOI18N
        importBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importBtnActionPerformed(evt);
            }
        });
        jPanel2.add(importBtn);

        add(jPanel2, BorderLayout.PAGE_END);
    }

    /**
     * Looks up unit names under the category key plus ".options"; if there are none, it takes the
     * unit options of the first registered category with the same unit class, ignoring case, that
     * has a UOM. If neither gives names, it returns null.
     */
    private String[] getDisplayUnitOptions(UnitCategory uc) {

        List<UnitCategory> categories = UOMRegistry.getUnitCategories();

        String key = uc.getKey();
        String key2 = key + ".options";

        String[] options = UOMRegistry.getPossibleUnitOptions(key2);
        if (options == null) {
            String unitClass = uc.getUnitClass();

            for (int i = 0; i < categories.size(); i++) {
                UnitCategory uc1 = categories.get(i);
                // Reads the same key again on each pass, so options stays null until a matching
                // category returns its list.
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
     * DefaultTableModel pads the empty array to the column count, so the new last row has four
     * null cells.
     */
    private void addActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        Object[] data = new Object[]{};
        model.addRow(data);
    }

    /**
     * Deletes from the highest selected index down so lower indices stay valid; with rows 1 and 3
     * selected, removing 1 first would shift the old row 3 to index 2.
     */
    private void removeActionPerformed(ActionEvent evt) {
        int[] selectedRows = copyPasteTable.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            model.removeRow(selectedRows[i]);
        }
    }

    private void importBtnActionPerformed(ActionEvent evt) {

    }

    /**
     * Reads every row into a data point with depths in metres, the modulus as shown plus its unit,
     * and EMW in kg/m3. It then stores the set as XML under "youngsmodulus" and as a
     * "Youngs_Modulus" data series in the active project's HDF file.
     */
    public void save() {

        FormationMesurementDataEncapsulator dataEncapsulator = new FormationMesurementDataEncapsulator();

        int rowCount = copyPasteTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            FormationMeasurementDataPoint dataPoint = new FormationMeasurementDataPoint();
            try {
                // A null cell is passed as NaN, and NaN skips conversion, so an empty cell is
                // saved as NaN and load shows it as empty again.
                double md = DecimalFormatManager.getDoubleValueForCalculation(this.copyPasteTable.getValueAt(i, 0) == null ? Double.valueOf(Double.NaN) : this.copyPasteTable.getValueAt(i, 0).toString());
                if (!this.currentDepthUnit.equals("m") && !Double.isNaN(md)) {
                    md = this.depthUC.getUom().convert(md, this.currentDepthUnit, "m");
                }
                dataPoint.setMdInMetter(md);

                double tvd = DecimalFormatManager.getDoubleValueForCalculation(this.copyPasteTable.getValueAt(i, 1) == null ? Double.valueOf(Double.NaN) : this.copyPasteTable.getValueAt(i, 1).toString());
                if (!this.currentDepthUnit.equals("m") && !Double.isNaN(tvd)) {
                    tvd = this.depthUC.getUom().convert(tvd, this.currentDepthUnit, "m");
                }

                dataPoint.setTvdInMetter(tvd);

                double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(this.copyPasteTable.getValueAt(i, 2) == null ? Double.valueOf(Double.NaN) : this.copyPasteTable.getValueAt(i, 2).toString());

                // In Gpa the raw cell text is parsed again with the 25-digit pattern, replacing
                // the value just read; the cast expects the cell to hold a String.
                if (this.currentPressureUnit.equalsIgnoreCase(GPA_UNIT) && !Double.isNaN(pressureValue)) {
                    pressureValue = decimal1Format.parse(((String)this.copyPasteTable.getValueAt(i, 2)).trim()).doubleValue();
                }
                // The unit is attached unless it is psi; the value itself is not converted, so it
                // stays in the unit shown in the table.
                if (!this.currentPressureUnit.equalsIgnoreCase("psi")) {
                    dataPoint.setUcsUnit(this.currentPressureUnit);
                }
                dataPoint.setPressureValueInPsi(pressureValue);
                
                double emw = DecimalFormatManager.getDoubleValueForCalculation(this.copyPasteTable.getValueAt(i, 3) == null ? Double.valueOf(Double.NaN) : this.copyPasteTable.getValueAt(i, 3).toString());
                if (!this.currentEmwUnit.equals("kg/m3") && !Double.isNaN(emw)) {
                    emw = this.emwUC.getUom().convert(emw, this.currentEmwUnit, "kg/m3");
                }
                dataPoint.setEmwValueInkgm3(emw);

                // Only rows that get this far are kept; a ParseException below drops the row
                // without any message.
                dataEncapsulator.addFormationMeasurementDataPoint(dataPoint);   
            } catch (ParseException ex) {
            }
        }

        // Serialised after the loop so the XML holds every kept row in table order.
        String xmlText = FormationMesurementDataEncapsulator.getXmlText(dataEncapsulator);

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        // The "youngsmodulus" key must match the one load reads, or saved data will not come back.
        PB_WellBore_IO_Manager.getInstance(hfdFilePath).addOrUpdateFormationMeasurementData(activeProject.getProject_Properties().getProjectName(),
                this.wellID, this.wellBoreID, "youngsmodulus", xmlText);

        PB_Data_Accessor.getInstance(hfdFilePath).createDataSeriesAndSave("Youngs_Modulus", "Youngs_Modulus", dataEncapsulator, hfdFilePath, projectName, this.wellID, this.wellBoreID);

    }

    /**
     * Fills the table from the stored XML and returns with no rows when getObjectFromXmal gives
     * null. Values are written to row i counted from 0 while add appends, so the table must start
     * empty, as it does in the constructor.
     */
    public void load() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

        String formationMesurementDataset = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getFormationMesurementDataset(activeProject.getProject_Properties().getProjectName(),
                this.wellID, this.wellBoreID, "youngsmodulus");

        FormationMesurementDataEncapsulator objectFromXmal = FormationMesurementDataEncapsulator.getObjectFromXmal(formationMesurementDataset);

        if (objectFromXmal == null) {
            return;
        }

        List<FormationMeasurementDataPoint> dataPoints = objectFromXmal.getDataPoints();

        for (int i = 0; i < dataPoints.size(); i++) {
            FormationMeasurementDataPoint dataPoint = dataPoints.get(i);
            addActionPerformed(null);

            double value = dataPoint.getMdInMetter();
            // Stored depths are in metres and are converted to the shown unit unless that is
            // already m; NaN shows as an empty cell.
            if (!this.currentDepthUnit.equals("m") && !Double.isNaN(value)) {
                value = this.depthUC.getUom().convert(value, "m", this.currentDepthUnit);
            }
            this.copyPasteTable.setValueAt((Double.isNaN(value) ? "" : decimalFormat.format(value)), i, 0);
            value = dataPoint.getTvdInMetter();
            if (!this.currentDepthUnit.equals("m") && !Double.isNaN(value)) {
                value = this.depthUC.getUom().convert(value, "m", this.currentDepthUnit);
            }
            this.copyPasteTable.setValueAt((Double.isNaN(value) ? "" : decimalFormat.format(value)), i, 1);

            value = dataPoint.getPressureValueInPsi();
            String ucsUnitl = dataPoint.getUcsUnit();
            // Each point sets the pressure unit and the column 2 header from its stored unit, so
            // the last point's unit is the one the column shows; the values are displayed without
            // conversion.
            this.currentPressureUnit = ucsUnitl;
            this.presureUC.setUnitString(ucsUnitl);
            JTableHeader th = this.copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + ucsUnitl + " )");
            String pressureString = decimalFormat.format(value);
            if(ucsUnitl.equalsIgnoreCase(GPA_UNIT)){
                pressureString = decimal1Format.format(value);
            }
            this.copyPasteTable.setValueAt((Double.isNaN(value) ? "" : pressureString), i, 2);
            
            // EMW is stored in kg/m3 and converted to the shown unit.
            value = dataPoint.getEmwValueInkgm3();
            if (!this.currentEmwUnit.equals("kg/m3") && !Double.isNaN(value)) {
                value = this.emwUC.getUom().convert(value, "kg/m3", this.currentEmwUnit);
            }
            this.copyPasteTable.setValueAt((Double.isNaN(value) ? "" : decimalFormat.format(value)), i, 3);
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean validateData() {
        // A cell whose text is not a number would leave its whole row out of the saved data.
        message = this.copyPasteTable.getNonNumberCellMessage();
        return message.isEmpty();
    }
}
