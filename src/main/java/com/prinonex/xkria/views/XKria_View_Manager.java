package com.prinonex.xkria.views;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;
import com.prinonex.xkria.views.utils.ViewStatus;
import java.util.HashMap;
import java.util.Map;
import ncsa.hdf.object.h5.H5File;

/**
 * Creates the views of wellbores and of projects in the project file, keeps which view is current
 * for each wellbore and for each project, and turns view settings into the XML stored with a view
 * and back.
 */
public class XKria_View_Manager {

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls share one instance.
     */
    private static XKria_View_Manager instance;

    /** Current view id by "well uid/wellbore id". */
    private final Map<String, String> currentWellboreViews = new HashMap<>();
    /** Current project view id by project name. */
    private final Map<String, String> currentProjectViews = new HashMap<>();

    private XKria_View_Manager() {
    }

    public static synchronized XKria_View_Manager getInstance() {
        if (instance == null) {
            instance = new XKria_View_Manager();
        }
        return instance;
    }

    /** The view settings in the stored XML; null for null, blank or unreadable text. */
    public static Object getObjectInfoFromString(StringBuffer xml) {
        if (xml == null) {
            return null;
        }
        return JAXBContext_Converter.getObjectInfoFromString(xml, XKria_MasterPanel_Settings.class);
    }

    /**
     * Creates the view with the name in the wellbore, with empty settings, or takes the one of that
     * name it already has, and makes it the wellbore's current, active view. Returns its id, or null when it could
     * not be created.
     */
    public String createView(String projectName, String wellUid, String wellboreID, String hdfFilePath, String viewName) {
        // Each call resolves the IO manager for the file path it is given.
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String viewID = io.getViewIDForViewName(projectName, wellUid, wellboreID, hdfFilePath, viewName);
        return _useView(io, projectName, wellUid, wellboreID, viewName, viewID);
    }

    /** As above, looking for an existing view through the open file. */
    public String createView(String projectName, String wellUid, String wellboreID, H5File file, String hdfFilePath, String viewName) {
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String viewID = io.getViewIDForViewName(projectName, wellUid, wellboreID, file, viewName);
        return _useView(io, projectName, wellUid, wellboreID, viewName, viewID);
    }

    private String _useView(PB_WellBore_IO_Manager io, String projectName, String wellUid, String wellboreID, String viewName, String viewID) {
        // Null means the wellbore has no view of that name, so one is added.
        if (viewID == null) {
            viewID = io.addView(projectName, wellUid, wellboreID, viewName);
            // When adding fails, nothing is stored, the current view is left unchanged and null is
            // returned.
            if (viewID != null) {
                // a new view starts with empty settings: no tracks yet
                io.setViewDataset(projectName, wellUid, wellboreID, viewID,
                        JAXBContext_Converter.getObjectInfoAsString(new XKria_MasterPanel_Settings()));
            }
        }
        // Only a view that was found or created becomes current, and it is made current before it
        // is marked active.
        if (viewID != null) {
            setCurrentViewForWellbore(wellUid, wellboreID, viewID);
            ViewStatus.getInstance().setViewActive(wellboreID, viewID, true);
        }
        return viewID;
    }

    /** Creates a view of the project with the name; returns its id, or null when it failed. */
    public String createProjectView(String projectName, String hdfFilePath, String viewName) {
        // Unlike createView, this does not make the new view current; use setCurrentViewForProject
        // for that.
        return PB_WellBore_IO_Manager.getInstance(hdfFilePath).addProjectView(projectName, viewName);
    }

    /** Makes the view current in the wellbore; the project's display settings keep it for the next opening. */
    public synchronized void setCurrentViewForWellbore(String wellUid, String wellboreID, String viewID) {
        // The key joins well uid and wellbore id with "/". When no display settings instance
        // exists, the choice is kept only in this manager's map.
        currentWellboreViews.put(wellUid + "/" + wellboreID, viewID);
        ProjectTCDisplaySetting displaySetting = ProjectTCDisplaySetting.getInstance();
        if (displaySetting != null) {
            displaySetting.setWellboreActiveViewStatus(wellUid, wellboreID, viewID);
        }
    }

    /** The id of the wellbore's current view, or null when none was set. */
    public synchronized String getCurrentViewIDForWellbore(String wellUid, String wellboreID) {
        // Shares this object's lock with the setter, so a read never sees the map mid-update.
        return currentWellboreViews.get(wellUid + "/" + wellboreID);
    }

    /**
     * The id of the view to show for the wellbore: its current view, or else the view that was
     * active in it when the project's well display settings were last saved; null when neither is
     * known.
     */
    public String getViewForWellbore(String wellUid, String wellboreID) {
        // A value taken from the display settings is not copied into the current map, so every
        // later call consults them again until a current view is set.
        String viewID = getCurrentViewIDForWellbore(wellUid, wellboreID);
        if (viewID == null) {
            ProjectTCDisplaySetting displaySetting = ProjectTCDisplaySetting.getInstance();
            if (displaySetting != null) {
                viewID = displaySetting.getWellboreActiveViewStatus(wellUid, wellboreID);
            }
        }
        return viewID;
    }

    public synchronized void setCurrentViewForProject(String projectName, String viewID) {
        currentProjectViews.put(projectName, viewID);
    }

    /** The id of the project's current view, or null when none was set. */
    public synchronized String getCurrentViewForProject(String projectName) {
        return currentProjectViews.get(projectName);
    }

    /**
     * Stores the settings as the saved layout of the wellbore's current view. Nothing is stored
     * when the wellbore has no current view.
     */
    public void saveSettingsToCurrentView(String projectName, String wellUid, String wellboreID, String hdfFilePath, XKria_MasterPanel_Settings settings) {
        // The current view is looked up at save time, so after a switch the settings go to the
        // newly current view.
        String viewID = getCurrentViewIDForWellbore(wellUid, wellboreID);
        // Returns silently in every failure case, including a failed conversion below, so callers
        // cannot tell whether anything was stored.
        if (viewID == null || settings == null) {
            return;
        }
        String xml = JAXBContext_Converter.getObjectInfoAsString(settings);
        if (xml != null) {
            PB_WellBore_IO_Manager.getInstance(hdfFilePath).setViewDataset(projectName, wellUid, wellboreID, viewID, xml);
        }
    }

    /**
     * Whether the view belongs to a workflow process: its name is a process name, or a process name
     * followed by " View" (ignoring case and surrounding spaces).
     */
    public boolean isWorkflowView(String viewName) {
        PrinonexAppProcess process = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
        if (viewName == null || process == null) {
            return false;
        }
        // Example: a process named "Gamma" matches "gamma" and " Gamma View ", but not "GammaView"
        // or "Gamma Views".
        String name = viewName.trim();
        for (PrinonexProcessNode node : process.getProcessNodes()) {
            String processName = node.getProcessName();
            if (processName != null && (name.equalsIgnoreCase(processName.trim()) || name.equalsIgnoreCase(processName.trim() + " View"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the view of the workflow process (or the view) with the name in the active well
     * window; a workflow process is run through the workflow explorer.
     */
    public void triggerWorkFlowView(String viewName) {
        // All of the opening, including the workflow case, is handed to the views utility.
        XKria_Views_Utility.getInstance().handleViewAction(viewName);
    }
}
