package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_LogName_IO_Manager;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.LogName_Encapsulator;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Swing panel for the project data browser tree; the log rename and wellbore removal actions work
 * on whatever node is held in selectedNode.
 */
public class DataBrowserPanel extends JPanel {
	
	public DefaultMutableTreeNode selectedNode;

    private void renameLogActionPerformed(java.awt.event.ActionEvent evt) {
        renameLogActionPerformed();
    }

    /**
     * Returns true when a log-node selection was handled, including when the user cancels or
     * nothing changes. Returns false when the selection is not a log node or the chosen name is
     * rejected.
     */
    protected boolean renameLogActionPerformed() throws HeadlessException {
        String wellboreID = null;
        String wellUid = null;
        String runName = null;
        if (selectedNode instanceof PBCheckboxLogNode ||
                selectedNode instanceof PBCheckboxCalculatedLog) {
            TreeNode wellNode = getWellNode(selectedNode);
            String logName = null;
            String logIdLocal = null;
            if (wellNode instanceof PBIdentifiableNode) {
                // A calculated log directly under an identifiable well has no id to rename, so the
                // action stops here.
                if (!(selectedNode instanceof PBCheckboxLogNode)) {
                    return true;
                }
                PBCheckboxLogNode logNode = (PBCheckboxLogNode) selectedNode;
                logName = logNode.getUserObject().toString().trim();
                logIdLocal = logNode.getId();
            } else {
                // Here the log sits one level deeper (for example under a run folder), so the well
                // is the parent of the node getWellNode returned.
                wellNode = wellNode.getParent();
                if (!(wellNode instanceof PBIdentifiableNode)) {
                    return true;
                }
                if (selectedNode instanceof PBCheckboxLogNode) {
                    PBCheckboxLogNode logNode = (PBCheckboxLogNode) selectedNode;
                    logName = logNode.getUserObject().toString().trim();
                    logIdLocal = logNode.getId();
                }
            }
            String newName = null;
            String message1 = "Please enter a new log name";
            Frame f = WindowManager.getDefault().getMainWindow();
            // The dialog opens with the current name filled in. A null result means the user
            // cancelled.
            newName = (String) JOptionPane.showInputDialog(f,
                    message1,
                    "Rename Log", JOptionPane.INFORMATION_MESSAGE,
                    null,
                    null,
                    logName);
            if (newName == null) {
                return true;
            }
            newName = newName.trim();
            // An unchanged name is not an error. The method still returns true, so nothing is
            // written.
            if (newName.equals(logName)) {
                return true;
            }

            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellUid = node.getId();

            String wellBoreNodeName = null;
            TreeNode wellboreNode = getWellboreNode(selectedNode);
            boolean runEnabledLog = false;
            if (wellboreNode instanceof PBIdentifiableNode) {
                wellBoreNodeName = wellboreNode.toString();
            } else {
                // When the wellbore node is not identifiable, the log's parent is read as a run
                // folder. Its name becomes a prefix, so a run "R1" and input "GR" give "R1_GR",
                // and the real wellbore is one level higher.
                runName = selectedNode.getParent().toString();
                newName = runName + "_" + newName;
                wellboreNode = wellboreNode.getParent();
                if (!(wellboreNode instanceof PBIdentifiableNode)) {
                    return true;
                }
                wellBoreNodeName = wellboreNode.toString();
            }

            if (selectedNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode bCheckboxLogNode = (PBCheckboxLogNode) selectedNode;
                // A log that carries its own run is also prefixed. If the run-folder branch above
                // already ran, both prefixes are applied.
                if (!bCheckboxLogNode.getRun().trim().isEmpty()) {
                    runEnabledLog = true;
                    runName = bCheckboxLogNode.getRun();
                    newName = runName + "_" + newName;
                }
            }

            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String hdfFilePath = project_Properties.getHDFFilePath();


            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(),
                    wellUid, hdfFilePath, wellBoreNodeName);

            List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogList(project_Properties.getProjectName(), wellUid, wellboreID);
            LogName_Encapsulator logNameEncapsulator = PB_LogName_IO_Manager.getInstance().getLognameEncapsulator();
            List<String> calculatedLogNames = logNameEncapsulator.getLogNames();


            // trim list items
            for (int i = 0; i < logList.size(); i++) {
                logList.set(i, logList.get(i).trim());
            }
            if (isItemExist(logList, newName)) {
                // Returns null when the user cancels the follow-up prompt, and then nothing is
                // renamed.
                newName = getUniqueRename(newName, logList, calculatedLogNames, logName);
            }
            if (newName != null) {
                // Names containing a slash or backslash are rejected. Only the empty string and
                // these characters are checked.
                if (("").equals(newName) || newName.contains("/") || newName.contains("\\")) {
                    JOptionPane.showMessageDialog(f, "\" " + newName + "\" is not a valid log name");
                } else {
                    String logId = logIdLocal;
                    // Open plots still show the old name with its run prefix, so the plots are
                    // updated with the prefixed old name.
                    if (runEnabledLog && runName != null) {
                        updatePlotIfPresent(logId, runName + "_" + logName, newName);
                        PB_Data_Accessor.getInstance(hdfFilePath).renameLogWithRun(activeProject, wellUid, wellboreID, logId, newName, runName);
                    } else {
                        updatePlotIfPresent(logId, logName, newName);
                        PB_Data_Accessor.getInstance(hdfFilePath).renameLog(activeProject, wellUid, wellboreID, logId, newName);
                    }
                    // This assumes the panel sits exactly three containers below a
                    // DataBrowserTopComponent. If that nesting changes, the cast fails.
                    DataBrowserTopComponent parent = (DataBrowserTopComponent) this.getParent().getParent().getParent();
                    parent.updateProjectDataBrowserTree();

                    updateDispalyAfterRenameLogs(wellUid, wellboreID, logIdLocal);
                    updateLogCheckBoxNode();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the well and wellbore from selectedNode, then updates open charts. If no identifiable
     * well node is found, the well uid stays empty and no open window will match.
     */
    protected void updatePlotIfPresent(String logId, String oldName, String newName) {
        String wellUid = "";
        TreeNode wellNode = getWellNode(selectedNode);
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellUid = node.getId();
        }
        String wellBoreNode = getWellboreNode(selectedNode).toString();

        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();

        String uid = wellUid;
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(), wellBoreNode);

        updatePlotIfPresent(uid, wellboreID, oldName, newName, logId);

    }

    /**
     * Changes only charts in open WellTopComponents whose well and wellbore match, ignoring case,
     * and only when their current panel is the log master panel.
     */
    protected void updatePlotIfPresent(String wellID, String wellboreID, String oldName, String newName, String logId) {

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) {
            TopComponent topcomp = iter.next();
            if (topcomp instanceof WellTopComponent) {
                WellTopComponent wellTop = (WellTopComponent) topcomp;
                if (wellTop.getWell().getUid().equalsIgnoreCase(wellID)
                        && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                    JPanel currentPanel = wellTop.getCurrentPanel();
                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                        Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                        for (int i = 0; i < components.length; i++) {
                            if (components[i] instanceof Resizable) {
                                Resizable resizable = (Resizable) components[i];
                                JComponent comp = resizable.getComp();
                                if (comp instanceof GenericChartPanel) {
                                    GenericChartPanel cp = (GenericChartPanel) comp;
                                    // Generic charts are matched by well and wellbore. Compare
                                    // charts are matched by whether one of their input ids equals
                                    // logId.
                                    if (cp.getWellUid() != null && cp.getWellBore() != null && cp.getWellUid().trim().equalsIgnoreCase(wellID.trim())
                                            && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())) {
                                        _updateDomainLabel(cp.getChart().getXYPlot(), oldName, newName);
                                        _updateLegends(cp);
                                    }
                                } else if (comp instanceof CompareResultChartPanel) {
                                    CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                    List<String> inputIDs = cp.getInputIDs();
                                    for (String inputId : inputIDs) {
                                        if (inputId.equalsIgnoreCase(logId)) {
                                            _updateDomainLabel(cp.getChart().getXYPlot(), oldName, newName);
                                            _updateLegends(cp);
                                            // A compare chart's title is replaced outright with
                                            // the new name.
                                            cp.getChart().setTitle(newName);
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

    private void _updateLegends(ChartPanel cp) {
        JPopupMenu popupMenu = cp.getPopupMenu();
        if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
            PrinonexChartPanelPopupMenu prinonexPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
            // Rebuilds the annotations from the domain axes, using the current state of the
            // annotation menu toggle, so labels changed just before are picked up.
            prinonexPopupMenu.convertDomainAxisToAnnotations(prinonexPopupMenu.isShowAnnotationMenuItemSelected());
        }
    }

    /**
     * An axis label is expected to look like "NAME (unit)". The part before the first "(" is
     * compared, ignoring case, against oldName. On a match it is rewritten, so "gr (API)" renamed
     * to "GR2" becomes "GR2 (API)". A label containing the old name but no "(" leaves split with
     * one element, and split[1] throws.
     */
    private void _updateDomainLabel(XYPlot xyPlot, String oldName, String newName) {
        int domainAxisCount = xyPlot.getDomainAxisCount();
        for (int j = 0; j < domainAxisCount; j++) {
            ValueAxis domainAxis = xyPlot.getDomainAxis(j);
            if (domainAxis != null) {
                String label = domainAxis.getLabel();
                String[] split = label.split("\\(");
                if (split[0].trim().toUpperCase().contains(oldName.trim().toUpperCase())) {
                    domainAxis.setLabel(newName + " (" + split[1]);
                    // Asks the plot to send change events so the chart repaints with the new
                    // label.
                    xyPlot.setNotify(true);
                }
            }
        }
    }

    /**
     * Keeps prompting until the user enters a name not already in the list, or cancels. Each retry
     * passes the new candidate back in as newName for the next message.
     */
    protected String getUniqueRename(String newName, List<String> existingList, List<String> calculatedLogNames, String logName) {
        String input = null;
        String message1 = "Log - " + newName + " is already present. Please enter a new log name";
        Frame f = WindowManager.getDefault().getMainWindow();
        input = (String) JOptionPane.showInputDialog(f,
                message1,
                "Rename Log", JOptionPane.WARNING_MESSAGE,
                null,
                null,
                logName);
        if (input == null) {
            return null;
        }
        input = input.trim();
        // Entering the original name again here counts as a cancel. Unlike the first prompt, this
        // check ignores case.
        if (input.equalsIgnoreCase(logName)) {
            return null;
        }
        // The cast assumes the selection is a PBCheckboxLogNode. Callers reach this only through
        // the log-rename path.
        PBCheckboxLogNode bCheckboxLogNode = (PBCheckboxLogNode) selectedNode;
        if (bCheckboxLogNode.getRunName() != null && !bCheckboxLogNode.getRunName().trim().isEmpty()) {
            String runName = bCheckboxLogNode.getRunName();
            input = runName + "_" + input;
        }
        if (isItemExist(existingList, input) || isItemExist(calculatedLogNames, newName)) {
            return getUniqueRename(input, existingList, calculatedLogNames, logName);
        }
        return input;
    }

    /**
     * Matching is exact and case-sensitive, as in List.contains.
     */
    protected boolean isItemExist(List<String> existingList, String name) {
        boolean contains = existingList.contains(name);
        return contains;
    }

    private void removeWellboreActionPerformed(java.awt.event.ActionEvent evt) {
        removeWellboreAction();
    }

    /**
     * Expects selectedNode to be a wellbore node two levels below its well node.
     */
    protected void removeWellboreAction() {
        if (selectedNode == null) {
            return;
        }


        String id = "";
        TreeNode wellNode = selectedNode.getParent().getParent();
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            id = node.getId();
        }
        String wellUid = id;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hdfFilePath = project_Properties.getHDFFilePath();
        String projectName = project_Properties.getProjectName();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName,
                wellUid, hdfFilePath, selectedNode.toString());
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath, projectName, wellUid);
        // The last wellbore of a well is never removed.
        if (wellboreNodesList.size() == 1) {
            JOptionPane.showMessageDialog(null, "Well Should have atleast one Wellbore");
        } else {
            int res = JOptionPane.showConfirmDialog(mainframe, "Are you sure to Remove " + selectedNode.toString() + " ?", "Wellbore Remove", JOptionPane.OK_CANCEL_OPTION);
            String newWellboreID = null;
            // The dialog uses OK_CANCEL_OPTION. OK_OPTION and YES_OPTION have the same value, so
            // this test accepts OK.
            if (res == JOptionPane.YES_OPTION) {
                // The active wellbore is read before removal, so we can tell afterwards whether
                // the removed one was active.
                String activeWellboreId = activeProject.getActiveWellbore(wellUid);
                wellBore_IO_Manager.removeWellbore(projectName, wellUid, wellboreID);
                activeProject.removeWellBoreFromLithogySetting(wellUid, wellboreID);
                // If the active wellbore was removed, the first one still listed becomes active.
                if (activeWellboreId.equalsIgnoreCase(wellboreID)) {
                    List<String> updateWBlist = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath, projectName, wellUid);
                    if (updateWBlist != null && updateWBlist.size() > 0) {
                        activeProject.setActiveWellBoreForWell(wellUid, updateWBlist.get(0));
                    }
                }

                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                // Open well windows showing the removed wellbore are closed, so none keeps
                // pointing at deleted data.
                for (TopComponent t : set) {
                    if (t instanceof WellTopComponent) {
                        WellTopComponent wellTop = (WellTopComponent) t;
                        if (wellTop.getWell().getUid().equalsIgnoreCase(wellUid)
                                && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                            wellTop.close();
                        }
                    }
                }
                updateProjectDataBrowserTree();
            }
        }

    }

    /**
     * Moves each open window showing oldWellboreID onto the first remaining wellbore of the well,
     * and makes that well and wellbore active.
     */
    private void activateNewWellBore(String projectName, String hdfFilePath, String wellUid, String oldWellboreID) {
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String newWellboreID = null;
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                WellTopComponent wellTop = (WellTopComponent) t;
                if (wellTop.getWell().getUid().equalsIgnoreCase(wellUid)
                        && wellTop.getWellBoreId().equalsIgnoreCase(oldWellboreID)) {
                    List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath, projectName, wellUid);
                    // This assumes the well still has at least one wellbore. get(0) throws on an
                    // empty list.
                    newWellboreID = wellboreNodesList.get(0);
                    wellTop.setWellreference(new WeakReference<>(wellTop.getWell()));
                    wellTop.setActiveBoreID(newWellboreID);
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(wellUid);
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUid, wellboreNodesList.get(0));

                    String spaces = "    ";
                    String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, wellUid, hdfFilePath, newWellboreID);
                    String currentViewIDForWellbore = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUid, newWellboreID);
                    String viewNameForViewID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewNameForViewID(projectName, wellUid, newWellboreID, hdfFilePath, currentViewIDForWellbore);
                    String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                    // With no stored view, the workflow system property picks the fallback view:
                    // "Log" when it is "true", otherwise "Default View".
                    if (viewNameForViewID == null) {
                        if (property != null && property.equalsIgnoreCase("true")) {
                            viewNameForViewID = "Log";
                        } else {
                            viewNameForViewID = "Default View";
                        }
                    }

                    // The window title is the active well's name, an underscore, the wellbore
                    // name, and the view name in brackets, styled as HTML.
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"
                            + MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getName() + "_" + wellboreNameForWellboreID
                            + " [" + viewNameForViewID + "] " + spaces + "</b>" + "</FONT> </html>";

                    XKria_Views_Utility.getInstance().handleViewAction(viewNameForViewID);
                    wellTop.setHtmlDisplayName(labelText);
                }
            }
        }
    }

}
