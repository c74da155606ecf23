package com.prinonex.xkria.views.utils;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import org.openide.windows.TopComponent;

/**
 * The display settings of the well windows of a project, saved in the project file so that a well
 * opens again as it was left: the active wellbore of each well, the depth datum of each wellbore
 * and the view that was active in each wellbore.
 */
@XmlRootElement(name = "ProjectTCDisplaySetting")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectTCDisplaySetting {

    /**
     * One instance for the active project; it is replaced when another project becomes active.
     */
    private static ProjectTCDisplaySetting instance;

    /**
     * Not written to the XML; it only says whose file the settings belong to.
     */
    @XmlTransient
    private MelsaTix_Project project;

    /** Active wellbore id by well uid. */
    private HashMap<String, String> wellboreStatus = new HashMap<>();
    /** Datum by wellbore id. */
    private HashMap<String, Integer> wellBoreDatumHashMap = new HashMap<>();
    /** Active view id by "well uid/wellbore id". */
    private HashMap<String, String> wellboreActiveViewStatus = new HashMap<>();

    public ProjectTCDisplaySetting() {
    }

    /** The display settings of the open project; null when no project is open. */
    public static synchronized ProjectTCDisplaySetting getInstance() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        // Compared by identity: another project object, even one with the same name, gets fresh
        // settings read from its own file.
        if (instance == null || instance.project != project) {
            instance = new ProjectTCDisplaySetting();
            instance.project = project;
            instance._readStored();
        }
        return instance;
    }

    /**
     * Brings the settings up to date: takes what is saved in the project file, adds the state of
     * the open well windows (their wellbore, its datum and its current view) and saves the result.
     */
    public void updateSettings() {
        // The open windows belong to the active project, so an instance left from another project
        // must not record them.
        if (project != MelsaTix_Manager.getInstance().getActiveProject()) {
            return;
        }
        // Read first, so wells whose windows are closed keep their saved entries while open
        // windows overwrite theirs.
        _readStored();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent window = (DynamicWellTopComponent) tc;
                String wellUid = window.getWellId();
                String wellboreID = window.getWellBoreId();
                if (wellUid == null || wellboreID == null) {
                    // Windows without a well or wellbore are skipped.
                    continue;
                }
                wellboreStatus.put(wellUid, wellboreID);
                Integer datum = project.getWellBoreDatum(wellboreID);
                // With no datum in the project, the datum saved earlier for the wellbore stays.
                if (datum != null) {
                    wellBoreDatumHashMap.put(wellboreID, datum);
                }
                String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUid, wellboreID);
                // Likewise, with no current view the view saved earlier stays.
                if (viewID != null) {
                    wellboreActiveViewStatus.put(wellUid + "/" + wellboreID, viewID);
                }
            }
        }
        // Saved on every call, even when nothing changed.
        _save();
    }

    /**
     * Records the view made current in the wellbore and saves the settings when it changed. With
     * no current view (as after it was removed) the first view stored in the wellbore is recorded.
     */
    public void setWellboreActiveViewStatus(String wellUid, String wellboreID, String viewID) {
        String key = wellUid + "/" + wellboreID;
        if (viewID == null) {
            // With no view given, the first stored view of the wellbore is taken; a wellbore with
            // no views has its entry removed.
            String path = project.getProject_Properties().getHDFFilePath();
            List<String> views = PB_WellBore_IO_Manager.getInstance(path).getViewNodesList(path, project.getProject_Properties().getProjectName(), wellUid, wellboreID);
            viewID = views.isEmpty() ? null : views.get(0);
        }
        // put and remove return the previous value: recording "V2" over "V2", or removing an entry
        // that is not there, saves nothing.
        String recorded = viewID == null ? wellboreActiveViewStatus.remove(key) : wellboreActiveViewStatus.put(key, viewID);
        if (!Objects.equals(viewID, recorded)) {
            _save();
        }
    }

    private void _save() {
        String xml = JAXBContext_Converter.getObjectInfoAsString(this);
        // Nothing is written when the settings could not be turned into XML.
        if (xml != null) {
            PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .setProjectsWellDisplayProperties(project.getProject_Properties().getProjectName(), xml);
        }
    }

    /** The active wellbore id by well uid; the live map. */
    public Map<String, String> getWellboreStatus() {
        return wellboreStatus;
    }

    /** The datum by wellbore id; the live map. */
    public Map<String, Integer> getWellBoreDatumHashMap() {
        return wellBoreDatumHashMap;
    }

    /** The id of the view last active in the wellbore, or null when none was saved. */
    public String getWellboreActiveViewStatus(String wellUid, String wellboreID) {
        return wellboreActiveViewStatus.get(wellUid + "/" + wellboreID);
    }

    /** Replaces the settings with those saved in the project file, when there are any. */
    private void _readStored() {
        PB_Project_IO_Manager io = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
        String projectName = project.getProject_Properties().getProjectName();
        // Reads through the project's open file when there is one, otherwise through the manager
        // for the file path.
        String xml = project.isFileOpen() && project.getHdfFile() != null
                ? io.getProjectsWellDisplayProperties(project.getHdfFile(), projectName)
                : io.getProjectsWellDisplayProperties(projectName);
        // Nothing saved yet: the settings in memory stay as they are.
        if (xml == null) {
            return;
        }
        ProjectTCDisplaySetting stored = (ProjectTCDisplaySetting) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), ProjectTCDisplaySetting.class);
        if (stored != null) {
            // The stored maps replace the current ones whole, so entries held only in memory are
            // dropped.
            wellboreStatus = stored.wellboreStatus;
            wellBoreDatumHashMap = stored.wellBoreDatumHashMap;
            wellboreActiveViewStatus = stored.wellboreActiveViewStatus;
        }
    }
}
