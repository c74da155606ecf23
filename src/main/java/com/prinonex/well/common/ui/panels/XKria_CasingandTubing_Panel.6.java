package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.ui.table.UpdatableComboBoxEditor;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class XKria_CasingandTubing_Panel extends JPanel {

    private UnitCategory casingUC;
    private UnitCategory tubingUC;
    private String currentCasingUnit;
    private String currentTubingUnit;
    private DecimalFormat _threeDecimalFormat = new DecimalFormat("#,###.###");
    private JPopupMenu tubingUnitMenu = new JPopupMenu();
    private String[] tubingUnitOptions;


    /**
     * Tubing combo lists are rebuilt for the new unit. If the casing unit is already known, the
     * tubing source unit follows it, so both tables convert from the same unit.
     */
    private void convertTubingComboBox(String unit) {
        String[] Casingvalues = convertCasingODs2();
        String[] holeIds = convertPossibleHoleids();
        if (currentTubingUnit == null) {
            PB_Project_Settings projsettings
                    = MelsaTix_Manager.getInstance()
                    .getActiveProject().getProjectSettings();
            currentTubingUnit = projsettings
                    .getUnitCategoryByName("Casing Size").getUnitString();

        }
        
        //adding if casingUnit is not null than switch to it
        if (currentCasingUnit != null) {
            // This overrides the project-settings value read just above whenever a casing unit has
            // been set.
            currentTubingUnit = currentCasingUnit;
        }

        // Nothing is rebuilt when the target matches the current unit, ignoring case.
        if (currentTubingUnit != null
                && !currentTubingUnit.equalsIgnoreCase(unit)) {

            String[] convertedData = _convertTubingValuesToCurrentUnit(Casingvalues, unit);
            _convertTubingSizeToCurrentUnit(holeIds, unit);

            int nRows = tubingTable.getRowCount();

            for (int i = 0; i < nRows; i++) {
                UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) tubingTable.getCellEditor(i, 1);
                Component comp = activeCellEditor.getComponent();
                // Only the cell open for editing in column 1 keeps its choice. Its index is read
                // before the list is replaced and restored afterwards, so the choice must sit at
                // the same position in the old and new lists.
                if (comp instanceof JComboBox
                        && tubingTable.getEditingColumn() == 1
                        && tubingTable.getEditingRow() == i) {
                    JComboBox comb = (JComboBox) comp;
                    int selIndex = comb.getSelectedIndex();
                    activeCellEditor.updateValues(convertedData);
                    convertedData= getArrayInCurrentLocale(convertedData);
                    if (selIndex != -1) {
                        comb.setSelectedIndex(selIndex);
                        
                        // The model takes the entry from the source list at the restored index,
                        // not the converted display string.
                        tubingTable.getModel().setValueAt(Casingvalues[selIndex], i, 1);
                    }
                } else {
                    activeCellEditor.updateValues(convertedData);
                    convertedData= getArrayInCurrentLocale(convertedData);
                }
            }
        }
    }

    /**
     * Each entry is converted from the current tubing unit to the target unit and formatted with
     * at most three decimals and grouping, e.g. 1234.56789 becomes "1,234.568". Parsing stops at
     * the first entry that is not a number, and that slot and all later ones stay null.
     */
    private String[] _convertTubingValuesToCurrentUnit(String[] inValues, String unit) {
        int dim = inValues.length;
        String[] convertedValues = new String[dim];
        try {
            for (int i = 0; i < dim; i++) {
                String strValue = inValues[i];
                double dblValue = Double.parseDouble(strValue);
                dblValue = tubingUC.getUom().convert(dblValue, currentTubingUnit, unit);
                convertedValues[i] = _threeDecimalFormat.format(dblValue);
            }
            return convertedValues;
        } catch (NumberFormatException ne) {
            return convertedValues;
        }
    }

    /**
     * Follows the same rules as the tubing value conversion: three decimals, and null from the
     * first unparsable entry onwards.
     */
    private String[] _convertTubingSizeToCurrentUnit(String[] inValues, String unit) {
        int dim = inValues.length;
        String[] convertedValues = new String[dim];
        try {
            for (int i = 0; i < dim; i++) {
                String strValue = inValues[i];
                double dblValue = Double.parseDouble(strValue);
                dblValue = tubingUC.getUom().convert(dblValue, currentTubingUnit, unit);
                convertedValues[i] = _threeDecimalFormat.format(dblValue);
            }
            return convertedValues;
        } catch (NumberFormatException ne) {
            return convertedValues;
        }
    }
    /**
     * These are base header names indexed by table column. Unit headers append " ( unit )" to
     * them, e.g. "Tubing OD ( in )".
     */
    private String[] columnNames = {"Tubulars", "Tubing OD", "Hole Size",
        "Hole MD", "Casing OD", "Casing TOP", "Casing Bottom"};
    /**
     * Allows up to four fraction digits with no grouping, e.g. 177.8 is written as "177.8".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.####");

    /**
     * The shared "Casing Size" and "Hole Size" categories are switched before the model is
     * refreshed, so anything that reads them sees the new unit. Columns 6 and 1 are then converted
     * row by row.
     */
    private void handledTubingUnit(String unit) {
        if (currentTubingUnit == null) {
            PB_Project_Settings projsettings
                    = MelsaTix_Manager.getInstance()
                    .getActiveProject().getProjectSettings();
            currentTubingUnit = projsettings
                    .getUnitCategoryByName("Casing Size").getUnitString();
        }
        UnitCategory uc = UOMRegistry.
                getUnitCategoryForName("Casing Size");
        uc.setUnitString(unit);

        uc = UOMRegistry.getUnitCategoryForName("Hole Size");
        uc.setUnitString(unit);
        DefaultTableModel mdl = (DefaultTableModel) tubingTable.getModel();
        mdl.fireTableDataChanged();
        // currentTubingUnit is still the old unit inside this block and serves as the conversion
        // source.
        if (!unit.equals(currentTubingUnit)) {
            int nRows = tubingTable.getRowCount();
            double oldDecimalValOne;
            double oldDecimalValTwo;
            for (int i = 0; i < nRows; i++) {
                try {
                    oldDecimalValOne = DecimalFormatManager.getDoubleValueForCalculation(tubingTable.getValueAt(i, 6).toString());
                    // A row whose column 6 does not parse is skipped whole, and column 1 of that
                    // row is left as it is.
                    if (!Double.isNaN(oldDecimalValOne)) {

                        if (!currentTubingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValOne)) {
                            oldDecimalValOne = casingUC.getUom().convert(oldDecimalValOne,
                                    currentTubingUnit, unit);
                        }
                        // The value is written back through the formatter even if no conversion
                        // happened, so its text becomes four-decimal form.
                        tubingTable.setValueAt(decimalFormat.format(oldDecimalValOne), i, 6);

                        oldDecimalValTwo = DecimalFormatManager.getDoubleValueForCalculation(tubingTable.getValueAt(i, 1).toString());
                        if (!currentTubingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValTwo)) {
                            oldDecimalValTwo = casingUC.getUom().convert(oldDecimalValTwo,
                                    currentTubingUnit, unit);

                        }
                        tubingTable.setValueAt(decimalFormat.format(oldDecimalValTwo), i, 1);
                    }
                } catch (Exception ex) {
                }
            }
            // This is updated only after the loop, because every conversion above reads it as the
            // source unit.
            currentTubingUnit = unit;
            JTableHeader th = tubingTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(1);
            // The header label shows the new unit, e.g. "Tubing OD ( mm )".
            tc.setHeaderValue(columnNames[1] + " ( " + currentTubingUnit + " )");
            tc = tcm.getColumn(6);
            tc.setHeaderValue(columnNames[6] + " ( " + currentTubingUnit + " )");
        }
    }

    /**
     * One menu item is added per unit option. Calling this twice adds duplicate items.
     */
    private void updateTubingValues() {
        for (final String s : tubingUnitOptions) {
            JMenuItem jmItem = new JMenuItem(s);
            jmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Open editors are committed first, so typed values reach the models before
                    // they are converted.
                    if (casingTable.isEditing()) {
                        casingTable.getCellEditor().stopCellEditing();
                    }
                    if (tubingTable.isEditing()) {
                        tubingTable.getCellEditor().stopCellEditing();
                    }

                    PB_Project_Settings projsettings
                            = MelsaTix_Manager.getInstance().getActiveProject().
                            getProjectSettings();
                    // The project-settings unit is read here, before any conversion, and passed as
                    // the old unit for the casing table.
                    String unit
                            = projsettings.getUnitCategoryByName("Casing Size").
                            getUnitString();
                    DefaultTableModel mdl = (DefaultTableModel) tubingTable.getModel();
                    mdl.fireTableDataChanged();
                    // The combo lists are rebuilt before the cell values are converted, because
                    // both read currentTubingUnit as the source.
                    convertTubingComboBox(s);
                    handledTubingUnit(s);
                    // The casing selection is saved because fireTableDataChanged clears it. It is
                    // restored at the end when it was not -1.
                    int lastSelectedRow = XKria_CasingandTubing_Panel.this.lastSelectedRow;
                    mdl = (DefaultTableModel) casingTable.getModel();

                    mdl.fireTableDataChanged();
                    _convertComboBox(s);
                    _handledCasingUnit(s, unit);
                    if (lastSelectedRow != -1) {
                        casingTable.setRowSelectionInterval(lastSelectedRow,
                                lastSelectedRow);
                    }
                }
            });
            tubingUnitMenu.add(jmItem);
        }
    }

    /**
     * currentCasingUnit is set to oldUnit before converting, so columns 9, 2 and 4 convert from
     * oldUnit to unit.
     */
    private void _handledCasingUnit(String unit, String oldUnit) {
        currentCasingUnit = oldUnit;
        UnitCategory uc = UOMRegistry.getUnitCategoryForName("Casing Size");
        uc.setUnitString(unit);

        uc = UOMRegistry.getUnitCategoryForName("Hole Size");
        uc.setUnitString(unit);
        DefaultTableModel mdl = (DefaultTableModel) casingTable.getModel();
        mdl.fireTableDataChanged();
        // When the two units are equal, only the registry categories and the refresh take effect.
        if (!unit.equals(oldUnit)) {
            double oldDecimalVal;
            double oldDecimalVal2;
            int nRows = casingTable.getRowCount();
            double oldDecimalValThree;

            for (int i = 0; i < nRows; i++) {
                try {
                    oldDecimalVal = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 9).toString());
                    // A row whose column 9 does not parse keeps all three columns unchanged. Any
                    // exception skips just that row.
                    if (!Double.isNaN(oldDecimalVal)) {

                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalVal)) {
                            oldDecimalVal = casingUC.getUom().convert(oldDecimalVal,
                                    currentCasingUnit, unit);
                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalVal), i, 9);

                        oldDecimalVal2 = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 2).toString());
                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalVal2)) {
                            oldDecimalVal2 = casingUC.getUom().convert(oldDecimalVal2,
                                    currentCasingUnit, unit);

                        }

                        casingTable.setValueAt(decimalFormat.format(oldDecimalVal2), i, 2);

                        oldDecimalValThree = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 4).toString());
                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValThree)) {
                            oldDecimalValThree = casingUC.getUom().convert(oldDecimalValThree,
                                    currentCasingUnit, unit);

                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalValThree), i, 4);
                    }
                } catch (Exception ex) {
                }
            }
            // After the loop, this becomes the unit shown in the casing headers.
            currentCasingUnit = unit;
            JTableHeader th = casingTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + currentCasingUnit + " )");
            tc = tcm.getColumn(4);
            tc.setHeaderValue(columnNames[4] + " ( " + currentCasingUnit + " )");
        }
    }
    /**
     * Column 4 of the casing table holds the casing OD combo and column 2 holds the hole size
     * combo. Column 1 of the tubing table holds the tubing OD combo.
     */
    private MultiRowEditorTable casingTable;
    private MultiRowEditorTable tubingTable;
    /**
     * -1 means no casing row is selected.
     */
    private int lastSelectedRow = -1;

    /**
     * This rebuilds the casing OD (column 4) and hole size (column 2) combo lists from the source
     * lists, with no unit conversion. For the open editor, the selection index is kept and the
     * model gets the source entry at that index.
     */
    private void _convertComboBox(String unit) {
        String[] Casingvalues = convertCasingODs2();
        String[] holeIds = convertPossibleHoleids();

        // The combo values are taken as they are, without unit conversion
        String[] convertedData = Casingvalues;
        String[] convertedHoleData = holeIds;
        int nRows = casingTable.getRowCount();
        for (int i = 0; i < nRows; i++) {
            UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) casingTable.getCellEditor(i, 4);
            Component comp = activeCellEditor.getComponent();
            if (comp instanceof JComboBox
                    && casingTable.getEditingColumn() == 4
                    && casingTable.getEditingRow() == i) {
                JComboBox comb = (JComboBox) comp;
                int selIndex = comb.getSelectedIndex();
                activeCellEditor.updateValues(convertedData);
                convertedData= getArrayInCurrentLocale(convertedData);
                comb.setSelectedIndex(selIndex);
                casingTable.getModel().setValueAt(Casingvalues[selIndex], i, 4);
            } else {
                activeCellEditor.updateValues(convertedData);
                convertedData= getArrayInCurrentLocale(convertedData);
            }
        }
        for (int i = 0; i < nRows; i++) {
            UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) casingTable.getCellEditor(i, 2);
            Component comp = activeCellEditor.getComponent();
            if (comp instanceof JComboBox
                    && casingTable.getEditingColumn() == 2
                    && casingTable.getEditingRow() == i) {
                JComboBox comb = (JComboBox) comp;
                int selIndex = comb.getSelectedIndex();
                activeCellEditor.updateValues(convertedHoleData);
                convertedHoleData=getArrayInCurrentLocale(convertedHoleData);
                comb.setSelectedIndex(selIndex);
                casingTable.getModel().setValueAt(holeIds[selIndex], i, 2);
            } else {
                activeCellEditor.updateValues(convertedHoleData);
                convertedHoleData=getArrayInCurrentLocale(convertedHoleData);
            }
        }
    }

    /**
     * This rebuilds the casing combo lists converted from currentCasingUnit to unit, which is read
     * from project settings when it is null. Nothing is changed when the units match, ignoring
     * case.
     */
    private void convertComboBox(String unit) {
        String[] Casingvalues = convertCasingODs2();
        String[] holeIds = convertPossibleHoleids();

        if (currentCasingUnit == null) {
            PB_Project_Settings projsettings
                    = MelsaTix_Manager.getInstance()
                    .getActiveProject().getProjectSettings();
            currentCasingUnit = projsettings
                    .getUnitCategoryByName("Casing Size").getUnitString();

        }

        // currentCasingUnit is not changed here. The cell conversion updates it later, so the
        // lists must be rebuilt before that happens.
        if (!currentCasingUnit.equalsIgnoreCase(unit)) {

            String[] convertedData = _convertCasingValuesToCurrentUnit(Casingvalues, unit);
            String[] convertedHoleData = _convertHoleSizeToCurrentUnit(holeIds, unit);

            int nRows = casingTable.getRowCount();

            for (int i = 0; i < nRows; i++) {
                UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) casingTable.getCellEditor(i, 4);
                Component comp = activeCellEditor.getComponent();
                if (comp instanceof JComboBox
                        && casingTable.getEditingColumn() == 4
                        && casingTable.getEditingRow() == i) {
                    JComboBox comb = (JComboBox) comp;
                    int selIndex = comb.getSelectedIndex();
                    activeCellEditor.updateValues(convertedData);
                    convertedData= getArrayInCurrentLocale(convertedData);
                    comb.setSelectedIndex(selIndex);
                    // The model stores the unconverted source entry, while the combo shows the
                    // converted one.
                    casingTable.getModel().setValueAt(Casingvalues[selIndex], i, 4);
                } else {
                    activeCellEditor.updateValues(convertedData);
                    convertedData= getArrayInCurrentLocale(convertedData);
                }
            }
            for (int i = 0; i < nRows; i++) {
                UpdatableComboBoxEditor activeCellEditor = (UpdatableComboBoxEditor) casingTable.getCellEditor(i, 2);
                Component comp = activeCellEditor.getComponent();
                if (comp instanceof JComboBox
                        && casingTable.getEditingColumn() == 2
                        && casingTable.getEditingRow() == i) {
                    JComboBox comb = (JComboBox) comp;
                    int selIndex = comb.getSelectedIndex();
                    activeCellEditor.updateValues(convertedHoleData);
                    convertedHoleData= getArrayInCurrentLocale(convertedHoleData);
                    comb.setSelectedIndex(selIndex);
                    casingTable.getModel().setValueAt(holeIds[selIndex], i, 2);
                } else {
                    activeCellEditor.updateValues(convertedHoleData);
                    convertedHoleData= getArrayInCurrentLocale(convertedHoleData);
                }
            }

        }
    }

    /**
     * The rules match the tubing conversion, but this version uses the casing category and
     * currentCasingUnit as the source.
     */
    private String[] _convertCasingValuesToCurrentUnit(String[] inValues, String unit) {
        int dim = inValues.length;
        String[] convertedValues = new String[dim];
        try {
            for (int i = 0; i < dim; i++) {
                String strValue = inValues[i];
                double dblValue = Double.parseDouble(strValue);
                dblValue = casingUC.getUom().convert(dblValue, currentCasingUnit, unit);
                convertedValues[i] = _threeDecimalFormat.format(dblValue);
            }
            return convertedValues;
        } catch (NumberFormatException ne) {
            return convertedValues;
        }
    }

    /**
     * This uses the casing category for hole sizes too, so both lists share one source unit.
     */
    private String[] _convertHoleSizeToCurrentUnit(String[] inValues, String unit) {
        int dim = inValues.length;
        String[] convertedValues = new String[dim];
        try {
            for (int i = 0; i < dim; i++) {
                String strValue = inValues[i];
                double dblValue = Double.parseDouble(strValue);
                dblValue = casingUC.getUom().convert(dblValue, currentCasingUnit, unit);
                convertedValues[i] = _threeDecimalFormat.format(dblValue);
            }
            return convertedValues;
        } catch (NumberFormatException ne) {
            return convertedValues;
        }
    }

    /**
     * This converts casing columns 9, 2 and 4 from currentCasingUnit to unit, after switching the
     * shared categories and refreshing the model. currentCasingUnit is lazily set from project
     * settings.
     */
    private void handledCasingUnit(String unit) {
        if (currentCasingUnit == null) {
            PB_Project_Settings projsettings
                    = MelsaTix_Manager.getInstance()
                    .getActiveProject().getProjectSettings();
            currentCasingUnit = projsettings
                    .getUnitCategoryByName("Casing Size").getUnitString();
        }
        UnitCategory uc = UOMRegistry.
                getUnitCategoryForName("Casing Size");
        uc.setUnitString(unit);

        uc = UOMRegistry.getUnitCategoryForName("Hole Size");
        uc.setUnitString(unit);
        DefaultTableModel mdl = (DefaultTableModel) casingTable.getModel();
        mdl.fireTableDataChanged();
        if (!unit.equals(currentCasingUnit)) {
            int nRows = casingTable.getRowCount();
            double oldDecimalValOne;
            double oldDecimalValTwo;
            double oldDecimalValThree;
            for (int i = 0; i < nRows; i++) {
                try {
                    oldDecimalValOne = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 9).toString());
                    // Column 9 gates the whole row: if it is not a number, columns 2 and 4 are not
                    // converted.
                    if (!Double.isNaN(oldDecimalValOne)) {

                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValOne)) {
                            oldDecimalValOne = casingUC.getUom().convert(oldDecimalValOne,
                                    currentCasingUnit, unit);
                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalValOne), i, 9);

                        oldDecimalValTwo = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 2).toString());
                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValTwo)) {
                            oldDecimalValTwo = casingUC.getUom().convert(oldDecimalValTwo,
                                    currentCasingUnit, unit);

                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalValTwo), i, 2);

                        oldDecimalValThree = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 4).toString());
                        if (!currentCasingUnit.equals(unit)
                                && !Double.isNaN(oldDecimalValThree)) {
                            oldDecimalValThree = casingUC.getUom().convert(oldDecimalValThree,
                                    currentCasingUnit, unit);

                        }
                        casingTable.setValueAt(decimalFormat.format(oldDecimalValThree), i, 4);
                    }
                } catch (Exception ex) {
                }
            }
            // This is assigned only after every row is converted, because each conversion reads it
            // as the source unit.
            currentCasingUnit = unit;
            JTableHeader th = casingTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + currentCasingUnit + " )");
            tc = tcm.getColumn(4);
            tc.setHeaderValue(columnNames[4] + " ( " + currentCasingUnit + " )");
        }
    }
}
