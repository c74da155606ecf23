package com.prinonex.datapreparation.generic.common.actions;

import com.prinonex.datapreparation.panels.CrossPlotTrackPanel;
import com.prinonex.xkria.energy.plots.actions.AbstractAddTrackAction;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import org.jfree.data.Range;

/**
 * Adds a cross plot of two logs of the wellbore to the row of tracks.
 */
public class AddNewCrossPlot_Action extends AbstractAddTrackAction<CrossPlotTrackPanel> {

    @Override
    public String getName() {
        return "Add Cross Plot";
    }

    @Override
    protected CrossPlotTrackPanel createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        // The panel is tied to the master panel's well and to the wellbore passed in.
        return new CrossPlotTrackPanel(masterPanel.getWellID(), wellboreID);
    }
}
