/*
 * Lets the user edit log colors per unit category in a modal dialog, saves them to the active
 * project's HDF file and updates the log plots in every open well window. The work is deferred to
 * the Swing event thread. It stops early while another calculation runs or when no project is
 * active. Once the modal dialog closes, its save flag decides whether saving and the plot update
 * happen at all.
 */
package com.prinonex.well.common.ui.actions;

import com.melsatix.icons.utilities.MelsatixIconLoader;
import com.prinonex.common.ui.dialogs.UnitCategoriesColorDialog;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexLogColorEncapsulator;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.util.PB_LogColorReader;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.Component;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class UnitCategoriesColorAction extends CallableSystemAction {

    /**
     * Starts disabled; nothing in this class ever enables it.
     */
    public UnitCategoriesColorAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // Defers the dialog work to the event dispatch thread, so the dialog and window lookups
        // run there.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _currentViewColorSettings();
            }
        });

    }

    private void _currentViewColorSettings() {

        // When a calculation is already running, only an information message is shown and no
        // dialog opens.
        boolean flag = CheckCalculationRunningUtility.checkUtility();
        if (flag) {
            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running",
                    "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
        } else {

            // The cast assumes the platform main window is a JFrame; any other window type throws
            // ClassCastException here.
            JFrame mainframe = (JFrame) (WindowManager.getDefault().getMainWindow());
            int frameW = mainframe.getWidth ();
            int frameH = mainframe.getHeight ();
            int percentForPanelw = 6;
            int percentForPanelh = 10;
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            if (activeProject != null) {
                String projectName = activeProject.getProject_Properties().getProjectName();

                PB_LogColorReader pb_colorReader = PB_LogColorReader.getInstance();
                PrinonexLogColorEncapsulator prinonexLogColorEncapsulator = pb_colorReader.getPrinonexLogColorEncapsulator();
                // The modal flag is true, so setVisible below blocks until the user closes the
                // dialog.
                UnitCategoriesColorDialog unitCategoriesDialog = new UnitCategoriesColorDialog(mainframe, true, prinonexLogColorEncapsulator);
                unitCategoriesDialog.setSize(350, 600);
                unitCategoriesDialog.setLocationRelativeTo (mainframe);
                unitCategoriesDialog.setVisible(true);
                
                // Read only after the modal dialog has returned, so it reflects the user's final
                // choice.
                if(unitCategoriesDialog.isIsSave()){
                    // The IO manager is looked up by the project's HDF path, and the save reads
                    // the dialog class's static encapsulator field rather than the local variable.
                    PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).
                        saveProjectUnitsColor(
                                activeProject, UnitCategoriesColorDialog.prinonexLogColorEncapsulator);
                    
                    getMasterLogPanel(prinonexLogColorEncapsulator);
                }
            }
        }
    }
    
    /**
     * Visits each opened window, but only well windows whose current panel implements the display
     * interface. Note that the cast below uses the window's first child component, not
     * getCurrentPanel. Windows with no log master panel are skipped.
     */
    private void getMasterLogPanel(PrinonexLogColorEncapsulator prinonexLogColorEncapsulator){
        // Refresh log colors in every open well window
        TopComponent.Registry reg = TopComponent.getRegistry();
        
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) { 
            TopComponent comp = iter.next();

            if (comp instanceof WellTopComponent) {
                WellTopComponent wtc = (WellTopComponent) comp;
                if (wtc.getCurrentPanel() instanceof WellDisplayPanelInterface) {
                    WellDisplayPanelInterface masterPanel = (WellDisplayPanelInterface) wtc.getComponent(0);
                    Xkria_Log_Master_Panel logMasterPanel = (Xkria_Log_Master_Panel) masterPanel.getLogMasterPanel();
                    if(logMasterPanel != null ){
                        // The chart collection panel's child components are handed over as the
                        // plots whose colors are updated.
                        Component[] components = logMasterPanel.getChartCollectionPanel().getComponents();
                        Xkria_Log_Plot_Manager.getInstance().updateLogColorForUnitCategory(prinonexLogColorEncapsulator,components);
                    }
                }
            }
        }
    }

    protected void saveDisplayUnits() {

    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public String getName() {
        return "Current View Color Settings";
    }

    @Override
    protected String iconResource() {
        // The icon path is keyed by this class's fully qualified name.
        String key = this.getClass().getName();
        String path = MelsatixIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
