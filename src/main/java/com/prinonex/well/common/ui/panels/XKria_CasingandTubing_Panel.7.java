package com.prinonex.well.common.ui.panels;
import com.prinonex.casinginfopack.CasingInfoFactory;
import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.ui.table.UpdatableComboBoxEditor;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.util.CasingCache;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JSplitPane;
import javax.swing.table.DefaultTableModel;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Panel with two linked tables: casing rows on top and, below them, the tubing rows that belong to
 * the selected casing row. Combo-box listeners keep each row's OD, weight and ID columns
 * consistent with one another.
 */
public class XKria_CasingandTubing_Panel extends javax.swing.JPanel {

    private JComboBox tubularBox;
    private JComboBox completionsTypeBox;
    private JComboBox gradeBox;
    private MultiRowEditorTable casingTable;
    private MultiRowEditorTable tubingTable;
    private Object wgtStr;
    private WeakReference<ObjWell> wref;
    private int lastSelectedRow = -1;

    private javax.swing.JButton addButton;
    private javax.swing.JButton addTubingButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel buttonPanel1;
    private javax.swing.JMenu depthUnitMenu;
    private javax.swing.JButton exportButton;
    private javax.swing.JRadioButtonMenuItem feetUnitMenutItem;
    private javax.swing.JButton importButton;
    private javax.swing.JButton insertRow;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JRadioButtonMenuItem meterUnitMenuItem;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton removeTubingButton;
    private javax.swing.JButton settingBtn;
    private javax.swing.JComboBox tubingGradeBox;
    private javax.swing.JComboBox tubingODBox;
    private javax.swing.JPanel tubingPanel;
    private javax.swing.JComboBox tubingWgtBox;

    /**
     * Builds the form components and lays them out.
     */
    private void initComponents() {

        popupMenu = new javax.swing.JPopupMenu();
        depthUnitMenu = new javax.swing.JMenu();
        feetUnitMenutItem = new javax.swing.JRadioButtonMenuItem();
        meterUnitMenuItem = new javax.swing.JRadioButtonMenuItem();
        tubingWgtBox = new javax.swing.JComboBox();
        tubingGradeBox = new javax.swing.JComboBox();
        tubingODBox = new javax.swing.JComboBox();
        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        insertRow = new javax.swing.JButton();
        settingBtn = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();
        tubingPanel = new javax.swing.JPanel();
        buttonPanel1 = new javax.swing.JPanel();
        addTubingButton = new javax.swing.JButton();
        removeTubingButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();

        org.openide.awt.Mnemonics.setLocalizedText(depthUnitMenu, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.depthUnitMenu.text")); // NOI18N

        feetUnitMenutItem.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(feetUnitMenutItem, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.feetUnitMenutItem.text")); // NOI18N
        feetUnitMenutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                feetUnitMenutItemActionPerformed(evt);
            }
        });
        depthUnitMenu.add(feetUnitMenutItem);

