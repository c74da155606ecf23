package com.prinonex.datapreparation.panels;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The logs of the data preparation view of a wellbore: a log master panel, without the well
 * design, to which the logs being prepared are added as tracks.
 */
public class LogsPanel extends JPanel {

    private final Xkria_Log_Master_Panel masterPanel;

    public LogsPanel(String wellID, String wellboreID) {
        super(new BorderLayout());
        // The panel is made once and kept, so getMasterPanel always returns the same one for
        // tracks to be added to.
        masterPanel = new Xkria_Log_Master_Panel(wellID, wellboreID, false);
        add(masterPanel, BorderLayout.CENTER);
    }

    /** The log master panel showing the logs. */
    public Xkria_Log_Master_Panel getMasterPanel() {
        return masterPanel;
    }
}
