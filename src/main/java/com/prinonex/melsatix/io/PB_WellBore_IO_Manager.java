package com.prinonex.melsatix.io;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.h5.H5File;

/**
 * Reads and writes the wellbores of a project file and what belongs to each: its trajectory,
 * formations, tubulars, perforations, formation measurements and views. A wellbore is the group
 * {@code /<project>/Wells/<well uid>/Wellbores/<wellbore id>} with its name as an attribute; each
 * item is a string dataset in it, and each view is a group in its {@code Views} group. Project
 * views are groups in {@code /<project>/ProjectViews}.
 * <p>
 * Callers name a wellbore by its id or, in some places, by its name: an argument that is not the
 * id of a wellbore of the well is taken as the name of one. Views are found the same way.
 */
public class PB_WellBore_IO_Manager extends PB_IO_Manager {

    /**
     * These names are stored in files as dataset, group and attribute names. Changing one leaves
     * wellbores written earlier without that item.
     */
    static final String TRAJECTORY = "trajectory";
    static final String EXTRA_TRAJECTORY = "extra_trajectory";
    static final String FORMATIONS = "formations";
    static final String TUBULAR = "tubular";
    static final String TUBULAR_EXTRA = "tubular_extra";
    static final String TUBING = "tubing";
    static final String TUBING_EXTRA = "tubing_extra";
    static final String PERFORATIONS = "perforations";
    static final String MODULE_DESCRIPTOR = "module_descriptor";
    static final String DEPTH_SHIFT = "depth_shift";
    static final String MEASUREMENTS = "FormationMeasurements";
    static final String VIEWS = "Views";
    static final String VIEW_SETTINGS = "settings";
    static final String OFFSET_WELLBORE = "offset_wellbore";
    static final String FORMATIONS_METADATA = "formations_metadata";
    static final String METADATA = "metadata";
    static final String UPDATE_CUTOFFS = "updatecutoffs";

    private PB_WellBore_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static PB_WellBore_IO_Manager getInstance(String hdfFilePath) {
        return new PB_WellBore_IO_Manager(hdfFilePath);
    }

    // ---- paths

    public String getWellboreGroupPath(String projectName, String wellUid) {
        // The well uid and wellbore id are trimmed, so " 42 " and "42" name the same group. A null
        // uid or id throws on trim.
        return PB_Well_IO_Manager.wellsPath(projectName) + "/" + wellUid.trim() + "/Wellbores";
    }

    public String getWellborePathForWellboreID(String projectName, String wellUid, String wellboreID) {
        return getWellboreGroupPath(projectName, wellUid) + "/" + wellboreID.trim();
    }

    /** The path of the wellbore named by id or, failing that, by name; null when neither. */
    String wellborePath(H5File file, String projectName, String wellUid, String wellbore) throws Exception {
        // Returning early keeps a null argument away from the trim in the path builders.
        if (wellbore == null) {
            return null;
        }
        String path = getWellborePathForWellboreID(projectName, wellUid, wellbore);
        // The id is tried first. If one wellbore's id equals another's name, the one with that id
        // wins.
        if (file.get(path) != null) {
            return path;
        }
        // Falls back to a name match. Wellbores that share a name resolve to the first one in
        // member order.
        String id = idForName(file, getWellboreGroupPath(projectName, wellUid), wellbore);
        return id == null ? null : getWellborePathForWellboreID(projectName, wellUid, id);
    }

    /** The member of the group whose name attribute is the name, ignoring case and spaces around. */
    static String idForName(H5File file, String groupPath, String name) throws Exception {
        for (String id : PrinonexHDF_FileIO2.getMemberNames(file, groupPath)) {
            String stored = PrinonexHDF_FileIO2.getAttributeForKey(file, groupPath + "/" + id, NAME);
            // Members without a name attribute are skipped. " Main " matches "main". A null name
            // throws here.
            if (stored != null && stored.trim().equalsIgnoreCase(name.trim())) {
                return id;
            }
        }
        return null;
    }

    private String readItem(H5File given, String projectName, String wellUid, String wellbore, String item) {
        return read(given, f -> {
            String path = wellborePath(f, projectName, wellUid, wellbore);
            return path == null ? null : PrinonexHDF_FileIO2.getDatasetasString(f, path + "/" + item);
        });
    }

