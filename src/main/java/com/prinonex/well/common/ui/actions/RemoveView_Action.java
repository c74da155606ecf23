/*
 * Removes the current view from each open well window showing the active well and its active
 * wellbore. performAction does nothing without an active project, active well or well uid. It then
 * compares every opened WellTopComponent's well ID and wellbore ID with the active ones, ignoring
 * case, and calls removeView on each match.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;

import java.util.Set;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

/**
 * Remove Action for the Current View.
 */
public class RemoveView_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            if (activeProject.getActiveWell() != null) {
                String wellID = activeProject.getActiveWell().getUid();
                if (wellID != null) {
                    // A null wellbore ID matches no window, since String.equalsIgnoreCase(null)
                    // returns false.
                    String wellBoreID = activeProject.getActiveWellbore(wellID);
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    // The loop does not stop at the first match, so every window on the same well
                    // and wellbore has its view removed.
                    for (TopComponent t : set) {
                        if (t instanceof WellTopComponent) {
                            WellTopComponent top = (WellTopComponent) t;
                            if (top.getWellId().equalsIgnoreCase(wellID) && top.getWellBoreId().equalsIgnoreCase(wellBoreID)) {
                                top.removeView();

                            }
                        }
                    }
                }

            }

        }
    }

    @Override
    /**
     * Returns the Name of this Action.
     */
    public String getName() {
        return "Remove View";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
