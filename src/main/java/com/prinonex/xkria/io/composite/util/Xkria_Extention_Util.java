package com.prinonex.xkria.io.composite.util;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;

/**
 * Helpers for wells and wellbores of the active project that the model-wellbore extension
 * uses.
 */
public class Xkria_Extention_Util {

    /**
     * Static helpers only; never instantiated.
     */
    private Xkria_Extention_Util() {
    }

    /** The extra information XML of the active project's active well, or null when there is none. */
    public static String getWellExtraInformation() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // No active project or well gives null rather than an exception.
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        return PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getWellExtInfo(project.getProject_Properties().getProjectName(), project.getActiveWell().getUid());
    }

    /** Whether the well's wellbore (by id or name) of the active project is modelled on an offset wellbore. */
    public static boolean isModelWellbore(String wellUid, String wellbore) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // Without an active project, no wellbore counts as a model.
        if (project == null) {
            return false;
        }
        return PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .isModelWellbore(null, project.getProject_Properties().getProjectName(), wellUid, wellbore);
    }

    /**
     * Creates a wellbore with a new id and the name in the well, with the default module
     * descriptor (the empty one when there is no default) and the offset wellbore it is modelled
     * on (none when empty). Returns the new id, or null when the well does not exist.
     */
    public static String addNewWellbore(PB_Well_IO_Manager wellIOManager, String projectName, String wellUid, String wellboreName,
            PB_WellBore_IO_Manager wellboreIOManager, String offsetWellboreID) {
        // The well's name serves as the existence check, so nothing is written for an unknown
        // well.
        if (wellIOManager.getWellName(projectName, wellUid) == null) {
            return null;
        }
        String id = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        String descriptor = DataFlow_Registry.getInstance().getDefaultModuleDescriptorAsXML();
        // Falls back to the empty descriptor so the new wellbore always gets one.
        if (descriptor == null) {
            descriptor = DataFlow_Registry.getInstance().getEmptyDescriptorAsXML();
        }
        wellboreIOManager.addWellBoreToWell(projectName, wellUid, id, wellboreName, descriptor, offsetWellboreID);
        return id;
    }
}