    private void writeItem(String projectName, String wellUid, String wellbore, String item, String text) {
        write(null, f -> {
            String path = wellborePath(f, projectName, wellUid, wellbore);
            // Nothing matched by id or name, so the argument is taken as the id. The write goes to
            // that id's path rather than being dropped.
            if (path == null) {
                path = getWellborePathForWellboreID(projectName, wellUid, wellbore);
            }
            PrinonexHDF_FileIO2.writeStringDataset(f, path + "/" + item, text);
        });
    }

    private String readAttribute(H5File given, String projectName, String wellUid, String wellbore, String key) {
        return read(given, f -> {
            String path = wellborePath(f, projectName, wellUid, wellbore);
            return path == null ? null : PrinonexHDF_FileIO2.getAttributeForKey(f, path, key);
        });
    }

    /**
     * The path is used as given, with no lookup by name. Callers of this must pass a wellbore id,
     * not a name.
     */
    private void writeAttribute(H5File given, String path, String key, String value) {
        write(given, f -> PrinonexHDF_FileIO2.addAttributeToNode(f, path, new String[]{key}, new String[]{value}));
    }

    // ---- wellbores

    /** The ids of the well's wellbores; empty when there are none. */
    public List<String> getWellboreNodesList(String hdfFilePath, String projectName, String wellUid) {
        // The cast picks the H5File overload; a bare null would be ambiguous with the String
        // overload. The same holds for the other (H5File) null calls below.
        return getInstance(hdfFilePath).getWellboreNodesList((H5File) null, projectName, wellUid);
    }

    public List<String> getWellboreNodesList(H5File file, String projectName, String wellUid) {
        List<String> list = read(file, f -> PrinonexHDF_FileIO2.getMemberNames(f, getWellboreGroupPath(projectName, wellUid)));
        return list == null ? new ArrayList<>() : list;
    }

    /** The names of the well's wellbores by id. */
    public HashMap<String, String> getWellboreAndIdMap(String projectName, String wellUid, String hdfFilePath) {
        HashMap<String, String> map = new HashMap<>();
        for (String id : getWellboreNodesList(hdfFilePath, projectName, wellUid)) {
            // Each name is a separate read, so a well with n wellbores takes n + 1 reads.
            map.put(id, getWellboreNameForWellboreID(projectName, wellUid, hdfFilePath, id));
        }
        return map;
    }

