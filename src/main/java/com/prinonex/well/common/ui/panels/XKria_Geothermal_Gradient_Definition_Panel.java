/*
 * Shows one geothermal gradient editor tab for each wellbore of a well, inside a scrolling tabbed
 * pane. On construction it reads the active project's HDF file path and project name from
 * MelsaTix_Manager. It then asks PB_WellBore_IO_Manager for the well's wellbore ids, orders them
 * by wellbore name and adds a XKria_Geothermal_GradientPanel tab titled with each name. After
 * that, the wizard can select, remove, move or add tabs, and saveInformation walks the tabs in
 * order, looking up each tab title's wellbore id.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.awt.BorderLayout;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JTabbedPane;

import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Geothermal_Gradient_Definition_Panel extends WizardComponentPanel{
    
    /**
     * The well whose wellbores fill the tabs; populateGeothermalGradient adds no tabs when this
     * reference itself is null.
     */
    private WeakReference<ObjWell> wref;
    private JTabbedPane wellboreTabbedPane;
       
    /**
     * Creates new form XKria_Geothermal_Gradient_Definition_Panel
     */
    public XKria_Geothermal_Gradient_Definition_Panel(WeakReference<ObjWell> wref) {
        this.wref = wref;
        // initComponents must run first, because it creates wellboreTabbedPane, which the next
        // line and populateGeothermalGradient both use.
        initComponents();
        setName("Geothermal Gradient Information");
        // Scroll layout keeps all tabs on one row with arrows, instead of wrapping them into
        // stacked rows when a well has many wellbores.
        wellboreTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        populateGeothermalGradient();
        
    }
    
    public  JTabbedPane getWellBoreTabPane(){
        return wellboreTabbedPane;
    }
    
    public void setSelectedTabIndex(int selectedTabIndex){
        // An index at or beyond the tab count is ignored, so an out-of-range index leaves the
        // current selection as it is.
        if(selectedTabIndex < wellboreTabbedPane.getTabCount())
            wellboreTabbedPane.setSelectedIndex(selectedTabIndex);
    }
    
    public void removeTab(int index){
        wellboreTabbedPane.remove(index);
    }

    /** Moves the tab at index to newIndex and selects it, as its wellbore tab moves. */
    public void shiftTab(int index, int newIndex, String name) {
        moveTab(wellboreTabbedPane, index, newIndex, name);
    }
    
    private void initComponents() {
        wellboreTabbedPane = new JTabbedPane();
        setLayout(new BorderLayout());
        add(wellboreTabbedPane, BorderLayout.CENTER);
    }
    
    /**
     * Sorts the given list in place by wellbore name, in ascending String order. The id follows
     * the name in each TreeMap key, so two ids that share a name are both kept.
     */
    private void sortWellboresNodeList(List<String> wellboreNodesList){
        // Example: names "Main" for id "7", "Main" for id "3" and "Lateral" for id "9" give keys
        // ordered Lateral, Main+3, Main+7, so the list becomes 9, 3, 7. Because '\0' is the
        // smallest char, a name that prefixes another, as "Main" to "Main2", sorts first.
        String uid = wref.get().getUid();
        String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().
                getProject_Properties().getHDFFilePath();
        String projectName = MelsaTix_Manager.getInstance().getActiveProject().
                getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        TreeMap<String, String> wellboreNameVSidMap = new TreeMap<>();
        for(String wellboreId : wellboreNodesList){
            String wbName = wellboreIOManager.getWellboreNameForWellboreID(projectName, uid, hfdFilePath, wellboreId);
            wellboreNameVSidMap.put(wbName + '\0' + wellboreId, wellboreId);
        }
        // The caller's list is refilled in place, so populateGeothermalGradient sees the new order
        // without any return value.
        wellboreNodesList.clear();
        for(String wellboreName : wellboreNameVSidMap.keySet()){
            wellboreNodesList.add(wellboreNameVSidMap.get(wellboreName));
        }
    }
    private void populateGeothermalGradient(){
        if(wref != null){
            String uid = wref.get().getUid();
            String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().
                    getProject_Properties().getHDFFilePath();
            String projectName = MelsaTix_Manager.getInstance().getActiveProject().
                    getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            List<String> wellboreNodesList = instance.getWellboreNodesList(hfdFilePath, projectName, uid);
            sortWellboresNodeList(wellboreNodesList);
            for (int i=0; i<wellboreNodesList.size(); ++i)
            {
                // Each name is fetched again here for the tab title, since the sort kept only the
                // ids.
                String wellboreName = instance.getWellboreNameForWellboreID(projectName, uid, hfdFilePath, wellboreNodesList.get(i));
                // The wellbore id serves as both the stored id and the temporary id for tabs
                // loaded from storage.
                addTab(wellboreName, wellboreNodesList.get(i), wref, wellboreNodesList.get(i));
            }
        }
    }
    /**
     * Builds the gradient panel from the well, the id and the temporary id, and then also sets the
     * temporary id on it. Tabs are appended, so the order of calls sets the tab order.
     */
    public void addTab(String wellBoreName, String wellboreId, WeakReference<ObjWell> wref, String tmpWellboreId){
        XKria_Geothermal_GradientPanel xKria_Geothermal_Panel
                = new XKria_Geothermal_GradientPanel(wref, wellboreId, tmpWellboreId);
        xKria_Geothermal_Panel.setTempWellboreID(tmpWellboreId);
        wellboreTabbedPane.add(wellBoreName, xKria_Geothermal_Panel);
    }
    
    /**
     * Adds a tab for a wellbore known only by a temporary id; its panel gets no well reference.
     */
    public void addTab(String wellboreName, String tempId){
        XKria_Geothermal_GradientPanel xKria_Geogradient_Panel
            = new XKria_Geothermal_GradientPanel(tempId);
        xKria_Geogradient_Panel.setTempWellboreID(tempId);
        wellboreTabbedPane.add(wellboreName, xKria_Geogradient_Panel);
    }
    public void saveInformation(){
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        // Every tab component is cast to XKria_Geothermal_GradientPanel, so any other component in
        // the pane would raise ClassCastException here. Each tab title is used as the wellbore
        // name for the id lookup.
        for(int i = 0; i< wellboreTabbedPane.getTabCount(); i++){
            XKria_Geothermal_GradientPanel gradientPanel = (XKria_Geothermal_GradientPanel)wellboreTabbedPane.getComponentAt(i);
            String titleAt = wellboreTabbedPane.getTitleAt(i);
            instance.getWellboreIDForWellboreName(project_Properties.getProjectName(), activeWell.getUid(), project_Properties.getHDFFilePath(), titleAt);
        }
    }

    /**
     * Same name and signature as save in XKria_IO_Panel_Interface; it delegates to
     * saveInformation.
     */
    public void save() {
        saveInformation();
    }
}
