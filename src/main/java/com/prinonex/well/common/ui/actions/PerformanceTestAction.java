/*
 * Opens a performance test dialog, and provides a menu item that is visible only when the system
 * property SHOW_PERFORMANCE_DIALG is "true", ignoring case.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.well.common.ui.Dialogs.PerformanceTestDialog;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Performance Test Action.
 */
public class PerformanceTestAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // The dialog is created with no owner window, so it is not tied to the main window.
        PerformanceTestDialog performanceTestDialog = new PerformanceTestDialog(null, true);
        performanceTestDialog.setVisible(true);
    }

    @Override
    public String getName() {
        return "Performance";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    public JMenuItem getMenuPresenter() {
        JMenuItem menuPresenter = super.getMenuPresenter();
        // Read each time the presenter is built, with a default of "false". Only the item's
        // visibility changes; the action's enabled state is not touched here.
        String property = System.getProperty("SHOW_PERFORMANCE_DIALG", "false");
        if (property.equalsIgnoreCase("true")) {
            menuPresenter.setVisible(true);
        } else {
            menuPresenter.setVisible(false);
        }
        return (menuPresenter);

    }
    
}
