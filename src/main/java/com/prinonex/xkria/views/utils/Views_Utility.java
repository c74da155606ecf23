package com.prinonex.xkria.views.utils;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Makes the project views available everywhere. A project view is a view that every wellbore of
 * the project has; the views menu of a well window lists it in its project section when the
 * wellbore has a view of that name.
 */
public class Views_Utility {

    private static Views_Utility instance;

    private Views_Utility() {
    }

    public static synchronized Views_Utility getInstance() {
        if (instance == null) {
            instance = new Views_Utility();
        }
        return instance;
    }

    /**
     * Gives every wellbore of every well of the open project a view for each project view it does
     * not have yet, so that each wellbore's views menu lists the project views, and refreshes the
     * project view window.
     */
    public void createProjectViewMenuItems() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        String projectName = project.getProject_Properties().getProjectName();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        List<String> projectViewNames = new ArrayList<>();
        for (String viewID : io.getProjectViewNodesList(hdfFilePath, projectName)) {
            String name = io.getProjectViewNameForViewID(projectName, hdfFilePath, viewID);
            // Project views whose name cannot be read are left out.
            if (name != null) {
                projectViewNames.add(name);
            }
        }
        // With no project views no well is visited, but the window below is still refreshed.
        if (!projectViewNames.isEmpty()) {
            for (String wellUid : PB_Well_IO_Manager.getInstance(hdfFilePath).getWellNodesList(hdfFilePath, projectName)) {
                for (String wellboreID : io.getWellboreNodesList(hdfFilePath, projectName, wellUid)) {
                    for (String viewName : projectViewNames) {
                        // A wellbore that already has a view of that name keeps it, so calling
                        // this again adds no duplicates.
                        if (io.getViewIDForViewName(projectName, wellUid, wellboreID, hdfFilePath, viewName) == null) {
                            io.addView(projectName, wellUid, wellboreID, viewName);
                        }
                    }
                }
            }
        }
        // The refresh is queued on the event thread because it changes a Swing list model; it runs
        // even when nothing was added.
        SwingUtilities.invokeLater(() -> {
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectViewTopComponent");
            // Does nothing when the project view window cannot be found.
            if (tc instanceof ProjectViewTopComponent) {
                ((ProjectViewTopComponent) tc).refresh();
            }
        });
    }
}
