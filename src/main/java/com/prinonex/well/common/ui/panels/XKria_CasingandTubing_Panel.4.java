package com.prinonex.well.common.ui.panels;
import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.LengthMeasure;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.UidString;

/**
 * XKria CasingandTubing Panel which contains Casing and Tubing Tables
 */
public class XKria_CasingandTubing_Panel extends JPanel {

    private MultiRowEditorTable casingTable;
    private MultiRowEditorTable tubingTable;
    private UnitCategory casingDepthUC;
    private UnitCategory tubingDepthUC;
    private UnitCategory casingUC;
    private UnitCategory tubingUC;

    private ObjTubular tubular;
    
    private Tubing_Ext_Info tubular_EXT;
    private int sequence;
    private JButton addTubingButton;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JButton removeTubingButton;

    /**
     * Writes the first row of the tubing table back into the tubular and its extension info, under
     * the casing row given by index. The value is stored as the component sequence, and the
     * component uid is "tc-" plus index. Only row 0 is read, because i stays 0. Diameters are
     * stored in mm and depths in ft, whatever units the project currently uses.
     */
    public void saveTubingInfo(ObjTubular tubular, Tubing_Ext_Info tubular_EXT,int index)
    {
        Tubing_Ext_Info ext_Info = tubular_EXT;
        String ext_InfoString = " ";
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        UnitCategory casingUnitCategory = projectSettings.getUnitCategoryByName("Casing Size");
        final String currentCasingUnit = casingUnitCategory.getUnitString();
        UnitCategory holeSizeCategory = projectSettings.getUnitCategoryByName("Hole Size");
        String currentHoleUnit =  holeSizeCategory.getUnitString();
        String projectVersion = System.getProperty("Project.Version", "false");
        String depthUnit = "ft";
        String diameterUnit = "mm";
        boolean isValidDataInserted = true;
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
        int i=0;
            // With an empty table nothing is written, so any component already stored under this
            // index stays unchanged.
            if (tubingTable.getRowCount() == 0 ) {
                return;
            }
            
            // Reuses the component stored for this index when there is one, so saving again
            // overwrites it instead of adding a duplicate.
            CsTubularComponent component = getTubularComponent(tubular, index);
            LengthMeasure id = null;
            LengthMeasure od = null;
            if (component == null) {
                component = tubular.addNewTubularComponent();
                id = component.addNewId();
                od = component.addNewOd();
            } else {
                id = component.getId();
                od = component.getOd();
            }

            // The index is narrowed to short. An index above 32767 would wrap and no longer match
            // what loadTubingInfo compares against.
            component.setSequence((short)index);

            // Column 6 is the tubing ID, entered in the project's Casing Size unit and converted
            // to mm. For example, 2.441 in becomes about 62 mm. A NaN or negative value leaves the
            // stored ID unchanged and marks the row invalid.
            double lenthMsId = tubingTable.getDoubleValueInEnUS(i, 6);            
            if (!Double.isNaN(lenthMsId) && !(lenthMsId < 0)) {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsId, currentCasingUnit, diameterUnit);
                id.setDoubleValue(convertedValue);
            } else {
                isValidDataInserted = false;
            }

