/*
 * Removes every workflow view from the active well's active wellbore and resets the workflow
 * graph. For each open WellTopComponent matching the active well and wellbore, performAction
 * clears its tracks. It then takes each process name from the app process as a view name, looks up
 * that view's ID in the project's HDF store, and removes it through _clearView. _clearView removes
 * a single view, rebuilds the view menu under the openingproject flag, and refreshes the data
 * browser's log check boxes.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.util.ArrayList;
import java.util.Set;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Remove All workflow Action.
 */
public class RemoveAllWorkflow_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            // The HDF path and project name are read once, before any window is matched, and are
            // reused for every view ID lookup below.
            String hdfFilePath = project_Properties.getHDFFilePath();
            String projectName = project_Properties.getProjectName();
            if (activeProject.getActiveWell() != null) {
                String wellID = activeProject.getActiveWell().getUid();
                if (wellID != null) {
                    String wellBoreID = activeProject.getActiveWellbore(wellID);
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    for (TopComponent t : set) {
                        if (t instanceof WellTopComponent) {
                            WellTopComponent top = (WellTopComponent) t;
                            if (top.getWellId().equalsIgnoreCase(wellID) && top.getWellBoreId().equalsIgnoreCase(wellBoreID)) {
                                // The current view ID only gates the removal: a wellbore with no
                                // current view is left untouched, and the ID is not used
                                // afterwards.
                                String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, wellBoreID);
                                if (currentViewID != null) {
                                    PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
                                    if (prinonexAppProcess != null) {
                                        // The process names are collected before any removal
                                        // starts, and each one is used as a view name in the
                                        // lookup below.
                                        ArrayList< String> systemViewList = new ArrayList<>();
                                        for (PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()) {
                                            String processName = spn.getProcessName();
                                            systemViewList.add(processName);
                                        }
                                        // Tracks are cleared once per matching window, before any
                                        // of its views are removed.
                                        top.removeAllTracks();
                                        for (String s : systemViewList) {
                                            // Each process name is mapped to the view ID stored
                                            // for this project, well and wellbore in the HDF file.
                                            String viewIDForViewName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewIDForViewName(projectName, wellID, wellBoreID, hdfFilePath, s);
                                            _clearView(wellBoreID, viewIDForViewName, top);
                                        }
                                        PB_Workflow_Visibility_Manager workflow_Visibility_Manager = PB_Workflow_Visibility_Manager.getInstance();
                                        // clearGraph runs after all the views are removed. With
                                        // several matching windows it runs once per window.
                                        workflow_Visibility_Manager.clearGraph();
                                    }

                                }
                            }
                        }
                    }
                }

            }

        }

    }

    /**
     * Removes the given View from the Project.
     *
     * @param wellBoreID WellBore ID
     * @param s ID of the View
     * @param top WellTopComponent
     */
    public void _clearView(String wellBoreID, String s, WellTopComponent top) {
        // The view is removed before the menu is rebuilt, so the rebuilt menu reflects the
        // removal.
        XKria_Views_Utility.getInstance().removeCurrentView(wellBoreID, s);
        // The openingproject property is "true" only during refreshViewMenuItems and is reset to
        // "false" afterwards. If the refresh throws, the property stays "true".
        System.setProperty("openingproject", "true");
        XKria_Views_Utility.getInstance().refreshViewMenuItems();
        System.setProperty("openingproject", "false");
        // The data browser is found by its window ID. If it is not open, or does not implement
        // DataBrowserUpdatable, the check box update is skipped.
        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (topComp instanceof DataBrowserUpdatable) {
            DataBrowserUpdatable c1 = (DataBrowserUpdatable) topComp;
            c1.updateLogCheckBox();
        }

    }

    @Override
    /**
     * Returns Name of this Action
     *
     * @return Name of the Action.
     */
    public String getName() {
        return "Remove All Workflows";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
