package com.prinonex.xkria.views.action;

import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Saves the views of the project: the current view of every open well window is written to the
 * project file with the tracks it shows now. Nothing is saved while a project is being opened.
 */
public class XKria_Project_SaveViews_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        // All the work is done by the shared views utility; this action adds no condition of its
        // own.
        XKria_Views_Utility.getInstance().saveAllViews();
    }

    @Override
    public String getName() {
        return "Save Views";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * False runs the save on the invoking thread rather than in the background.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
