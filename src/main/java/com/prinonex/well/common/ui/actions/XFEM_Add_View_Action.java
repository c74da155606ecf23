/*
 * Adds a named view either to the active well's wellbore or to the project as a whole, building on
 * the base add-view action. performAction checks that there is an active project and well and that
 * no calculation is running. It then collects the existing view names from the project's HDF store
 * and shows a name dialog. The dialog's choice goes to createProjectView or to createView, which
 * for wellbore views is called only after addViewToWorkFlow succeeds whenever the workflow step is
 * requested. The createView overloads retitle and clear the matching open WellTopComponent before
 * XKria_View_Manager stores the view, and the H5File overload also adds a node to the navigator
 * graph. Apart from performAction, the methods read the active project, and most also its active
 * well, without null checks, so they assume both exist.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.datapreparation.generic.common.popups.TwoDimensionalBasedMenuItem;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess_XML_IO;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_View_navigator_util2;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.TemplateEncapsulator;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.action.XKria_Add_View_Action;
import com.prinonex.xkria.views.dialog.XKria_ViewName_Dialog;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ncsa.hdf.object.h5.H5File;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_Add_View_Action extends XKria_Add_View_Action {

    @Override
    public void performAction() {

        // The base action runs first and returns nothing to inspect, so the project, well and
        // calculation checks below always run after it.
        super.performAction();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            if (activeProject.getActiveWell() != null) {
                // A true result means a calculation is in progress; the user only gets an
                // information dialog and no view is created.
                boolean flag = CheckCalculationRunningUtility.checkUtility();
                if (flag) {
                    JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                } else {

                    String uid = activeProject.getActiveWell().getUid();
                    // The well's uid selects which wellbore is active, and the pair locates the
                    // wellbore's view nodes in the HDF file.
                    String wellboreName = activeProject.getActiveWellbore(uid);


                    MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                    String hfdFilePath = project_Properties.getHDFFilePath();
                    String projectName = project_Properties.getProjectName();

                    // These are view IDs; the loop below turns each one into its display name for
                    // the dialog.
                    List<String> viewNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewNodesList(hfdFilePath, projectName, uid, wellboreName);

                    ArrayList<String> viewNameForViewID = new ArrayList<String>(viewNodesList.size());
                    for (int i = 0; i < viewNodesList.size(); i++) {

                        // Null IDs are skipped, so the name list can be shorter than the ID list;
                        // the initial capacity is only a size hint.
                        if (viewNodesList.get(i) != null) {
                            String viewName = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewNameForViewID(projectName, uid, wellboreName, hfdFilePath, viewNodesList.get(i));
                            viewNameForViewID.add(viewName);
                        }
                    }

                    JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
                    // The existing names go to the dialog; its state is read as soon as setVisible
                    // returns below.
                    XKria_ViewName_Dialog dialog = new XKria_ViewName_Dialog(mainframe, true, viewNameForViewID);



                    dialog.setLocationRelativeTo(mainframe);
                    dialog.setVisible(true);
                    // When the name flag is false the method returns at once and nothing is
                    // created, whether or not the user cancelled.
                    if (!dialog.isIsvalidNameFlag()) {
                        return;
                    }

                    // The view type is trimmed and compared without case against "Project View";
                    // any other type that is not cancelled takes the wellbore-view branch.
                    if (!dialog.isCancel() && dialog.getViewType().trim().equalsIgnoreCase("Project View")) {
                        String viewName = dialog.getViewName();
                        createProjectView(viewName);
                    } else if (!dialog.isCancel()) {
                        // The currently shown view is saved before a new one replaces it on
                        // screen.
                        XKria_Views_Utility.getInstance().saveView();
                        boolean isWorkFlowCreated = false;
                        String viewName = dialog.getViewName();
                        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                        // The workflow step runs only if the system property equals "true" (any
                        // case) and the user ticked the workflow option.
                        if (property != null && property.equalsIgnoreCase("true") && dialog.isAddViewToWorkFlow()) {
                            isWorkFlowCreated = addViewToWorkFlow(viewName);
                        }
                        // If the option was ticked, the view is created only when
                        // addViewToWorkFlow returned true. If the property is not "true", a ticked
                        // option leaves isWorkFlowCreated false, so nothing is created; an
                        // unticked option always creates the view.
                        if (isWorkFlowCreated || !dialog.isAddViewToWorkFlow()) {
                            createView(viewName);
                        }
                    }
                }

            } else {
                // Reached when a project is open but has no active well.
                JOptionPane.showMessageDialog(null, "There is no active well.", "Warning", JOptionPane.WARNING_MESSAGE);

            }


        } else {
            JOptionPane.showMessageDialog(null, "There is no active project.", "Warning", JOptionPane.WARNING_MESSAGE);
        }


    }

    /**
     * Loads the current workflow process and rejects a process node whose name matches viewName.
     * It then saves the workflow XML and a default template under viewName, reloads the visibility
     * manager's graph and rebuilds the template cache. It returns false only for a duplicate name.
     */
    private boolean addViewToWorkFlow(String viewName) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        ObjWell activeWell = activeProject.getActiveWell();
        String wellID = activeWell.getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);
        PB_Project_IO_Manager well_IO_Manager = PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
        String workflowXML = well_IO_Manager.getProjectWorkFlow(activeProject.getProject_Properties().getProjectName());
        PB_Workflow_Visibility_Manager workflow_Visibility_Manager = PB_Workflow_Visibility_Manager.getInstance();
        PrinonexAppProcess appProcess;
        // Outside PetraView the workflow comes from the project's stored XML; in PetraView it is
        // the navigator process for the active well and wellbore.
        if (!ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            appProcess = PrinonexAppProcess_XML_IO.getWorkflowFromXML(workflowXML);
        } else {
            PB_View_navigator_util2 navigator_util = PB_View_navigator_util2.getInstance(wellID, wellboreID);
            appProcess = navigator_util.getPrinonexAppProcess();
        }
        if (appProcess != null) {
            for (PrinonexProcessNode processNode : appProcess.getProcessNodes()) {
                // The names are trimmed and compared without case, so a new name "Logs " clashes
                // with an existing node "logs".
                if (processNode.getProcessName().trim().equalsIgnoreCase(viewName.trim())) {
                    JOptionPane.showMessageDialog(null, viewName.trim() + " already exists !");
                    return false;
                }
            }
        } else {
            // A missing workflow is replaced by an empty process, so serialization below always
            // has an object to write.
            appProcess = new PrinonexAppProcess();
        }
        // The XML is rebuilt from the process as loaded (or the empty one), and that same XML is
        // saved and then reloaded into the visibility manager.
        workflowXML = PrinonexAppProcess_XML_IO.getWorkFlowXMLFromObject(appProcess);
        XKria_MasterPanel_Settings masterPanel_Settings = new XKria_MasterPanel_Settings();
        // A fresh default settings object becomes the template XML stored for the new view name.
        String templateXML = AbstractTemplateManager.getInstance().createTemplateXML(masterPanel_Settings);
        PB_Project_IO_Manager hDF_IO_Manager = PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
        hDF_IO_Manager.saveProjectWorkFlow(activeProject.getProject_Properties().getProjectName(), workflowXML);
        hDF_IO_Manager.addTamplateToProject(activeProject.getProject_Properties().getProjectName(), viewName, templateXML);
        // The graph is cleared before loading so it is rebuilt only from the saved XML, without
        // leftover nodes.
        workflow_Visibility_Manager.clearGraph();
        workflow_Visibility_Manager.loadWorkFlow(workflowXML);
        PrinonexAppProcess prinonexAppProcess = workflow_Visibility_Manager.getPrinonexAppProcess();
        if (prinonexAppProcess != null) {
            List<PrinonexProcessNode> processNodes = prinonexAppProcess.getProcessNodes();
            AbstractTemplateManager instance = AbstractTemplateManager.getInstance();
            TemplateEncapsulator templateEncapsulator = instance.getTemplateEncapsulator();
            // The shared template cache is emptied and refilled from the store, one entry per
            // node's templateId; a node whose template XML yields null settings gets no cache
            // entry.
            templateEncapsulator.getTemplates().clear();
            for (PrinonexProcessNode spn : processNodes) {
                String templateId = spn.getTemplateId();
                String templateXml = well_IO_Manager.getProjectTemplate(activeProject.getProject_Properties().getProjectName(), templateId);
                masterPanel_Settings = AbstractTemplateManager.getInstance().getTemplateFromXML(templateXml);
                if (masterPanel_Settings != null) {
                    templateEncapsulator.getTemplates().put(templateId, masterPanel_Settings);
                }
            }
        }
        return true;
    }

    /**
     * Rejects a name already used by a project-level view, then creates the view, looks up its ID
     * by name, makes it current and rebuilds the project view menu.
     */
    private void createProjectView(String viewName) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        List<String> viewNodesList = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getProjectViewNodesList(activeProject.getProject_Properties().getHDFFilePath(), activeProject.getProject_Properties().getProjectName());

        for (String viewId : viewNodesList) {
            String viewNameForViewID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getProjectViewNameForViewID(activeProject.getProject_Properties().getProjectName(), activeProject.getProject_Properties().getHDFFilePath(), viewId);
            // Trimmed, case-insensitive match, the same rule as the wellbore and workflow
            // duplicate checks.
            if (viewNameForViewID.trim().equalsIgnoreCase(viewName.trim())) {
                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
                JOptionPane.showMessageDialog(mainframe, viewName.trim() + " already defined !", "Create View", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }


        XKria_View_Manager.getInstance().createProjectView(activeProject.getProject_Properties().getProjectName(), activeProject.getProject_Properties().getHDFFilePath(), viewName);
        // The ID can only be found by name after the view is stored, and the duplicate check above
        // keeps that name unique.
        String viewID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getProjectViewIDForViewName(activeProject.getProject_Properties().getProjectName(), activeProject.getProject_Properties().getHDFFilePath(), viewName);

        XKria_View_Manager.getInstance().setCurrentViewForProject(activeProject.getProject_Properties().getProjectName(), viewID);
        // The menu is rebuilt last so it includes the new view now marked current.
        Views_Utility.getInstance().createProjectViewMenuItems();
    }

    /**
     * Works through an already open HDF handle. It resolves the wellbore and updates every open
     * well window showing the active well and wellbore, then stores the view and refreshes the
     * view menu. Last, it appends a matching node to the navigator graph.
     */
    public void createView(String viewName, H5File file) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String uid = activeProject.getActiveWell().getUid();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        String projectName = project_Properties.getProjectName();
        XKria_View_Manager instance = XKria_View_Manager.getInstance();
        List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(file, projectName, uid);
        String wellboreName;
        // With no wellbore nodes for the well nothing is changed: no window update, no view and no
        // navigator node.
        if (wellboreNodesList != null && !wellboreNodesList.isEmpty()) {

            // The first wellbore node is only a default; a matching open window below overrides it
            // with its own active bore ID.
            wellboreName = wellboreNodesList.get(0);
            String activeWellbore = activeProject.getActiveWellbore(uid);
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent component : set) {
                if (component instanceof WellTopComponent) {
                    final WellTopComponent wellComponent = (WellTopComponent) component;
                    // Well uid and wellbore ID are matched without case against the project's
                    // active wellbore. Each matching window is updated, and if several match, the
                    // last one visited decides wellboreName.
                    if (wellComponent.getWell().getUid().equalsIgnoreCase(uid) && wellComponent.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        wellboreName = wellComponent.getActiveBoreID();

                        String spaces = "    ";

                        String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, file, wellComponent.getActiveBoreID());

                        // For well "W1", wellbore "Main" and view "Logs" the tab shows "W1_Main
                        // [Logs] " plus four spaces, in blue bold Calibri.
                        String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [" + viewName + "] " + spaces + "</b>" + "</FONT> </html>";
                        wellComponent.setHtmlDisplayName(labelText);
                        JPanel panel = wellComponent.getCurrentPanel();
                        // Widening to Object lets this instanceof and cast compile whatever the
                        // static relation between JPanel and Xkria_Log_Master_Panel.
                        if ((Object) panel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) (Object) panel;
                            // The existing master panel is cleared so the new view starts empty.
                            master_Panel.clear();
                            if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                                boolean menuExists = false;
                                // In PetraView the 2D menu item is added only if the popup has
                                // none yet, so creating views again does not stack duplicate
                                // items.
                                for (Component child : master_Panel.getGenericPopupMenu().getComponents()) {
                                    if (child instanceof TwoDimensionalBasedMenuItem) {
                                        menuExists = true;
                                        break;
                                    }
                                }
                                if (!menuExists) {
                                    TwoDimensionalBasedMenuItem twoDimBasedMenuItem = new TwoDimensionalBasedMenuItem();
                                    twoDimBasedMenuItem.setWellMasterPanel(master_Panel);
                                    master_Panel.getGenericPopupMenu().add(twoDimBasedMenuItem);
                                }
                            }
                        } else if (panel instanceof WellDisplayPanelInterface) {
                            // Any other well display panel is cleared and then replaced by a new
                            // master panel for the same well and wellbore, with the well design
                            // hidden in the row header.
                            WellDisplayPanelInterface wellPanel = (WellDisplayPanelInterface) panel;
                            wellPanel.clear();
                            Xkria_Log_Master_Panel master_Panel = new Xkria_Log_Master_Panel(wellPanel.getWellID(), wellPanel.getWellBoreID(), true);
                            master_Panel.getRowHeaderPanel().showWellDesign(false);
                            if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                                boolean menuExists = false;
                                for (Component child : master_Panel.getGenericPopupMenu().getComponents()) {
                                    if (child instanceof TwoDimensionalBasedMenuItem) {
                                        menuExists = true;
                                        break;
                                    }
                                }
                                if (!menuExists) {
                                    TwoDimensionalBasedMenuItem twoDimBasedMenuItem = new TwoDimensionalBasedMenuItem();
                                    twoDimBasedMenuItem.setWellMasterPanel(master_Panel);
                                    master_Panel.getGenericPopupMenu().add(twoDimBasedMenuItem);
                                }
                            }
                            // The replacement master panel becomes the window's current panel; the
                            // old panel is not kept.
                            wellComponent.setCurrentPanel(master_Panel);
                        }
                        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                        // findTopComponent may return null or another type; instanceof is false
                        // for both, so the data browser is refreshed only when it is found and
                        // implements the interface.
                        if (topComp instanceof DataBrowserUpdatable) {
                            DataBrowserUpdatable updatable = (DataBrowserUpdatable) topComp;
                            updatable.updateLogCheckBox();
                        }



                    }
                }
            }
            
            // The view is stored under the wellbore resolved above, which is either the first node
            // or a matching window's active bore ID.
            instance.createView(projectName, uid, wellboreName, file, hfdFilePath, viewName);



            XKria_Views_Utility.getInstance().refreshViewMenuItems(file);

            // The navigator instance is fetched for the same well and wellbore used to store the
            // view.
            PB_View_navigator_util2 navigator_util = PB_View_navigator_util2.getInstance(uid, wellboreName);

            // The link ID joins well uid and wellbore with an underscore, e.g. "W1" and "WB2" give
            // "W1_WB2".
            String linkID = uid + "_" + wellboreName;
            PrinonexProcessNode processNode = new PrinonexProcessNode();
            // Each node gets a fresh unique ID, while its template ID is the view name, matching
            // the template key that addViewToWorkFlow stores.
            processNode.setId(String.valueOf(PrinonexUniqueIDGenerator.getUniqueID()));
            processNode.setProcessName(viewName);
            processNode.setIconPath("icons\\default.png");
            processNode.setHasSubprocess(false);
            processNode.setActionClassReference("com.prinonex.xfem.ui.actions.View_Template_Action");
            processNode.setTemplateId(viewName);
            processNode.setLinkID(linkID);

            PrinonexAppProcess navigatorAppProcess = navigator_util.getPrinonexAppProcess();
            // The node is appended to the navigator's own process, then the graph is cleared and
            // rebuilt from it so the new node appears.
            navigatorAppProcess.addProcessNode(processNode);
            navigator_util.clearGraph();
            navigator_util.loadWorkFlow(navigatorAppProcess);



        }

    }

    /**
     * Prefers the project's open HDF handle and falls back to path-based calls when no handle is
     * available.
     */
    public void createView(String viewName) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        // The original open flag is remembered so it can be set back after the handle-based call.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // The handle overload is used only when the project reports a non-null HDF file after the
        // flag is set.
        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            createView(viewName, activeProject.getHdfFile());
            // The open flag goes back to false only if it was false before this call.
            if (!fileOpen) {
                activeProject.setFileOpen(false);
            }
            return;
        }




        // The path-based route below resolves the wellbore and retitles windows as the handle
        // overload does, but only clears existing master panels. It replaces no panel, adds no
        // menu item and no navigator node, and does not refresh the data browser.
        String uid = activeProject.getActiveWell().getUid();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        String projectName = project_Properties.getProjectName();
        XKria_View_Manager instance = XKria_View_Manager.getInstance();
        List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, uid);
        String wellboreName;

        // As in the HDF-handle overload, a well with no wellbore nodes creates nothing and the
        // method returns silently.
        if (wellboreNodesList == null || wellboreNodesList.isEmpty()) {
            return;
        }
        wellboreName = wellboreNodesList.get(0);
        String activeWellbore = activeProject.getActiveWellbore(uid);
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent component : set) {
            if (component instanceof WellTopComponent) {
                final WellTopComponent wellComponent = (WellTopComponent) component;
                if (wellComponent.getWell().getUid().equalsIgnoreCase(uid) && wellComponent.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                    // As in the handle overload, the last matching open window decides the
                    // wellbore the view is stored in.
                    wellboreName = wellComponent.getActiveBoreID();

                    String spaces = "    ";

                    String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, uid, hfdFilePath, wellComponent.getActiveBoreID());

                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [" + viewName + "] " + spaces + "</b>" + "</FONT> </html>";
                    wellComponent.setHtmlDisplayName(labelText);
                    JPanel panel = wellComponent.getCurrentPanel();
                    // Only a panel that is already a master panel is cleared; any other panel type
                    // is left unchanged.
                    if ((Object) panel instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) (Object) panel;
                        master_Panel.clear();
                    }

                }
            }
        }
        
        // Stores the view using the file path instead of an open handle.
        instance.createView(projectName, uid, wellboreName, hfdFilePath, viewName);



        // The path-based refresh is used, matching how the view was stored.
        XKria_Views_Utility.getInstance().refreshViewMenuItems();

    }

    /**
     * Creates a view in the active wellbore unless a view with the same trimmed, case-insensitive
     * name already exists there. Open well windows are neither retitled nor cleared.
     */
    public void createViewWithOutClearMasterPanel(String viewName) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String uid = activeProject.getActiveWell().getUid();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        String projectName = project_Properties.getProjectName();
        XKria_View_Manager instance = XKria_View_Manager.getInstance();
        String wellboreName;

        // The view is created in the active wellbore.
        wellboreName = activeProject.getActiveWellbore(uid);

        // The duplicate check covers only views of the active wellbore, not project views or other
        // wellbores.
        List<String> viewNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewNodesList(hfdFilePath, projectName, uid, wellboreName);
        for (String viewId : viewNodesList) {
            String viewNameForViewID = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewNameForViewID(projectName, uid, wellboreName, hfdFilePath, viewId);
            if (viewNameForViewID.trim().equalsIgnoreCase(viewName.trim())) {
                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
                // On a duplicate the user is told and the method returns without storing anything.
                JOptionPane.showMessageDialog(mainframe, viewName.trim() + " already defined !", "Create View", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        // Stored through the path-based call, and the view menu is not refreshed here.
        instance.createView(projectName, uid, wellboreName, hfdFilePath, viewName);


    }
}
