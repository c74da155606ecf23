/*
 * Supplies the plug depth track for AbstractAddTrackAction: a depth track chart titled Plug Depths
 * over the given range, for the master panel's well and the given wellbore.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import org.jfree.data.Range;

/**
 * Adds a plug depth track.
 */
public class AddPlugDepth_Action extends AbstractAddTrackAction<PlugDepthCompareResultChartPanel> {

    @Override
    public String getName() {
        // Display name of the action.
        return "Add Plug Depth Track";
    }

    @Override
    protected PlugDepthCompareResultChartPanel createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        PlugDepthCompareResultChartPanel cp = new PlugDepthCompareResultChartPanel(Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart("Plug Depths",
                range, masterPanel.getWellID(), wellboreID), true, true);
        cp.setWellUid(masterPanel.getWellID());
        cp.setWellBore(wellboreID);
        // The track keeps the master panel it was added to.
        cp.setMasterPanel(masterPanel);
        return cp;
    }
}
