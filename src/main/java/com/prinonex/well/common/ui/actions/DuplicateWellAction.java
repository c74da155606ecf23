/*
 * Action that, on a background thread, writes 101 copies of the active project's active well
 * through the project's HDF file IO manager, each named with a _dup suffix and an index.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.witsml.schemas.x1Series.ObjWell;

public class DuplicateWellAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // Returns at once; the copying runs on a new thread so the UI thread is not held up.
        _duplicateWellPrototypeTest();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public String getName() {
        return "Duplicate Well Portotype";
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    private void _duplicateWellPrototypeTest() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                // With no active project the thread ends without doing anything.
                if (activeProject != null) {
                    MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                    // The file path and project name are read once and reused for every copy.
                    String hfdFilePath = project_Properties.getHDFFilePath();
                    String projectName = project_Properties.getProjectName();

                    ObjWell activeWell = activeProject.getActiveWell();
                    // The loop runs for i from 0 through 100, so a well named W gets copies W_dup0
                    // to W_dup100; each call fetches the IO manager for the same file path.
                    for (int i = 0; i < 101; i++) {
                        PB_Well_IO_Manager.getInstance(hfdFilePath).duplicateObjWell(projectName, activeWell,
                                activeWell.getName() + "_dup" + i);

                    }

                }
            }
        });
        thread.start();
    }

}
