package com.prinonex.well.common.ui.panels;

import com.prinonex.casinginfopack.CasingGradeReference;
import com.prinonex.casinginfopack.CasingInfoFactory;
import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.ui.table.UpdatableComboBoxEditor;
import com.prinonex.common.utils.ComboboxFractionToolTipRenderer;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import org.openide.util.Exceptions;

/**
 * Panel behind the casing and tubing table. Columns used here: 0 pipe type, 1 completion type, 2
 * hole size, 4 casing OD, 5 cleared for open hole, 7 grade, 8 weight, 9 casing ID. Cascading combo
 * boxes fill the later columns from the earlier ones.
 */
public class XKria_CasingandTubing_Panel extends JPanel {

    
    private CasingGradeReference gradeReference = CasingGradeReference.getInstance();
    /**
     * Static, so every panel shares this converter. It is only used for unit conversion ("in" to
     * and from the project's Casing Size unit).
     */
    private static UOM lengthUnit = UOMRegistry.createUnit("length");
    
    private List<Float> possibleTubingSizes;
    
    private MultiRowEditorTable casingTable;
    /**
     * Catalog hole sizes in inches. convertPossibleHoleids converts them from "in" to the project
     * unit before display.
     */
    private String[] holeIDs = CasingInfoFactory.getInstance().getHoleIDs();
   
       
    private ComboboxFractionToolTipRenderer toolTipRenderer = new ComboboxFractionToolTipRenderer();
 
    private JComboBox tubingODBox;
  
   
    /**
     * Refills the weight editor (column 8) of the selected row for the given OD. It reads the
     * catalog by mm or by inches, following the project's Casing Size unit.
     */
    private void _updateWeights(String casingODstr) {
        List<String> wgtlist;
        // First get the weights of the casing size
        
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingSizeUnit = unitCategoryByName.getUnitString();
     
        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
            wgtlist = CasingInfoFactory.getInstance().getWeightsForMm(casingODstr);
        } else {
            wgtlist = CasingInfoFactory.getInstance().getWeights(casingODstr);
        }
        int selectedRow = casingTable.getSelectedRow();
        
        UpdatableComboBoxEditor wgtEditor = (UpdatableComboBoxEditor) casingTable.
                                                                      getCellEditor(selectedRow,8);
        String[] valstrs = new String[wgtlist.size()];
        wgtlist.toArray(valstrs);
        String[] arrayInCurrentLocale = getArrayInCurrentLocale(valstrs);
        