            double lenthMsOd = tubingTable.getDoubleValueInEnUS(i, 1);            
            if (!Double.isNaN(lenthMsOd) && !(lenthMsOd < 0)) {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsOd, currentCasingUnit, diameterUnit);
                od.setDoubleValue(convertedValue);
            } else {
                isValidDataInserted = false;
            }

            // OD must be strictly larger than ID. Equal values count as invalid too.
            if (lenthMsOd <= lenthMsId) {
                isValidDataInserted = false;
            }

            if (tubingTable.getValueAt(i, 3) != null) {
                component.setGrade(tubingTable.getValueAt(i, 3).toString());
            }

            // This uid is the key that joins the WITSML component to its
            // Tubing_Component_Ext_Info. getTubingExtInfo and getTubularCompExtInfo look it up by
            // this exact string.
            String tcID = "tc-" + index;
            org.witsml.schemas.x1Series.UidString uidString = UidString.Factory.newInstance();
            uidString.setStringValue(tcID);
            component.xsetUid(uidString);

            boolean newInfo = false;
            Tubing_Component_Ext_Info component_Ext_Info;
            component_Ext_Info = getTubingExtInfo(tubular_EXT, tcID);
            
            // An existing ext entry is changed in place, even if the row later turns out invalid.
            // Only a new entry depends on the validity check before it is added.
            if (component_Ext_Info == null) {
                newInfo = true;
                component_Ext_Info = new Tubing_Component_Ext_Info();
            }

            // Column 5 is the bottom depth and column 4 is the top. Both are converted from the
            // project's measured-depth unit to ft. For example, 3048 m is stored as 10000 ft.
            double bottom = tubingTable.getDoubleValueInEnUS(i, 5);                    
            if (!Double.isNaN(bottom) && !(bottom < 0)) {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, bottom, currentDepthUnit, depthUnit);
                component_Ext_Info.setBottom(convertedValue);
            } else {
                isValidDataInserted = false;
            }
                    

            double top = tubingTable.getDoubleValueInEnUS(i, 4);             
            if (!Double.isNaN(top) && !(top < 0)) {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, top, currentDepthUnit, depthUnit);
                component_Ext_Info.setTop(convertedValue);
            } else {
                isValidDataInserted = false;
            }

            // Bottom must be strictly deeper than top. This uses the raw entered values, which
            // share one unit, so the comparison holds before conversion.
            if (bottom <= top) {
                isValidDataInserted = false;
            }

            String tubularType = "";
            if (tubingTable.getValueAt(i, 0) != null) {
                tubularType = tubingTable.getValueAt(i, 0).toString();
            }
            component_Ext_Info.setTubularsType(tubularType);

            // Weight and roughness are stored exactly as entered, with no unit conversion.
            double weight = tubingTable.getDoubleValueInEnUS(i, 2); 
            if (!Double.isNaN(weight) && !(weight < 0)) {
                component_Ext_Info.setWeight(weight);
            } else {
                isValidDataInserted = false;
            }
            
            double roughness = tubingTable.getDoubleValueInEnUS(i, 7); 
            if (!Double.isNaN(roughness) && !(roughness < 0)) {
                component_Ext_Info.setRoughness(roughness);
            } else {
                isValidDataInserted = false;
            }

            component_Ext_Info.setId(tcID);

            boolean isWriteToDB = false;


            // In "DB" mode the units in use at save time are recorded with the entry. The loaders
            // read them back only in that mode.
            if (projectVersion.equalsIgnoreCase("DB")) {
                component_Ext_Info.setDepthUnit(currentDepthUnit);
                component_Ext_Info.setDiameterUnit(currentCasingUnit);
            }

            // Existing component info is already in the list; only new ones are added
            if (isValidDataInserted && newInfo) {
                ext_Info.addTubingComponent(component_Ext_Info);
            }
    }
    
    /**
     * An index of -1 means no casing row is selected. Only tubulars whose name contains "Tubing"
     * fill the tubing table.
     */
    private void updateTubingInformationTable(int index){
        if(index == -1){
            return;
        }
        if (tubular != null) {
            if (tubular.getName()!= null) {
                if (tubular.getName() .contains("Tubing")) {
                    loadTubingInfo(tubular,  tubular_EXT,index);
                }
            }
        }              
    }
    
    public int getSequence() {
        return sequence;
    }

    // Fill Tubulur info for a particular Casing/Drillpipe/Tubing 
    public void loadTubingInfo(ObjTubular tubular, Tubing_Ext_Info tubular_EXT,int index) {
        // The index is recorded before the visibility check, so getSequence reports the last
        // requested casing row even when nothing was loaded.
        this.sequence = index;
        if(!isTubingVisible()){
            return;
        }
        // Tubular info are in tubularComponent array
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
        DefaultTableModel casingModule = (DefaultTableModel) tubingTable.getModel();
        // Clear the tubingtable
        for (int i = casingModule.getRowCount() - 1; i >= 0; i--) {
            casingModule.removeRow(i);
        }

        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        UnitCategory casingUnitCategory = projectSettings.getUnitCategoryByName("Casing Size");
        final String currentCasingUnit = casingUnitCategory.getUnitString();
        JTableHeader th = tubingTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        TableColumn tc = tcm.getColumn(1);
        // Header text for the OD and ID columns is rebuilt so it shows the current Casing Size
        // unit. updateUI then repaints the header with the new text.
        tc.setHeaderValue(columnNames[1] +" ( "+ currentCasingUnit + " )" );
        tc = tcm.getColumn(6);
        tc.setHeaderValue(columnNames[6] +" ( "+ currentCasingUnit + " )" );
        th.updateUI();
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

        int row = 0;
        for (int i = 0; i < tubularComponent.length; i++) {
            CsTubularComponent component = tubularComponent[i];
            // This must match the short sequence written by saveTubingInfo for the same casing
            // row.
            if(component.getSequence() == index){
                Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());
                if (tubularCompExtInfo != null) {
                    casingModule.addRow(new Object[0]);
                    String depthUnit = "";
                    String diameterUnit = "";
                    String projectVersion = System.getProperty("Project.Version", "false");
                    if (projectVersion.equalsIgnoreCase("DB")) {
                        depthUnit = tubularCompExtInfo.getDepthUnit();
                        diameterUnit = tubularCompExtInfo.getDiameterUnit();
                    } else {
                        depthUnit = "ft";
                        diameterUnit = "mm";
                    }

                    double convertedValue = 0.0;

                    // Stored mm values are converted to the display unit and rounded to 3
                    // decimals. For example, 62 mm becomes 2.441 in.
                    convertedValue = utility.getConvertedValue(lengthUnitUom, component.getId().getDoubleValue(), "mm", currentCasingUnit);
                    convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                    tubingTable.setDoubleValueForDisplay(convertedValue, row, 6);
                                        
                    convertedValue = utility.getConvertedValue(lengthUnitUom, component.getOd().getDoubleValue(), "mm", currentCasingUnit);
                    convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                    tubingTable.setDoubleValueForDisplay(convertedValue, row, 1);
                    casingModule.setValueAt(component.getGrade(), row, 3);

                    // Stored ft depths are converted to the project's measured-depth unit. For
                    // example, 10000 ft becomes 3048.000 m.
                    convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getBottom(), "ft", currentDepthUnit);
                    convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                    tubingTable.setDoubleValueForDisplay(convertedValue, row, 5);

                    convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getTop(), "ft", currentDepthUnit);
                    convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                    tubingTable.setDoubleValueForDisplay(convertedValue, row, 4);

                    casingModule.setValueAt(tubularCompExtInfo.getTubularsType(), row, 0);
                    casingModule.setValueAt(tubularCompExtInfo.getWeight(), row, 2);  
                    casingModule.setValueAt(tubularCompExtInfo.getRoughness(), row, 7); 
                    try{
                         // Editors are attached after the row exists, so they apply to the newly
                         // filled cells.
                         _addTubingComboBoxEditors();
                     }
                     catch (ParseException ex) {
                         Exceptions.printStackTrace(ex);
                     }
                    addTubingButton.setEnabled(false);

                     // Returns straight after the first match. The Remove button state is left as
                     // it was.
                     return;
                }                
            }
           
        }
        addTubingButton.setEnabled(true);
        removeTubingButton.setEnabled(true);
               
    }
    
    
    /**
     * Loads every component, ignoring sequence. Table row i mirrors array position i, so rows and
     * components stay in the same order. Each component is expected to have a matching ext entry.
     */
    public void loadTubingInfo(ObjTubular tubular, Tubing_Ext_Info tubular_EXT) {

        if(!isTubingVisible()){
            return;
        }
        
        // Tubular info are in tubularComponent array
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
        DefaultTableModel casingModule = (DefaultTableModel) tubingTable.getModel();
        // Clear the tubingtable
        for (int i = casingModule.getRowCount() - 1; i >= 0; i--) {
            casingModule.removeRow(i);
        }
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        //depthUnit from Melsatix
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

        
                       
        for (int i = 0; i < tubularComponent.length; i++) {
            CsTubularComponent component = tubularComponent[i];            
            
            Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());

            {
                casingModule.addRow(new Object[0]);
                String depthUnit = "";
                String diameterUnit = "";
                String projectVersion = System.getProperty("Project.Version", "false");
                if (projectVersion.equalsIgnoreCase("DB")) {
                    // These units are read but not used below. Stored values are always treated as
                    // mm and ft.
                    depthUnit = tubularCompExtInfo.getDepthUnit();
                    diameterUnit = tubularCompExtInfo.getDiameterUnit();
                } else {
                    depthUnit = "ft";
                    diameterUnit = "mm";
                }
                double convertedValue = utility.getConvertedValue(lengthUnitUom, component.getId().getDoubleValue(), "mm", currentCasingUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                tubingTable.setDoubleValueForDisplay(convertedValue, i, 6);
                convertedValue = utility.getConvertedValue(lengthUnitUom, component.getOd().getDoubleValue(), "mm", currentCasingUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                tubingTable.setDoubleValueForDisplay(convertedValue, i, 1);
                casingModule.setValueAt(component.getGrade(), i, 3);
                convertedValue = utility.getConvertedValue(lengthUnitUom,tubularCompExtInfo.getBottom(), "ft", currentDepthUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                tubingTable.setDoubleValueForDisplay(convertedValue, i, 5);
                convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getTop(), "ft", currentDepthUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                tubingTable.setDoubleValueForDisplay(convertedValue, i, 4);
                casingModule.setValueAt(tubularCompExtInfo.getTubularsType(), i, 0);
                casingModule.setValueAt(tubularCompExtInfo.getWeight(), i, 2);
                casingModule.setValueAt(tubularCompExtInfo.getRoughness(), i, 7);
                try{
                     _addTubingComboBoxEditors();
                }
                catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
                }

            } 
        }
    }
    
    /**
     * Matches ids without regard to case. Returns the first match, or null when the list has none.
     */
    private Tubing_Component_Ext_Info getTubularCompExtInfo(Tubing_Ext_Info tubular_EXT, String tcID) {
        Tubing_Component_Ext_Info comp_ext_Info = null;

        List<Tubing_Component_Ext_Info> componentList = tubular_EXT.getComponentList();
        for (int i = 0; i < componentList.size(); i++) {
            String id = componentList.get(i).getId();
            if (id.equalsIgnoreCase(tcID)) {
                return componentList.get(i);
            }
        }
        return comp_ext_Info;
    }
    
    /**
     * Builds the tubing table. Column order is Type, OD, Weight, Grade, Top, Bottom, ID,
     * Roughness. The save and load code addresses cells by these indices, so reordering the
     * columns would break both.
     */
    private void _createTubingTable() {
        //1. depthUnit from Melsatix
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        
                 
                  
        final String[] columnNames = {"Type", "Tubing OD"+" (" + currentCasingUnit + ")", "Weight", "Grade", "Top"+" (" + currentDepthUnit + ")", "Bottom"+" (" + currentDepthUnit + ")", "Tubing ID"+" (" + currentCasingUnit + ")","Roughness(in)"};
        DefaultTableModel model = new DefaultTableModel((Object[][]) null, columnNames);
        tubingTable = new MultiRowEditorTable();
        tubingTable.setModel(model);
       

        JScrollPane jsForTubing = new JScrollPane();
        jsForTubing.setViewportView(tubingTable);

        jPanel3.add(jsForTubing, BorderLayout.CENTER);


        tubingTable.setSelectionForeground(Color.BLACK);
        tubingTable.setGridColor(Color.lightGray);
        tubingTable.setIntercellSpacing(new Dimension(1, 1));
        tubingTable.setShowGrid(true);
        // Reordering is disabled because the code reads cells by fixed model column numbers.
        tubingTable.getTableHeader().setReorderingAllowed(false);
        tubingTable.setRowHeight(30);

        tubingTable.getTableHeader().setReorderingAllowed(false);
        // A pending cell edit is committed when focus leaves the table, so saveTubingInfo reads
        // the typed value instead of the old one.
        tubingTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        //Unit category
        tubingUC = UOMRegistry.getUnitCategoryForName("Casing Size");
        tubingDepthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
        JTableHeader th = tubingTable.getTableHeader();
        // The popup trigger is checked on release. Both the diameter and the depth menus are
        // offered from the same click.
        th.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    _handledTubingPopUpMenu(e);
                    _handledTubingDepthPopUpMenu(e);
                }
            }
        });
    }
    
    
    
