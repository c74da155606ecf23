/*
 * Declares a synchronous menu action labelled "Import Log Data" that has no help topic and whose
 * performAction body is empty, so invoking it changes nothing.
 */
package com.prinonex.well.common.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class Import_Log_Data_Action extends CallableSystemAction {

    public Import_Log_Data_Action() {
    }

    @Override
    public void performAction() {
    }

    @Override
    public String getName() {
        return "Import Log Data";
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
