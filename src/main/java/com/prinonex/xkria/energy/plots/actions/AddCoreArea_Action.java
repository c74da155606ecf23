/*
 * Supplies the core image track that AbstractAddTrackAction adds: a depth track chart titled Core
 * Images over the given range, for the master panel's well and the given wellbore.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import org.jfree.data.Range;

/**
 * Adds a core image track.
 */
public class AddCoreArea_Action extends AbstractAddTrackAction<CoreAreaCompareResultChartPanel> {

    @Override
    public String getName() {
        // Shown as the action's name in menus.
        return "Add Core Image Track";
    }

    @Override
    protected CoreAreaCompareResultChartPanel createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        CoreAreaCompareResultChartPanel cp = new CoreAreaCompareResultChartPanel(Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart("Core Images",
                range, masterPanel.getWellID(), wellboreID), true, true);
        cp.setWellUid(masterPanel.getWellID());
        // The wellbore comes from the argument, which addTrackToMasterPanel has already defaulted
        // to the panel's own.
        cp.setWellBore(wellboreID);
        cp.setMasterPanel(masterPanel);
        return cp;
    }
}