/**
 * These header base names are what loadTubingInfo appends units to for columns 1 and 6.
 */
private String[] columnNames = {"Tubulars", "Tubing OD", "Hole Size", "Hole MD", "Casing OD", "Casing TOP", "Casing Bottom"};
    /**
     * Holds the casing row selected before the current change. -1 means there was none.
     */
    private int lastSelectedRow = -1;

    private void _createCasingTable() {
        //1. depthUnit from Melsatix
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        // Get the current unit from melsatix
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        
        // Casing columns are fixed by position. The widths below depend on there being eleven of
        // them.
        final String[] columnNames = {"Tubulars", "Completions Type", "Hole Size" +" (" + currentCasingUnit + ")", "Hole MD"+" (" + currentDepthUnit + ")", "Casing OD"+" (" + currentCasingUnit + ")", "Casing Top MD"+" (" + currentDepthUnit + ")", "Casing Bottom MD"+" (" + currentDepthUnit + ")", "Grade", "Weight", "Casing ID"+" (" + currentCasingUnit + ")", "EHD Multiplier"};
        DefaultTableModel model = new DefaultTableModel((Object[][]) null, columnNames);
       
        casingTable = new MultiRowEditorTable();
        casingTable.setModel(model);
        
        casingTable.setSelectionForeground(Color.BLACK);
        casingTable.setGridColor(Color.lightGray);
        casingTable.setIntercellSpacing(new Dimension(1, 1));
        casingTable.setShowGrid(true);
        casingTable.getTableHeader().setReorderingAllowed(false);
        casingTable.setRowHeight(30);
        // Auto resize is off so the widths below hold, and the eleven columns scroll horizontally.
        casingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        casingTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
         
        
        JScrollPane js = new JScrollPane();
        js.setViewportView(casingTable);
        jPanel6.add(js, BorderLayout.CENTER);
        

        casingTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(1).setPreferredWidth(144);
        casingTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(3).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(4).setPreferredWidth(110);
        casingTable.getColumnModel().getColumn(5).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(6).setPreferredWidth(120);
        casingTable.getColumnModel().getColumn(7).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(8).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(9).setPreferredWidth(100);
        casingTable.getColumnModel().getColumn(10).setPreferredWidth(100);
       

        //Unit category
        casingUC = UOMRegistry.getUnitCategoryForName("Casing Size");
        casingDepthUC = UOMRegistry.getUnitCategoryForName("Measured Depth");
        JTableHeader th = casingTable.getTableHeader();
        th.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    _handledPopUpMenu(e);
                    _handledCasingDepthPopUpMenu(e);
                }
            }
        });

        casingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent lse) {
                int selectedRow = casingTable.getSelectedRow();

                System.out.println(!lse.getValueIsAdjusting() );
                 System.out.println(lastSelectedRow+"   "+selectedRow );
                         
                // A settled event on the same row, such as a click on the already selected row,
                // reloads that row's tubing.
                if(!lse.getValueIsAdjusting() && selectedRow == lastSelectedRow) {
                    updateTubingInformationTable(selectedRow);
                }
                else if(!lse.getValueIsAdjusting() && selectedRow != -1 && lastSelectedRow == -1){
                    updateTubingInformationTable(selectedRow);
                }
                // Selection moving to another row: save the previous row's tubing before loading the new one
                else if((lse.getValueIsAdjusting() || selectedRow == lastSelectedRow) && lse.getValueIsAdjusting() && selectedRow != lastSelectedRow ) {           
                    saveTubingInformationTable(lastSelectedRow);                
                    updateTubingInformationTable(selectedRow);
                }                  
                // Updated on every event, adjusting or not, so the checks above compare against
                // the most recent event.
                lastSelectedRow = selectedRow;
            }
        });
    }

}
