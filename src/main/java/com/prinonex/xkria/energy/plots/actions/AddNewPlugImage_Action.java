/*
 * Supplies the plug image track for AbstractAddTrackAction: a CoreDepthImagePanel around a depth
 * track chart titled Plug Images, over the given range, for the master panel's well and the given
 * wellbore.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.ui.panels.CoreDepthImagePanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import org.jfree.data.Range;

/**
 * Adds a track showing sample images at their depths, such as those of a plug depth track.
 */
public class AddNewPlugImage_Action extends AbstractAddTrackAction<CoreDepthImagePanel> {

    @Override
    public String getName() {
        return "Add Plug Image Track";
    }

    @Override
    protected CoreDepthImagePanel createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        // Unlike the other chart tracks, this one is built from the chart alone and is given no
        // master panel.
        CoreDepthImagePanel cp = new CoreDepthImagePanel(Xkria_Log_Plot_Manager.getInstance().createDepthTrackChart("Plug Images",
                range, masterPanel.getWellID(), wellboreID));
        cp.setWellUid(masterPanel.getWellID());
        cp.setWellBore(wellboreID);
        return cp;
    }
}
