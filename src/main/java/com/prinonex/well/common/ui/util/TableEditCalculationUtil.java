/*
 * Keeps one row of a table consistent after a cell is edited: column 0 holds MD, 1 TVD, 2 pressure
 * and 3 EMW. An edited depth is converted to the other depth through the active wellbore's well
 * path. An edited pressure or EMW is converted to the other value through EMWEquations, using the
 * row's TVD. Values go into metres, pascals and kg/m3 before the equations run, and the result is
 * converted back to the display unit. computeValues is the entry point and reads the table's
 * current selection, so it must run while the edited cell is still selected.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.emw.calculation.EMWEquations;

import java.text.DecimalFormat;

public class TableEditCalculationUtil {

    /**
     * Shows at most four decimals with no padding, so 1234.56789 becomes "1234.5679" and 1500.0
     * becomes "1500"; the separators follow the default locale.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("##.####");

    /**
     * Reads the pressure from column 2, computes EMW with the TVD passed in, and writes it to
     * column 3 of the selected row.
     */
    private static void calculateEMW(CopyPasteTable copyPasteTable, UnitCategory depthUC, UnitCategory pressUC, UnitCategory emwUC, double depthTVD) {

        double press = 0.0;
        try {
            String str = copyPasteTable.getValueAt(copyPasteTable.getSelectedRow(), 2).toString();
            press = Double.parseDouble(str);
        } catch (Exception ex) {
            // A null, blank or non-numeric pressure clears the EMW cell instead of leaving an old
            // value next to it.
            copyPasteTable.setValueAt("", copyPasteTable.getSelectedRow(), 3);
            return;
        }

        depthTVD = depthUC.getUom().convert(depthTVD, depthUC.getUnitString(), "m");
        press = pressUC.getUom().convert(press, pressUC.getUnitString(), "Pa");

        double emw = EMWEquations.getInstance().getEMWKgm3(press, depthTVD);

        emw = emwUC.getUom().convert(emw, "kg/m3", emwUC.getUnitString());

        // Written as a raw double, whereas calculatePressure writes a formatted string.
        copyPasteTable.setValueAt(emw, copyPasteTable.getSelectedRow(), 3);

    }

    /**
     * Mirrors calculateEMW: reads the EMW from column 3 and writes the pressure computed from it
     * to column 2.
     */
    private static void calculatePressure(CopyPasteTable copyPasteTable,UnitCategory depthUC, UnitCategory pressUC, UnitCategory emwUC, double depthTVD) {

        double emw = 0.0;
        try {
            String str = copyPasteTable.getValueAt(copyPasteTable.getSelectedRow(), 3).toString();
            emw = Double.parseDouble(str);
        } catch (Exception ex) {
            // A null, blank or non-numeric EMW clears the pressure cell.
            copyPasteTable.setValueAt("", copyPasteTable.getSelectedRow(), 2);
            return;
        }


        depthTVD = depthUC.getUom().convert(depthTVD, depthUC.getUnitString(), "m");
        emw = emwUC.getUom().convert(emw, emwUC.getUnitString(), "kg/m3");



        double press = EMWEquations.getInstance().getPressureFromEMW(emw, depthTVD);

        press = pressUC.getUom().convert(press, "Pa", pressUC.getUnitString());

        copyPasteTable.setValueAt(decimalFormat.format(press), copyPasteTable.getSelectedRow(), 2);

    }

    /**
     * Works out the matching value for the cell just edited and writes it into the same row;
     * panelType only limits which columns start any work.
     */
    public static void computeValues(CopyPasteTable copyPasteTable,UnitCategory depthUC, UnitCategory pressUC, UnitCategory emwUC, String panelType) {
        
        
        int selectedRow = copyPasteTable.getSelectedRow();
        int selectedColumn = copyPasteTable.getSelectedColumn();
        double editedValue = 0.0;

        // On "ucs" and "angle" panels only the two depth columns lead to any work.
        if (panelType.equalsIgnoreCase("ucs") && selectedColumn >= 2) {
            return;
        }
        if (panelType.equalsIgnoreCase("angle") && selectedColumn >= 2) {
            return;
        }

        // A null cell does nothing; a blank or non-numeric one returns at the parse step below.
        Object obj = copyPasteTable.getValueAt(selectedRow, selectedColumn);
        if (obj != null) {
            MelsaTix_Manager instance = MelsaTix_Manager.getInstance();
            MelsaTix_Project activeProject = instance.getActiveProject();
            String wellboreID = activeProject.getActiveWellbore(activeProject.getActiveWell().getUid());
            // May be null; depths are then copied across unchanged, so MD 1500 gives TVD "1500".
            WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);

            String str = String.valueOf(obj);

            try {
                editedValue = Double.parseDouble(str);

            } catch (NumberFormatException ex) {
                //edited cell is blank or not numeric
                return;
            }
            // Double.parseDouble accepts "NaN", so it needs this separate check.
            if (Double.isNaN(editedValue)) {
                return;
            }

            double depthTVD = 0d;
            double depthMD = 0d;

            // Any exception in the conversions or table writes is swallowed, and cells written
            // before it keep their new values.
            try {
                switch (selectedColumn) {
                    case 0:
                        depthTVD = editedValue;
                        if (wellPathEncapsulator != null) {
                            depthTVD = wellPathEncapsulator.getTVD(editedValue);
                        }
                        copyPasteTable.setValueAt(decimalFormat.format(depthTVD), selectedRow, 1);
                        break;
                    case 1:
                        depthMD = editedValue;
                        if (wellPathEncapsulator != null) {
                            depthMD = wellPathEncapsulator.getMD(editedValue);
                        }
                        copyPasteTable.setValueAt(decimalFormat.format(depthMD), selectedRow, 0);
                        break;
                    case 2:

                        // Pressure and EMW use the TVD already in column 1, read in the locale the
                        // panels write it in; if it cannot be parsed, the exception is swallowed
                        // below and nothing changes.
                        depthTVD = Double.parseDouble(DecimalFormatManager.getConvertedString(copyPasteTable.getValueAt(selectedRow, 1).toString()));
                        calculateEMW(copyPasteTable, depthUC, pressUC, emwUC, depthTVD);
                        break;
                    case 3:

                        depthTVD = Double.parseDouble(DecimalFormatManager.getConvertedString(copyPasteTable.getValueAt(selectedRow, 1).toString()));
                        calculatePressure(copyPasteTable,depthUC, pressUC, emwUC, depthTVD);
                        break;
                    // Column 4 and any higher column change nothing.
                    case 4:

                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
            }
        }

    }

}
