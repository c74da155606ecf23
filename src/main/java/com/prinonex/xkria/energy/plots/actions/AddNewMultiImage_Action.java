package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import org.jfree.data.Range;

/**
 * Adds a panel showing images in a grid to the row of tracks.
 */
public class AddNewMultiImage_Action extends AbstractAddTrackAction<MultiImagePanel2> {

    @Override
    public String getName() {
        return "Add Multi Image Panel";
    }

    /**
     * Built without well, wellbore or depth range, so every call gives the same kind of panel
     * whatever the master panel.
     */
    @Override
    protected MultiImagePanel2 createPanel(Xkria_Log_Master_Panel masterPanel, Range range, String wellboreID) {
        return new MultiImagePanel2();
    }
}
