package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.ui.panels.MultiHistogramPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import org.jfree.data.Range;

/**
 * Adds a panel of log histograms (value distributions) to the row of tracks.
 */
public class AddMultiHistogramPanel_Action extends AbstractAddTrackAction<MultiHistogramPanel> {

    @Override
    public String getName() {
        return "Add Multi Histogram Panel";
    }

    /**
     * Only the well and wellbore are used; the depth range does not reach this panel.
     */
    @Override
    protected MultiHistogramPanel createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        return new MultiHistogramPanel(masterPanel.getWellID(), wellboreID);
    }
}
