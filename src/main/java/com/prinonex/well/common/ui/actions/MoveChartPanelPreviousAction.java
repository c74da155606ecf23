/*
 * Sends a "previous" step to the log chart of each open well window that shows the active well and
 * its active wellbore. performAction refuses to act while another calculation runs, then scans the
 * opened TopComponents for a WellTopComponent whose well uid and active bore ID match the active
 * ones, ignoring case. For each match it finds an Xkria_Log_Master_Panel, either the window's
 * first child or one reached through the current panel type, and calls prevoiusBtnAction on it.
 * The system property predictMW_UI_New selects which predict-MW panel type is served.
 */
package com.prinonex.well.common.ui.actions;

import com.javaswingcomponents.accordion.JSCAccordion;
import com.melsatix.icons.utilities.MelsatixIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.datapreparation.panels.LogsPanel;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.predicmw.impl.ui.Predictmw_MasterPanel;

import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Action to call Previous button of the corresponding chart panel of the Current TopComponent.
 */
public class MoveChartPanelPreviousAction extends CallableSystemAction {

    /**
     * Constructor.
     */
    public MoveChartPanelPreviousAction() {
        // The action starts disabled, so it cannot be invoked from menus or toolbars until
        // setEnabled(true) is called on this instance.
        setEnabled(false);
    }

    /**
     * Missing pieces end the method silently: no active project, no active well, or no window
     * matching both IDs. Only a running calculation produces a message to the user.
     */
    @Override
    /**
     * Call XKria_Log_Master_Panel previous button action.
     *
     */
    public void performAction() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // Read once per call, with a default of "false". Values other than "true" or "false",
        // ignoring case, leave predict-MW panels unstepped.
        String predictMW_NewUI = System.getProperty("predictMW_UI_New", "false");
        if (activeProject != null) {
            // A true result refuses the action: an information dialog with no parent is shown and
            // no panel is touched.
            boolean flag = CheckCalculationRunningUtility.checkUtility();
            if (flag) {
                //Another calculation is running, so don't perform any other update
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);

            } else {
                ObjWell activeWell = activeProject.getActiveWell();
                if (activeWell != null) {
                    String uid = activeWell.getUid();
                    // If no wellbore ID is found, no window can match, since
                    // String.equalsIgnoreCase(null) returns false.
                    String aciveWellbore = MelsaTix_Manager.getInstance().getActiveProject().getActiveWellbore(uid);
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    Iterator<TopComponent> iter = set.iterator();
                    // The loop never breaks, so each matching WellTopComponent steps back once,
                    // even when several show the same wellbore.
                    while (iter.hasNext()) {
                        TopComponent comp = iter.next();
                        if (comp instanceof WellTopComponent) {
                            WellTopComponent wtc = (WellTopComponent) comp;
                            if (wtc.getWell().getUid().equalsIgnoreCase(uid) && wtc.getActiveBoreID().equalsIgnoreCase(aciveWellbore)) {
                                JPanel currentPanel = wtc.getCurrentPanel();
                                // A log master panel sitting as child 0 of the window takes
                                // precedence over every current panel type tested in the else-if
                                // branches.
                                if (wtc.getComponent(0) instanceof Xkria_Log_Master_Panel) {
                                    Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) wtc.getComponent(0);
                                    masterPanel.prevoiusBtnAction();
                                } else if(currentPanel instanceof XKria_Depth_Stretching_Master_Panel_U1){
                                   XKria_Depth_Stretching_Master_Panel_U1 depth_Stretching_Master_Panel = (XKria_Depth_Stretching_Master_Panel_U1) currentPanel;
                                   Xkria_Log_Master_Panel wellSelectionSettingPanel = depth_Stretching_Master_Panel.getWellSelectionSettingPanel();
                                   wellSelectionSettingPanel.prevoiusBtnAction();
                                } 
                                else if (currentPanel instanceof DataPreparationPanel) {
                                    // Only the accordion tab selected at the time of the call is
                                    // considered, and only a LogsPanel in it forwards the step.
                                    JSCAccordion accordion = ((DataPreparationPanel) currentPanel).getAccordion();
                                    int selectedIndex = accordion.getSelectedIndex();
                                    JComponent contents = accordion.getTabs().get(selectedIndex).getContents();
                                    if (contents instanceof LogsPanel) {
                                        LogsPanel logsPanel = (LogsPanel) contents;
                                        logsPanel.getMasterPanel().prevoiusBtnAction();
                                    }
                                    
                                }else if (currentPanel instanceof ResultAnalysisPanel) {
                                    // A null result panel means nothing is stepped for this
                                    // window.
                                    Xkria_Log_Master_Panel masterPanel = ((ResultAnalysisPanel) currentPanel).getResult1Panel();
                                    if (masterPanel != null) {
                                        masterPanel.prevoiusBtnAction();
                                    }
                                }
                                // This chain is a separate if, not an else branch of the chain
                                // above, so it is tested regardless of that outcome. Each breakout
                                // panel type delegates to its own log master panel.
                                if ((currentPanel instanceof Breakout_MasterPanel2) || (currentPanel instanceof Breakout_MasterPanel)) {

                                    if (currentPanel instanceof Breakout_MasterPanel2) {
                                        Breakout_MasterPanel2 bMasterPanel = (Breakout_MasterPanel2) currentPanel;
                                        bMasterPanel.getLogMasterPanel().prevoiusBtnAction();
                                    }
                                    if (currentPanel instanceof Breakout_MasterPanel) {
                                        Breakout_MasterPanel bMasterPanel = (Breakout_MasterPanel) currentPanel;
                                        bMasterPanel.getLogMasterPanel().prevoiusBtnAction();
                                    }
                                } else if ((currentPanel instanceof PredictMW_MasterPanel2) || (currentPanel instanceof Predictmw_MasterPanel)) {
                                    // With "true", only PredictMW_MasterPanel2 is served. With
                                    // "false", only Predictmw_MasterPanel is served, so the other
                                    // type is ignored in each mode.
                                    if (predictMW_NewUI.equalsIgnoreCase("true")) {
                                        if (currentPanel instanceof PredictMW_MasterPanel2) {
                                            PredictMW_MasterPanel2 masterPanel = (PredictMW_MasterPanel2) currentPanel;
                                            masterPanel.getLogMasterPanel().prevoiusBtnAction();
                                        }
                                    } else if (predictMW_NewUI.equalsIgnoreCase("false")) {
                                        if (currentPanel instanceof Predictmw_MasterPanel) {
                                            Predictmw_MasterPanel masterPanel = (Predictmw_MasterPanel) currentPanel;
                                            masterPanel.getLogMasterPanel().prevoiusBtnAction();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    /**
     * Returns the Name of this Action.
     */
    public String getName() {
        return "Move Left";
    }

    @Override
    protected String iconResource() {
        // The fully qualified class name is the lookup key, so relocating or renaming this class
        // changes which icon path is returned.
        String key = this.getClass().getName();
        String path = MelsatixIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false runs performAction directly on the thread that fires the action, not in the
     * background.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