    /** The wellbore's name, or null when the well has no such wellbore. */
    public String getWellboreNameForWellboreID(String projectName, String wellUid, String hdfFilePath, String wellboreID) {
        return getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, wellUid, (H5File) null, wellboreID);
    }

    public String getWellboreNameForWellboreID(String projectName, String wellUid, H5File file, String wellboreID) {
        return readAttribute(file, projectName, wellUid, wellboreID, NAME);
    }

    /** The id of the well's wellbore with this name, or null when there is none. */
    public String getWellboreIDForWellboreName(String projectName, String wellUid, String hdfFilePath, String wellboreName) {
        return getInstance(hdfFilePath).read(null, f -> idForName(f, getWellboreGroupPath(projectName, wellUid), wellboreName));
    }

    /** Creates the wellbore with its name and the description of the modules that use its data. */
    public void addWellBoreToWell(String projectName, String wellUid, String wellboreID, String wellboreName, String moduleDescriptorXml) {
        addWellBoreToWell(projectName, wellUid, wellboreID, wellboreName, moduleDescriptorXml, null);
    }

    /** As above, for a wellbore modelled on the offset wellbore (none when null or empty). */
    public void addWellBoreToWell(String projectName, String wellUid, String wellboreID, String wellboreName, String moduleDescriptorXml, String offsetWellboreID) {
        // The new wellbore is placed by the id as given, with no lookup by name.
        String path = getWellborePathForWellboreID(projectName, wellUid, wellboreID);
        write(null, f -> {
            // The Views group made here is where addView puts the wellbore's views.
            PrinonexHDF_FileIO2.createGroup(f, path + "/" + VIEWS);
            PrinonexHDF_FileIO2.createGroup(f, path + "/Logs");
            PrinonexHDF_FileIO2.addAttributeToNode(f, path, new String[]{NAME, OFFSET_WELLBORE},
                    new String[]{wellboreName, offsetWellboreID == null ? "" : offsetWellboreID});
            // The module descriptor dataset is only written when one is given, so reads of it may
            // find none.
            if (moduleDescriptorXml != null) {
                PrinonexHDF_FileIO2.writeStringDataset(f, path + "/" + MODULE_DESCRIPTOR, moduleDescriptorXml);
            }
        });
    }

    public void updateWellBoreName(String projectName, String wellUid, String wellboreID, String wellboreName) {
        // Only the id works here. A name falls through to a path that does not match the wellbore.
        writeAttribute(null, getWellborePathForWellboreID(projectName, wellUid, wellboreID), NAME, wellboreName);
    }

    /** The id of the wellbore this one is modelled on, or null when none is stored. */
    public String getOffsetWellboreIDForWellboreID(String projectName, String wellUid, H5File file, String wellboreID) {
        return readAttribute(file, projectName, wellUid, wellboreID, OFFSET_WELLBORE);
    }

    public void updateOffsetWellBoreID(String projectName, String wellUid, String wellboreID, String offsetWellboreID) {
        writeAttribute(null, getWellborePathForWellboreID(projectName, wellUid, wellboreID), OFFSET_WELLBORE, offsetWellboreID);
    }

    /** Whether the wellbore is modelled on an offset wellbore. */
    public boolean isModelWellbore(H5File file, String projectName, String wellUid, String wellboreID) {
        String offset = getOffsetWellboreIDForWellboreID(projectName, wellUid, file, wellboreID);
        // A missing, empty or blank offset all mean the wellbore is not modelled on another.
        return offset != null && !offset.trim().isEmpty();
    }

    /**
     * Whether a wellbore of the active project is modelled on an offset wellbore: the first
     * argument is the well uid and the second the wellbore, or the first is the wellbore of the
     * active well and the second its name.
     */
    public boolean isModelWellbore(String first, String second) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return false;
        }
        String projectName = project.getProject_Properties().getProjectName();
        // The form is chosen by whether the first argument is a well uid of the project. A
        // wellbore that shares a uid with a well is read in the first form.
        if (PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(projectName, first) != null) {
            return isModelWellbore(null, projectName, first, second);
        }
        // No active well means false, as does no active project.
        return project.getActiveWell() != null && isModelWellbore(null, projectName, project.getActiveWell().getUid(), first);
    }

    /** Removes the wellbore and everything below it. */
    public void removeWellbore(String projectName, String wellUid, String wellboreID) {
        // Removal goes by id only. A wellbore name here does not resolve to that wellbore.
        write(null, f -> PrinonexHDF_FileIO2.removeDataset(f, getWellborePathForWellboreID(projectName, wellUid, wellboreID)));
    }

    /** Copies the wellbore, with its logs (under new uids) and views, to a new id under the new name. */
    public void duplicateWellboreInHdf(String projectName, String wellUid, String wellboreID, String newName) {
        // The id is drawn before the write, so it is fixed even if the write fails.
        String newId = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        write(null, f -> {
            String path = wellborePath(f, projectName, wellUid, wellboreID);
            // The copy carries all attributes of the source, including its name and offset, so the
            // name is set on the copy afterwards.
            f.copy(f.get(path), (Group) f.get(getWellboreGroupPath(projectName, wellUid)), newId);
            PrinonexHDF_FileIO2.addAttributeToNode(f, getWellborePathForWellboreID(projectName, wellUid, newId), new String[]{NAME}, new String[]{newName});
            // New log uids keep the copy's logs from sharing uids with the source's.
            PB_Log_IO_Manager.renewUids(f, getWellborePathForWellboreID(projectName, wellUid, newId));
        });
    }

    /** Stores a note on the well's group of wellbores. */
    public void setWellBoresMetaData(String projectName, String wellUid, String metadata) {
        setWellBoresMetaData(null, projectName, wellUid, metadata);
    }

    public void setWellBoresMetaData(H5File file, String projectName, String wellUid, String metadata) {
        String path = getWellboreGroupPath(projectName, wellUid);
        write(file, f -> {
            // The group is created first so the attribute has a node even when the well has no
            // wellbores yet.
            PrinonexHDF_FileIO2.createGroup(f, path);
            PrinonexHDF_FileIO2.addAttributeToNode(f, path, new String[]{METADATA}, new String[]{metadata});
        });
    }

    // ---- trajectory

    /** The trajectory XML; empty when none is stored. */
    public String getTrajectory(String projectName, String wellUid, String wellbore) {
        return getTrajectory(null, projectName, wellUid, wellbore);
    }

    public String getTrajectory(H5File file, String projectName, String wellUid, String wellbore) {
        // Unlike getShiftDepth or getPerforationsSetting, a missing trajectory gives "" rather
        // than null.
        return orEmpty(readItem(file, projectName, wellUid, wellbore, TRAJECTORY));
    }

    public void addTrajectoryToWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TRAJECTORY, xml);
    }

    public void updateTrajectoryToWellBore(String projectName, String wellUid, String wellbore, String xml) {
        // Add and update both overwrite the same dataset; there is no separate insert.
        writeItem(projectName, wellUid, wellbore, TRAJECTORY, xml);
    }

    /** The survey's extra information XML; empty when none is stored. */
    public String getExtraTrajectory(H5File file, String projectName, String wellUid, String wellbore) {
        return orEmpty(readItem(file, projectName, wellUid, wellbore, EXTRA_TRAJECTORY));
    }

    public void addExtraTrajectoryToWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, EXTRA_TRAJECTORY, xml);
    }

    public void updateExtraTrajectoryToWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, EXTRA_TRAJECTORY, xml);
    }

    /** The depth shifts of the wellbore's core data as JSON, or null when none are stored. */
    public String getShiftDepth(String projectName, String wellUid, String wellbore) {
        return readItem(null, projectName, wellUid, wellbore, DEPTH_SHIFT);
    }

    // ---- formations

    /** The formation tops XML, or null when none are stored. */
    public String getFormationDataset(H5File file, String projectName, String wellUid, String wellbore) {
        return readItem(file, projectName, wellUid, wellbore, FORMATIONS);
    }

    /** Stores the formation tops with the flag that says whether lithology cut-offs follow them. */
    public void addFormationToWellBore(String projectName, String wellUid, String wellbore, String xml, String updateCutoffs) {
        writeItem(projectName, wellUid, wellbore, FORMATIONS, xml);
        // The flag is an attribute on the formations dataset, so it can only be set after
        // writeItem has written it. The wellbore path is looked up again in this second write.
        write(null, f -> PrinonexHDF_FileIO2.addAttributeToNode(f, wellborePath(f, projectName, wellUid, wellbore) + "/" + FORMATIONS,
                new String[]{UPDATE_CUTOFFS}, new String[]{updateCutoffs}));
    }

    public void updateFormationDataset(String projectName, String wellUid, String wellbore, String xml, String updateCutoffs) {
        addFormationToWellBore(projectName, wellUid, wellbore, xml, updateCutoffs);
    }

    /** An attribute of the formation tops as a one-string array, or null when it is absent. */
    public Object getWellboreTopsAttributeValue(H5File file, String projectName, String wellUid, String wellbore, String key) {
        String value = read(file, f -> {
            String path = wellborePath(f, projectName, wellUid, wellbore);
            return path == null ? null : PrinonexHDF_FileIO2.getAttributeForKey(f, path + "/" + FORMATIONS, key);
        });
        // Wrapped as a one-element array, for example "true" becomes {"true"}.
        return value == null ? null : new String[]{value};
    }

    public void setFormationsMetaData(String projectName, String wellUid, String wellbore, String metadata) {
        // The note is an attribute on the wellbore group itself, not on the formations dataset.
        write(null, f -> PrinonexHDF_FileIO2.addAttributeToNode(f, wellborePath(f, projectName, wellUid, wellbore),
                new String[]{FORMATIONS_METADATA}, new String[]{metadata}));
    }

    public void updateFormationsMetaData(String projectName, String wellUid, String wellbore, String metadata) {
        setFormationsMetaData(projectName, wellUid, wellbore, metadata);
    }

    /** Stores the measurements of one kind (leak-off tests, RFT, ...) as XML under its key. */
    public void addOrUpdateFormationMeasurementData(String projectName, String wellUid, String wellbore, String key, String xml) {
        // Each key is its own dataset: key "LOT" is stored at
        // <wellbore>/FormationMeasurements/LOT.
        writeItem(projectName, wellUid, wellbore, MEASUREMENTS + "/" + key, xml);
    }

    /** The measurements of one kind, or null when none are stored. */
    public String getFormationMesurementDataset(String projectName, String wellUid, String wellbore, String key) {
        return readItem(null, projectName, wellUid, wellbore, MEASUREMENTS + "/" + key);
    }

    // ---- tubulars and perforations

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The casing string's tubular XML; empty when none is stored, as for the three below. */
    public String getTubularData(H5File file, String projectName, String wellUid, String wellbore) {
        return orEmpty(readItem(file, projectName, wellUid, wellbore, TUBULAR));
    }

    public String getTubularExtraData(H5File file, String projectName, String wellUid, String wellbore) {
        return orEmpty(readItem(file, projectName, wellUid, wellbore, TUBULAR_EXTRA));
    }

    public void addTubularTOWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TUBULAR, xml);
    }

    public void updateTubularTOWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TUBULAR, xml);
    }

    public void addTubularExtraTOWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TUBULAR_EXTRA, xml);
    }

    public void updateTubularExtraTOWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TUBULAR_EXTRA, xml);
    }

    public String getTubingData(H5File file, String projectName, String wellUid, String wellbore) {
        return orEmpty(readItem(file, projectName, wellUid, wellbore, TUBING));
    }

    public String getTubingExtraData(H5File file, String projectName, String wellUid, String wellbore) {
        return orEmpty(readItem(file, projectName, wellUid, wellbore, TUBING_EXTRA));
    }

    public void addTubingTOWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TUBING, xml);
    }

    public void updateTubingTOWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TUBING, xml);
    }

    public void addTubingExtraTOWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TUBING_EXTRA, xml);
    }

    public void updateTubingExtraTOWellBore(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, TUBING_EXTRA, xml);
    }

    /** The perforations XML, or null when none are stored. */
    public String getPerforationsSetting(String projectName, String wellUid, String wellbore) {
        return readItem(null, projectName, wellUid, wellbore, PERFORATIONS);
    }

    public void updatePerforationsSetting(String projectName, String wellUid, String wellbore, String xml) {
        writeItem(projectName, wellUid, wellbore, PERFORATIONS, xml);
    }

    // ---- views of a wellbore

    String viewsPath(H5File file, String projectName, String wellUid, String wellbore) throws Exception {
        String path = wellborePath(file, projectName, wellUid, wellbore);
        return path == null ? null : path + "/" + VIEWS;
    }

    /** The path of the view named by id or, failing that, by name; null when neither. */
    String viewPath(H5File file, String projectName, String wellUid, String wellbore, String view) throws Exception {
        String views = viewsPath(file, projectName, wellUid, wellbore);
        // A view can only be found inside a wellbore that resolves, by id or by name.
        if (views == null || view == null) {
            return null;
        }
        // The view id is trimmed before the lookup by id. The lookup by name trims and ignores
        // case too.
        if (file.get(views + "/" + view.trim()) != null) {
            return views + "/" + view.trim();
        }
        String id = idForName(file, views, view);
        return id == null ? null : views + "/" + id;
    }

    /** The ids of the wellbore's views; empty when there are none. */
    public List<String> getViewNodesList(String hdfFilePath, String projectName, String wellUid, String wellbore) {
        return getInstance(hdfFilePath).getViewNodesList((H5File) null, projectName, wellUid, wellbore);
    }

    public List<String> getViewNodesList(H5File file, String projectName, String wellUid, String wellbore) {
        List<String> list = read(file, f -> {
            String views = viewsPath(f, projectName, wellUid, wellbore);
            return views == null ? null : PrinonexHDF_FileIO2.getMemberNames(f, views);
        });
        return list == null ? new ArrayList<>() : list;
    }

    /** The view's name, or null when the wellbore has no such view. */
    public String getViewNameForViewID(String projectName, String wellUid, String wellbore, String hdfFilePath, String viewID) {
        return getInstance(hdfFilePath).getViewNameForViewID(projectName, wellUid, wellbore, (H5File) null, viewID);
    }

    public String getViewNameForViewID(String projectName, String wellUid, String wellbore, H5File file, String viewID) {
        return read(file, f -> {
            String path = viewPath(f, projectName, wellUid, wellbore, viewID);
            return path == null ? null : PrinonexHDF_FileIO2.getAttributeForKey(f, path, NAME);
        });
    }

    /** The id of the wellbore's view with this name, or null when there is none. */
    public String getViewIDForViewName(String projectName, String wellUid, String wellbore, String hdfFilePath, String viewName) {
        return getInstance(hdfFilePath).getViewIDForViewName(projectName, wellUid, wellbore, (H5File) null, viewName);
    }

    public String getViewIDForViewName(String projectName, String wellUid, String wellbore, H5File file, String viewName) {
        return read(file, f -> {
            String views = viewsPath(f, projectName, wellUid, wellbore);
            return views == null ? null : idForName(f, views, viewName);
        });
    }

    /** Creates a view with a new id and the name; returns the id, or null when it could not be made. */
    public String addView(String projectName, String wellUid, String wellbore, String viewName) {
        String id = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        boolean done = write(null, f -> {
            // The views path is looked up inside the write, so the view goes under the wellbore
            // the argument resolves to, by id or name.
            String path = viewsPath(f, projectName, wellUid, wellbore) + "/" + id;
            PrinonexHDF_FileIO2.createGroup(f, path);
            PrinonexHDF_FileIO2.addAttributeToNode(f, path, new String[]{NAME}, new String[]{viewName});
        });
        // The id is discarded when the write reports failure.
        return done ? id : null;
    }

    public void updateViewName(String projectName, String wellUid, String wellbore, String viewID, String viewName) {
        write(null, f -> PrinonexHDF_FileIO2.addAttributeToNode(f, viewPath(f, projectName, wellUid, wellbore, viewID),
                new String[]{NAME}, new String[]{viewName}));
    }

    /** Removes the view, named by id or name. */
    public void removeViewFromHDF(String projectName, String wellUid, String wellbore, String viewID) {
        write(null, f -> {
            String path = viewPath(f, projectName, wellUid, wellbore, viewID);
            // An unknown view leaves the file unchanged instead of removing some other path.
            if (path != null) {
                PrinonexHDF_FileIO2.removeDataset(f, path);
            }
        });
    }

    /** Whether the view stores its track settings. */
    public boolean isSubViewExists(String projectName, String wellUid, String wellbore, String viewID) {
        return isSubViewExists(null, projectName, wellUid, wellbore, viewID);
    }

    public boolean isSubViewExists(H5File file, String projectName, String wellUid, String wellbore, String viewID) {
        // A view counts as having settings only when its settings dataset reads as non-null.
        return getViewDataset(file, projectName, wellUid, wellbore, viewID) != null;
    }

    /** The view's stored track settings XML, or null when there are none. */
    public String getViewDataset(String projectName, String wellUid, String wellbore, String viewID) {
        return getViewDataset(null, projectName, wellUid, wellbore, viewID);
    }

    public String getViewDataset(H5File file, String projectName, String wellUid, String wellbore, String viewID) {
        return read(file, f -> {
            String path = viewPath(f, projectName, wellUid, wellbore, viewID);
            return path == null ? null : PrinonexHDF_FileIO2.getDatasetasString(f, path + "/" + VIEW_SETTINGS);
        });
    }

    /** Stores the view's track settings XML. */
    public void setViewDataset(String projectName, String wellUid, String wellbore, String viewID, String xml) {
        // The view is found by id or name, as for reads.
        write(null, f -> PrinonexHDF_FileIO2.writeStringDataset(f, viewPath(f, projectName, wellUid, wellbore, viewID) + "/" + VIEW_SETTINGS, xml));
    }

    // ---- project views

    static String projectViewsPath(String projectName) {
        // Only the project name is trimmed; project view ids are used as passed.
        return "/" + projectName.trim() + "/ProjectViews";
    }

    /** The ids of the project's views. */
    public List<String> getProjectViewNodesList(String hdfFilePath, String projectName) {
        List<String> list = getInstance(hdfFilePath).read(null, f -> PrinonexHDF_FileIO2.getMemberNames(f, projectViewsPath(projectName)));
        return list == null ? new ArrayList<>() : list;
    }

    public String getProjectViewNameForViewID(String projectName, String hdfFilePath, String viewID) {
        return getInstance(hdfFilePath).getProjectViewNameForViewID(projectName, (H5File) null, viewID);
    }

    /** The project view's name, or null when there is no such view. */
    public String getProjectViewNameForViewID(String projectName, H5File file, String viewID) {
        // Only the id is looked up; unlike wellbore views, a name here does not fall back to a
        // name match.
        return read(file, f -> PrinonexHDF_FileIO2.getAttributeForKey(f, projectViewsPath(projectName) + "/" + viewID, NAME));
    }

    /** The id of the project's view with this name, or null when there is none. */
    public String getProjectViewIDForViewName(String projectName, String hdfFilePath, String viewName) {
        return getInstance(hdfFilePath).read(null, f -> idForName(f, projectViewsPath(projectName), viewName));
    }

    /** Creates a project view with a new id and the name; returns the id, or null on failure. */
    public String addProjectView(String projectName, String viewName) {
        String id = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        // The path does not depend on the open file, so it is built before the write.
        String path = projectViewsPath(projectName) + "/" + id;
        boolean done = write(null, f -> {
            PrinonexHDF_FileIO2.createGroup(f, path);
            PrinonexHDF_FileIO2.addAttributeToNode(f, path, new String[]{NAME}, new String[]{viewName});
        });
        return done ? id : null;
    }
}
