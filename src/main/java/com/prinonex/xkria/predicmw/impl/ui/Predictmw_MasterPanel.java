package com.prinonex.xkria.predicmw.impl.ui;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The mud weight prediction view of a well window: a master panel with the mud weight window
 * track of the active project's active well and wellbore (see PredictMW_Module_Manager).
 */
public class Predictmw_MasterPanel extends JPanel {

    private final Xkria_Log_Master_Panel logMasterPanel;

    public Predictmw_MasterPanel() {
        super(new BorderLayout());
        // Needs an active project with an active well. Both are read only here, so the panel stays
        // on the wellbore that was active when it was made.
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        logMasterPanel = Xkria_Log_Master_Panel.getMasterPanel(wellID, wellboreID, true);
        // The track is added before the master panel is placed in this panel.
        PredictMW_Module_Manager.getInstance(wellID, wellboreID).addTracks(logMasterPanel);
        add(logMasterPanel, BorderLayout.CENTER);
    }

    /** The master panel holding the track. */
    public Xkria_Log_Master_Panel getLogMasterPanel() {
        return logMasterPanel;
    }
}
