package com.prinonex.melsatix.dataorg;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import ncsa.hdf.object.h5.H5File;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;
import org.witsml.schemas.x1Series.ObjWells;

/**
 * An open project: its file, the wells stored in it, the active well and the active
 * wellbore of each well, and per-wellbore display settings (lithology fill, datum).
 */
public class MelsaTix_Project {

    private final MelsaTix_Project_Properties project_Properties;
    private final PB_Project_Settings projectSettings;
    private final H5File hdfFile;
    private final List<ObjWell> wells = new ArrayList<>();
    /**
     * Keyed by well uid.
     */
    private final Map<String, String> activeWellbores = new HashMap<>();
    /**
     * Keyed by "wellUid/wellboreID".
     */
    private final Map<String, Boolean> fillLithology = new HashMap<>();
    /**
     * Keyed by wellbore id alone, so removeWell leaves these entries in place.
     */
    private final Map<String, Integer> wellBoreDatum = new HashMap<>();
    private String activeWellUid;
    /**
     * Only a flag; nothing in this class reads it.
     */
    private boolean fileOpen;

    /** @param hdfFile the project file, open for reading and writing; the wells stored in it are read */
    public MelsaTix_Project(MelsaTix_Project_Properties project_Properties, PB_Project_Settings projectSettings, H5File hdfFile) {
        this.project_Properties = project_Properties;
        this.projectSettings = projectSettings;
        this.hdfFile = hdfFile;
        PB_Well_IO_Manager stored = PB_Well_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        // Wells the stored manager returns null for are left out.
        for (String uid : stored.getWellNodesList(hdfFile, project_Properties.getProjectName())) {
            ObjWell well = stored.getObjWell(project_Properties.getProjectName(), uid);
            if (well != null) {
                wells.add(well);
            }
        }
    }

    public MelsaTix_Project_Properties getProject_Properties() {
        return project_Properties;
    }

    public PB_Project_Settings getProjectSettings() {
        return projectSettings;
    }

    /** The project's own open handle on its file. */
    public H5File getHdfFile() {
        return hdfFile;
    }

    /** Whether a reader is working through {@link #getHdfFile()} right now. */
    public boolean isFileOpen() {
        return fileOpen;
    }

    public void setFileOpen(boolean fileOpen) {
        this.fileOpen = fileOpen;
    }

    /** Adds the well, replacing one with the same uid, and makes it the active well. */
    public void addWell(ObjWell well) {
        // The well with the same uid is removed first, so the list keeps at most one well per uid.
        removeLoadedWell(well.getUid());
        wells.add(well);
        activeWellUid = well.getUid();
    }

    /** Forgets the well and its settings; the active well is unset when it was this one. */
    public void removeWell(String uid) {
        removeLoadedWell(uid);
        // The well's active wellbore is forgotten. Its datum entries stay, since they are keyed by
        // wellbore only.
        activeWellbores.remove(uid);
        // The "/" in the prefix keeps well "w1" from clearing the settings of well "w10".
        fillLithology.keySet().removeIf(key -> key.startsWith(uid + "/"));
        if (uid.equals(activeWellUid)) {
            activeWellUid = null;
        }
    }

    private void removeLoadedWell(String uid) {
        wells.removeIf(w -> uid.equals(w.getUid()));
    }

    /** The active well, or null when there is none. */
    public ObjWell getActiveWell() {
        // An active uid whose well is no longer loaded gives null.
        return activeWellUid == null ? null : findLoaded(activeWellUid);
    }

    /** Makes the loaded well with the uid active; null unsets the active well. */
    public void setActiveWell(String uid) {
        // The uid is not checked against the loaded wells; an unknown uid makes getActiveWell
        // return null.
        activeWellUid = uid;
    }

    /** The well with the uid, as loaded or else as stored in the file; null when there is none. */
    public ObjWell getWell(String uid) {
        ObjWell well = findLoaded(uid);
        // A well found in the file is returned without being added to the loaded wells.
        return well != null ? well : PB_Well_IO_Manager.getInstance(project_Properties.getHDFFilePath()).getObjWell(project_Properties.getProjectName(), uid);
    }

    private ObjWell findLoaded(String uid) {
        for (ObjWell well : wells) {
            if (uid.equals(well.getUid())) {
                return well;
            }
        }
        return null;
    }

    /** The project's wells: those stored when it was opened and those added since. */
    public ObjWells getWells() {
        ObjWells set = ObjWells.Factory.newInstance();
        // Built fresh from the loaded wells on each call. Changes to the returned set do not
        // change this list.
        set.setWellArray(wells.toArray(new ObjWell[0]));
        return set;
    }

    /** The wellbore of the well as stored in the file, or null when it is not there. */
    public ObjWellbore getWellbore(String wellUid, String wellboreID) {
        // Only the id, the stored name and, when the well is found, the well name are filled in.
        String name = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath())
                .getWellboreNameForWellboreID(project_Properties.getProjectName(), wellUid, project_Properties.getHDFFilePath(), wellboreID);
        if (name == null) {
            return null;
        }
        ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
        wellbore.setUid(wellboreID);
        wellbore.setName(name);
        ObjWell well = getWell(wellUid);
        if (well != null) {
            wellbore.setNameWell(well.getName());
        }
        return wellbore;
    }

    /**
     * The id of the well's active wellbore; while none was set, the first wellbore stored for the
     * well, as Show well takes it; null when it has none.
     */
    public String getActiveWellbore(String wellUid) {
        String active = activeWellbores.get(wellUid);
        if (active == null) {
            List<String> stored = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath())
                    .getWellboreNodesList(project_Properties.getHDFFilePath(), project_Properties.getProjectName(), wellUid);
            // The stored first wellbore is not remembered, so the file is read again on each call
            // until a wellbore is set.
            active = stored.isEmpty() ? null : stored.get(0);
        }
        return active;
    }

    public void setActiveWellBoreForWell(String wellUid, String wellboreID) {
        activeWellbores.put(wellUid, wellboreID);
    }

    /** Whether lithology is filled for the wellbore; throws when no setting was made for it. */
    public boolean getFillLithogy(String wellUid, String wellboreID) {
        return fillLithology.get(wellUid + "/" + wellboreID);
    }

    public void setFillLitholgy(String wellUid, String wellboreID, boolean fill) {
        fillLithology.put(wellUid + "/" + wellboreID, fill);
    }

    public void removeWellBoreFromLithogySetting(String wellUid, String wellboreID) {
        fillLithology.remove(wellUid + "/" + wellboreID);
    }

    /** The datum the wellbore's depths are shown against, or null when none was set. */
    public Integer getWellBoreDatum(String wellboreID) {
        return wellBoreDatum.get(wellboreID);
    }

    public void setWellBoreDatum(String wellboreID, Integer datum) {
        wellBoreDatum.put(wellboreID, datum);
    }
}
