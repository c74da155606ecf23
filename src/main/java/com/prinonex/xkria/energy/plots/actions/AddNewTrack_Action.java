/*
 * Supplies an empty log track for AbstractAddTrackAction: a depth track chart titled New Track
 * over the given range, tagged as a log track of the master panel's well and the given wellbore.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import org.jfree.data.Range;

/**
 * Adds an empty log track; logs are overlaid on it from its popup menu or a saved view.
 */
public class AddNewTrack_Action extends AbstractAddTrackAction<CompareResultChartPanel> {

    @Override
    public String getName() {
        return "Add New Track";
    }

    @Override
    protected CompareResultChartPanel createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        CompareResultChartPanel cp = new CompareResultChartPanel(Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart("New Track",
                range, masterPanel.getWellID(), wellboreID), true, true);
        // Each call draws a new id from the generator; the view knows the track by this id.
        cp.setId(Long.toString(PrinonexUniqueIDGenerator.getUniqueID()));
        // Class name and type mark it as a plain log track; no master panel is set.
        cp.setClassName("normal.log");
        cp.setType("log");
        cp.setWellUid(masterPanel.getWellID());
        cp.setWellBore(wellboreID);
        return cp;
    }
}