        wgtEditor.updateValues(arrayInCurrentLocale);
        // The first catalog weight is written to both the model and the editor's combo box, so the
        // cell and the open editor agree.
        if(arrayInCurrentLocale.length > 0){
            casingTable.setValueAt(arrayInCurrentLocale[0],selectedRow,8);
            ((JComboBox)wgtEditor.getComponent()).setSelectedItem(arrayInCurrentLocale[0]);
        }
        else {
            // no known weights: use a casing ID slightly below the OD
            casingTable.setValueAt("0.0",selectedRow,8);
            // With no known weights, the ID (column 9) becomes OD minus 0.1, e.g. "7" gives "6.9".
            // If the OD does not parse, the OD text itself is written to column 9.
            try {
                casingODstr = String.valueOf(Double.parseDouble(casingODstr) - 0.1);
            } catch (NumberFormatException nfe) {
            }
            casingTable.setValueAt(casingODstr,selectedRow,9);
            
        }

    }

    
    /**
     * Looks up the casing ID for an OD and weight pair and writes it to column 9 of the selected
     * row.
     */
    private void _updateCasingID(String casingODstr, String wgtstr) throws ParseException {
        int row = casingTable.getSelectedRow();
        
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingSizeUnit = unitCategoryByName.getUnitString();
        float casingid=0;
        if(currentCasingSizeUnit.equalsIgnoreCase("mm"))
            casingid = CasingInfoFactory.getInstance().getCasingIDForMm(
                                        casingODstr,wgtstr);
        else 
            casingid = CasingInfoFactory.getInstance().getCasingID(
                                        casingODstr,wgtstr);
        
        // NaN means the catalog has no match. -1 means no row is selected. In either case column 9
        // is left unchanged.
        if(!Float.isNaN(casingid)&& row !=-1){
             /*Rounds the casing ID to three decimals*/
        double val = (double) casingid;
        // For example, 6.2759998f becomes 6.276 before display.
        double doubleValueInEnUSLocale = DecimalFormatManager.getDoubleValueInEnUSLocale(val, 3);
        casingTable.setDoubleValueForDisplay(doubleValueInEnUSLocale,row,9);
        }
    }
    
   

   
    /**
     * Rounds each OD to three decimals as an en-US string. The output has the same length as the
     * input, and an unparsable entry becomes "0.0".
     */
    private String[] convertCasingODs(String[] possibleCasingODs) {
        String[] covertedpossibleCasingODs = new String[possibleCasingODs.length];
        for (int i = 0; i < possibleCasingODs.length; i++) {
        /*Rounds the casing OD to three decimals*/
        double val2=Double.NaN;
        val2 = DecimalFormatManager.getDoubleValueInEnUSLocale(possibleCasingODs[i], 3);
       
       if(Double.isNaN(val2)){
          val2 = 0.0;
          covertedpossibleCasingODs[i] = Double.toString(val2);
       }
       else
           covertedpossibleCasingODs[i] = Double.toString(val2);
       
        }
        return covertedpossibleCasingODs;
    }

  
    /**
     * Hole size listener. A new hole size restricts the casing OD choices for the row, selects the
     * first OD and refreshes the weights. Pressing Enter commits typed text to column 2.
     */
    private void _addHoleSize_Listener(final JComboBox box) {
        box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                
                try {

                    int index = box.getSelectedIndex();
                    // Fires on deselection too. Skip when nothing is selected.
                    if (index == -1 && box.getSelectedItem() == null)
                        return;


                    int selectedRow = casingTable.getSelectedRow();
                    //no row selected
                    if (selectedRow == -1)
                        return;

                    Object valueAt = casingTable.getValueAt(selectedRow, 0);
                    // Open hole rows have no casing, so no OD lookup is done.
                    if (valueAt != null && valueAt.toString().equalsIgnoreCase("Open Hole"))
                        return;


                    PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
                    UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
                    String currentCasingSizeUnit = unitCategoryByName.getUnitString();
                                        
                    String[] possibleCasingODs;

                    DefaultTableModel casingModel = (DefaultTableModel) casingTable.getModel();

                    double holeSizeVal = Double.NaN;
                    Object selectedVal = box.getSelectedItem();
                    String stringVal = selectedVal.toString();
                    
                    if (selectedVal == null || selectedVal.toString().trim().isEmpty())
                        return;
                    
                    // For rows after the first, column 2 is written back only when the new size is
                    // smaller than the previous row's hole size or casing OD. A comparison with
                    // NaN is false, so an empty previous value never causes a write.
                    if (selectedRow > 0) {

                        //compare to previous rows hole size
                        Object lastHoleSize = casingTable.getValueAt(selectedRow - 1, 2);
                        String stringLastHS = lastHoleSize.toString();
                        double lastHS = Double.NaN;
                        if (!stringLastHS.isEmpty() && !stringVal.isEmpty())
                            lastHS = Double.parseDouble(stringLastHS);
                       
                        if (!stringVal.isEmpty())
                            holeSizeVal = Double.parseDouble(stringVal);

                        if (holeSizeVal < lastHS) {
                            casingModel.setValueAt(selectedVal, selectedRow, 2);
                        }

                        //compare to previous rows casing OD
                        Object lastCasingOD = casingTable.getValueAt(selectedRow - 1, 4);
                        // An empty previous OD skips the OD comparison.
                        if (lastCasingOD == null || lastCasingOD.equals(""))
                            ;
                        else {
                            double lastCasingVal = Double.parseDouble((String) lastCasingOD);

                            if (holeSizeVal < lastCasingVal) {
                                casingTable.getModel().setValueAt(selectedVal, selectedRow, 2);
                            }

                        }
                    } else {
                        
                        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
                            float f = (float) DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                            _getPossibleCasingODs(f, true);
                        } else {
                            float f = (float) lengthUnit.convert(DecimalFormatManager.getDoubleValueForCalculation(selectedVal),
                                    currentCasingSizeUnit, "in");
                            _getPossibleCasingODs(f, false);
                        }
                    }

                    if (selectedRow > 0) {

                        // The previous row's casing ID (column 9) bounds the OD candidates,
                        // because this string has to pass through the one above. NaN falls back to
                        // the hole-size-only lookup.
                        float pCasingID = (float) casingTable.getDoubleValueInEnUS(selectedRow - 1, 9);
                        if (!Float.isNaN(pCasingID)) {
                            // not the first row:
                            if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
                                float f = (float) DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                                possibleCasingODs = _getPossibleCasingODs(f, pCasingID, currentCasingSizeUnit);
                            } else {
                                float f = (float) lengthUnit.convert(DecimalFormatManager.getDoubleValueForCalculation(selectedVal),
                                        currentCasingSizeUnit, "in");

                                // In non-mm projects, both values go to the catalog in inches.
                                float pCasingIDFloat = (float) lengthUnit.convert(pCasingID, currentCasingSizeUnit, "in");
                                possibleCasingODs = _getPossibleCasingODs(f, pCasingIDFloat);
                            }
                        } else {

                            // previous row casing ID is NaN
                            if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
                                float f = (float) DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                                _getPossibleCasingODs(f, true);
                            }

                            float f = (float) lengthUnit.convert(DecimalFormatManager.getDoubleValueForCalculation(selectedVal),
                                    currentCasingSizeUnit, "in");
                            possibleCasingODs = _getPossibleCasingODs(f, false);

                        }
                    } else {
                        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
                            float f = (float) DecimalFormatManager.getDoubleValueForCalculation(selectedVal);
                            possibleCasingODs = _getPossibleCasingODs(f, true);
                        } else {
                            float f = (float) lengthUnit.convert(DecimalFormatManager.getDoubleValueForCalculation(selectedVal),
                                    currentCasingSizeUnit, "in");
                            possibleCasingODs = _getPossibleCasingODs(f, false);
                        }
                    }
                    // getArrayInCurrentLocale works in place. casingODsInCurrentLocale and
                    // convertedPossibleCasingODs are therefore the same array, and the editor
                    // receives the localized strings.
                    String[] convertedPossibleCasingODs = convertCasingODs(possibleCasingODs);
                    String[] casingODsInCurrentLocale = getArrayInCurrentLocale(convertedPossibleCasingODs);
                 

                    UpdatableComboBoxEditor casingODEditor = 
                            (UpdatableComboBoxEditor) casingTable.getCellEditor(selectedRow, 4);
                    casingODEditor.updateValues(convertedPossibleCasingODs);
                    // An empty result leaves the OD cell and the weights unchanged.
                    if (convertedPossibleCasingODs.length > 0) {
                        casingTable.setValueAt(casingODsInCurrentLocale[0], selectedRow, 4);
                        ((JComboBox) casingODEditor.getComponent()).setSelectedItem(casingODsInCurrentLocale[0]);
                        
                        double val =  DecimalFormatManager.getDoubleValueInEnUSLocale(convertedPossibleCasingODs[0]);
                        _updateWeights(String.valueOf(val));
                    }
                } catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
               }
               
                
            }
        });
        
         box.addKeyListener(new KeyListener(){

            @Override
            public void keyTyped(KeyEvent e) {
               
            }

            @Override
            public void keyPressed(KeyEvent e) {
               Object selectedVal = box.getSelectedItem();
               if (selectedVal == null || selectedVal.toString().trim().isEmpty())
                        return;
               int selectedRow = casingTable.getSelectedRow();
               if(selectedRow==-1)
                   return;
               int key = e.getKeyCode();
               // Only Enter commits the typed hole size. Other keys do nothing.
               if (key == KeyEvent.VK_ENTER){
                   casingTable.getModel().setValueAt(selectedVal, selectedRow, 2);
               }
               else
                   return;
           
            }

            @Override
            public void keyReleased(KeyEvent e) {
                
            }
            
        });
    }

   
    /**
     * Catalog hole IDs converted from inches to the project's Casing Size unit and rounded to
     * three decimals. A failed conversion counts as 0, and a failed rounding gives "".
     */
    private String[] convertPossibleHoleids() {
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentUnit = unitCategoryByName.getUnitString();
        
        String[] convertedPossibleHoleids = new String[holeIDs.length];
        for (int i = 0; i < holeIDs.length; i++) {
            double val=0;
            val = lengthUnit.convert(DecimalFormatManager.getDoubleValueInEnUSLocale(holeIDs[i]),"in",currentUnit);
            if(Double.isNaN(val))
                val =0;
            /*Rounds the hole size to three decimals*/
            double doubleValueInEnUSLocale = DecimalFormatManager.getDoubleValueInEnUSLocale(val, 3);
            if(Double.isNaN(doubleValueInEnUSLocale))
                convertedPossibleHoleids[i] = "";
             else
            convertedPossibleHoleids[i] = String.valueOf(doubleValueInEnUSLocale);
          
        }
        return convertedPossibleHoleids;
    }

    /**
     * Clears the tubing OD box, then derives tubing sizes from the last row's casing ID. A NaN ID
     * is passed through as NaN. With zero rows, possibleTubingSizes keeps its previous list.
     */
    private Float[] _updatePossibleTubingSizes() throws ParseException {
        
        if(tubingODBox.getItemCount()>0)
        tubingODBox.removeAllItems();
        
         //grab casing ID of the last row:
        int rows = casingTable.getRowCount();
        if(rows >0){
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String unitStr = unitCategoryByName.getUnitString();
        
        double casingIDDouble = casingTable.getDoubleValueInEnUS(rows - 1, 9);
        if(!Double.isNaN(casingIDDouble)){
            if(unitStr.equalsIgnoreCase("mm"))
                possibleTubingSizes = CasingInfoFactory.getInstance().
                                           getTubingListForCasingID2((float) casingIDDouble, true);
            else
                possibleTubingSizes = CasingInfoFactory.getInstance().
                                           getTubingListForCasingID2((float) casingIDDouble, false);
                
        }else{
             if(unitStr.equalsIgnoreCase("mm"))
                possibleTubingSizes =  CasingInfoFactory.getInstance().getTubingListForCasingID2(Float.NaN,true);
            else
                possibleTubingSizes = CasingInfoFactory.getInstance().getTubingListForCasingID2(Float.NaN,false);
        }
        
        }
        // Copies the list into an array of the same order and length.
        Float[] possibleTubingSizesArray = new Float[possibleTubingSizes.size()];
        for (int i = 0; i < possibleTubingSizes.size(); i++) {
            possibleTubingSizesArray[i] = possibleTubingSizes.get(i);
        }
        return possibleTubingSizesArray;
    }

    /**
     * Catalog weights for a tubing OD, read by mm or inches like the casing weights.
     */
    private String[] _getPossibleTubingWeights(String tubingODstr) {
        List<String> wgtlist;

        // Get the weights of the tubing size
        
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingSizeUnit = unitCategoryByName.getUnitString();

        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
            wgtlist = CasingInfoFactory.getInstance().getWeightsForMm(tubingODstr);
        } else {
            wgtlist = CasingInfoFactory.getInstance().getWeights(tubingODstr);
        }
        String[] possibleWeights = new String[wgtlist.size()];
        for (int i = 0; i < wgtlist.size(); i++) {
            possibleWeights[i] = wgtlist.get(i);
        }
        return possibleWeights;
    }

    /**
     * Tubing sizes rounded to three decimals as en-US strings. Entries whose rounding gives NaN
     * become "".
     */
    private String[] _getConvertedTubingODs() {
        
        Float[] tubingSizesFloat = null;
        try {
            tubingSizesFloat = _updatePossibleTubingSizes();
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        
        String[] convertedTubingSizes = new String[tubingSizesFloat.length];
        String tubingSizesString=null;
        for (int i = 0; i < tubingSizesFloat.length; i++) {
         
            tubingSizesString = String.valueOf(tubingSizesFloat[i]);
            /*Rounds the tubing size to three decimals*/
            double doubleValueInEnUSLocale = DecimalFormatManager.getDoubleValueInEnUSLocale(
                                                                 tubingSizesString, 3);
            if (Double.isNaN(doubleValueInEnUSLocale)) 
                convertedTubingSizes[i] = "";
             else
                convertedTubingSizes[i] = String.valueOf(doubleValueInEnUSLocale);
            
          
        }
        return convertedTubingSizes;
    }

  
    /**
     * Rewrites the array in place for display in the current locale and returns the same array.
     */
    private String[] getArrayInCurrentLocale(String[] strArray) {
        for (int i = 0; i < strArray.length; i++) {
            strArray[i] = DecimalFormatManager.getValueForDisplayInCurrentLocale(strArray[i]);
        }
        return strArray;
    }

    
    /**
     * Installs the per-row editors for row lastRow in columns 0, 1, 2, 4, 7 and 8, and wires the
     * listeners that cascade hole size, OD, weight and ID.
     */
    private void _addComboBoxEditors(int lastRow) {

        //pipe type
        String[] pipeTypes = {"Casing", "Liner", "Open Hole"};

        UpdatableComboBoxEditor pipeTypeEditor = new UpdatableComboBoxEditor(pipeTypes);
        casingTable.updateEditor(lastRow, 0, pipeTypeEditor);
        final JComboBox box1 = (JComboBox) pipeTypeEditor.getComponent();

        box1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                
                int index = box1.getSelectedIndex();
                if (index == -1 && box1.getSelectedItem() == null)
                    return;
                
                int selectedRow = casingTable.getSelectedRow();
                if (selectedRow == -1)
                    return;
                
                
                Object selectedVal = box1.getSelectedItem();
                // Open hole sets grade to "NA" and completion to "Open Hole", clears column 5, and
                // narrows the completion editor to that single choice. Any other pipe type resets
                // completion and grade to defaults.
                if (selectedVal != null && selectedVal.toString().equalsIgnoreCase("Open Hole")) {
                    casingTable.setValueAt("NA", selectedRow, 7);
                    casingTable.setValueAt("Open Hole", selectedRow, 1);
                    
                    casingTable.setValueAt("", selectedRow, 5);
                    
                    String[] completionTypes = {"Open Hole"};
                    UpdatableComboBoxEditor completionTypeEditor = new UpdatableComboBoxEditor(completionTypes);
                    casingTable.updateEditor(selectedRow, 1, completionTypeEditor);
                    
                } else {
                    casingTable.setValueAt("Cased & Perforated", selectedRow, 1);
                    casingTable.setValueAt("L80", selectedRow, 7);
                }
            }
        });

        String[] completionTypes;
        
        
        // "Cut-off by Section" is offered only when GEOSmart is the current product.
        if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            completionTypes = new String[]{"Cased", "Cased & Perforated", "Cased Gravel Pack", 
                                            "Cut-off by Section","Open Hole Gravel Pack", "Open Hole"};
        } else {
            completionTypes = new String[]{"Cased", "Cased & Perforated", "Cased Gravel Pack", 
                                            "Open Hole Gravel Pack", "Open Hole"};
        }

        UpdatableComboBoxEditor completionTypeEditor = new UpdatableComboBoxEditor(completionTypes);
        casingTable.updateEditor(lastRow, 1, completionTypeEditor);

        //Hole Size
        
        String[] convertPossibleHoleids = convertPossibleHoleids();
        
        // The editor receives locale-formatted sizes.
        convertPossibleHoleids = getArrayInCurrentLocale(convertPossibleHoleids);
        UpdatableComboBoxEditor editor = new UpdatableComboBoxEditor(convertPossibleHoleids);
        casingTable.updateEditor(lastRow, 2, editor);
        final JComboBox box = (JComboBox) editor.getComponent();
        box.setRenderer(toolTipRenderer);
        // Editable, so a hole size outside the catalog can be typed and committed with Enter.
        box.setEditable(true);
        _addHoleSize_Listener(box);

        //Casing OD
        String[] convertCasingODs2 = convertCasingODs2();
        
        convertCasingODs2 = getArrayInCurrentLocale(convertCasingODs2);
        
        UpdatableComboBoxEditor casingOD_Editor = new UpdatableComboBoxEditor(convertCasingODs2);
        casingTable.updateEditor(lastRow, 4, casingOD_Editor);
        final JComboBox casingBox = (JComboBox) casingOD_Editor.getComponent();
        casingBox.setEditable(true);
        casingBox.setRenderer(toolTipRenderer);
        _addCasingOD_Listener(casingBox);
       
        //Casing Grade editor
        String[] grades = gradeReference.getCasingGrades();
        UpdatableComboBoxEditor editor3 = new UpdatableComboBoxEditor(grades);
        casingTable.updateEditor(lastRow, 7, editor3);
        JComboBox gradeBox = (JComboBox) editor3.getComponent();
        gradeBox.setEditable(true);

        //Weight editor
        UpdatableComboBoxEditor weight_editor = new UpdatableComboBoxEditor(new String[0]);
        casingTable.updateEditor(lastRow, 8, weight_editor);
        JComboBox weightBox = (JComboBox) weight_editor.getComponent();
        weightBox.setEditable(true);
        weightBox.setRenderer(toolTipRenderer);
        _addWgtBox_Listener(weightBox);
    }

    
}
