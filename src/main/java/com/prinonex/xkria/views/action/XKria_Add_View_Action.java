package com.prinonex.xkria.views.action;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Base of the "Add View" action of the well window: its name and its running on the event thread,
 * since adding a view asks the user for the view. The subclass of the product asks for the view
 * and creates it in its {@link #performAction()}, after calling this one.
 */
public class XKria_Add_View_Action extends CallableSystemAction {

    /**
     * The base action has no work of its own before the subclass asks for the new view (the
     * subclass saves the current view only for a wellbore view, never for a project view).
     */
    @Override
    public void performAction() {
        // nothing to prepare: everything depends on the view the subclass asks for
    }

    /**
     * The title the platform shows for this action in menus and toolbars.
     */
    @Override
    public String getName() {
        return "Add View";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * False keeps performAction on the thread that invokes the action instead of a background
     * thread, which the subclass needs to show its dialog.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
