/*
 * Asks the display panel of each open well window that shows the active well and wellbore to zoom
 * out. Matching windows are found in the window registry, and the zoomOut call goes to the
 * window's first child only if that child implements the well-display interface. If there is no
 * active project, the user gets a warning instead. If there is an active project but no active
 * well, nothing happens. A helper that maps a data preparation accordion tab to its log panel is
 * also exposed.
 */
package com.prinonex.well.common.ui.actions;

import com.javaswingcomponents.accordion.JSCAccordion;
import com.melsatix.icons.utilities.MelsatixIconLoader;
import com.prinonex.datapreparation.panels.CrossPlotPanel;
import com.prinonex.datapreparation.panels.LogsPanel;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.datagenerator.ui.panels.DataConstructionMasterPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Frame;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class MasterPanelZoomOutAction extends CallableSystemAction {

    public MasterPanelZoomOutAction() {
        // The action starts disabled until setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    public void performAction() {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            // The project is read again from the manager rather than reused from the local
            // variable.
            ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
            if (activeWell != null) {
                final String uid = activeWell.getUid();
                String aciveWellbore = MelsaTix_Manager.getInstance().getActiveProject().getActiveWellbore(uid);

                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                Iterator<TopComponent> iter = set.iterator();

                // Every matching window is zoomed, not just the first one found.
                while (iter.hasNext()) {
                    TopComponent comp = iter.next();

                    if (comp instanceof WellTopComponent) {
                        WellTopComponent wtc = (WellTopComponent) comp;
                        if (wtc != null) {
                            // This match uses the window's active bore id, and both ids are
                            // compared case-insensitively.
                            if (wtc.getWell().getUid().equalsIgnoreCase(uid) && wtc.getActiveBoreID().equalsIgnoreCase(aciveWellbore)) {
                                // Only the window's first child is examined, and it is zoomed only
                                // if it implements the well-display interface.
                                if (wtc.getComponent(0) instanceof WellDisplayPanelInterface) {
                                    WellDisplayPanelInterface wellIdplsay = (WellDisplayPanelInterface) wtc.getComponent(0);
                                    wellIdplsay.zoomOut();
                                }
                            }
                        }
                    }

                }
            }
        } else {
            // The warning is parented to the main window, so it appears centred over the
            // application.
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, "Active project not found", "", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Returns the log master panel of the selected accordion tab: logs and data construction tabs
     * yield their panel, while cross-plot or other tabs yield null. An accordion tab must be
     * selected.
     */
    public Xkria_Log_Master_Panel getDataPrepMasterPanel(DataPreparationPanel dataPreparationPanel) {
        JSCAccordion accordion = dataPreparationPanel.getAccordion();
        Xkria_Log_Master_Panel masterPanel = null;
        int selectedIndex = accordion.getSelectedIndex();
        JComponent contents = accordion.getTabs().get(selectedIndex).getContents();
        if (contents instanceof LogsPanel) {
            LogsPanel logsPanel = (LogsPanel) contents;
            masterPanel = logsPanel.getMasterPanel();
        } else if (contents instanceof CrossPlotPanel) {
        } else if (contents instanceof DataConstructionMasterPanel) {
            DataConstructionMasterPanel dataConstructionMasterPanel = (DataConstructionMasterPanel) contents;
            masterPanel = dataConstructionMasterPanel.getMasterPanel();
        }

        return masterPanel;
    }

    @Override
    public String getName() {
        // The label shown to the user is "Fit to Height", while performAction calls zoomOut.
        return "Fit to Height";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        String key = getClass().getName();
        // The icon path is looked up using the fully qualified class name as the key.
        String path = MelsatixIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    protected boolean asynchronous() {
        // Returning false makes performAction run synchronously, so zooming happens on the thread
        // that invoked the action.
        return false;
    }
}
