/*
 * Declares a synchronous action labelled "Load to Database" that, when a project is active,
 * registers all wells with the database through a data browser panel.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.well.common.ui.panels.DataBrowserPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class LoadToDatabaseAction extends CallableSystemAction {

    public LoadToDatabaseAction() {
        // The action starts disabled until setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    public void performAction() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            // A fresh panel is built just to run the registration, and without an active project
            // nothing happens.
            DataBrowserPanel panel = new DataBrowserPanel();
            panel.registerAllWellsToDatabase();

        }
    }

    @Override
    public String getName() {
        return "Load to Database";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        // Unlike the loader-based icons, the icon here is a fixed classpath resource.
        return "com/prinonex/ui/icons/common/database.gif";
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
