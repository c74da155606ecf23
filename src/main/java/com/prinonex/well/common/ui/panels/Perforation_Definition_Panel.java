package com.prinonex.well.common.ui.panels;

import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.lang.ref.WeakReference;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Wizard page that holds perforation scenario panels for one well, either created from a WITSML
 * well object or loaded by well and wellbore ids.
 */
public class Perforation_Definition_Panel extends WizardComponentPanel implements Validatable {

    private PerfScenarioDefinitionPanel panel;
    private String wellID;
    private String wellboreID;
    private boolean isImport;
    private WeakReference<ObjWell> wref;
    private String rootPath = "";
    private JTabbedPane wellBoreTabPane;

    public Perforation_Definition_Panel(WeakReference<ObjWell> wref, DeviationCacheForNewWell deviationCacheForNewWell) {
        this.wref = wref;
        initComponents();
        panel = new PerfScenarioDefinitionPanel(wref, deviationCacheForNewWell);
        // Until a wellbore tab is added, the panel takes the place of the empty tab pane.
        ((GroupLayout) getLayout()).replace(wellBoreTabPane, panel);
    }

    public Perforation_Definition_Panel(boolean isImport, String wellID, String wellboreID, DeviationCacheForNewWell deviationCacheForNewWell) {
        this.isImport = isImport;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        initComponents();
        panel = new PerfScenarioDefinitionPanel(isImport, wellID, wellboreID, deviationCacheForNewWell);
        // Until a wellbore tab is added, the panel takes the place of the empty tab pane.
        ((GroupLayout) getLayout()).replace(wellBoreTabPane, panel);
    }

    private void initComponents() {
        wellBoreTabPane = new javax.swing.JTabbedPane();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(wellBoreTabPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(wellBoreTabPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));
    }

    public boolean validateData() {

        // Every tab is validated; without tabs, the panel made by the constructor.
        if (wellBoreTabPane.getTabCount() == 0) {
            return panel.validatePerfInput();
        }
        for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
            if (!((PerfScenarioDefinitionPanel) wellBoreTabPane.getComponentAt(i)).validatePerfInput()) {
                return false;
            }
        }
        return true;
       
    }

    public void addTab(String wellboreName, String tempId, DeviationCacheForNewWell deviationCacheForNewWell) {
        // The first wellbore tab brings the tab pane back in place of the constructor's panel.
        if (wellBoreTabPane.getParent() == null) {
            ((GroupLayout) getLayout()).replace(panel, wellBoreTabPane);
        }
        // Each new tab replaces the panel field, so getPerforations and refreshData act on the
        // last tab added.
        panel = new PerfScenarioDefinitionPanel(wref, deviationCacheForNewWell);
        panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
        panel.setTempWellboreID(tempId);
        wellBoreTabPane.add(wellboreName, panel);
    }
    
    public void addTabFromDatabase(String wellboreName, String tempId, DeviationCacheForNewWell deviationCacheForNewWell) {
        // The first wellbore tab brings the tab pane back in place of the constructor's panel.
        if (wellBoreTabPane.getParent() == null) {
            ((GroupLayout) getLayout()).replace(panel, wellBoreTabPane);
        }
        // Tabs loaded from the database use the ids given to the constructor, not tempId. tempId
        // only becomes the temporary wellbore id.
        panel = new PerfScenarioDefinitionPanel(isImport, wellID, wellboreID, deviationCacheForNewWell);
        panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
        panel.setTempWellboreID(tempId);
        wellBoreTabPane.add(wellboreName, panel);
    }

    public void refreshData(){
        panel.refreshTVD();
    }

    public String getMessage() {
        // Always returns an empty string, so no validation message is shown.
        return "";
    }

    public Perforations getPerforations() {
        return panel.getPerforations();

    }

    public void removeTab(int index) {
        // An index outside the tab range throws from JTabbedPane.
        wellBoreTabPane.remove(index);
    }

    /** Moves the tab at index to newIndex and selects it, as its wellbore tab moves. */
    public void shiftTab(int index, int newIndex, String name) {
        moveTab(wellBoreTabPane, index, newIndex, name);
    }
    
    
    public void savePerforationsSetting() {
        if (wellBoreTabPane.getTabCount() == 0) {
            panel.savePerforationsSetting();
        }
        for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
            ((PerfScenarioDefinitionPanel) wellBoreTabPane.getComponentAt(i)).savePerforationsSetting();
        }
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        // Only the upper bound is checked. An index of -1 clears the selection, and any lower
        // value throws.
        if(selectedTabIndex < wellBoreTabPane.getTabCount())
        wellBoreTabPane.setSelectedIndex(selectedTabIndex);
    }

}
