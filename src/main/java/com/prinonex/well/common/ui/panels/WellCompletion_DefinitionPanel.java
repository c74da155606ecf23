/*
 * Shows the completion editor for one or more wellbores. Each constructor builds a single
 * Well_Completion_Panel that sits in the layout where the empty tab pane would be. The first
 * addTab or addTabFromDatabase call swaps the tab pane back in, and every call adds a new panel as
 * a tab. The field panel always holds the most recently created panel, so refreshData acts only on
 * that one. saveWellCompletion saves the lone constructor panel while there are no tabs, and
 * otherwise saves every tab's panel.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.lang.ref.WeakReference;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

import org.witsml.schemas.x1Series.ObjWell;

public class WellCompletion_DefinitionPanel extends WizardComponentPanel implements Validatable  {

    /**
     * Set only by the WeakReference constructor and null under the other one; addTab and the
     * non-database branch of addTabFromDatabase pass it on as it stands.
     */
    private WeakReference<ObjWell> wref=null;
    /**
     * Latest panel created, either by a constructor or by the last add call; removing tabs does
     * not change it.
     */
    private Well_Completion_Panel panel;
    private boolean isImport;
    private String wellID,wellboreID;
    private JTabbedPane wellBoreTabPane;

    public WellCompletion_DefinitionPanel(WeakReference<ObjWell> wref,DeviationCacheForNewWell deviationCacheForNewWell) {
        this.wref=wref;
        initComponents();
        panel = new Well_Completion_Panel(wref,deviationCacheForNewWell);
        // Until a wellbore tab is added, the panel takes the place of the empty tab pane.
        ((GroupLayout) getLayout()).replace(wellBoreTabPane, panel);
    }

    public WellCompletion_DefinitionPanel(boolean isImport, String wellID, String wellboreID,DeviationCacheForNewWell deviationCacheForNewWell) {
        this.isImport=isImport;
        this.wellID=wellID;
        this.wellboreID=wellboreID;
        initComponents();

        // This panel is built from the import flag and wellbore ID instead of a well reference.
        panel = new Well_Completion_Panel(isImport,wellboreID,deviationCacheForNewWell);
        // Until a wellbore tab is added, the panel takes the place of the empty tab pane.
        ((GroupLayout) getLayout()).replace(wellBoreTabPane, panel);
    }

    private void initComponents() {

        wellBoreTabPane = new JTabbedPane();

        // Both axes let the tab pane stretch from a preferred 400 by 300 up to Short.MAX_VALUE,
        // and replace() later swaps components within this same layout.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(wellBoreTabPane, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(wellBoreTabPane, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    @Override
    public boolean validateData() {
        // Always passes; this panel puts no checks of its own on the wizard.
        return true;
    }

    /**
     * Replaces panel, so refreshData afterwards acts only on this newest
     * tab.
     */
    public void addTab(String wellboreName,String tempId,DeviationCacheForNewWell deviationCacheForNewWell){
        // The first wellbore tab brings the tab pane back in place of the constructor's panel.
        if (wellBoreTabPane.getParent() == null) {
            ((GroupLayout) getLayout()).replace(panel, wellBoreTabPane);
        }
        // Tabs added here are always built from wref, whichever constructor made this object.
        panel= new Well_Completion_Panel(wref,deviationCacheForNewWell);
        panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
        panel.setTempWellboreID(tempId);
        wellBoreTabPane.add(wellboreName, panel);
    }

    public void addTabFromDatabase(String wellboreName,String tempId,DeviationCacheForNewWell deviationCacheForNewWell){
        // The first wellbore tab brings the tab pane back in place of the constructor's panel.
        if (wellBoreTabPane.getParent() == null) {
            ((GroupLayout) getLayout()).replace(panel, wellBoreTabPane);
        }
        boolean isWriteToDB = false;
        // Read on every call, so changing the system property affects later tabs; only the value
        // "true", in any case, selects the database path, and a missing property counts as
        // "false".
        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true")) {
            isWriteToDB = true;
        }
        if(isWriteToDB){
            // On the database path, true is passed as the import flag and tempId as the wellbore
            // ID.
            panel= new Well_Completion_Panel(true,tempId,deviationCacheForNewWell);
        }else{
            panel= new Well_Completion_Panel(wref,deviationCacheForNewWell);
        }
       
        panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
        panel.setTempWellboreID(tempId);
        wellBoreTabPane.add(wellboreName, panel);
    }

    public void removeTab(int index){
        // Only the tab is removed; panel keeps the last created panel even when that is the tab
        // just removed.
        wellBoreTabPane.remove(index);
    }

    /** Moves the tab at index to newIndex and selects it, as its wellbore tab moves. */
    public void shiftTab(int index, int newIndex, String name) {
        moveTab(wellBoreTabPane, index, newIndex, name);
    }

    public void refreshData(){
       panel.refreshTVD();
    }

    public String getMessage(){
       return "";
    }

    public void saveWellCompletion(){
        // With no tabs, the constructor's panel is the one on screen and the only one saved; once
        // tabs exist it is out of the layout and is not saved.
        if(wellBoreTabPane.getTabCount()==0){
            panel.saveWellCompletionSettings();
        }
        for(int i=0;i<wellBoreTabPane.getTabCount();i++){
            ((Well_Completion_Panel) wellBoreTabPane.getComponentAt(i)).saveWellCompletionSettings();
        }
    }

    public void setSelectedTabIndex(int selectedTabIndex){
        // Indexes at or above the tab count are ignored; for example, index 3 with 3 tabs changes
        // nothing.
        if(selectedTabIndex<wellBoreTabPane.getTabCount()){
            wellBoreTabPane.setSelectedIndex(selectedTabIndex);
        }
    }
}
