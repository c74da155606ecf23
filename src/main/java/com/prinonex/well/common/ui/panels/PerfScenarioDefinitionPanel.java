/*
 * A Swing panel for editing a wellbore's perforation intervals in a five-column table: name, then
 * top MD, top TVD, bottom MD and bottom TVD. The first constructor fills the table from the active
 * project's HDF store. The second runs a Python script that loads perforations into a database,
 * then reads them back as XML through a service reached by reflection. Depths are stored in metres
 * and shown in the project's Measured Depth unit. Editing a cell fills its MD or TVD counterpart
 * from the well path, and editing a row's top copies it to the previous row's bottom. Callers call
 * validatePerfInput before savePerforationsSetting, because saving parses every cell and does not
 * catch bad numbers.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.well.common.ui.util.Perforations_XML_IO;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.witsml.schemas.x1Series.ObjWell;

public class PerfScenarioDefinitionPanel extends JPanel{
    
    /**
     * The perforation set last built by a load or a save; the table model holds the live values.
     * It stays null until a load succeeds, so getPerforations can return null.
     */
    private Perforations perforations;
    /**
     * Model column indices, with column 0 holding the name. The TVD code finds each counterpart at
     * col ± 1 and the editor listener finds a row's bottom at top + 2, so these four must stay in
     * this order.
     */
    public static final int COLUMN_TOP_MD = 1;        
    public static final int COLUMN_TOP_TVD = 2;            
    public static final int COLUMN_BOTTOM_MD = 3;            
    public static final int COLUMN_BOTTOM_TVD = 4;                
    /**
     * Key into the deviation cache for a well that is not stored yet; set through
     * setTempWellboreID and read only by updateTVDFields.
     */
    private String tempWellboreID;
    /**
     * When non-null, well paths come from this cache instead of the stored survey, both for single
     * edits and for refreshTVD.
     */
    private DeviationCacheForNewWell deviationCacheForNewWell;    
    /**
     * Parent component for the validation error dialog.
     */
    private Component panel;
    private String wellID;
    /**
     * Wellbore passed to the import script by loadPerforationsSettingFromDatabase.
     */
    private String wellboreID;
    private boolean isImport;
    
    /**
     * Builds the panel for an already stored well. The table is created and filled before the
     * editor listener and the unit headings are attached. The wref argument only gates loading;
     * the data itself comes from the project's active well and wellbore.
     */
    public PerfScenarioDefinitionPanel(WeakReference<ObjWell> wref, DeviationCacheForNewWell deviationCacheForNewWell) {
        initComponents();
        tableProperties();        
        loadPerforationsSetting(wref);
        _cellEditor("Wellbore", true);
        updateColumnHeading();
        // Assigned after loading because loading does not need a well path; the listener reads
        // this field only when an edit ends, by which time it is set.
        this.deviationCacheForNewWell = deviationCacheForNewWell;
        // The settings button has an empty handler and is hidden for every instance.
        settingBtn.setVisible(false);
    }
    
    /**
     * Builds the panel for an import, loading perforations through the database script for the
     * given wellbore instead of the HDF store.
     */
    public PerfScenarioDefinitionPanel(boolean isImport, String wellID, String wellboreID, DeviationCacheForNewWell deviationCacheForNewWell) {
        this.isImport = isImport;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        initComponents();
        tableProperties();        

            // wellboreID must already be assigned above, because the script command built here
            // embeds it.
            loadPerforationsSettingFromDatabase();
        
        
        _cellEditor("Wellbore", true);
        updateColumnHeading();
        this.deviationCacheForNewWell = deviationCacheForNewWell;
        settingBtn.setVisible(false);
    }
    
    
    private void tableProperties(){
        
        // Commits a half-typed cell when the table loses focus, so a click on another control
        // still leaves the value in the model for validation and save.
        perfTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        perfTable.setSelectionForeground(Color.black);    
        perfTable.setGridColor(Color.lightGray);
        perfTable.setIntercellSpacing(new Dimension(1, 1));
        perfTable.setShowGrid(true);
        perfTable.getTableHeader().setReorderingAllowed(false);
        // Runs after initComponents, so this height of 30 replaces the 25 set there.
        perfTable.setRowHeight(30);
    
    }
    
    private void updateColumnHeading(){
        //update colum of header
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        // Every depth heading uses this one unit string. For example, a unit string of ft gives
        // headings such as "Top MD (ft)"; the load and save conversions convert to and from the
        // same named category.
        UnitCategory lengthUnitCategory =  projectSettings.getUnitCategoryByName("Measured Depth");
        String[] columnNames = {"Perforation", 
            "Top MD ("+lengthUnitCategory.getUnitString()+")",
            "Top TVD ("+lengthUnitCategory.getUnitString()+")",
            "Bottom MD ("+lengthUnitCategory.getUnitString()+")",
            "Bottom TVD ("+lengthUnitCategory.getUnitString()+")"                
        };    

        
        // The five names above line up with the five model columns; the loop is bounded by the
        // model, so the order of names must match the column constants.
        DefaultTableModel model = (DefaultTableModel)perfTable.getModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = perfTable.getColumnModel().getColumn(i);            
            column.setHeaderValue(columnNames[i]); 
            
        }
    
    
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        perfTable = new javax.swing.JTable();
        buttonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        insertRow = new javax.swing.JButton();
        settingBtn = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        perfTable.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // The model starts empty with five columns; these header texts and the bundle titles below
        // are replaced later by updateColumnHeading.
        perfTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Perforation", "Top MD ", "Top TVD", "Bottom MD ", "Bottom TVD"
            }
        ));
        perfTable.setGridColor(new java.awt.Color(0, 0, 0));
        perfTable.setRowHeight(25);
        perfTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(perfTable);
        if (perfTable.getColumnModel().getColumnCount() > 0) {
            perfTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.perfTable.columnModel.title0")); // NOI18N
            perfTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.perfTable.columnModel.title1")); // NOI18N
            perfTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.perfTable.columnModel.title2")); // NOI18N
            perfTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.perfTable.columnModel.title3")); // NOI18N
            perfTable.getColumnModel().getColumn(4).setHeaderValue(org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.perfTable.columnModel.title4")); // NOI18N
        }

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        org.openide.awt.Mnemonics.setLocalizedText(addButton, org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.addButton.text")); // NOI18N
        addButton.setToolTipText(org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.addButton.toolTipText")); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(addButton);

        org.openide.awt.Mnemonics.setLocalizedText(removeButton, org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.removeButton.text")); // NOI18N
        removeButton.setToolTipText(org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.removeButton.toolTipText")); // NOI18N
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(removeButton);

        org.openide.awt.Mnemonics.setLocalizedText(insertRow, org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.insertRow.text")); // NOI18N
        insertRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertRowActionPerformed(evt);
            }
        });
        buttonPanel.add(insertRow);

        org.openide.awt.Mnemonics.setLocalizedText(settingBtn, org.openide.util.NbBundle.getMessage(PerfScenarioDefinitionPanel.class, "PerfScenarioDefinitionPanel.settingBtn.text")); // NOI18N
        settingBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingBtnActionPerformed(evt);
            }
        });
        buttonPanel.add(settingBtn);

        add(buttonPanel, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        DefaultTableModel perfTableModel = (DefaultTableModel)perfTable.getModel();
        // Appends a row of empty strings. Until every cell holds a number, validatePerfInput
        // reports missing values for it.
        perfTableModel.addRow(new String[]{"","","","",""});
        // Selects the new last row so that the next insert or remove acts on it.
        perfTable.setRowSelectionInterval(perfTableModel.getRowCount()-1, perfTableModel.getRowCount()-1);

        
    }//GEN-LAST:event_addButtonActionPerformed

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        DefaultTableModel perfTableModel = (DefaultTableModel)perfTable.getModel();
        int[] rows = perfTable.getSelectedRows();
        
        if (rows != null) {
            // Removes from the highest selected index down, so the rows still to be removed keep
            // their indices. Ascending order would shift them and delete the wrong rows.
            for(int i = rows.length-1; i >= 0; i --){
                perfTableModel.removeRow(rows[i]);
                perfTableModel.fireTableRowsDeleted(rows[i], rows[i]);
            }
        }else{
            JOptionPane.showMessageDialog(null, "please select a row");
        }
        
        
    }//GEN-LAST:event_removeButtonActionPerformed

    private void insertRowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertRowActionPerformed
        DefaultTableModel perfTableModel = (DefaultTableModel)perfTable.getModel();
        // With nothing selected, getSelectedRow gives -1 and no sorter is installed, so the index
        // stays -1 and the guard below skips the insert.
        int selectedRow = perfTable.convertRowIndexToModel(perfTable.getSelectedRow());

        if  (selectedRow >= 0) {
            // The blank row goes in at the selected index, pushing the selected row and those
            // after it down by one.
            perfTableModel.insertRow(selectedRow, new String[]{"","","","",""});
        }
    }//GEN-LAST:event_insertRowActionPerformed

    private void settingBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_settingBtnActionPerformed
    }//GEN-LAST:event_settingBtnActionPerformed

    
    public Perforations getPerforations() {
        return perforations;
    }
    

    
    
    /**
     * Fills the table from the perforations XML stored in the HDF file for the active project's
     * active well and wellbore. A null wref or a missing project or active well leaves the table
     * and the perforations field unchanged.
     */
    private void loadPerforationsSetting(WeakReference<ObjWell> wref){
        
            if (wref != null) {
            MelsaTix_Project p = MelsaTix_Manager.getInstance().getActiveProject();
            XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();            
            UnitCategory lengthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
            // Only the active well and its active wellbore are read here, whatever well the
            // reference points to.
            if (p != null && p.getActiveWell() != null) {
                
                String _hdfFilePath = p.getProject_Properties().getHDFFilePath();
                String pname = p.getProject_Properties().getProjectName();
                String activeWellUid = p.getActiveWell().getUid();
                String activeWellboreUid = p.getActiveWellbore(activeWellUid);
                
                // A null result means nothing is stored yet; an empty set is then used, so the
                // table ends up empty.
                String perforationsXmlString = PB_WellBore_IO_Manager.getInstance(_hdfFilePath).getPerforationsSetting(pname, activeWellUid, activeWellboreUid);
                if(perforationsXmlString != null){
                perforations = Perforations_XML_IO.getPerforations(perforationsXmlString);
                } else {
                    perforations = new Perforations();
                }
                
                DefaultTableModel model = (DefaultTableModel) perfTable.getModel();
                // Existing rows are removed first, so a reload replaces the table rather than
                // appending to it.
                while (model.getRowCount() > 0) {
                    model.removeRow(0);
                }
                
                String depthUnit = "";
                for (Perforation perforation : perforations.getPerforations()) {
                    // With Project.Version set to DB, each perforation carries its own unit.
                    // Otherwise stored values are always taken as metres.
                    String projectVersion = System.getProperty("Project.Version", "false");
                if (projectVersion.equalsIgnoreCase("DB")) {
                    depthUnit = perforation.getDepthUnit();
                } else {
                    depthUnit = "m";
                }
                    // Each depth is converted from the stored unit to the display unit, then
                    // passed through DecimalFormatManager. For example, a stored 1000 in metres
                    // shown in feet becomes about 3280.84.
                    double con_startMD = utility.getConvertedValue(lengthCategory.getUom(), perforation.getStartMD(), depthUnit, lengthCategory.getUnitString());
                    con_startMD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_startMD);
                    double con_startTVD = utility.getConvertedValue(lengthCategory.getUom(), perforation.getStartTVD(), depthUnit, lengthCategory.getUnitString());
                    con_startTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_startTVD);
                    double con_stopMD = utility.getConvertedValue(lengthCategory.getUom(), perforation.getStopMD(), depthUnit, lengthCategory.getUnitString());
                    con_stopMD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_stopMD);
                    double con_stopTVD = utility.getConvertedValue(lengthCategory.getUom(), perforation.getStopTVD(), depthUnit, lengthCategory.getUnitString());
                    con_stopTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_stopTVD);
                    // Depth cells hold Double objects here, while rows typed by hand hold strings;
                    // the parsers used later accept both through String.valueOf or toString.
                    model.addRow(new Object[]{perforation.getName(), con_startMD, con_startTVD, con_stopMD, con_stopTVD});
                }
                
            }
        }
    }
    
    /**
     * Returns true only when every depth cell parses as a number and each row runs consistently.
     * An empty table is valid. Any unparseable cell, including an empty or null one, stops the
     * check, shows an error dialog and returns false.
     */
    public boolean validatePerfInput(){
        boolean result = true;
        DefaultTableModel perfTableModel = (DefaultTableModel)perfTable.getModel();
        try {
            for (int i=0; i<perfTableModel.getRowCount(); i++){
                String name = String.valueOf(perfTableModel.getValueAt(i, 0));
                double startMD = Double.parseDouble(String.valueOf(perfTableModel.getValueAt(i, COLUMN_TOP_MD)));
                double startTVD = Double.parseDouble(String.valueOf(perfTableModel.getValueAt(i, COLUMN_TOP_TVD)));
                double stopMD = Double.parseDouble(String.valueOf(perfTableModel.getValueAt(i, COLUMN_BOTTOM_MD)));
                double stopTVD = Double.parseDouble(String.valueOf(perfTableModel.getValueAt(i, COLUMN_BOTTOM_TVD)));
                // MD and TVD must both increase or both decrease from top to bottom; equal values
                // fail. For example, MD 1000 to 1200 with TVD 950 to 1100 passes, while MD 1000 to
                // 1200 with TVD 1100 to 950 fails. Later rows are still parsed after a failure, so
                // a bad number anywhere still gives the dialog.
                result = result && ((startMD < stopMD && startTVD < stopTVD) || (startMD > stopMD && startTVD > stopTVD));
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(panel, "Missing Values", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return result;
    }
    
    /**
     * Rebuilds the perforations field from the table, converting each depth from the display unit
     * back to metres. It uses Double.parseDouble without a catch, so a non-numeric cell throws out
     * of the save. This is why validatePerfInput comes first.
     */
    private void loadPerforationsFromTable() {
        perforations = new Perforations();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory lengthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");                        
        
        DefaultTableModel perfTableModel = (DefaultTableModel) perfTable.getModel();


        for (int i = 0; i < perfTableModel.getRowCount(); i++) {
            String name  = String.valueOf(perfTableModel.getValueAt(i, 0));
            // The same parser as validatePerfInput, so a table that passed validation parses here
            // too.
            double startMD = Double.parseDouble(String.valueOf(perfTableModel.getValueAt(i, COLUMN_TOP_MD)));
            // The conversion goes the opposite way from loading: display unit to metres. A typed
            // 3280.84 in feet becomes about 1000.
            double con_startMD = utility.getConvertedValue(lengthCategory.getUom(), startMD,
            lengthCategory.getUnitString(), "m");
            con_startMD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_startMD);
             double startTVD = Double.parseDouble(String.valueOf(perfTableModel.getValueAt(i, COLUMN_TOP_TVD)));
            double con_startTVD = utility.getConvertedValue(lengthCategory.getUom(), startTVD,
                            lengthCategory.getUnitString(), "m");
            con_startTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_startTVD);
            double stopMD = Double.parseDouble(String.valueOf(perfTableModel.getValueAt(i, COLUMN_BOTTOM_MD)));
            double con_stopMD = utility.getConvertedValue(lengthCategory.getUom(), stopMD,
                            lengthCategory.getUnitString(), "m");
            con_stopMD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_stopMD);
            
            
            double stopTVD = Double.parseDouble(String.valueOf(perfTableModel.getValueAt(i, COLUMN_BOTTOM_TVD)));

            double con_stopTVD = utility.getConvertedValue(lengthCategory.getUom(), stopTVD,
                            lengthCategory.getUnitString(), "m");
            
            con_stopTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_stopTVD);
            // Stored depths are always in metres, matching the load path that treats non-DB values
            // as metres.
            String units = "m";
            Perforation currentPerforation = null;
                String projectVersion = System.getProperty("Project.Version", "false");
        // Under the DB project version, the display unit string is stored as well.
        if (projectVersion.equalsIgnoreCase("DB")) {
            currentPerforation = new Perforation(name, con_startMD, con_startTVD, con_stopMD, con_stopTVD, units, lengthCategory.getUnitString());                
        } else {
            currentPerforation = new Perforation(name, con_startMD, con_startTVD, con_stopMD, con_stopTVD, units);    
        }
            perforations.add(currentPerforation);

        }


    }
    
    /**
     * Saves the table into the active project's HDF store. When the WriteToDB property is true, it
     * also refreshes the database table and runs the export script. The table must already be
     * validated.
     */
    public void savePerforationsSetting() {
        // Must run first, so the XML below is built from the current table rather than from what
        // was last loaded.
        loadPerforationsFromTable();

        String perforationsXmlString = Perforations_XML_IO.getPeforationsAsString(perforations);
        System.out.println("****** perforationsXmlString = " + perforationsXmlString);

        // - update in HDF file
        MelsaTix_Project p = MelsaTix_Manager.getInstance().getActiveProject();
        if (p != null ) {
            String _hdfFilePath = p.getProject_Properties().getHDFFilePath();
            String pname = p.getProject_Properties().getProjectName();
            String activeWellUid = p.getActiveWell().getUid();
            String activeWellboreUid = p.getActiveWellbore(activeWellUid);
            // The HDF record is keyed by project name, active well and active wellbore, the same
            // keys that loadPerforationsSetting reads.
            PB_WellBore_IO_Manager.getInstance(_hdfFilePath).updatePerforationsSetting(pname, activeWellUid, activeWellboreUid, perforationsXmlString);
            
            boolean isWriteToDB = false;
            // Any value other than true, case-insensitive, including an unset property, skips the
            // database and script steps.
            String case_enabled_property = System.getProperty("WriteToDB", "false");
                if (case_enabled_property.equalsIgnoreCase("true")) {
                    isWriteToDB = true;
                }
            if (isWriteToDB) {    
            // The transient table is filled before the script runs, so the script can read this
            // save's perforations.
            writeToPerforationsTransientTable(perforationsXmlString);
    
            String workingDir = System.getProperty("user.dir");
        File filePath = new File(workingDir, "resources/pyScript");

        File script = new File(filePath, "Perforation_Info.py");

        // Asks the data mapping service for the root; an empty or null answer falls back to a
        // fixed default path.
        rootPath = getRootPath();
        if(rootPath == null || rootPath.isEmpty())
         rootPath = "E:\\Melsatix";
        
        String scriptPath = script.getAbsolutePath();
        // Output folder under the root's data lake; the file path built below is the one the
        // import constructor later reads from.
        String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "perforations";
        File file = new File(casing_tubingFolder);
            if (!file.exists()) {
                // Creates the folder and any missing parents, so the script can write its file on
                // a first run.
                file.mkdirs();
            }
            String _hdfFilePath1 = casing_tubingFolder +  File.separator + "pb_wellbore_perforations_set1.melsatix";
            
        // The script gets four quoted arguments: database name, table name, wellbore uid and
        // output file path.
        String commandString = "python \"" + scriptPath + "\" " + "\"" + "pb_geoglass_cache_db" + "\"" + " \"" + "pb_perforations_info" + "\"" + " \"" + activeWellboreUid + "\"" + " \"" + _hdfFilePath1 + "\"";
        System.out.println(commandString);
      Runtime runtime = Runtime.getRuntime();
       Process process;
        
        try {
            // Stderr is merged into stdout, so a script that writes much to either never blocks
            // on a full pipe; the call still waits until the script closes its output.
            process = new ProcessBuilder(commandString.split("\\s+")).redirectErrorStream(true).start();
            BufferedReader input = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(
                    process.getErrorStream()));
            String line = "";
            // Echoes the script's output to the console line by line; the save does not return
            // until the script closes that stream.
            while ((line = input.readLine()) != null) {
                System.out.println("from python " + line);
            }
            while ((line = error.readLine()) != null) {
                System.out.println("from error " + line);
            }
            input.close();
            error.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
            }
        }

    }
    
    
        
        
    
    
    /**
     * Fills the counterpart of one edited depth cell, MD to TVD or TVD to MD, using the well path
     * when there is one. For a top cell, it also updates the previous row's matching bottom
     * counterpart when the two boundary depths are equal. Cells outside the four depth columns are
     * ignored.
     */
    private void _calculateTVD(int col, int row,WellPathEncapsulator wpe){

        // Top and bottom MD sit just left of their TVD, so the result is written to col + 1.
        if ((col == COLUMN_TOP_MD) || (col == COLUMN_BOTTOM_MD)) {
            Object obj = perfTable.getValueAt(row, col);
            
            if (obj == null) {
                // A null or blank source clears its counterpart, so a pair is never left
                // half-filled with a stale value.
                perfTable.setValueAt("", row, col + 1);
            } else {
                
                String valstr = obj.toString().trim();
                if (valstr != null && !valstr.isEmpty()) {
                    try {
                        double md = DecimalFormatManager.getDoubleValueForCalculation(valstr);
                        double tvd = md;
                        // Without a well path, TVD is taken as equal to MD, as for a vertical
                        // hole.
                        if (wpe != null) {
                            tvd = wpe.getTVD(md);
                        }
                        // TVD is capped at MD. For example, MD 1500 with a path result of 1520
                        // stores 1500.
                        if (tvd > md) {
                            tvd = md;
                        }
                        // Skips the write when the row index is past the end of the table.
                        if (row < perfTable.getRowCount()) {
                            perfTable.setValueAt(tvd, row, col + 1);             
                            
                                    // Keeps a shared boundary consistent. If row 1's top MD is
                                    // 1200 and row 0's bottom MD is also 1200, the TVD just
                                    // computed is also written to row 0's bottom TVD. The editor
                                    // listener copies the top to the previous bottom before this
                                    // runs, so the two are equal after a top edit.
                                    if (row > 0 && col == COLUMN_TOP_MD) {

                            double currTop = getValueAt(row, col);

                            double preBottom = getValueAt(row - 1, COLUMN_BOTTOM_MD);
                            
                            if (currTop == preBottom) {
                                perfTable.setValueAt(tvd, row - 1, COLUMN_BOTTOM_TVD);
                            }
                                }                         

                        }
                    } catch (ParseException e) {
                        // On a parse failure the counterpart keeps its old value and the trace
                        // goes to standard output.
                        e.printStackTrace(System.out);
                    }
                } else {
                    perfTable.setValueAt("", row, col + 1);
                }
            }
            
        } else if (col == COLUMN_TOP_TVD || col == COLUMN_BOTTOM_TVD) {
            // The TVD columns sit just right of their MD, so the result goes to col - 1, and MD is
            // floored at TVD because MD is never shorter.
            Object obj = perfTable.getValueAt(row, col);
            
            if (obj == null) {
                perfTable.setValueAt("", row, col - 1);
            } else {
                 String valstr = obj.toString().trim();
                if (valstr != null && !valstr.isEmpty()) {
                    try {
                        double tvd = DecimalFormatManager.getDoubleValueForCalculation(obj.toString().trim());
                        
                        double md = tvd;
                        if (wpe != null) {
                            md = wpe.getMD(tvd);
                        }
                        // For example, TVD 1500 with a path result of 1480 stores MD 1500.
                        if (md < tvd) {
                            md = tvd;
                        }
                        if (row < perfTable.getRowCount()) {
                            perfTable.setValueAt(md, row, col - 1);             
                            
                            // Here col + 1 is the bottom MD column, so the MD computed from the
                            // shared top TVD is copied to the previous row's bottom MD.
                            if (row > 0 && col == COLUMN_TOP_TVD) {
                                
                                double currTopTvd = getValueAt(row, col);
                                double preBottomTvd = getValueAt(row - 1, COLUMN_BOTTOM_TVD);
                                if (currTopTvd == preBottomTvd) {
                                    perfTable.setValueAt(md, row - 1, col + 1);
                                }
                            }
                                            
                        }
                    } catch (ParseException e) {
                        e.printStackTrace(System.out);
                    }
                } else {
                    perfTable.setValueAt("", row, col - 1);
                }
            }
            
        }
    }


    /**
     * Reads a cell as a double, returning NaN for a null cell or a parse failure. Because any
     * comparison with NaN is false, the boundary checks in _calculateTVD then copy nothing.
     */
    private double getValueAt(int row, int coloumn) {        
        Object valueAt = perfTable.getValueAt(row, coloumn);
        double doubleValueInEnUSLocale = Double.NaN;
        if (valueAt != null) {
            try {
                doubleValueInEnUSLocale = DecimalFormatManager.getDoubleValueForCalculation(valueAt);
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }        
        }        
                    
        return doubleValueInEnUSLocale;
    }
    
    

    
    /**
     * Every row's TVD is recomputed from its MD, driven only by the MD columns. The path of the
     * active wellbore comes from the deviation cache when one is set, else from its stored survey;
     * without an active well, wpe stays null and TVD becomes equal to MD.
     */
    public void refreshTVD(){
        WellPathEncapsulator wpe = null;
        
        MelsaTix_Project p = MelsaTix_Manager.getInstance().getActiveProject();
        if (p != null && p.getActiveWell() != null) {
            String _hdfFilePath = p.getProject_Properties().getHDFFilePath();
            String pname = p.getProject_Properties().getProjectName();
            String activeWellUid = p.getActiveWell().getUid();
            String activeWellboreUid = p.getActiveWellbore(activeWellUid);                
            // The cache takes precedence over the stored survey. Here it is keyed by the active
            // wellbore uid, whereas updateTVDFields keys it by tempWellboreID.
            if (deviationCacheForNewWell != null) {
                wpe = deviationCacheForNewWell.getWellPathEncapsulator(activeWellboreUid);
            } else {
                wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(activeWellboreUid);
            }
        }
        // Passes only the MD columns, so any TVD typed by hand is overwritten from its MD.
        for (int i = 0; i < perfTable.getRowCount(); i++) {
            _calculateTVD(COLUMN_TOP_MD, i, wpe);
            _calculateTVD(COLUMN_BOTTOM_MD, i, wpe);
        }        
    }
    
    
    
    /**
     * Registers a listener on the table's editor for text cells. Each finished edit copies a top
     * depth to the previous row's bottom, then, when flag is true, computes the edited cell's
     * counterpart. The listener is added once per call, so calling this again would run every step
     * twice per edit.
     */
    private boolean _cellEditor(String wellboreName, boolean flag) {
        JTable formationTb = perfTable;
        // Takes the cell being edited to be the selected cell, so the selection and the edit
        // location must agree.
        perfTable.getDefaultEditor(String.class).addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {

               
                // Row 0 has no previous row to copy into, so it only gets the TVD update below.
                if (formationTb.getSelectedRow() > 0) {

                try {
                    int col = formationTb.getSelectedColumn();
                    int row = formationTb.getSelectedRow();
                    
                    double currTop = DecimalFormatManager.getDoubleValueForCalculation(formationTb.getValueAt(row, col).toString().trim());
                    formationTb.getValueAt(row - 1, COLUMN_BOTTOM_MD);
                    // Copies a top to col + 2: top MD (1) goes to bottom MD (3) and top TVD (2)
                    // goes to bottom TVD (4), making the intervals contiguous. Other columns copy
                    // nothing.
                    if (col == COLUMN_TOP_MD && !Double.isNaN(currTop)) {
                        
                        formationTb.setValueAt(currTop, row - 1, col + 2);
                        
                    } else if (col == COLUMN_TOP_TVD && !Double.isNaN(currTop)) {
                        
                        formationTb.setValueAt(currTop, row - 1, col + 2);
                    }
                } catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
                }
                    
                }
                
                
                
                // Runs after the copy, so _calculateTVD sees the previous bottom equal to the new
                // top and updates its counterpart too.
                if (flag) {
                    updateTVDFields(wellboreName);
                }

            }

            public void editingCanceled(ChangeEvent e) {
                // A cancelled edit leaves the table as it was, so there is nothing to copy.
            }
        });
        return false;
    }
    
    /**
     * Computes the counterpart of the selected cell. A well held in the deviation cache is looked
     * up by tempWellboreID, so setTempWellboreID must be called before the user edits depths.
     */
    private void updateTVDFields(String wellboreName) {
        WellPathEncapsulator wpe;
        if (deviationCacheForNewWell != null) {
            // A null tempWellboreID is passed to the cache unchanged.
            wpe = deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
        } else {
            // A stored well takes the survey of the active wellbore, the one its perforations are
            // loaded from and saved to.
            MelsaTix_Project p = MelsaTix_Manager.getInstance().getActiveProject();
            wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(p.getActiveWellbore(p.getActiveWell().getUid()));
        }
        // The selected cell is taken to be the one just edited; its coordinates feed straight into
        // _calculateTVD.
        int row = perfTable.getSelectedRow();
        int col = perfTable.getSelectedColumn();
        _calculateTVD(col, row, wpe);        
    }
    
    
    /**
     * Switches where later edits and refreshTVD take well paths from; rows already in the table
     * are not recomputed until refreshTVD runs.
     */
    public void setDeviationCacheForNewWell(DeviationCacheForNewWell deviationCacheForNewWell) {
        this.deviationCacheForNewWell = deviationCacheForNewWell;
    }

    /**
     * Sets the cache key used by updateTVDFields for edits made from now on.
     */
    public void setTempWellboreID(String tempWellboreID) {
        this.tempWellboreID = tempWellboreID;
    }
    
    /**
     * Replaces the database's perforation table with the given XML by calling the data mapping
     * service. Any reflective failure is printed and swallowed, and the HDF save before it has
     * already been done.
     */
    private void writeToPerforationsTransientTable(String perforationsXmlString) {

        // - reach the data mapping service reflectively
        try {
            // The service class is found by name at run time through the global class loader from
            // Lookup, so this class compiles without that type.
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object service = getInstanceMethod.invoke(null);
            // The existing table is dropped before the new one is populated, so rows from an
            // earlier save do not remain.
            Method dropMethod = service.getClass().getDeclaredMethod("dropPerforationInfoIfExists");
            dropMethod.invoke(service);
            
            Method populateMethod = service.getClass().getDeclaredMethod("populatePerforationTable", new Class[]{String.class});
            populateMethod.invoke(service, perforationsXmlString);
            
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            // Failures are printed only; the caller goes on to run the script either way.
            ex.printStackTrace();
        }
    }

    /**
     * Runs the HDF-to-database script for wellboreID, then reads the resulting perforations XML
     * from the database and fills the table. It uses the same unit handling as
     * loadPerforationsSetting.
     */
    private void loadPerforationsSettingFromDatabase() {
    MelsaTix_Project p = MelsaTix_Manager.getInstance().getActiveProject();
    XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();            
    UnitCategory lengthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
    String workingDir = System.getProperty("user.dir");
    File filePath = new File(workingDir, "resources/pyScript");

    File script = new File(filePath, "Perforations_HDFToDB.py");

    // Same root lookup and default as the save, so both sides agree on the data lake file path.
    rootPath = getRootPath();
    if(rootPath == null || rootPath.isEmpty())
     rootPath = "E:\\Melsatix";
    
    String scriptPath = script.getAbsolutePath();
    
    String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "perforations";
    String _hdfFilePath1 = casing_tubingFolder +  File.separator + "pb_wellbore_perforations_set1.melsatix";
        
        // Same four-argument layout as the export command, but with the wellbore given to the
        // constructor.
        String commandString = "python \"" + scriptPath + "\" " + "\"" + "pb_geoglass_cache_db" + "\"" + " \"" + "pb_perforations_info" + "\"" + " \"" + wellboreID + "\"" + " \"" + _hdfFilePath1 + "\"";
        System.out.println(commandString);
      Runtime runtime = Runtime.getRuntime();
       Process process;
        
        try {
            // The script runs synchronously: the readers below block until it closes its output,
            // and the database read comes only after that.
            process = runtime.exec(commandString);
            BufferedReader input = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(
                    process.getErrorStream()));
            String line = "";
            while ((line = input.readLine()) != null) {
                System.out.println("from python " + line);
            }
            while ((line = error.readLine()) != null) {
                System.out.println("from error " + line);
            }
            input.close();
            error.close();
            
            
            // Must follow the script, because the service call takes no wellbore and returns
            // whatever the script has just loaded.
            String perforationsXmlString = getPerforationXMLStringFromDatabase();
            
                if(perforationsXmlString != null){
                perforations = Perforations_XML_IO.getPerforations(perforationsXmlString);
                } else {
                    perforations = new Perforations();
                }
                
                // As in the HDF load, rows are cleared and rebuilt, with stored values converted
                // to the display unit.
                DefaultTableModel model = (DefaultTableModel) perfTable.getModel();
                while (model.getRowCount() > 0) {
                    model.removeRow(0);
                }
                
                String depthUnit = "";
                for (Perforation perforation : perforations.getPerforations()) {
                    String projectVersion = System.getProperty("Project.Version", "false");
                if (projectVersion.equalsIgnoreCase("DB")) {
                    depthUnit = perforation.getDepthUnit();
                } else {
                    depthUnit = "m";
                }
                    double con_startMD = utility.getConvertedValue(lengthCategory.getUom(), perforation.getStartMD(), depthUnit, lengthCategory.getUnitString());
                    con_startMD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_startMD);
                    double con_startTVD = utility.getConvertedValue(lengthCategory.getUom(), perforation.getStartTVD(), depthUnit, lengthCategory.getUnitString());
                    con_startTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_startTVD);
                    double con_stopMD = utility.getConvertedValue(lengthCategory.getUom(), perforation.getStopMD(), depthUnit, lengthCategory.getUnitString());
                    con_stopMD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_stopMD);
                    double con_stopTVD = utility.getConvertedValue(lengthCategory.getUom(), perforation.getStopTVD(), depthUnit, lengthCategory.getUnitString());
                    con_stopTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(con_stopTVD);
                    model.addRow(new Object[]{perforation.getName(), con_startMD, con_startTVD, con_stopMD, con_stopTVD});
                }
            
        } catch (IOException e) {
            // If the script cannot be started, the table stays empty and perforations stays null.
            e.printStackTrace();
        }
            
        

    }
    
    /**
     * Asks the data mapping service for its root folder. The method returns an empty string when
     * the service cannot be reached or its answer is not a String.
     */
    private String getRootPath() {
        String rootPath = "";
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object service = getInstanceMethod.invoke(null);
            Method rootPathMethod = service.getClass().getDeclaredMethod("getRootPath");
            Object result = rootPathMethod.invoke(service);
            
            rootPath = (String) result;
            
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }

        // An empty or null result makes both callers use their default root.
        return rootPath;
    }
    
    /**
     * Fetches the perforations XML held by the data mapping service, or null on any reflective
     * failure. The caller then treats null as an empty set.
     */
    private String getPerforationXMLStringFromDatabase() {
        String formationString = null;
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object service = getInstanceMethod.invoke(null);
            Method perforationsMethod = service.getClass().getDeclaredMethod("getPerforationsString");
            Object result = perforationsMethod.invoke(service);
            
            formationString = (String) result;
            
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }

        return formationString;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton insertRow;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The one table whose model holds the perforation rows; load, validate, save and the TVD code
     * all read and write it directly.
     */
    private javax.swing.JTable perfTable;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton settingBtn;
    /**
     * Data lake root last read from the service; each save and import overwrites it before use.
     */
    private String rootPath = "";
    // End of variables declaration//GEN-END:variables

}
