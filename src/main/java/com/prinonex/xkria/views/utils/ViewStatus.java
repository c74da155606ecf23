package com.prinonex.xkria.views.utils;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which views are active, per wellbore. A view is active unless its tracks were removed ("Remove
 * All Tracks"); an inactive view is not filled again when it is loaded, until it is restored.
 * Views are kept by id; a view named instead of by id is looked up among the views of the
 * wellbore of the active well.
 */
public class ViewStatus {

    private static ViewStatus instance;

    /** The ids of the inactive views by wellbore id. */
    private final Map<String, Set<String>> inactiveViews = new HashMap<>();

    private ViewStatus() {
    }

    public static synchronized ViewStatus getInstance() {
        if (instance == null) {
            instance = new ViewStatus();
        }
        return instance;
    }

    /** Whether the view of the wellbore is active; true for a null or unknown view. */
    public synchronized boolean isViewActive(String wellboreID, String view) {
        Set<String> inactive = inactiveViews.get(wellboreID);
        // Returns before any file lookup when nothing of the wellbore is inactive.
        if (inactive == null || inactive.isEmpty() || view == null) {
            return true;
        }
        // A view given by id is matched directly.
        if (inactive.contains(view)) {
            return false;
        }
        // Otherwise the view is treated as a name; a name that resolves to no id counts as active.
        String viewID = _viewIDForName(wellboreID, view);
        return viewID == null || !inactive.contains(viewID);
    }

    /** Marks the view of the wellbore active or inactive. */
    public synchronized void setViewActive(String wellboreID, String viewID, boolean active) {
        if (active) {
            Set<String> inactive = inactiveViews.get(wellboreID);
            if (inactive != null) {
                // Reactivating can leave an empty set for the wellbore, which isViewActive treats
                // as all views active.
                inactive.remove(viewID);
            }
        } else {
            // The set is created on the first deactivation; deactivating the same view twice
            // records it once.
            inactiveViews.computeIfAbsent(wellboreID, k -> new HashSet<>()).add(viewID);
        }
    }

    /** The id of the view with the name in the wellbore of the active well, or null. */
    private String _viewIDForName(String wellboreID, String viewName) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        String wellUid = project.getActiveWell().getUid();
        // Reads through the project's open file when there is one, otherwise by the file path.
        if (project.isFileOpen() && project.getHdfFile() != null) {
            return PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewIDForViewName(projectName, wellUid, wellboreID, project.getHdfFile(), viewName);
        }
        return PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewIDForViewName(projectName, wellUid, wellboreID, hdfFilePath, viewName);
    }
}
