package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;

import javax.swing.JFrame;

/**
 * Copies a wellbore of a well, with its logs and views, under a new name that none of the well's
 * wellbores has.
 */
public class DuplicateWellboreNameDialog extends AbstractDuplicateNameDialog {

    private final String wellUid;
    private final String wellboreUid;
    /**
     * Given at construction, so isTaken checks only these names and not the project file.
     */
    private final String[] wellboreNames;

    /** @param wellboreNames the names of the well's wellbores */
    public DuplicateWellboreNameDialog(JFrame parent, String wellUid, String wellboreUid, String[] wellboreNames, boolean modal) {
        super(parent, modal, "Wellbore");
        this.wellUid = wellUid;
        this.wellboreUid = wellboreUid;
        this.wellboreNames = wellboreNames;
    }

    /** Whether one of the well's wellbores has the name. */
    @Override
    protected boolean isTaken(String name) {
        for (String existing : wellboreNames) {
            // Null entries are skipped. Case and spaces around existing names are ignored; the
            // name itself is already trimmed by the base class.
            if (existing != null && existing.trim().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** Copies the wellbore. */
    @Override
    protected boolean copy(String name) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).duplicateWellboreInHdf(
                project.getProject_Properties().getProjectName(), wellUid, wellboreUid, name);
        // Always reports success, so the dialog closes with isIsOk true once
        // duplicateWellboreInHdf returns.
        return true;
    }
}
