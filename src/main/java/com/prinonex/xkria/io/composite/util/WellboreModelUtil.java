package com.prinonex.xkria.io.composite.util;

import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.util.PB_FormationsCache;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

/**
 * Model wellbores: a wellbore modelled on an offset wellbore of the same well, an actual
 * wellbore (one that is not itself a model), from which it takes its formation tops.
 */
public class WellboreModelUtil {

    /**
     * Name of the tops attribute whose first value is copied to a new model wellbore along with
     * the formations.
     */
    static final String UPDATE_CUTOFFS = "updatecutoffs";

    private static WellboreModelUtil instance;

    private WellboreModelUtil() {
    }

    /**
     * Lazy singleton; synchronized so two threads cannot each create an instance.
     */
    public static synchronized WellboreModelUtil getInstance() {
        if (instance == null) {
            instance = new WellboreModelUtil();
        }
        return instance;
    }

    /** The ids of the well's actual wellbores, in stored order. */
    private List<String> actualWellbores(PB_WellBore_IO_Manager manager, String projectName, String wellUid, String hdfFilePath) {
        List<String> ids = new ArrayList<>();
        for (String id : manager.getWellboreNodesList(hdfFilePath, projectName, wellUid)) {
            // Model wellbores are left out, so a wellbore is only ever modelled on an actual one.
            if (!manager.isModelWellbore(null, projectName, wellUid, id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * The offset wellbore for a new wellbore of the well: the well's active wellbore when it is
     * an actual one, else its first actual wellbore; empty when it has none.
     */
    public String getOffsetWellboreID(MelsaTix_Project project, PB_WellBore_IO_Manager manager, String projectName, String wellUid, String hdfFilePath) {
        List<String> actual = actualWellbores(manager, projectName, wellUid, hdfFilePath);
        String active = project.getActiveWellbore(wellUid);
        // The active wellbore is used only if it is actual; a model active wellbore falls through
        // to the first actual one.
        if (active != null && actual.contains(active)) {
            return active;
        }
        // Empty string rather than null when the well has no actual wellbore.
        return actual.isEmpty() ? "" : actual.get(0);
    }

    /**
     * Asks the user for the offset wellbore of the wellbore with the name, among the well's other
     * actual wellbores; the one it is modelled on now, else the default offset, is offered first.
     * Returns the chosen id, or empty when there is none to choose or the user cancels.
     */
    public String getOffsetWellboreIDForCurrentWellbore(MelsaTix_Project project, PB_WellBore_IO_Manager manager, String projectName,
            String wellUid, String wellboreName, String hdfFilePath) {
        String current = manager.getWellboreIDForWellboreName(projectName, wellUid, hdfFilePath, wellboreName);
        List<String> ids = actualWellbores(manager, projectName, wellUid, hdfFilePath);
        // A wellbore is never offered as its own offset; nothing is removed when current is null
        // or a model.
        ids.remove(current);
        if (ids.isEmpty()) {
            return "";
        }
        String[] names = new String[ids.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = manager.getWellboreNameForWellboreID(projectName, wellUid, hdfFilePath, ids.get(i));
        }
        // The stored offset is looked up only when the name resolved to an id.
        String offset = current == null ? null : manager.getOffsetWellboreIDForWellboreID(projectName, wellUid, null, current);
        // A stored offset that is no longer among the offered ids falls back to the default.
        if (offset == null || !ids.contains(offset)) {
            offset = getOffsetWellboreID(project, manager, projectName, wellUid, hdfFilePath);
        }
        // The default may be the current wellbore itself or empty, so it is preselected only if it
        // is offered; otherwise the first name is.
        Object chosen = JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(),
                "Offset wellbore of " + wellboreName + ":", "Offset Wellbore", JOptionPane.QUESTION_MESSAGE, null, names,
                ids.contains(offset) ? names[ids.indexOf(offset)] : names[0]);
        // A cancelled dialog gives null and ends here. The name maps back to its id by position;
        // if two wellbores share a name, the first one's id is returned.
        for (int i = 0; chosen != null && i < names.length; i++) {
            if (chosen.equals(names[i])) {
                return ids.get(i);
            }
        }
        return "";
    }

    /**
     * Makes the wellbore a model of the offset wellbore: records the offset and gives it the
     * offset wellbore's formation tops, when the offset has any.
     */
    public void handledWellboreModel(MelsaTix_Project project, String wellUid, String wellboreID, String offsetWellboreID) {
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager manager = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
        // The offset is recorded even when it has no formation tops to copy.
        manager.updateOffsetWellBoreID(projectName, wellUid, wellboreID, offsetWellboreID);
        String formations = manager.getFormationDataset(null, projectName, wellUid, offsetWellboreID);
        if (formations == null) {
            return;
        }
        Object updateCutoffs = manager.getWellboreTopsAttributeValue(null, projectName, wellUid, offsetWellboreID, UPDATE_CUTOFFS);
        // Only a String[] value counts, and its first element is stored; otherwise "false" is
        // stored.
        manager.addFormationToWellBore(projectName, wellUid, wellboreID, formations,
                updateCutoffs instanceof String[] ? ((String[]) updateCutoffs)[0] : "false");
        try {
            // The cache is filled after the store so the in-memory markers match it. A parse
            // failure is only logged; the stored tops stay and the cache is not updated.
            PB_FormationsCache.getInstance(wellUid, wellboreID).setFormationMarkerArray(ObjFormationMarkers.Factory.parse(formations).getFormationMarkerArray());
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
