/*
 * Supplies the info node track for AbstractAddTrackAction: a depth track chart titled Info Nodes
 * over the given range, for the master panel's well and the given wellbore.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import org.jfree.data.Range;

/**
 * Adds an info node (core description) track.
 */
public class AddInfoNodeTrack_Action extends AbstractAddTrackAction<AnnotationCompareResultChartPanel> {

    @Override
    public String getName() {
        return "Add Info Node Track";
    }

    @Override
    protected AnnotationCompareResultChartPanel createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        // The two true flags turn on the track's smart renderer and its remove-panel option.
        AnnotationCompareResultChartPanel cp = new AnnotationCompareResultChartPanel(Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart("Info Nodes",
                range, masterPanel.getWellID(), wellboreID), true, true);
        cp.setWellUid(masterPanel.getWellID());
        cp.setWellBore(wellboreID);
        // With the master panel set, Show Info Nodes reads well and wellbore from the panel rather
        // than from the track.
        cp.setMasterPanel(masterPanel);
        return cp;
    }
}
