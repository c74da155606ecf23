/*
 * Builds the popup menu that lists the views stored for the active wellbore and opens the one the
 * user picks. getPopupPresenter creates the JMenu once, builds the system view names from the
 * workflow process, marks the HDF file open, relabels the menu with the wellbore name, rebuilds
 * the items through _createViewMenuItems, then marks the file closed. _createViewMenuItems gathers
 * wellbore and project view IDs into hashMap, orders them by name with sortMapByValue, and adds
 * radio items in three sections: default and system views, user views, then project views. Each
 * item's listener passes the view name to XKria_Views_Utility and then refreshes the navigator and
 * the data browser.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.dataorg.MelsatixProjectUtils;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.melsatix.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

@SuppressWarnings("serial")
public class XFEM_Well_Views_Action extends CallableSystemAction {

    /**
     * Any view ID containing this text is skipped at every stage of the build, so such views never
     * appear in the menu.
     */
    private static final String POSTFIX = "~copy";

    /**
     * Created on the first getPopupPresenter call and reused afterwards; its items are removed and
     * rebuilt each time _createViewMenuItems reaches the rebuild step.
     */
    private JMenu menuPresenter;
    
    /**
     * Maps view ID to display name for the current build: wellbore views go in first, then project
     * views, so a project view ID equal to a wellbore view ID overwrites its name. It is cleared
     * at the start of each rebuild.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();
    
    /**
     * Names of the workflow process views, used to tell system views from user views. It stays
     * null until a process is available. Names get a " View" suffix unless the workflow flag
     * property is "true", so a process named "Logs" gives "Logs View".
     */
    private List<String> systemViewList;
    
    /**
     * Has no body, so the action does its work only through the menu items of its popup presenter.
     */
    @Override
    public void performAction() {
        
    }

    /**
     * Label of the menu: for active wellbore "WB-1" it returns "\"WB-1\" Views". It falls back to
     * "Wellbore Views" when there is no active project or well, or when the name lookup returns
     * null.
     */
    @Override
    public String getName() {
        
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell ==null) {
                return "Wellbore Views";
            }
            String uid = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hdfFilePath = project_Properties.getHDFFilePath();
            // Passes the HDF path string here, where getPopupPresenter passes the project's opened
            // H5File to the same lookup.
            String wellboreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                    getWellboreNameForWellboreID(projectName, uid, hdfFilePath, activeWellbore);
            if (wellboreName != null) {
                return "\"" + wellboreName + "\" Views";
            }
        }
        
        return "Wellbore Views";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // False makes performAction run synchronously on the calling thread rather than in the
        // background.
        return false;
    }
    
    @Override
    public JMenuItem getPopupPresenter() {      
        
        // The menu is made only once, with the default label; the wellbore name is set on it
        // further down.
        if (menuPresenter == null) {
            menuPresenter = new JMenu("Wellbore Views");
        }
        

        // Built only while the list is null. If no workflow process exists yet, the list stays
        // null and the build is tried again on the next popup.
        if(systemViewList ==null){
            PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
            if(prinonexAppProcess!=null){
                systemViewList = new ArrayList<String>();
                for (PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()) {
                    String processName = spn.getProcessName();
                    // The property is read inside the loop, so every node of one build is handled
                    // the same way unless the property changes during the loop.
                    String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                    if (property!=null && property.equalsIgnoreCase("true")){
                         systemViewList.add(processName);
                    }
                    else{
                        systemViewList.add(processName + " View");
                    }


                }  
            }      
        }
        
        // Requires an active project; unlike getName there is no null fallback, so a missing
        // project fails at the next line.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String projectName = project_Properties.getProjectName();
        String hdfFilePath = project_Properties.getHDFFilePath();
        // Marks the HDF file open while the wellbore and view names are read; it is set back to
        // false after the items are rebuilt.
        MelsatixProjectUtils.getInstance(hdfFilePath).setFileOpen(true);
        
        ObjWell activeWell = activeProject.getActiveWell();
        
        if (activeWell != null) {
            String uid = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);
            String wellboreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                    getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), activeWellbore);
            if (wellboreName != null) {
                // Without a name, the menu keeps whatever label it had before, which is "Wellbore
                // Views" on first use.
                menuPresenter.setText("\"" + wellboreName + "\" Views");
            }
        }
        
        // Rebuilt on every popup, so the menu shows the views currently stored in the HDF file.
        _createViewMenuItems();
        MelsatixProjectUtils.getInstance(hdfFilePath).setFileOpen(false);        
        return menuPresenter;
    }
    
    /**
     * Queues a refresh of the data browser's log checkbox on the event thread. It does nothing
     * when that window is not found. View listeners call it last, so it runs after the view has
     * been handled.
     */
    private void _CheckUncheckLogNode() {
        
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {                        
                TopComponent tc =WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if(tc!=null){
                    DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent)tc;
                    dataBrowser.updateDataBrowserLogCheckBox();
                }
            }
        });
    }
    
    /**
     * Needs menuPresenter to exist, so getPopupPresenter must run first, and it needs an active
     * project. When there is no active well or no wellbore nodes, the menu is not cleared and
     * keeps the items of the previous build.
     */
    public void _createViewMenuItems() {
        
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        
        ObjWell activeWell = activeProject.getActiveWell();
        
        if (activeWell != null) {
            String uid = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hdfFilePath = project_Properties.getHDFFilePath();
            
            PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            H5File hdfFile = activeProject.getHdfFile();

            // The first wellbore node is the default wellbore ID, used when no open well window
            // matches.
            List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNodesList(activeProject.getHdfFile(), projectName, uid);
            
            if (!wellboreNodesList.isEmpty()) {                               
                String wellboreID =wellboreNodesList.get(0);
                TopComponent.Registry registry = TopComponent.getRegistry();
                Set<TopComponent> openedComponents = registry.getOpened();
                
                // An open well window that shows this well and the active wellbore overrides the
                // default with its active bore ID. When several match, the last one visited wins.
                for (TopComponent component : openedComponents) {
                    if (component instanceof WellTopComponent) {
                        WellTopComponent wellComponent = (WellTopComponent) component;
                        if (wellComponent.getWell().getUid().equalsIgnoreCase(uid)
                            && wellComponent.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                            wellboreID = wellComponent.getActiveBoreID();
                        }                                       
                    }                    
                }

                // Project views belong to the project rather than the wellbore, so they are read
                // by project name alone.
                List<String> projectViewNodesList = well_IO_Manager.getProjectViewNodesList(hdfFilePath, projectName);
                List<String> projectViewNamesList = new ArrayList<String>();

                List<String> viewNodesList = well_IO_Manager.getViewNodesList(activeProject.getHdfFile(), projectName, uid, wellboreID);
                Collections.sort(viewNodesList);
                Collections.sort(projectViewNodesList);
                if (viewNodesList != null) {
                    
                    // Cleared so that views from a previously shown wellbore do not carry over.
                    hashMap.clear();
                    for (String viewId : viewNodesList) {
                        
                        if (!viewId.contains(POSTFIX)) {
                            String viewName = well_IO_Manager.getViewNameForViewID(projectName, uid, wellboreID, activeProject.getHdfFile(), viewId);
                            hashMap.put(viewId, viewName);
                            
                        }
                        
                    }
                    
                    // projectViewNamesList keeps the project view names. The second and third
                    // passes use it to keep user views and project views apart.
                    if (projectViewNodesList != null && !projectViewNodesList.isEmpty()) {
                        for (String viewId : projectViewNodesList ) {
                            if (!viewId.contains(POSTFIX)) {
                                String viewName =  well_IO_Manager.getProjectViewNameForViewID(projectName,hdfFile, viewId);                               
                                projectViewNamesList.add(viewName);
                                hashMap.put(viewId, viewName);  
                            }
                        }
                    }
                    
                    // The IDs end up ordered by display name, ignoring case; for example names
                    // "beta" and "Alpha" give Alpha's ID first.
                    Map sortedMap = sortMapByValue(hashMap);
                    List<String> list = new ArrayList<String>();
                                        
                    for (Object entity : sortedMap.entrySet()) {
                        if (entity instanceof Map.Entry) {
                            final Map.Entry mapEntity = (Map.Entry) entity;
                            String key = mapEntity.getKey().toString();
                            if (!key.contains(POSTFIX)) {
                                list.add(key);
                            }
                        }
                    }

                    // The view ID shown now for this wellbore; the matching item is preselected.
                    String currentViewIDForWellbore = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(
                        uid, wellboreID);

                    // Old items are removed here, right before all three sections are added again.
                    menuPresenter.removeAll();

                    // One group spans all three sections, so at most one view item is selected at
                    // a time.
                    ButtonGroup buttonGroup = new ButtonGroup();

                    /*First add the default and system views*/
                    boolean isUserViewPresent = false;
                    // First pass: adds the default and system views. Every other ID sets
                    // isUserViewPresent, including project view IDs and IDs whose name lookup
                    // returns null.
                    for (String viewId : list) {
                        String viewName =  well_IO_Manager.getViewNameForViewID(
                            projectName, uid, wellboreID, activeProject.getHdfFile(), viewId);
                        // "Default View" matches after trimming and ignoring case, but a system
                        // view name must match a systemViewList entry exactly.
                        if (viewName!=null && (viewName.trim().equalsIgnoreCase("Default View") || (systemViewList != null && systemViewList.contains(viewName)))) {
                            if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {
                                boolean isDB = false;
                                // Defaults to "false", so a project counts as DB only when
                                // Project.Version equals "DB", ignoring case.
                                String case_enabled_property = System.getProperty("Project.Version", "false" );
                                if(case_enabled_property.equalsIgnoreCase("DB")) {
                                    isDB = true;
                                }
                                // GEOGlass lists only the DTS/DAS views; DB projects hide the DTS, DAS and DTS4 views
                                if (!viewName.trim().equalsIgnoreCase("DTS View") &&
                                        !viewName.trim().equalsIgnoreCase("DAS View") &&
                                        !viewName.trim().equalsIgnoreCase("DTS DB View") &&
                                        !viewName.trim().equalsIgnoreCase("DTS4 View") &&
                                        !viewName.trim().equalsIgnoreCase("DTS 2 View") ||
                                        (isDB && (viewName.trim().equalsIgnoreCase("DTS View") ||
                                        viewName.trim().equalsIgnoreCase("DAS View") ||
                                        viewName.trim().equalsIgnoreCase("DTS4 View"))) ||
                                        (!isDB && (viewName.trim().equalsIgnoreCase("DTS DB View") ||
                                        viewName.trim().equalsIgnoreCase("DTS 2 View")))) {
                                    // Example, not DB: "DTS View" fails all three clauses and is
                                    // kept, while "Default View" passes the first clause and is
                                    // skipped. With DB, "DTS DB View" is kept and "DTS View" is
                                    // skipped.
                                    continue;
                                }
                                // With no action command set, the command is the item's text, so
                                // e.getActionCommand() in the listener is the view name.
                                JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(viewName);
                                if (viewId.trim().equalsIgnoreCase(currentViewIDForWellbore)) {
                                    menuItem.setSelected(true);
                                }
                                buttonGroup.add(menuItem);
                                menuItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(final ActionEvent e) {
                                        //check if any calculation is running before opening new views
                                        boolean flag = CheckCalculationRunningUtility.checkUtility();
                                        // While a calculation runs, the view is not opened and
                                        // only the notice is shown.
                                        if(flag){
                                            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);                        
                                        }
                                        else{                                        
                                            // The progress bar is started at once with a "Loading"
                                            // message, then restarted with an "Opening" message in
                                            // the deferred task.
                                            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("Loading "+e.getActionCommand()), 10, false,false);
                                            PrinonexProgressPanel.getInstance().setProcessType("View Loading");
                                            // The opening is deferred to a later turn of the event
                                            // queue, so this listener returns before the view is
                                            // loaded.
                                            SwingUtilities.invokeLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String msg = "Opening " + e.getActionCommand();
                                                    msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage(msg);
                                                    PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false,false);
                                                    // The view is opened by its display name, not by its
                                                    // ID.
                                                    XKria_Views_Utility.getInstance().handleViewAction(e.getActionCommand());                              
                                                    TopComponent tc = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
                                                    if (tc != null) {
                                                        PB_View_NavigatorTopComponent navigator = (PB_View_NavigatorTopComponent) tc;
                                                        // Highlights the navigator node with the same view
                                                        // name, so the navigator follows the menu choice.
                                                        navigator.highlightNode2(e.getActionCommand(),false,0);
                                                    }                                    
                                                    _CheckUncheckLogNode();                                                                    
                                                }
                                            });
                                        }   
                                    }                                
                                });
                                menuPresenter.add(menuItem);
                            } else {
                                // Same item and listener as in the branch above, for products
                                // other than GEOGlass, where no DTS/DAS filtering applies.
                                JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(viewName);
                                if (viewId.trim().equalsIgnoreCase(currentViewIDForWellbore)) {
                                    menuItem.setSelected(true);
                                }
                                buttonGroup.add(menuItem);
                                menuItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(final ActionEvent e) {
                                        //check if any calculation is running before opening new views
                                        boolean flag = CheckCalculationRunningUtility.checkUtility();
                                        if(flag){
                                            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);                        
                                        }
                                        else{                                        
                                            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("Loading "+e.getActionCommand()), 10, false,false);
                                            PrinonexProgressPanel.getInstance().setProcessType("View Loading");
                                            SwingUtilities.invokeLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String msg = "Opening " + e.getActionCommand();
                                                    msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage(msg);
                                                    PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false,false);
                                                    XKria_Views_Utility.getInstance().handleViewAction(e.getActionCommand());                              
                                                    TopComponent tc = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
                                                    if (tc != null) {
                                                        PB_View_NavigatorTopComponent navigator = (PB_View_NavigatorTopComponent) tc;
                                                        navigator.highlightNode2(e.getActionCommand(),false,0);
                                                    }                                    
                                                    _CheckUncheckLogNode();                                                                    
                                                }
                                            });
                                        }   
                                    }                                
                                });
                                menuPresenter.add(menuItem);
                            }
                            // Skips the flag below, so default and system views never count as
                            // user views.
                            continue;
                        }
                        // Reached only by names that are neither the default view nor a system
                        // view.
                        isUserViewPresent = true;
                    }
                    
                    //insert separator
                    if (isUserViewPresent && (!ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) ) {
                        // The separator between system and user views is left out for PetraView.
                        menuPresenter.add(new JSeparator());
                    }
                    
                    // Second pass: adds user views, meaning names that are not the default view,
                    // not a system view and not a project view name.
                    boolean isProjectViewPresent =false;
                    for (String viewId : list) {
                        String viewName = well_IO_Manager.getViewNameForViewID(
                            projectName, uid, wellboreID,  activeProject.getHdfFile(), viewId);
                        if (viewName!=null && !viewName.trim().equalsIgnoreCase("Default View") && (systemViewList == null || !systemViewList.contains(viewName))
                                && !projectViewNamesList.contains(viewName)) {
                            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(viewName);
                            if (viewId.trim().equalsIgnoreCase(currentViewIDForWellbore)) {
                                menuItem.setSelected(true);
                            }
                            buttonGroup.add(menuItem);
                            // Unlike the system view listeners, this listener does not set a
                            // process type on the progress panel.
                            menuItem.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(final ActionEvent e) {
                                    
                                    //check if any calculation is running before opening new views
                                    boolean flag = CheckCalculationRunningUtility.checkUtility();
                                    if(flag){
                                        JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);                        
                                    }
                                    else{                                        
                                        PrinonexProgressPanel.getInstance().initProgressBarDeterminate(PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("Loading "+e.getActionCommand()), 10, false,false);
                                        SwingUtilities.invokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                String msg = "Opening " + e.getActionCommand();
                                                msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage(msg);
                                                PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false,false);
                                                XKria_Views_Utility.getInstance().handleViewAction(e.getActionCommand());                              
                                                TopComponent tc = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
                                                if (tc != null) {
                                                    PB_View_NavigatorTopComponent navigator = (PB_View_NavigatorTopComponent) tc;
                                                    navigator.highlightNode2(e.getActionCommand(),false,0);
                                                }                                    
                                                _CheckUncheckLogNode();                                                                    
                                            }
                                        });
                                    }     
                                }                                
                            });
                            
                            menuPresenter.add(menuItem);
                        }
                        else{
                            // A project-only view has no wellbore name, so its project name is
                            // the one looked for.
                            if(projectViewNamesList.contains(hashMap.get(viewId))){
                                // Written to standard output only; the menu is not changed here.
                                System.out.println("project view found; viewName = " + viewName);
                                isProjectViewPresent=true;
                            }
                        }                       
                    }
                    
                    // Set only when a view of the previous loop is, or is named like, a project
                    // view.
                    if (isProjectViewPresent) { 
                        //add project views.                        
                        if ((!ProductInfoRegistry.getInstance().isCurrentProduct("PetraView"))) {
                            // The separator before the project views is left out for PetraView, as
                            // with the user-view separator.
                            menuPresenter.add(new JSeparator());
                        }

                        // Third pass: names come from the project view lookup, and an ID is added
                        // only when its name is a known project view name other than "Default
                        // View".
                        for (String viewId : list) {
                            String viewName = well_IO_Manager.
                                getProjectViewNameForViewID(projectName,hdfFile, viewId);
                            if (viewName!=null && projectViewNamesList.contains(viewName) && !viewName.equalsIgnoreCase("Default View")) {

                                JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(viewName);
                                if (viewId.trim().equalsIgnoreCase(currentViewIDForWellbore)) {
                                    menuItem.setSelected(true);
                                }
                                buttonGroup.add(menuItem);
                                // Project views open without the running-calculation check and
                                // without setting a process type.
                                menuItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(final ActionEvent e) {
                                                                    
                                        PrinonexProgressPanel.getInstance().initProgressBarDeterminate(PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("Loading "+e.getActionCommand()), 10, false,false);
                                        SwingUtilities.invokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                String msg = "Opening " + e.getActionCommand();
                                                msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage(msg);
                                                PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false,false);
                                                XKria_Views_Utility.getInstance().handleViewAction(e.getActionCommand());                              
                                                TopComponent tc = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
                                                if (tc != null) {
                                                    PB_View_NavigatorTopComponent navigator = (PB_View_NavigatorTopComponent) tc;
                                                    navigator.highlightNode2(e.getActionCommand(),false,0);
                                                }                                    
                                                _CheckUncheckLogNode();                                                                    
                                            }
                                        });
                                    }
                                });

                                menuPresenter.add(menuItem);
                            }

                        }
                    }                                        
                }
            }
        }
    }

    /**
     * Returns a LinkedHashMap whose iteration order is the entries sorted by value in upper case.
     * Collections.sort is stable, so equal keys keep their original order from the source map.
     */
    private static Map sortMapByValue(Map unsortMap) {
        List entries = new LinkedList(unsortMap.entrySet());
        Collections.sort(entries,
            new Comparator() {
                public int compare(Object o1, Object o2) {
                    if (((Map.Entry) o1).getValue() != null
                        && ((Map.Entry) o2).getValue() != null) {
                        return ((Map.Entry<String, String>) o1)
                            .getValue()
                            .toString()
                            .toUpperCase()
                            .compareTo(
                                ((Map.Entry<String, String>) o2).getValue()
                                .toString().toUpperCase());
                    }
                    // An entry with a null value compares equal to every other entry, so it keeps
                    // its position relative to its neighbours instead of being sorted by name.
                    return 0;
                }
            });
        Map sortedMap = new LinkedHashMap();       
        for (Iterator it = entries.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }
}
