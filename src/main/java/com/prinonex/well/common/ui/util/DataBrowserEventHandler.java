/*
 * Handles actions from the project data browser tree: opening a well from the project's HDF5 file
 * into a WellTopComponent, opening the log edit dialog, showing logs in an open well window, and
 * removing wells and wellbores. readSingleWellAtOneShot reads the well and each of its wellbores,
 * picks the active wellbore and view from ProjectTCDisplaySetting or falls back to first entries,
 * then either runs a stored view or pushes the first wellbore's logs into the window through
 * showLogforNode. Several methods find the well or wellbore for a log node by walking up a fixed
 * number of tree levels, and the count depends on whether the log has a run level. After an edit
 * or removal, the DataBrowserTopComponent found by its ID is reopened and its tree rebuilt.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.melsatix.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.well.common.ui.Dialogs.XKria_EditLogDialog;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Image;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserEventHandler
{
    /**
     * Checkbox tree the browser shows; read only in showLogforNode, which toggles a log node's
     * check when the user declines to display it, so setTree must run before any log reaches that
     * path.
     */
    private CheckboxTree tree;
    /**
     * Icon that updateWellTopComponetActiveWell gives to every open well window except the one
     * showing the active well and wellbore.
     */
    private static final String PASSIVE_WELL_ICON_PATH =
            "com/prinonex/ui/icons/common/well3.gif"; //NOI18N

    public void setTree(final CheckboxTree tree)
    {
        this.tree = tree;
    }

    /**
     * Returns null only when the HDF5 file has no well XML for wellUID; every other outcome,
     * including a caught exception, returns wellUID. Progress runs in tenths from 0 to 10, and the
     * viewName argument is overwritten whenever a stored or first view is found for the active
     * wellbore.
     */
    public String readSingleWellAtOneShot(MelsaTix_Project project,
            String wellUID, String wellboreID, String viewName, DefaultMutableTreeNode selectedNode)
    {
        try
        {
            // Paired with the print before the return, the two timestamps bracket how long the
            // whole read took.
            System.out.println("_readSingleWell=" + System.currentTimeMillis());
            String hdfFilePath = project.getProject_Properties().getHDFFilePath();
            // The project file is marked open for the whole read and set back to false at the end
            // of the try block, or in the catch block when an exception ends the read.
            project.setFileOpen(true);
            // This one HDF5 handle is passed to every later well, wellbore, view and log read in
            // this method.
            H5File hdf5File = project.getHdfFile();
            // Settings are refreshed before use so the stored wellbore, datum and view choices
            // read below are current; a null instance makes every later step use its built-in
            // default.
            ProjectTCDisplaySetting projectTCDisplaySetting = ProjectTCDisplaySetting.getInstance();
            if (projectTCDisplaySetting != null)
            {
                projectTCDisplaySetting.updateSettings();
            }
            // The well comes back as XML text, keyed by project name and well UID.
            String xmlText = PB_Well_IO_Manager.getInstance(
                    project.getProject_Properties().getHDFFilePath()).getWellInfo(hdf5File,
                    project.getProject_Properties().getProjectName(), wellUID);
            if (xmlText == null)
            {
                return null;
            }
            // A malformed document throws XmlException here, which the outer catch handles by
            // resetting the file-open flag and finishing the progress panel.
            ObjWell well = ObjWell.Factory.parse(xmlText);
            PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);
            project.addWell(well);
            String status = "<html><FONT COLOR=BLUE SIZE=4>Opening Well Topcomponent</FONT></html>"; //NOI18N
            StatusDisplayer.getDefault().setStatusText(status);
            // The window receives a weak reference to whatever project.getActiveWell returns after
            // addWell, not the locally parsed object.
            final WeakReference<ObjWell> wref = new WeakReference<ObjWell>(
                    project.getActiveWell());
            // Read once; the value "true" stops the Default View fallback below and drops the "[
            // Logs View ]" tag from the logs-view title.
            final String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName); //NOI18N, check if wrokflow is on
            // The window is opened before any wellbore is read because the wellbore steps below
            // call setActiveBoreID and setHtmlDisplayName on it.
            final WellTopComponent wtc = new WellTopComponent(wref, true);
            wtc.open();
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project.
                    getProject_Properties().getHDFFilePath());
            List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdf5File,
                    project.getProject_Properties().getProjectName(), wellUID);
            // With no wellbores the title is just the bold well name, and control jumps straight
            // to the final progress finish and flag reset.
            if (wellboreNodesList == null || wellboreNodesList.size() <= 0)
            {
                String labelText = null;
                labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + well.getName()
                        + "</b>" + "</FONT> </html>";
                wtc.setHtmlDisplayName(labelText);
            }
            else
            {
                // Active wellbore order: the argument, then the stored setting if the list still
                // holds it, then the first list entry. Example: argument null, stored "wb2", list
                // ["wb1","wb3"] gives null here and "wb1" below.
                String activeWellBoreID = wellboreID;
                if (activeWellBoreID == null && projectTCDisplaySetting != null) // if there
                // is no wellbore given, try the stored display settings
                {
                    activeWellBoreID = projectTCDisplaySetting.getWellboreStatus().get(wellUID);
                    if (!wellboreNodesList.contains(activeWellBoreID))
                    {
                        activeWellBoreID = null;
                    }
                }

                // A chosen ID is applied with the hdf5File overload of setActiveBoreID; the
                // first-entry fallback uses the overload without it.
                if (activeWellBoreID != null)
                {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(
                            wellUID, activeWellBoreID);
                    wtc.setActiveBoreID(hdf5File, activeWellBoreID);
                }
                else
                {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(
                            wellUID, wellboreNodesList.get(0));
                    wtc.setActiveBoreID(wellboreNodesList.get(0));
                    // Storing the first ID here gives the view lookup and name lookup below a
                    // wellbore ID to work with.
                    activeWellBoreID = wellboreNodesList.get(0);
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);
                // Each wellbore of the well is prepared, not only the active one, so switching
                // wellbores later finds its path, datum and view already set.
                for (int i = 0; i < wellboreNodesList.size(); i++)
                {
                    // default the fill lithology setting if it is not initialized
                    try
                    {
                        // getFillLithogy throws when no setting exists for this well and wellbore,
                        // and the catch seeds one with fill switched on.
                        project.getFillLithogy(wellUID, wellboreNodesList.get(i));
                    }
                    catch (Exception e)
                    {
                        project.setFillLitholgy(wellUID, wellboreNodesList.get(i), true);
                    }
                    // A null result makes trim throw, and the broad catch below then leaves this
                    // wellbore without a well path.
                    String trajectoryXML = wellBore_IO_Manager.getTrajectory(hdf5File,
                            (project.getProject_Properties().getProjectName()), well.getUid(),
                            wellboreNodesList.get(i));
                    ObjTrajectory trajectory = null;
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;
                    // Any failure in parsing or building the path is swallowed here, so one bad
                    // trajectory never stops the loop over the remaining wellbores.
                    try
                    {
                        if (!trajectoryXML.trim().isEmpty())
                        {
                            try
                            {
                                // On XmlException trajectory stays null, so no well path is built,
                                // but the loop still continues.
                                trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                updateSurveyPoints(trajectory, wellboreNodesList.get(i));
                            }
                            catch (XmlException ex)
                            {
                                Exceptions.printStackTrace(ex);
                            }
                            PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);
                            if (trajectory != null)
                            {
                                wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.
                                        getWellPathEncapsulatorFromTrajectory(trajectory);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // wellbore without a readable trajectory; continue without a well path
                    }
                    PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
                    // Stored per wellbore ID even when null, replacing any path an earlier read
                    // left for the same ID.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(
                            wellboreNodesList.get(i),
                            wellPathEncapsulatorFromTrajectory);
                    Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(wellUID,
                            wellboreNodesList.get(i));
                    // Datum comes from the stored map and defaults to 0 when the wellbore has no
                    // entry; without settings the project datum is left unchanged.
                    if (projectTCDisplaySetting != null)
                    {
                        Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting.
                                getWellBoreDatumHashMap();
                        Integer datum = wellBoreDatumHashMap.get(wellboreNodesList.get(i));
                        if (datum != null)
                        {
                            MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(
                                    wellboreNodesList.get(i), datum);
                        }
                        else
                        {
                            MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(
                                    wellboreNodesList.get(i), 0);
                        }
                    }
                    // Per-wellbore current view: with no settings the first view of the list; with
                    // settings the stored view, else the first view if the list has one, else
                    // null.
                    String ActiveView = null;
                    if (projectTCDisplaySetting == null)
                    {
                        List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.
                                getProject_Properties().getHDFFilePath()).getViewNodesList(
                                hdfFilePath, project.getProject_Properties().getProjectName(),
                                wellUID,
                                wellboreNodesList.get(i));
                        ActiveView = viewList.get(0); // no settings: use the first view as active view
                    }
                    else
                    {
                        ActiveView = projectTCDisplaySetting.getWellboreActiveViewStatus(
                                wellUID, wellboreNodesList.get(i));
                        if (ActiveView == null)
                        {
                            List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.
                                    getProject_Properties().getHDFFilePath()).getViewNodesList(
                                    hdfFilePath, project.getProject_Properties().getProjectName(),
                                    wellUID,
                                    wellboreNodesList.get(i));
                            if (viewList != null && viewList.size() > 0)
                            {
                                ActiveView = viewList.get(0); // no stored active view: use the first view
                            }
                        }
                    }
                    // Registers the chosen view, possibly null, as current for this well and
                    // wellbore.
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, wellboreNodesList.get(i), ActiveView);
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
                PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
                // The window is activated only after every wellbore has its path, datum and view
                // set.
                wtc.requestActive();
                PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
                // Final, so it is assigned in exactly one of the two branches below.
                final String wellboreNameForWellboreID;
                String activeView = null;
                // The title's view follows the same order as the loop: stored view for the active
                // wellbore, then its first view.
                if (activeWellBoreID != null && projectTCDisplaySetting != null)
                {
                    activeView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID,
                            activeWellBoreID);
                }
                if (activeView == null && activeWellBoreID != null) // fall back to the first view of the active wellbore
                {
                    List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.
                            getProject_Properties().getHDFFilePath()).getViewNodesList(hdfFilePath,
                            project.getProject_Properties().getProjectName(), wellUID,
                            activeWellBoreID);
                    if (viewList != null && !viewList.isEmpty())
                    {
                        activeView = viewList.get(0);
                    }
                }
                if (activeView != null)
                {
                    // The stored value is a view ID; the title and handleViewAction need its
                    // display name.
                    viewName = PB_WellBore_IO_Manager.getInstance(project.
                            getProject_Properties().getHDFFilePath()).getViewNameForViewID(
                            project.getProject_Properties().getProjectName(),
                            wellUID, activeWellBoreID, hdf5File,
                            activeView);
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID,
                            activeView);
                }
                // Outside workflow mode, a well with no resolvable view gets the "Default View" ID
                // as current; viewName stays null, so the logs-view branch still runs.
                if (viewName == null && (property == null || !property.equals("true"))) //NOI18N
                {
                    String viewID = PB_WellBore_IO_Manager.getInstance(project.
                            getProject_Properties().getHDFFilePath()).getViewIDForViewName(
                            project.getProject_Properties().getProjectName(),
                            wellUID, activeWellBoreID, hdf5File,
                            "Default View");//NOI18N
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID,activeWellBoreID,viewID);
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
                // The wellbore's display name, not its ID, goes into the window title and later
                // into showLogforNode.
                if (activeWellBoreID != null)
                {
                    wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(
                            project.getProject_Properties().getProjectName(),
                            wellUID, hdf5File, activeWellBoreID);
                }
                else
                {
                    wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(
                            project.getProject_Properties().getProjectName(),
                            wellUID, hdf5File, wellboreNodesList.get(0));
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
                // Example title: well "A", wellbore "B", view "Main" gives "A_B [ Main ]" followed
                // by four spaces.
                if (viewName != null)
                {
                    String spaces = "    "; //NOI18N
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"
                            + project.getActiveWell().getName()
                            + "_" + wellboreNameForWellboreID + " [ "
                            + viewName + " ] " + spaces + "</b>" + "</FONT> </html>";
                    wtc.setHtmlDisplayName(labelText);
                    // Hands the named view to the views utility together with the open HDF5
                    // handle.
                    XKria_Views_Utility.getInstance().handleViewAction(hdf5File, viewName);
                    project.setFileOpen(false);
                }
                else
                {
                   // Logs view: the selected well node must have a wellbores container as first
                   // child, whose first child is a wellbore whose first child is its logs
                   // container; other shapes throw and end in the outer catch.
                   status = "<html><FONT COLOR=BLUE SIZE=4>Opening Logs View</FONT></html>"; //NOI18N
                    StatusDisplayer.getDefault().setStatusText(status);
                    //iterate through logs of the first wellbore node.
                    DefaultMutableTreeNode wellbores = (DefaultMutableTreeNode) selectedNode.
                            getChildAt(0);
                    int childCount = wellbores.getChildCount();
                    // An empty wellbores container leaves the title unchanged and shows no logs.
                    if (childCount > 0)
                    {
                        DefaultMutableTreeNode wellbore = (DefaultMutableTreeNode) wellbores.
                                getChildAt(0);
                        DefaultMutableTreeNode logs = (DefaultMutableTreeNode) wellbore.getChildAt(0);
                        String spaces = "    "; //NOI18N
                        String labelText = "";
                        // In workflow mode the title omits the "[ Logs View ]" tag; otherwise it
                        // matches the view-name title with that tag in place of the view.
                        if (property != null && property.equals("true")) //NOI18N
                        {
                            labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"
                                    + project.getActiveWell().
                                    getName()
                                    + "_" + wellboreNameForWellboreID + spaces + "</b>" + "</FONT> </html>";
                        }
                        else
                        {
                            labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"
                                    + project.getActiveWell().
                                    getName()
                                    + "_" + wellboreNameForWellboreID + " [ Logs View ] "
                                    + spaces + "</b>" + "</FONT> </html>";
                        }
                        wtc.setHtmlDisplayName(labelText);
                        // Only PBCheckboxLogNode children are shown; other node types under the
                        // logs container are skipped. Each call may raise its own confirmation
                        // dialog.
                        for (int i = 0; i < logs.getChildCount(); i++)
                        {
                            TreeNode childAt1 = logs.getChildAt(i);
                            if (childAt1 instanceof PBCheckboxLogNode)
                            {
                                showLogforNode(hdf5File, (PBIdentifiableNode) childAt1);
                            }
                        }
                    }
                    project.setFileOpen(false);
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);
            }
            // Reached on both the no-wellbore and the wellbore path, so the progress panel is
            // always closed and the flag reset on normal completion.
            PrinonexProgressPanel.getInstance().finish();
            project.setFileOpen(false);
        }
        catch (Exception ex)
        {
            // Any exception ends the read; the stack trace is printed, the flag reset and the
            // progress panel closed, and wellUID is still returned.
            Exceptions.printStackTrace(ex);
            project.setFileOpen(false);
            PrinonexProgressPanel.getInstance().finish();
        }
        System.out.println("_readSingleWell=" + System.currentTimeMillis());
        return wellUID;
    }

    /**
     * Open log edit dialog.
     *
     * @throws HeadlessException
     */
    public void performEditLog(DefaultMutableTreeNode selectedNode) throws
            HeadlessException
    {
        // Stays null unless the node is a plain or calculated log, so every other node type leaves
        // the method without a dialog.
        String logNm = null;
        String logId = null;
        boolean isCalculatedLog = false;
        if (selectedNode != null)
        {
            if (selectedNode instanceof PBCheckboxLogNode)
            {
                PBCheckboxLogNode lognode = (PBCheckboxLogNode) selectedNode;
                // For a plain log the name includes the run prefix when a run is set, as built by
                // getLogName.
                logNm = getLogName(selectedNode);
                logId = lognode.getId();
            }
            else if (selectedNode instanceof PBCheckboxCalculatedLog)
            {
                PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) selectedNode;
                // A calculated log takes its name straight from the node's user object and is
                // flagged so the dialog can treat it as calculated.
                logNm = selectedNode.getUserObject().toString();
                logId = lognode.getId();
                isCalculatedLog = true;
            }
            else
            {
                return;
            }
            if (logId != null)
            {
                final MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().
                        getActiveProject();
                String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

                // The wellbore node's toString, not its getId, is the path segment given to the
                // object lookup below.
                TreeNode parent = getWellboreNode(selectedNode);
                String wellboreUid = null;
                if (parent instanceof PBIdentifiableNode)
                {
                    PBIdentifiableNode node = (PBIdentifiableNode) parent;
                    wellboreUid = node.toString();
                }
                // Returns the log object only if the stored object at that path is an ObjLog; any
                // other result skips the dialog.
                Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).
                        getObjectForUidByPath(logId, wellboreUid,
                        ObjLog.class);
                JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());

                if (objectForUid instanceof ObjLog)
                {
                    ObjLog objLog = (ObjLog) objectForUid;

                    DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).
                            getSeriesFromObjLog(objLog.getName(), objLog);

                    // A null or empty series shows "Log is empty" and stops before the dialog
                    // opens.
                    if (seriesFromObjLog == null || seriesFromObjLog.isEmpty())
                    {
                        JOptionPane.showMessageDialog(mainframe, "Log is empty", null,
                                JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }

                    // Well and wellbore IDs default to "" when the ancestors found by walking up
                    // are not identifiable nodes.
                    String wellUid = "";
                    TreeNode wellNode = getWellNode(selectedNode);
                    if (wellNode instanceof PBIdentifiableNode)
                    {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                        wellUid = node.getId();
                    }

                    String wellBoreId = "";
                    TreeNode wellBoreNode = getWellboreNode(selectedNode);
                    if (wellBoreNode instanceof PBIdentifiableNode)
                    {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellBoreNode;
                        wellBoreId = node.getId();
                    }
                    // The dialog is modal, so setVisible returns only after the user closes it,
                    // and isIsOk can be read right after.
                    XKria_EditLogDialog obj = new XKria_EditLogDialog(mainframe, true,
                            wellUid, wellBoreId, logId, objLog, logNm, isCalculatedLog);
                    obj.setLocationRelativeTo(mainframe);
                    obj.setVisible(true);

                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    for (TopComponent tcomp : set)
                    {
                        if (tcomp instanceof WellTopComponent)
                        {
                            WellTopComponent well_top = (WellTopComponent) tcomp;
                            if (well_top.getWellId().equals(wellUid) && well_top.getActiveBoreID().
                                    equals(
                                    wellBoreId))
                            {
                            }
                        }
                    }
                    // Only a confirmed edit reopens the data browser and rebuilds its tree so the
                    // changed log is shown.
                    if (obj.isIsOk())
                    {
                        TopComponent tc = WindowManager.getDefault().
                                findTopComponent("DataBrowserTopComponent");
                        if (tc != null)
                        {
                            DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
                            c1.open();
                            c1.setVisible(true);
                            c1.requestActive();
                            c1.updateProjectDataBrowserTree();
                        }
                    }
                }
            }
        }
    }

    /**
     * Variant for callers that already know the IDs; any null argument returns at once without a
     * message.
     */
    public void performEditLog(String wellID, String wellboreID, String logId,
            String logName, boolean isCalculatedLog)
    {
        if (wellID == null || wellboreID == null || logId == null || logName == null)
        {
            return;
        }
        final MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

        // The wellbore ID is used here as the lookup path, unlike the tree variant, which uses the
        // wellbore node's text.
        Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId,
                wellboreID,
                ObjLog.class);
        JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());
        if (objectForUid instanceof ObjLog)
        {
            ObjLog objLog = (ObjLog) objectForUid;
            DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).
                    getSeriesFromObjLog(objLog.getName(), objLog);
            // This variant rejects a series with missing X or Y units as "Corrupted Log" with a
            // warning, and does not check for an empty series.
            if (seriesFromObjLog == null || seriesFromObjLog.getXunits() == null
                    || seriesFromObjLog.
                    getYunits() == null)
            {
                JOptionPane.showMessageDialog(mainframe, "Corrupted Log", null,
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            XKria_EditLogDialog obj = new XKria_EditLogDialog(mainframe, true, wellID,
                    wellboreID, logId,
                    objLog, logName, isCalculatedLog);
            obj.setLocationRelativeTo(mainframe);
            obj.setVisible(true);
            // Same refresh as the tree variant: only a confirmed edit rebuilds the data browser
            // tree.
            if (obj.isIsOk())
            {
                TopComponent tc = WindowManager.getDefault().findTopComponent(
                        "DataBrowserTopComponent");
                if (tc != null)
                {
                    DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
                    c1.open();
                    c1.setVisible(true);
                    c1.requestActive();
                    c1.updateProjectDataBrowserTree();
                }
            }
        }
    }

    /**
     * Tree levels above a log: logs container, wellbore, wellbores container, well, plus one run
     * level when the log has a non-blank run. The node must be deep enough for every getParent
     * call.
     */
    public TreeNode getWellNode(DefaultMutableTreeNode logNode)
    {
        TreeNode wellNode;
        if (logNode instanceof PBCheckboxLogNode)
        {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            // Non-blank run: five levels up; blank run: four. Example: run "R1" gives log, run,
            // logs, wellbore, wellbores, well.
            if (!logNode1.getRun().trim().isEmpty())
            {
                wellNode = logNode.getParent().getParent().getParent().getParent().getParent(); //Well
            }
            else
            {
                wellNode = logNode.getParent().getParent().getParent().getParent(); //Well
            }
        }
        else
        {
            // Nodes that are not plain logs, such as calculated logs, have no run level and use
            // four levels.
            wellNode = logNode.getParent().getParent().getParent().getParent();
        }
        return wellNode;
    }

    /**
     * Same level scheme as getWellNode, stopping at the wellbore: three levels up with a run, two
     * without.
     */
    public TreeNode getWellboreNode(DefaultMutableTreeNode logNode)
    {
        TreeNode wellbore;
        if (logNode instanceof PBCheckboxLogNode)
        {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            if (!logNode1.getRun().trim().isEmpty())
            {
                wellbore = logNode.getParent().getParent().getParent(); //Wellbore Log
            }
            else
            {
                wellbore = logNode.getParent().getParent(); //Wellbore Log
            }
        }
        else
        {
            wellbore = logNode.getParent().getParent(); //Wellbore Log
        }
        return wellbore;
    }

    /**
     * The name used by the edit dialog: run and trimmed node text joined by an underscore, or the
     * trimmed text alone when the run is blank. Example: run "R1", node text " GR " gives "R1_GR".
     */
    private String getLogName(DefaultMutableTreeNode logNode)
    {
        String logName;
        if (logNode instanceof PBCheckboxLogNode)
        {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            if (!logNode1.getRun().trim().isEmpty())
            {
                logName = logNode1.getRun() + "_" + logNode1.toString().trim();
            }
            else
            {
                logName = logNode1.toString().trim();
            }
        }
        else
        {
            logName = logNode.toString().trim();
        }
        return logName;
    }

    /**
     * Converts each trajectory station into a WellSurveyPoint and reads the depth unit; the
     * wellbore argument is not read.
     */
    public void updateSurveyPoints(ObjTrajectory trajectory, String wellbore)
    {
        List<WellSurveyPoint> surveyPoints = new ArrayList<WellSurveyPoint>();
        CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
        for (int i = 0; i < trajectoryStationArray.length; i++)
        {
            WellSurveyPoint point = new WellSurveyPoint();
            double azm = trajectoryStationArray[i].getAzi().getDoubleValue();
            double inc = trajectoryStationArray[i].getIncl().getDoubleValue();
            double md = trajectoryStationArray[i].getMd().getDoubleValue();
            double tvd = trajectoryStationArray[i].getTvd().getDoubleValue();
            // Station values are narrowed from double to float, so precision beyond float range is
            // lost.
            point.setMeasuredDepth((float) md);
            point.setAzimuth((float) azm);
            point.setInclination((float) inc);
            point.setTrueVerticalDepth((float) tvd);
            surveyPoints.add(point);
        }
        MeasuredDepthCoord mdMn = trajectory.getMdMn();
        // Defaults to "ft" when the trajectory has no mdMn element; otherwise the unit enum's
        // string form is used.
        String trajectoryDepthUnit = "ft"; //NOI18N
        if (mdMn != null)
        {
            MeasuredDepthUom.Enum uom = mdMn.getUom();
            trajectoryDepthUnit = uom.toString();
        }
    }

    /**
     * Show the log of the given log node in the log panel of the opened well top component
     * of its well; asks for confirmation if the log does not belong to the active wellbore,
     * and unchecks the node if the user declines.
     *
     * @param h
     * @param logNode selected log node
     */
    private void showLogforNode(H5File h, final PBIdentifiableNode logNode)
    {
        // A node without an ID is ignored.
        String logId = logNode.getId();
        if (logId != null)
        {
            try
            {
                final MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().
                        getActiveProject();

                String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
                String projectName = activeProject.getProject_Properties().getProjectName();

                String wellboreId = null;
                String wellUid = null;
                // Two levels up is the wellbore for a log without a run; when that node is not
                // identifiable it is the run level, and the wellbore is one level higher.
                TreeNode wellbore = logNode.getParent().getParent();
                if (wellbore instanceof PBIdentifiableNode)
                {
                    PBIdentifiableNode node = (PBIdentifiableNode) wellbore;
                    TreeNode parent = node.getParent().getParent();
                    wellUid = ((PBIdentifiableNode) parent).getId();
                    wellboreId = node.getId();
                }
                else
                {
                    TreeNode wellboreNode = wellbore.getParent();
                    if (wellboreNode instanceof PBIdentifiableNode)
                    {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellboreNode;
                        // The well is always two levels above the wellbore, across the wellbores
                        // container.
                        TreeNode parent = node.getParent().getParent();
                        wellUid = ((PBIdentifiableNode) parent).getId();
                        wellboreId = node.getId();
                    }
                }
                // The log is looked up by the node's user object text within the resolved well and
                // wellbore, not by its ID.
                String xmlText = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogDataset(h,
                        projectName,
                        wellUid, wellboreId, logNode.getUserObject().toString());
                Object objectForUid = ObjLog.Factory.parse(xmlText);
                if (objectForUid instanceof ObjLog)
                {
                    ObjLog objLog = (ObjLog) objectForUid;
                    DataSeries seriesFromNPMLog = PB_Data_Accessor.getInstance(hdfFilePath).
                            getSeriesFromObjLog(
                            objLog.getName(), objLog);
                    // The active wellbore's display name is used both in the confirmation text and
                    // as the label the panel attaches to the added log.
                    String activeWellbore = activeProject.getActiveWellbore(wellUid);
                    String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(
                            hdfFilePath).
                            getWellboreNameForWellboreID(activeProject.getProject_Properties().
                            getProjectName(),
                            wellUid,
                            h, activeWellbore);

                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();

                    Iterator<TopComponent> iter = set.iterator();
                    while (iter.hasNext())
                    {
                        TopComponent topcomp = iter.next();
                        if (topcomp instanceof WellTopComponent)
                        {
                            WellTopComponent top1 = (WellTopComponent) topcomp;
                            // Only the first open window for this well, compared without case, is
                            // used; the break below stops the search there.
                            if (top1.getWell().getUid().equalsIgnoreCase(wellUid))
                            {
                                // popup only when the log does not belong to the active wellbore
                                int showConfirmDialog = 0;
                                // The answer starts as 0, which is JOptionPane.YES_OPTION, so a
                                // log from the active wellbore is shown without asking.
                                if (!top1.getActiveBoreID().equalsIgnoreCase(wellboreId))
                                {
                                    Frame mainWindow = WindowManager.getDefault().getMainWindow();
                                    showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow,
                                            "<html>Log <b>" + logNode.toString().trim()
                                            + "</b> does not belong to the active wellbore <b>"
                                            + wellboreNameForWellboreID
                                            + "</b>. Do you still want to display the data  ?</html>",
                                            "Log display",
                                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                }
                                // The log is added only when the window's current panel is the log
                                // master panel; other panels leave it unshown but still checked.
                                if (showConfirmDialog == JOptionPane.YES_OPTION)
                                {
                                    JPanel currentPanel = top1.getCurrentPanel();
                                    if ((Object) currentPanel instanceof Xkria_Log_Master_Panel)
                                    {
                                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) (Object) currentPanel;
                                        xkria_Log_Master_Panel.addLogs(wellUid,
                                                new DataSeries[]
                                                {
                                                    seriesFromNPMLog
                                                }, wellboreNameForWellboreID, logId);
                                    }
                                }
                                else
                                {
                                    // A No answer or closing the dialog toggles the node's check
                                    // so the tree matches what is displayed.
                                    tree.getCheckingModel().toggleCheckingPath(
                                            new TreePath(logNode.getPath()));
                                }
                                break;
                            }
                        }
                    }
                }
            }
            catch (XmlException ex)
            {
                // Only XML parse failures are caught here; other exceptions reach the caller.
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Remove the selected well after confirmation.
     *
     * @throws HeadlessException
     */
    public void performRemoveWell(DefaultMutableTreeNode selectedNode) throws HeadlessException
    {
        // Stays null for nodes that are not identifiable, so nothing is asked or removed.
        String wellID = null;
        String wellName = "";
        if (selectedNode instanceof PBIdentifiableNode)
        {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
            wellName = node.toString();
            wellID = node.getId();
        }
        if (wellID != null)
        {
            WellTopComponent well_top = null;
            JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());
            int showConfirmDialog = JOptionPane.showConfirmDialog(mainframe,
                    "Are you sure you want to remove " + wellName + " ?",
                    "Remove Well",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (showConfirmDialog == JOptionPane.YES_OPTION)
            {
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                // Every open window of this well is closed before its data is deleted, whichever
                // wellbore it shows.
                for (TopComponent tcomp : set)
                {
                    if (tcomp instanceof WellTopComponent)
                    {
                        well_top = (WellTopComponent) tcomp;
                        if (well_top.getWell().getUid().equals(wellID))
                        {
                            well_top.close();
                        }
                    }
                }

                final MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().
                        getActiveProject();
                MelsaTix_Project_Properties project_Properties = activeProject.
                        getProject_Properties();
                // The well is removed from the HDF5 file first and then from the in-memory
                // project, keeping both in step.
                PB_Well_IO_Manager.getInstance(project_Properties.getHDFFilePath()).removeWell(
                        project_Properties.getProjectName(), wellID);
                activeProject.removeWell(wellID);
                // Reactivates the window of the project's remaining active well and marks the
                // others passive.
                updateWellTopComponetActiveWell(activeProject);

                // Unlike the edit path, the browser is reopened and rebuilt without being given
                // focus.
                TopComponent tc = WindowManager.getDefault().findTopComponent(
                        "DataBrowserTopComponent");
                if (tc != null)
                {
                    DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
                    c1.open();
                    c1.setVisible(true);
                    c1.updateProjectDataBrowserTree();
                }
                // Runs the workflow action registered under this class name so the workflow side
                // drops the removed well too.
                PBWorkflowExplorerTopComponent.getEventHandler().invokeActionMethod(
                        "com.prinonex.xfem.ui.actions.XFEM_RemoveActiveWellAction");
            }
        }

    }

    /**
     * With no active well nothing changes; otherwise each open well window is either activated or
     * given the passive icon.
     */
    public void updateWellTopComponetActiveWell(MelsaTix_Project activeProject)
    {
        if (activeProject.getActiveWell() != null)
        {
            String activeWell = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(activeWell);
            //get all top components
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();

            for (TopComponent tcomp : set)
            {
                if (tcomp instanceof WellTopComponent)
                {
                    WellTopComponent well_top = (WellTopComponent) tcomp;
                    // Well UIDs are compared with case, wellbore IDs without; a window failing
                    // either test gets the passive icon.
                    if (well_top.getWell().getUid().equals(activeWell) && well_top.getWellBoreId().
                            equalsIgnoreCase(activeWellbore))
                    {
                        well_top.requestActive();
                    }
                    else // reset all other top components icon
                    {
                        Image iconImage = ImageUtilities.loadImage(PASSIVE_WELL_ICON_PATH,
                                true);
                        well_top.setIcon(iconImage);
                    }
                }
            }
        }
    }

    public void removeDTSDataFromHDF(DefaultMutableTreeNode selectedNode,
            String dataTypeRemoved)
    {
    }

    /**
     * Returns true only when the user confirms and the wellbore is removed; a refused or cancelled
     * removal returns false.
     */
    public boolean removeWellboreAction(String wellID, String wellboreID,
            String wellboreName)
    {
        final MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hdfFilePath = project_Properties.getHDFFilePath();
        String projectName = project_Properties.getProjectName();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());
        // The wellbore list is fetched by file path here rather than with an open HDF5 handle.
        List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath,
                projectName, wellID);
        // A well with exactly one wellbore cannot lose it; the message is shown with no parent
        // window.
        if (wellboreNodesList.size() == 1)
        {
            JOptionPane.showMessageDialog(null, "Well Should have atleast one Wellbore");
        }
        else
        {
            int res = JOptionPane.showConfirmDialog(mainframe,
                    "Are you sure to Remove " + wellboreName.toString() + " ?",
                    "Wellbore Remove", JOptionPane.OK_CANCEL_OPTION);
            String newWellboreID = null;
            if (res == JOptionPane.OK_OPTION)
            {
                // The active wellbore is read before removal so it can be compared with the
                // removed one afterwards.
                String activeWellboreId = activeProject.getActiveWellbore(wellID);
                // Removal from the file is followed by removal of the wellbore's lithology
                // setting, the same setting readSingleWellAtOneShot seeds per wellbore.
                wellBore_IO_Manager.removeWellbore(projectName, wellID, wellboreID);
                /* remove wellbore Lithology settings */
                activeProject.removeWellBoreFromLithogySetting(wellID, wellboreID);
                //check for active wellbore
                if (activeWellboreId != null && activeWellboreId.equalsIgnoreCase(wellboreID))
                {
                    //we have to set active wellbore for this well, check if any other wellbore is available
                    List<String> updateWBlist = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath,
                            projectName, wellID);
                    // When the removed wellbore was active, the first wellbore left in the file
                    // becomes active; with none left the old value stays.
                    if (updateWBlist != null && updateWBlist.size() > 0)
                    {
                        activeProject.setActiveWellBoreForWell(wellID, updateWBlist.get(0));
                    }
                }

                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                // Closes only windows showing the removed wellbore of this well; windows on its
                // other wellbores stay open.
                for (TopComponent t : set)
                {
                    if (t instanceof WellTopComponent)
                    {
                        WellTopComponent top1 = (WellTopComponent) t;
                        // close the top components showing the removed wellbore
                        if (top1.getWell().getUid().equalsIgnoreCase(wellID) && top1.
                                getWellBoreId().equalsIgnoreCase(wellboreID))
                        {
                            top1.close();
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same removal steps as removeWellboreAction without the one-wellbore check, the confirmation
     * dialog or a result.
     */
    public void remove_wellbore(String wellID, String wellboreID)
    {
        final MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hdfFilePath = project_Properties.getHDFFilePath();
        String projectName = project_Properties.getProjectName();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        // Captured before removal for the same active-wellbore comparison as in
        // removeWellboreAction.
        String activeWellboreId = activeProject.getActiveWellbore(wellID);
        wellBore_IO_Manager.removeWellbore(projectName, wellID, wellboreID);
        /* remove wellbore Lithology settings */
        activeProject.removeWellBoreFromLithogySetting(wellID, wellboreID);
        //check for active wellbore
        if (activeWellboreId != null && activeWellboreId.equalsIgnoreCase(wellboreID))
        {
            //we have to set active wellbore for this well, check if any other wellbore is available
            List<String> updateWBlist = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath,
                    projectName, wellID);
            if (updateWBlist != null && updateWBlist.size() > 0)
            {
                activeProject.setActiveWellBoreForWell(wellID, updateWBlist.get(0));
            }
        }

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        // Every open window showing this well and the removed wellbore, both compared without
        // case, is closed.
        for (TopComponent t : set)
        {
            if (t instanceof WellTopComponent)
            {
                WellTopComponent top1 = (WellTopComponent) t;
                // close the top components showing the removed wellbore
                if (top1.getWell().getUid().equalsIgnoreCase(wellID) && top1.getWellBoreId().
                        equalsIgnoreCase(wellboreID))
                {
                    top1.close();
                }
            }
        }

    }
}
