package com.prinonex.xkria.breakoutwidth.impl.ui;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The breakout view of a well window: a master panel with the breakout tracks of the active
 * project's active well and wellbore (see Breakoutwidth_Module_Manager).
 */
public class Breakout_MasterPanel extends JPanel {

    private final Xkria_Log_Master_Panel logMasterPanel;

    public Breakout_MasterPanel() {
        super(new BorderLayout());
        // The active project must have an active well and wellbore when the panel is made; the
        // panel keeps them even if the active well changes later.
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        logMasterPanel = Xkria_Log_Master_Panel.getMasterPanel(wellID, wellboreID, true);
        // Tracks are added once for each panel made; the depth iterator keeps them and redraws
        // them when it reads the rows again.
        Breakoutwidth_Module_Manager.getInstance(wellID, wellboreID).addTracks(logMasterPanel);
        add(logMasterPanel, BorderLayout.CENTER);
    }

    /** The master panel holding the tracks. */
    public Xkria_Log_Master_Panel getLogMasterPanel() {
        return logMasterPanel;
    }
}
