/*
 * Action that brings the project data browser window to the front and refreshes its tree, doing
 * all window work on the Swing event thread.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;

import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class DataBrowserTopComponent_Action extends CallableSystemAction {


    @Override
    public void performAction() {
        // Lookup and opening are deferred to the event dispatch thread because they touch Swing
        // components, so the action returns before the window appears.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TopComponent tc = WindowManager.getDefault().findTopComponent(
                        "DataBrowserTopComponent");
                DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
                // The window is opened, made visible and activated first; the tree refresh runs
                // last, on the already-open window.
                c1.open();
                c1.setVisible(true);
                c1.requestActive();
                c1.updateProjectDataBrowserTree();
            }
        });
    }

    @Override
    public String getName() {
        return "ProjectBrowser";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

}