        meterUnitMenuItem.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(meterUnitMenuItem, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.meterUnitMenuItem.text")); // NOI18N
        meterUnitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                meterUnitMenuItemActionPerformed(evt);
            }
        });
        depthUnitMenu.add(meterUnitMenuItem);

        popupMenu.add(depthUnitMenu);

        tubingWgtBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        tubingGradeBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        tubingODBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        setPreferredSize(new java.awt.Dimension(690, 400));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setPreferredSize(new java.awt.Dimension(300, 340));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the casing pane, so the tubing pane
        // keeps its size when the panel grows.
        jSplitPane1.setResizeWeight(1.0);
        jSplitPane1.setLastDividerLocation(300);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.jPanel2.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 255))); // NOI18N
        jPanel2.setMinimumSize(new java.awt.Dimension(300, 100));
        jPanel2.setPreferredSize(new java.awt.Dimension(230, 80));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.BorderLayout());
        jPanel2.add(jPanel6, java.awt.BorderLayout.CENTER);

        org.openide.awt.Mnemonics.setLocalizedText(addButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.addButton.text")); // NOI18N
        addButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.addButton.toolTipText")); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(addButton);

        org.openide.awt.Mnemonics.setLocalizedText(removeButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.removeButton.text")); // NOI18N
        removeButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.removeButton.toolTipText")); // NOI18N
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(removeButton);

        org.openide.awt.Mnemonics.setLocalizedText(insertRow, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.insertRow.text")); // NOI18N
        insertRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertRowActionPerformed(evt);
            }
        });
        buttonPanel.add(insertRow);

        settingBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/well/common/ui/icons/setting.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(settingBtn, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.settingBtn.text")); // NOI18N
        settingBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingBtnActionPerformed(evt);
            }
        });
        buttonPanel.add(settingBtn);

        org.openide.awt.Mnemonics.setLocalizedText(importButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.importButton.text")); // NOI18N
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(importButton);

        org.openide.awt.Mnemonics.setLocalizedText(exportButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.exportButton.text")); // NOI18N
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(exportButton);

        jPanel2.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        jSplitPane1.setLeftComponent(jPanel2);

        tubingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.tubingPanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 255))); // NOI18N
        tubingPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(addTubingButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.addTubingButton.text")); // NOI18N
        addTubingButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.addTubingButton.toolTipText")); // NOI18N
        // Tubing buttons start disabled because tubing rows need a casing row to belong to; adding
        // a casing row turns them on.
        addTubingButton.setEnabled(false);
        addTubingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addTubingButtonActionPerformed(evt);
            }
        });
        buttonPanel1.add(addTubingButton);

        org.openide.awt.Mnemonics.setLocalizedText(removeTubingButton, org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.removeTubingButton.text")); // NOI18N
        removeTubingButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_CasingandTubing_Panel.class, "XKria_CasingandTubing_Panel.removeTubingButton.toolTipText")); // NOI18N
        removeTubingButton.setEnabled(false);
        removeTubingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeTubingButtonActionPerformed(evt);
            }
        });
        buttonPanel1.add(removeTubingButton);

        tubingPanel.add(buttonPanel1, java.awt.BorderLayout.SOUTH);

        jPanel3.setLayout(new java.awt.BorderLayout());
        tubingPanel.add(jPanel3, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(tubingPanel);

        jPanel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Appends a casing row that starts at the seabed, fills it with default tubular, completion
     * type and grade, then selects it. The tubing table is emptied because the new row has no
     * tubing yet.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        final int selectedRow = casingTable.getSelectedRow();
        // Stores the tubing rows of the current selection before anything changes, so they stay
        // tied to that casing row.
        saveTubingInformationTable(selectedRow);

        double airGapMeter = CasingCache.getInstance().getAirgapMeter();
        double waterDepthMeter = CasingCache.getInstance().getWaterDepthMeter();
        // The start depth is air gap plus water depth, both in metres. For example, 25 m + 100 m =
        // 125 m, which becomes about 410.10499 when the Measured Depth unit is feet.
        double startMd = airGapMeter + waterDepthMeter;
        String startMdStr = "";
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");


        startMd = UOMUtilities.getInstance().convertLength(startMd, "m", unitCategoryForName.getUnitString());



        // A NaN conversion leaves startMdStr empty, and the row then gets "0.0" as its start depth
        // below.
        if (!Double.isNaN(startMd)) {
            // Rounds to 5 decimals in en-US form first, then formats the value for display in the
            // user's locale.
            startMd = DecimalFormatManager.getDoubleValueInEnUSLocale(startMd, 5);
            startMdStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(startMd);
        }

        DefaultTableModel m = (DefaultTableModel) casingTable.getModel();
        // Eleven columns; only column 5, the start depth, is filled here. The rest are set after
        // the default selections are made.
        m.addRow(new String[]{"", "", "", "", "", startMdStr, "", "", "", "", ""});
        int rowcount = m.getRowCount();
        // Every new row gets "1" in column 10.
        casingTable.setValueAt("1", rowcount - 1, 10);

        // Saves again under lastSelectedRow, which can differ from the row saved above, before the
        // tubing rows are removed.
        saveTubingInformationTable(lastSelectedRow);
        DefaultTableModel casingModule = (DefaultTableModel) tubingTable.getModel();
        // Removes from the bottom up so the remaining indices stay valid while deleting.
        for (int i = casingModule.getRowCount() - 1; i >= 0; i--) {
            casingModule.removeRow(i);
        }

        tubularBox.setSelectedIndex(0);
        int itemCount = completionsTypeBox.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            // Matches "Cased" ignoring case; if no item matches, the previous selection stays.
            if (completionsTypeBox.getItemAt(i).toString().equalsIgnoreCase("Cased")) {
                completionsTypeBox.setSelectedIndex(i);
                break;
            }
        }
        gradeBox.setSelectedItem("L80");

        int row = casingTable.getRowCount() - 1;
        // Guards against an empty table, although a row has just been added.
        if (row >= 0) {

            casingTable.setValueAt(tubularBox.getSelectedItem(), row, 0);
            casingTable.setValueAt(completionsTypeBox.getSelectedItem(), row, 1);
            Object obj = gradeBox.getSelectedItem();
            // A null grade is not written, so column 7 keeps its value. "L80" is written to it
            // again further down anyway.
            if (obj != null) {
                casingTable.setValueAt(obj, row, 7);
            }
            if (startMdStr.equalsIgnoreCase("")) {
                casingTable.setValueAt("0.0", row, 5);
            } else {
                casingTable.setDoubleValueForDisplay(startMdStr, row, 5);
            }
        }

        // Tubing editing is enabled once any casing row exists.
        if (casingTable.getRowCount() > 0) {
            addTubingButton.setEnabled(true);
            removeTubingButton.setEnabled(true);
        }

        // Without a well reference the tubing buttons stay disabled, whatever the row count.
        if (wref == null) {
            addTubingButton.setEnabled(false);
            removeTubingButton.setEnabled(false);
        }
        final int lastRow = casingTable.getRowCount() - 1;
        // Editors are attached to the new row only after its default values are in place.
        _addComboBoxEditors(lastRow);

         casingTable.setValueAt("L80", rowcount-1, 7);
        clearWarningMessage();

        // Records the new row as the last selected one, so the next save of tubing rows goes to
        // it.
        lastSelectedRow = lastRow;
        casingTable.setRowSelectionInterval(lastRow, lastRow);

    }

    /**
     * When a tubing OD is chosen, refreshes the weight choices in column 2 of the selected tubing
     * row and picks the first weight. Nothing happens without a selection or with a blank value.
     */
    private void _addTubingOD_Listener(final JComboBox box) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int index = box.getSelectedIndex();
                // -1 means no item is selected, for example while the model is being replaced.
                if (index == -1) {
                    return;
                }
                int selectedRow = tubingTable.getSelectedRow();
                if (selectedRow == -1) {
                    return;
                }
                Object selectedVal = box.getSelectedItem();
                if(selectedVal != null && !selectedVal.toString().trim().isEmpty()) {
                    try {
                        double convertedSelVal = DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                        // Weights are looked up with the OD in plain double form, such as "2.875",
                        // and then converted to the current locale for display.
                        String[] possibleTubingWeights = _getPossibleTubingWeights(String.valueOf(convertedSelVal));
                        possibleTubingWeights = getArrayInCurrentLocale(possibleTubingWeights);

                        UpdatableComboBoxEditor casingODEditor = (UpdatableComboBoxEditor) tubingTable.getCellEditor(selectedRow, 2);
                        casingODEditor.updateValues(possibleTubingWeights);
                        
                        // An OD with no known weights leaves column 2 unchanged.
                        if (possibleTubingWeights.length>0) {
                            tubingTable.setValueAt(possibleTubingWeights[0], selectedRow, 2);
                        }
                         
                    } catch (ParseException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        });
    }

    /**
     * When a tubing weight is chosen, looks up the inner diameter for the row's OD and weight and
     * writes it to column 6, rounded to 3 decimals.
     */
    private void _addTubingWeightBox_Listener(final JComboBox box, final JComboBox tubingOdBox) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int index = box.getSelectedIndex();
                // Continues when the index is -1 but the box still holds typed text.
                if (index == -1 && box.getSelectedItem() == null) {
                    return;
                }
                int selectedRow = tubingTable.getSelectedRow();
                if (selectedRow == -1) {
                    return;
                }

                Object selectedWeight = box.getSelectedItem();
                if (selectedWeight != null && !selectedWeight.toString().trim().isEmpty()) {
                    try {
                        // This assigns the field wgtStr, so the value is kept across events and
                        // across both tables' listeners.
                        wgtStr = DecimalFormatManager.getDoubleValueForCalculation(box.getSelectedItem());
                    } catch (ParseException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                } else {
                    // A blank box falls back to the weight already stored in column 2 of the row.
                    wgtStr = tubingTable.getDoubleValueInEnUS(selectedRow, 2);
                }

                PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
                final UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
                final String currentUnit = unitCategoryByName.getUnitString();


                Object obj = tubingOdBox.getSelectedItem();
                if (obj != null && !obj.toString().trim().isEmpty()) {
                    try {
                        double tubingid = 0.0;
                        double convertedTOD = DecimalFormatManager.getDoubleValueForCalculation(obj);

                        // Millimetre projects use a separate lookup. That lookup is skipped when
                        // no weight is known, which leaves tubingid at 0.0.
                        if (currentUnit.equalsIgnoreCase("mm")) {
                            if (wgtStr != null && !wgtStr.toString().trim().equals("")) {
                                tubingid = CasingInfoFactory.getInstance().getCasingIDForMm(String.valueOf(convertedTOD), wgtStr.toString());
                            }
                        } else {
                            tubingid = CasingInfoFactory.getInstance().getCasingID(String.valueOf(convertedTOD), wgtStr.toString());
                        }
                        // A NaN from the lookup leaves column 6 untouched.
                        if (!Double.isNaN(tubingid)) {
                            tubingid = DecimalFormatManager.getDoubleValueInEnUSLocale(tubingid, 3);
                            tubingTable.setDoubleValueForDisplay(tubingid, selectedRow, 6);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * When a casing OD is chosen, may copy it into the hole-size column 4, then refreshes the
     * weight choices for that OD.
     */
    private void _addCasingOD_Listener(final JComboBox box) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    int index = box.getSelectedIndex();
                    if(index == -1 && box.getSelectedItem() == null){
                        return;
                    }
                    int selectedRow = casingTable.getSelectedRow();
                    if(selectedRow == -1){
                        return;
                    }

                    Object selectedVal = box.getSelectedItem();
                    
                    // The first row has no row above it, so the comparison with the previous hole
                    // size applies only from the second row on.
                    if (selectedRow > 0) {
                        DefaultTableModel casingModel = (DefaultTableModel) casingTable.getModel();
                        double holeSizeVal = Double.NaN;
                        String stringVal = selectedVal.toString();
                        // Column 4 of the row above. A null value there ends handling, and the
                        // weights are then not refreshed.
                        Object lastHoleSize = casingTable.getValueAt(selectedRow - 1, 4);
                        if (lastHoleSize == null) {
                            return;
                        }
                        String stringLastHS = lastHoleSize.toString();
                        double lastHS = Double.NaN;
                        // Blank text leaves the value NaN; any comparison with NaN is false, so
                        // nothing is written.
                        if(!stringLastHS.isEmpty() && !stringVal.isEmpty()) {
                            lastHS = Double.parseDouble(stringLastHS);
                        }

                        if (!stringVal.isEmpty()) {
                            holeSizeVal = Double.parseDouble(stringVal);
                        }
                        // The value is written only when it is strictly below the row above. For
                        // example, 9.625 after 13.375 is written, but 13.375 after 9.625 is not.
                        if (holeSizeVal< lastHS) {
                    casingModel.setValueAt(selectedVal,
                            selectedRow, 4);
                    }
                    }
                    
                    // Weights are refreshed from the OD in plain double form.
                    double doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                    if (!Double.isNaN(doubleValueForCalculation)) {
                        _updateWeights(String.valueOf(doubleValueForCalculation));
                    }
                } catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            
           
        });
    }

    /**
     * When a casing weight is chosen, recomputes the inner diameter from the row's OD in column 4
     * and the weight.
     */
    private void _addWgtBox_Listener(final JComboBox box) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int index = box.getSelectedIndex();
                // An empty editable entry with no selection is ignored, like a cleared box.
                if(index == -1 && (box.getSelectedItem() == null || box.getSelectedItem().toString().isEmpty())){
                    return;
                }
                int selectedRow = casingTable.getSelectedRow();
                if(selectedRow == -1){
                    return;
                }

                Object selectedWeight = box.getSelectedItem();
                // This local variable hides the field of the same name, so choices in the casing
                // table never change the tubing weight kept in the field.
                Object wgtStr;

                //if wt column is null have to find the value here
               
                if (selectedWeight != null && !selectedWeight.toString().trim().isEmpty()) {
                    try {
                        // Text that does not parse as a number falls back to the weight stored in
                        // column 8.
                        wgtStr = DecimalFormatManager.getDoubleValueForCalculation(box.getSelectedItem());
                    } catch (ParseException ex) {
                        //selectedWeight can be text also so if we dont get a number take from the table then    
                        wgtStr = casingTable.getDoubleValueInEnUS(selectedRow, 8);
                    }
                } else {
                    wgtStr = casingTable.getDoubleValueInEnUS(selectedRow, 8);
                }

                // The OD is read from column 4 in en-US form and passed as a string.
                double casingODdouble = casingTable.getDoubleValueInEnUS(selectedRow, 4);

                try {
                    // Failures while updating the inner diameter are dropped, and the row keeps
                    // its previous value.
                    _updateCasingID(String.valueOf(casingODdouble), wgtStr.toString().trim());
                } catch (Exception ex) {
                }
            }
        });
    }

}
