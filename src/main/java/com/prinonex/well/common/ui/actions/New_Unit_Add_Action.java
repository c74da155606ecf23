package com.prinonex.well.common.ui.actions;

import com.prinonex.well.common.ui.Dialogs.Add_New_Unit_Dialog;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Action to Launch Add New Unit Dialog.
 */
public class New_Unit_Add_Action extends CallableSystemAction {

    @Override
    /**
     * Open New Unit Dialog
     */
    public void performAction() {
        // The main window must be a JFrame; any other window type throws ClassCastException here.
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        // Modal, so setVisible below blocks until the dialog closes.
        Add_New_Unit_Dialog dialog = new Add_New_Unit_Dialog(frame, true);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    /**
     * Default Constructor.
     */
    public New_Unit_Add_Action() {
        // Created disabled until setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    /**
     * Get the Name of This Action.
     *
     * @return Name of this Action.
     */
    public String getName() {
        return "Edit Unit Category";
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
