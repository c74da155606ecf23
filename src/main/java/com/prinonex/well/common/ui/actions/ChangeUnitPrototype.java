/*
 * Menu action that opens the unit-rendering test dialog over the main window and sets its position
 * and title; asynchronous() returns false, so the work runs on the calling thread.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.well.common.ui.testPrototype.UnitRenderingPrototypeTestDialog;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class ChangeUnitPrototype extends CallableSystemAction {

    public ChangeUnitPrototype() {

    }

    @Override
    public void performAction() {
        // The main window is cast to JFrame so it can be the dialog's owner and the anchor used
        // for positioning.
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        UnitRenderingPrototypeTestDialog unitRenderingPrototypeTestDialog = new UnitRenderingPrototypeTestDialog(mainframe, true);
        unitRenderingPrototypeTestDialog.setVisible(true);
        unitRenderingPrototypeTestDialog.setLocationRelativeTo(mainframe);

        unitRenderingPrototypeTestDialog.setTitle("Unit Rendering Prototype Test Dialog");

    }

    protected void saveDisplayUnits() {

    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public String getName() {
        return "Change Unit Prototype Test";
    }

    @Override
    protected boolean asynchronous() {
        // Returning false makes the system action run performAction synchronously instead of
        // handing it to a background thread.
        return false;
    }

}
