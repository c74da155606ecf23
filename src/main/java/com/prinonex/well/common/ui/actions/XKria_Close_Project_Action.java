/*
 * Menu action labelled "Close" whose performAction has an empty body, so running it changes
 * nothing; asynchronous returns false, so it runs synchronously on the calling thread.
 */
package com.prinonex.well.common.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

@SuppressWarnings("serial")
public class XKria_Close_Project_Action extends CallableSystemAction {

    @Override
    public void performAction() {
    	
    	
    }

    @Override
    public String getName() {
        return "Close";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
