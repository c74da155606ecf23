/*
 * Supplies the histogram track for AbstractAddTrackAction: a depth track chart titled Histogram,
 * spanning the depth range passed in, built for the master panel's well and the wellbore argument.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.mod.HistogramCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import org.jfree.data.Range;

/**
 * Adds a histogram (log bar) track.
 */
public class AddHistogramTrack_Action extends AbstractAddTrackAction<HistogramCompareResultChartPanel> {

    @Override
    public String getName() {
        // The action's display name.
        return "Add Histogram Track";
    }

    @Override
    protected HistogramCompareResultChartPanel createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        HistogramCompareResultChartPanel cp = new HistogramCompareResultChartPanel(Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart("Histogram",
                range, masterPanel.getWellID(), wellboreID), true, true);
        cp.setWellUid(masterPanel.getWellID());
        // Well and wellbore are set on the track as well as passed to the chart, so the track
        // itself carries them.
        cp.setWellBore(wellboreID);
        cp.setMasterPanel(masterPanel);
        return cp;
    }
}
