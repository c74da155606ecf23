/*
 * Shows and edits a table of measured depth, true vertical depth and friction angle for one
 * wellbore, and stores it in the active project. The table holds the values as display text, in
 * the units named in the column headers. A right-click on a header offers unit choices, and
 * picking one converts that column group and relabels it. load reads the stored points in metres
 * and the "dega" angle unit and converts them to the display units. save does the reverse, writes
 * the points as XML, and also writes them as a special log series of angle against measured depth.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.FormationMeasurementDataPoint;
import com.prinonex.common.utils.FormationMesurementDataEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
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
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Implements Validatable through validateData and getMessage, which report table cells that are
 * not numbers.
 */
public class Friction_Angle_Panel extends WizardComponentPanel implements Validatable {

    /**
     * Table whose DefaultTableModel holds one row per data point: column 0 MD, 1 TVD, 2 friction
     * angle, each cell as text or null.
     */
    private CopyPasteTable copyPasteTable;
    /**
     * Base header labels; the current unit is appended in the header, as in "MD ( m )".
     */
    private String[] columnNames = {"MD", "TVD", "Friction Angle"};
    private String wellID;
    private String wellBoreID;
    /**
     * Shared popup for header unit choices; it is emptied and refilled each time it opens.
     */
    private JPopupMenu unitMenu = new JPopupMenu();
    private UnitCategory angleUC;
    private UnitCategory depthUC;
    private UnitCategory emwUC;
    /**
     * Unit the angle column currently shows; it starts as the angle category's unit and changes
     * only through handledangleUnit.
     */
    private String currentangleUnit;
    /**
     * One unit serves both the MD and TVD columns, so a depth-unit change converts both together.
     */
    private String currentDepthUnit;
    /**
     * Menu choices, computed once in the constructor by getDisplayUnitOptions.
     */
    private String[] depthUnitOptions;
    private String[] angleUnitOptions;
    /**
     * Writes at most four decimals and no grouping: 12.345678 becomes "12.3457" and 1500.0 becomes
     * "1500".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.####");
    /** Why validateData last failed; empty after it passed. */
    private String message = "";
    private JButton add;
    private JButton importBtn;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton remove;

    /**
     * Order matters. initComponents creates the scroll pane that initTable fills. The unit fields
     * must be set before updateColumnHeaders writes them into the headers. wellID, wellBoreID and
     * the unit categories must be set before load reads and converts the stored data.
     */
    public Friction_Angle_Panel(String wellID, String wellBoreID) {

        initComponents();
        initTable();
        this.wellID = wellID;
        this.wellBoreID = wellBoreID;
        importBtn.setEnabled(false);
        angleUC = UOMRegistry.getUnitCategoryForName("angle");
        currentangleUnit = angleUC.getUnitString();
        depthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
        currentDepthUnit = depthUC.getUnitString();
        depthUnitOptions = getDisplayUnitOptions(depthUC);
        angleUnitOptions = getDisplayUnitOptions(angleUC);
        updateColumnHeaders();
        load();



    }

    private Friction_Angle_Panel() {
    }

    /**
     * Builds the editable table with a subclass that hooks the popup and edit completion, then
     * gives it an empty three-column model.
     */
    private void initTable() {
        copyPasteTable = new CopyPasteTable() {

            @Override
            protected void showPopup(MouseEvent evt) {
                // The row popup from CopyPasteTable appears only when at least one row is
                // selected.
                if (copyPasteTable.getSelectedRowCount() > 0) {
                    super.showPopup(evt);
                }
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                // super commits the edit first, so computeValues sees the new cell value when it
                // recalculates with the depth category.
                super.editingStopped(e);
                TableEditCalculationUtil.computeValues(copyPasteTable, depthUC, null, null, "angle");
            }
        };

        jScrollPane1.setViewportView(copyPasteTable);



        copyPasteTable.setGridColor(Color.GRAY);
        copyPasteTable.setIntercellSpacing(new Dimension(1, 1));
        copyPasteTable.setShowGrid(true);
        copyPasteTable.setRowHeight(20);
        copyPasteTable.getTableHeader().setReorderingAllowed(false);
        CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(copyPasteTable);
        WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<CopyPasteExcelAdapter2>(excelAdapter);
        copyPasteTable.setReference(ref1);
        // This Swing client property ends a pending cell edit when focus leaves the table, so a
        // typed value reaches the model before save or validateData reads it.
        copyPasteTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The model starts with zero rows; updateColumnHeaders replaces these header labels with
        // unit-labelled ones.
        DefaultTableModel model = new DefaultTableModel(null, columnNames);
        copyPasteTable.setModel(model);

    }

