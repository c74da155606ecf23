/*
 * Menu action labelled "Application Preferences" that opens the preferences dialog. Each run
 * builds a new dialog with the main window as its owner, centres it over that window and shows it.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.ui.dialogs.PrinonexAppPreferencesDialog2;

import java.awt.Frame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public class XKria_AppSettings_Action extends CallableSystemAction{

    @Override
    public void performAction() {                
        // The main window is the dialog's owner and also where the dialog is centred.
        Frame mainWindow = WindowManager.getDefault().getMainWindow();       
        PrinonexAppPreferencesDialog2 appPrefDialog = new PrinonexAppPreferencesDialog2(mainWindow, true);
        appPrefDialog.setLocationRelativeTo(mainWindow);              
        appPrefDialog.setVisible(true);                   
        
    }

    @Override
    public String getName() {
        return "Application Preferences";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // False makes the dialog open on the calling thread rather than in the background.
        return false;
    }
    
}