    /**
     * Installs the header listener that opens the unit menu and labels each column with its
     * current unit; the constructor calls it once, and each call would add another listener.
     */
    private void updateColumnHeaders() {
        JTableHeader th = copyPasteTable.getTableHeader();
        th.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    _handledPopUpMenu(e);
                }
            }
        });

        TableColumnModel tcm = th.getColumnModel();
        // Columns 0 and 1 share the depth unit and column 2 uses the angle unit, giving headers
        // such as "TVD ( m )".
        for (int i = 0; i < copyPasteTable.getColumnCount(); i++) {
            TableColumn tc = tcm.getColumn(i);
            switch (i) {
                case 0:
                case 1:
                    tc.setHeaderValue(columnNames[i] + " ( " + currentDepthUnit + " )");
                    break;
                case 2:
                    tc.setHeaderValue(columnNames[i] + " ( " + currentangleUnit + " )");
                    break;
            }
        }
    }

    /**
     * Fills the shared menu with the unit choices for the clicked column and shows it at the click
     * point.
     */
    private void _handledPopUpMenu(MouseEvent e) {
        unitMenu.removeAll();
        JTableHeader header = (JTableHeader) e.getSource();
        JTable table = header.getTable();
        TableColumnModel columnModel = table.getColumnModel();
        // Reordering is disabled, so this view index equals the model column; past the last column
        // it is -1 and the menu opens with no items.
        int vci = columnModel.getColumnIndexAtX(e.getX());
        switch (vci) {
            case 0:
            case 1:
                updateDepthMenu();
                break;
            case 2:
                updateangleMenu();
                break;
            default:
        }
        unitMenu.show(header, e.getX(), e.getY());
    }

    private void updateDepthMenu() {
        // Each item captures its unit string s and applies it when chosen.
        for (final String s : depthUnitOptions) {
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Friction_Angle_Panel.this.handledDepthUnit(s);

                }
            });
            unitMenu.add(item);
        }

    }

    private void updateangleMenu() {
        for (final String s : angleUnitOptions) {
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Friction_Angle_Panel.this.handledangleUnit(s);
                }
            });
            unitMenu.add(item);
        }
    }

    /**
     * Converts both depth columns from currentDepthUnit to the chosen unit, then records the unit
     * and relabels both headers; choosing the current unit does nothing.
     */
    private void handledDepthUnit(String unit) {
        if (!unit.equals(currentDepthUnit)) {
            int rowCount = copyPasteTable.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                try {
                    // An empty cell gives null here, and toString throws. The catch then skips
                    // that cell, leaving it unchanged.
                    double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0).toString());
                    // A NaN value skips conversion; every value is rewritten through
                    // decimalFormat, so it keeps at most four decimals.
                    if (!currentDepthUnit.equals(unit) && !Double.isNaN(md)) {
                        md = depthUC.getUom().convert(md, currentDepthUnit, unit);
                    }
                    copyPasteTable.setValueAt(decimalFormat.format(md), i, 0);
                } catch (Exception ex) {
                }
                try {
                    double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1).toString());
                    if (!currentDepthUnit.equals(unit) && !Double.isNaN(md)) {
                        md = depthUC.getUom().convert(md, currentDepthUnit, unit);
                    }
                    copyPasteTable.setValueAt(decimalFormat.format(md), i, 1);
                } catch (Exception ex) {
                }
            }
            // The unit is updated only after every row is converted, since each conversion reads
            // the old unit as its source.
            currentDepthUnit = unit;
            JTableHeader th = copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(0);
            tc.setHeaderValue(columnNames[0] + " ( " + currentDepthUnit + " )");
            tc = tcm.getColumn(1);
            tc.setHeaderValue(columnNames[1] + " ( " + currentDepthUnit + " )");
        }
    }

    /**
     * Same steps as handledDepthUnit, applied to the angle column alone, with the cell value held
     * in pressureValue.
     */
    private void handledangleUnit(String unit) {
        if (!unit.equals(currentangleUnit)) {
            int rowCount = copyPasteTable.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                try {
                    double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2).toString());
                    if (!currentangleUnit.equals(unit) && !Double.isNaN(pressureValue)) {
                        pressureValue = angleUC.getUom().convert(pressureValue, currentangleUnit, unit);
                    }
                    copyPasteTable.setValueAt(decimalFormat.format(pressureValue), i, 2);
                } catch (Exception ex) {
                }
            }
            currentangleUnit = unit;
            JTableHeader th = copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + currentangleUnit + " )");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked") // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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

        Mnemonics.setLocalizedText(add, NbBundle.getMessage(Friction_Angle_Panel.class, "Friction_Angle_Panel.add.text")); // NOI18N
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addActionPerformed(evt);
            }
        });
        jPanel2.add(add);

        Mnemonics.setLocalizedText(remove, NbBundle.getMessage(Friction_Angle_Panel.class, "Friction_Angle_Panel.remove.text")); // NOI18N
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeActionPerformed(evt);
            }
        });
        jPanel2.add(remove);

        Mnemonics.setLocalizedText(importBtn, NbBundle.getMessage(Friction_Angle_Panel.class, "Friction_Angle_Panel.importBtn.text")); // NOI18N
        importBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importBtnActionPerformed(evt);
            }
        });
        jPanel2.add(importBtn);

        add(jPanel2, BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns the unit symbols offered for a category. It first takes the registry list stored
     * under the category key plus ".options". If there is none, it uses the option list of the
     * first category with the same unit class, ignoring case. It returns null when neither exists.
     */
    private String[] getDisplayUnitOptions(UnitCategory uc) {
        List<UnitCategory> categories = UOMRegistry.getUnitCategories();
        String key = uc.getKey();
        String key2 = key + ".options";
        String[] options = UOMRegistry.getPossibleUnitOptions(key2);

        String unitClass = uc.getUnitClass();
        if (options == null) {
            // Fall back to the unit options of the first category sharing this unit class
            for (int i = 0; i < categories.size(); i++) {
                UnitCategory uc1 = categories.get(i);
                options = UOMRegistry.getPossibleUnitOptions(key2);
                if (uc1.getUnitClass().equalsIgnoreCase(unitClass)) {
                    UOM uom = uc1.getUom();

                    // A matching category without a UOM is passed over and the search continues.
                    if (uom != null) {
                        ArrayList<String> list = uom.getUnitOptions();
                        options = new String[list.size()];
                        list.toArray(options);
                        break;
                    }
                }
            }

        }
        return options;
    }

    private void addActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addActionPerformed
        // An empty data array still gives a row of three null cells, since DefaultTableModel pads
        // new rows to the column count; load relies on this to fill rows by index.
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        Object[] data = {};
        model.addRow(data);
    }//GEN-LAST:event_addActionPerformed

    private void removeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeActionPerformed
        int[] selectedRows = copyPasteTable.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        // Removes from the highest selected index down so that earlier removals do not shift rows
        // still to be removed. With rows 1 and 3 selected, row 3 goes first, then row 1; removing
        // row 1 first would make the second removal hit the old row 4.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            model.removeRow(selectedRows[i]);
        }
    }//GEN-LAST:event_removeActionPerformed

    private void importBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importBtnActionPerformed
    }//GEN-LAST:event_importBtnActionPerformed

    /**
     * Converts every row to metres and the "dega" angle unit and stores the set as XML under
     * "angle" for this well and wellbore. It then writes the same points as the "Friction_Angle"
     * special log.
     */
    public void save() {
        FormationMesurementDataEncapsulator dataEncapsulator = new FormationMesurementDataEncapsulator();
        int rowCount = copyPasteTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            FormationMeasurementDataPoint dataPoint = new FormationMeasurementDataPoint();
            try {
                // A null cell is passed as NaN, and a NaN depth is stored as NaN without
                // conversion; a ParseException in any cell drops the whole row.
                double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0) == null ? Double.valueOf(Double.NaN) : copyPasteTable.getValueAt(i, 0).toString());
                if (!currentDepthUnit.equals("m") && !Double.isNaN(md)) {
                    md = depthUC.getUom().convert(md, currentDepthUnit, "m");
                }
                dataPoint.setMdInMetter(md);

                double tvd = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1) == null ? Double.valueOf(Double.NaN) : copyPasteTable.getValueAt(i, 1).toString());
                if (!currentDepthUnit.equals("m") && !Double.isNaN(tvd)) {
                    tvd = depthUC.getUom().convert(tvd, currentDepthUnit, "m");
                }
                dataPoint.setTvdInMetter(tvd);

                double angleValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2) == null ? Double.valueOf(Double.NaN) : copyPasteTable.getValueAt(i, 2).toString());
                // Unlike the depths, the angle is converted even when the unit already matches or
                // the value is NaN.
                angleValue = angleUC.getUom().convert(angleValue, currentangleUnit, "dega");
                dataPoint.setFrictionangleindeg(angleValue);
                

                dataEncapsulator.addFormationMeasurementDataPoint(dataPoint);
            } catch (ParseException ex) {
            }
        }
        String xmlText = FormationMesurementDataEncapsulator.getXmlText(dataEncapsulator);
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager.getInstance(hfdFilePath).addOrUpdateFormationMeasurementData(activeProject.getProject_Properties().getProjectName(), wellID, wellBoreID, "angle", xmlText);
        
        // The series is built from the encapsulator, not the table, so only rows that parsed reach
        // the log.
        DataSeries seriesForFormation = getSeriesForFormation(dataEncapsulator);
        seriesForFormation.sortY();
        // The series becomes a WITSML log object; updateSpecialLog stores its XML text, tagged
        // with the categories of both axes.
        ObjLog _getObjLog = PB_Data_Accessor.getInstance(hfdFilePath)._getObjLog(seriesForFormation);
        String seriesxmlText = _getObjLog.xmlText();
        PB_Log_IO_Manager.getInstance(hfdFilePath).updateSpecialLog(projectName, wellID,
                wellBoreID, seriesxmlText, "Special", "Friction_Angle", "Friction_Angle", "for.data.Friction_Angle", "org.witsml.schemas.x1Series.ObjLogs", seriesForFormation.getXunits().getCategory(), seriesForFormation.getYunits().getCategory());
    }
    
    /**
     * Builds a series with the friction angle as X, in unit "dega", and the measured depth in
     * metres as Y; TVD is not used. sortY orders the points by depth.
     */
    public DataSeries getSeriesForFormation(FormationMesurementDataEncapsulator objectFromXmal){
        DataSeries dataSeries = new DataSeries("angle", false, true);

        List<FormationMeasurementDataPoint> dataPoints = objectFromXmal.getDataPoints();
        for (FormationMeasurementDataPoint f : dataPoints) {
              double mdInMeter = f.getMdInMetter();
              double frictionAngle = f.getFrictionangleindeg();
              dataSeries.add(frictionAngle, mdInMeter);
        }
        dataSeries.sortY();
        UOM xUnit = UOMRegistry.createUOM("angle");
        xUnit.setCurrentUnitSymbol("dega");
        dataSeries.setXunits(xUnit);
        UOM yUnit = UOMRegistry.createUOM("length");
        yUnit.setCurrentUnitSymbol("m");
        dataSeries.setYunits(yUnit);

        return dataSeries;
    }

    /**
     * Reads the stored "angle" set for this well and wellbore and appends one row per point,
     * converting from metres and "dega" to the current display units. When no set is stored, the
     * table stays empty.
     */
    public void load() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String formationMesurementDataset = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getFormationMesurementDataset(activeProject.getProject_Properties().getProjectName(), wellID, wellBoreID, "angle");
        FormationMesurementDataEncapsulator objectFromXmal = FormationMesurementDataEncapsulator.getObjectFromXmal(formationMesurementDataset);
        if(objectFromXmal==null)return;
        List<FormationMeasurementDataPoint> dataPoints = objectFromXmal.getDataPoints();
        for (int i = 0; i < dataPoints.size(); i++) {
            FormationMeasurementDataPoint dataPoint = dataPoints.get(i);
            // Row i is the row just appended only while the table started empty, as it does when
            // the constructor calls load.
            addActionPerformed(null);
            double md = dataPoint.getMdInMetter();
            if (!currentDepthUnit.equals("m") && !Double.isNaN(md)) {
                md = depthUC.getUom().convert(md, "m", currentDepthUnit);
            }
            // A NaN value is shown as an empty cell.
            copyPasteTable.setValueAt(Double.isNaN(md) ? "" : decimalFormat.format(md), i, 0);

            double tvd = dataPoint.getTvdInMetter();
            if (!currentDepthUnit.equals("m") && !Double.isNaN(tvd)) {
                tvd = depthUC.getUom().convert(tvd, "m", currentDepthUnit);
            }
            copyPasteTable.setValueAt(Double.isNaN(tvd) ? "" : decimalFormat.format(tvd), i, 1);

            double angleValue = dataPoint.getFrictionangleindeg();
            // The angle is converted even when it is NaN; the NaN test comes after the conversion.
            angleValue = angleUC.getUom().convert(angleValue, "dega", currentangleUnit);
            copyPasteTable.setValueAt(Double.isNaN(angleValue) ? "" : decimalFormat.format(angleValue), i, 2);

        }
    }

    @Override
    public String getMessage() {
        // Gives the reason set by the most recent validateData call.
        return message;

    }

    @Override
    public boolean validateData() {
        // A cell whose text is not a number would leave its whole row out of the saved data.
        message = copyPasteTable.getNonNumberCellMessage();
        return message.isEmpty();
    }
}
