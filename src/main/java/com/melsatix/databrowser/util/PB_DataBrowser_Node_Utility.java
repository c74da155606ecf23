/*
 * Opens a well from the data browser tree in its own window and adds log nodes from the tree to
 * that window's log panel. showWell activates any open WellTopComponent for the node's well id; if
 * there is none, it starts a ten-step progress bar and reads the well later on the Swing event
 * thread. _readSingleWell loads the well, its wellbores, trajectories, datums and saved views from
 * the project's HDF file, opens the window and sets its title. Both showLogforNode overloads find
 * the well and wellbore ids by walking up from a log node, build a DataSeries and pass it to the
 * matching window.
 */
package com.melsatix.databrowser.util;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.panels.DataBrowserPanel;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;

import java.awt.Frame;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * All members are static, so it keeps no state of its own. The state it uses lives in the active
 * project, the TopComponent registry, the singleton progress panel and the survey and view
 * singletons.
 */
public class PB_DataBrowser_Node_Utility {

    /**
     * Entry point for a well node. The node is either brought to the front if a window already
     * shows its well, or loaded into a new window.
     */
    public static void showWell(final DefaultMutableTreeNode selectedNode) {

        String wellID = null;

        boolean isWellDisplayed = false;
        // Only a PBIdentifiableNode supplies an id. Any other node leaves wellID null, and then
        // the method does nothing.
        if (selectedNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
            wellID = node.getId();
        }
        if (wellID != null) {

            //Activated already ?
            final TopComponent.Registry reg = TopComponent.getRegistry();
            final Set<TopComponent> set = reg.getOpened();
            // The loop does not break, so every open window whose well uid matches, ignoring case,
            // is asked to become active.
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top1 = (WellTopComponent) t;
                    if (top1.getWell().getUid().equalsIgnoreCase(wellID)) {
                        isWellDisplayed = true;
                        top1.requestActive();
                    }
                }
            }

            // A new read starts only when no open window matched above.
            if (!isWellDisplayed) {
                final MelsaTix_Project project=MelsaTix_Manager.getInstance().getActiveProject();
                // These final copies let the anonymous Runnable below capture the project and the
                // id.
                final String   finalWellId=wellID;
                final String status="<html><FONT COLOR=BLUE SIZE=4>Reading Well</FONT></html>";
                StatusDisplayer.getDefault().setStatusText(status);
                String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well");
                // The ten steps match the setProxyProgress(k, 10) calls that report progress while
                // the well is read.
                PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
                // The read runs later on the event dispatch thread, after the status text and the
                // progress bar set above.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Well | " + selectedNode.toString(), true);
                        DataBrowserEventHandler dataBrowserEventHandler = new DataBrowserEventHandler();
                        String _readSingleWell = dataBrowserEventHandler.readSingleWellAtOneShot(project, finalWellId, null, null, selectedNode);
                        // A non-null result is the id of the loaded well and becomes the project's
                        // active well. A null result leaves the active well as it was.
                        if (_readSingleWell != null) {
                            project.setActiveWell(_readSingleWell);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads one well and opens its window. When wellboreID is null, the active wellbore comes from
     * the saved settings or from the first wellbore. wellUID is returned even when parsing the
     * well XML fails.
     */
    private static String _readSingleWell(MelsaTix_Project project, String wellUID, String wellboreID, String viewName, DefaultMutableTreeNode selectedNode) {

        try {
            String activeView = null;
            System.out.println("_readSingleWell=" + System.currentTimeMillis());
            //Read the stored display settings of the project
            PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            // Saved display settings are optional. When they are absent, the active wellbore, the
            // datums and the views fall back to the defaults chosen below.
            String projectsWellDisplayProperties = project_IO_Manager.getProjectsWellDisplayProperties(project.getProject_Properties().getProjectName());

            ProjectTCDisplaySetting projectTCDisplaySetting=null;
            if(projectsWellDisplayProperties != null)
            {
               projectTCDisplaySetting = DataBrowserPanel.getProjectTCDisplaySetting(projectsWellDisplayProperties);
            }

            String xmlText = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(project.getProject_Properties().getProjectName(), wellUID);
            // If this parse fails, control jumps to the XmlException handler, so the window is
            // never opened and only the progress bar is closed.
            ObjWell well = ObjWell.Factory.parse(xmlText);
            PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);
            project.addWell(well);
            WeakReference<ObjWell> wref = new WeakReference<ObjWell>(project.getActiveWell());//Now well is assigned to the project

            // Only the exact string "true" selects the workflow-mode window; any other value, or
            // no property, gives the plain one. The same test later decides the title text.
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
            WellTopComponent wtc;
            if(property != null && property.equals("true"))
            {
                wtc = new WellTopComponent(wref, true);
            }
            else
            {
                wtc = new WellTopComponent(wref);
            }
            boolean isDisplayed = false;
            wtc.open();
            isDisplayed = true;
            // Each setProxyProgress(k, 10) moves the ten-step bar that showWell started.
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);


            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(project.getProject_Properties().getHDFFilePath(), project.getProject_Properties().getProjectName(), wellUID);
            // For a well with no wellbores, the whole section below is skipped: datums, views,
            // window title and final progress step.
            if ((wellboreNodesList != null) && (wellboreNodesList.size() > 0)) {

                //Assign active wellbore
                String activeWellBoreID = wellboreID;
                // The active wellbore is chosen in this order: the explicit argument, then the
                // saved per-well status, then the first wellbore in the list. Example: with
                // wellboreID null and no saved entry for this well, the list's first id becomes
                // active.
                if(activeWellBoreID == null)
                {
                    if(projectTCDisplaySetting != null)//This might not be available
                    {
                        activeWellBoreID=projectTCDisplaySetting.getWellboreStatus().get(wellUID);
                    }

                }

                if(activeWellBoreID != null)
                {

                    // The project and the window must agree on the active wellbore, so each branch
                    // sets both.
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, activeWellBoreID);
                    wtc.setActiveBoreID(activeWellBoreID);
                }
                else
                {
                    //Set the first as default
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, wellboreNodesList.get(0));
                    wtc.setActiveBoreID(wellboreNodesList.get(0));
                    activeWellBoreID =  wellboreNodesList.get(0);
                }

                 PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);
                 for (int i = 0; i < wellboreNodesList.size(); i++) {

                    try {
                        // This call only probes the lithology fill setting. Any exception makes
                        // the code record false for this well and wellbore pair.
                        project.getFillLithogy(wellUID, wellboreNodesList.get(i));
                    } catch (Exception e) {
                        project.setFillLitholgy(wellUID, wellboreNodesList.get(i),  false);
                    }


                    String trajectoryXML = wellBore_IO_Manager.getTrajectory(project.getProject_Properties().getProjectName(), well.getUid(), wellboreNodesList.get(i)) ;
                    ObjTrajectory trajectory = null;
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;
                     try {
                        // An empty or blank trajectory string leaves the path encapsulator null.
                        // Any exception raised in this block is caught silently and has the same
                        // result.
                        if (!trajectoryXML.trim().isEmpty()) {
                            try {
                                trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                // The survey points are built before the conversion below. An
                                // XmlException is printed and leaves trajectory null, so no well
                                // path is built.
                                updateSurveyPoints(trajectory, wellboreNodesList.get(i));
                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }
                            PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);
                            if (trajectory != null) {
                                wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                            }
                        }
                    } catch (Exception ex) {
                    }
                    PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
                    // The path is stored under the wellbore id, replacing any earlier value, and
                    // it is null when there is no usable trajectory.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);
                     if (projectTCDisplaySetting != null) {
                         Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting.getWellBoreDatumHashMap();

                         // A wellbore missing from the saved datum map keeps whatever datum the
                         // project already holds for it.
                         Integer datum = wellBoreDatumHashMap.get(wellboreNodesList.get(i));
                         //So set it:
                            if (datum != null) {
                               MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(wellboreNodesList.get(i), datum);
                           }
                     }


                    //View
                    String boreView = projectTCDisplaySetting != null
                            ? projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, wellboreNodesList.get(i))
                            : null;
                    // A wellbore with no saved view gets a new one named "View 1". After the loop,
                    // activeView holds the value for the active wellbore.
                    if (boreView == null) {
                        boreView = "View 1";
                        XKria_View_Manager.getInstance().createView(project.getProject_Properties().getProjectName(),
                                wellUID,
                                wellboreNodesList.get(i),
                                project.getProject_Properties().getHDFFilePath(),
                                boreView);
                    }
                    // Example: wellbores [A, B] with B active, A saved as "View 2" and B without a
                    // view. At i=0 activeView is null, so it becomes "View 2"; at i=1 B matches,
                    // so it becomes "View 1". If no id matches, the first wellbore's view stays.
                    if (activeView == null || activeWellBoreID.equalsIgnoreCase(wellboreNodesList.get(i))) {
                        activeView = boreView;
                    }
                }


                // isDisplayed is set right after open(), so the window is brought to the front
                // here.
                if (isDisplayed) {

                    PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
                    PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
                    wtc.requestActive();
                }


                PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
                    PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
                    if (isDisplayed) {

                        String wellboreNameForWellboreID;
                        if(activeWellBoreID != null)
                        {
                            // The title shows the wellbore's stored name rather than its id, so
                            // the name is looked up for the chosen active id.
                            wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(
                                project.getProject_Properties().getProjectName(),
                                wellUID,
                                project.getProject_Properties().getHDFFilePath(),
                               activeWellBoreID);
                        }
                        else
                        {
                            wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(
                                project.getProject_Properties().getProjectName(),
                                wellUID,
                                project.getProject_Properties().getHDFFilePath(),
                                wellboreNodesList.get(0));
                        }

                        PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
                        if (activeView != null) {
                            String spaces = "    ";

                            // Example: well "W1", wellbore "Main" and view "View 1" give a bold
                            // blue HTML title "W1_Main [ View 1 ]" followed by four spaces.
                            String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ " + activeView + " ] " + spaces + "</b>" + "</FONT> </html>";
                            wtc.setHtmlDisplayName(labelText);

                            //activate active view:
                            XKria_Views_Utility.getInstance().handleViewAction(activeView);
                        } else {
                           //Show node..
                            DefaultMutableTreeNode wellbores = null;
                            // A node typed "wellbore" (ignoring case) is used directly. Otherwise
                            // its first child is taken as the wellbores container. A node that is
                            // not a PBIdentifiableNode leaves wellbores null.
                            if (selectedNode instanceof PBIdentifiableNode) {
                               PBIdentifiableNode pbnode = (PBIdentifiableNode) selectedNode;
                               if(pbnode.getType().equalsIgnoreCase("wellbore")) {
                                   wellbores = selectedNode;
                               } else {
                                   wellbores=(DefaultMutableTreeNode) selectedNode.getChildAt(0);
                               }
                            }
                            int childCount = wellbores.getChildCount();
                            if (childCount > 0) {
                                DefaultMutableTreeNode wellbore = (DefaultMutableTreeNode) wellbores.getChildAt(0);
                                // The first child of the first wellbore is treated as its logs
                                // container.
                                DefaultMutableTreeNode logs=  (DefaultMutableTreeNode)wellbore.getChildAt(0);
                                String spaces = "    ";
                                String labelText = "";
                                // In workflow mode the title leaves out the "[ Logs View ]" tag.
                                if(property != null && property.equals("true"))  {
                                   labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID  + spaces + "</b>" + "</FONT> </html>";
                                }
                                else
                                {
                                    labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ Logs View ] " + spaces + "</b>" + "</FONT> </html>";
                                }

                                wtc.setHtmlDisplayName(labelText);

                                //Display curves
                                for (int i = 0; i < logs.getChildCount(); i++) {
                                    TreeNode childAt = logs.getChildAt(i);
                                    // Only checkbox log nodes are shown, each through
                                    // showLogforNode, which adds it to this well's open window.
                                    if (childAt instanceof PBCheckboxLogNode) {
                                        showLogforNode((PBIdentifiableNode) childAt);
                                    }

                                }


                            }


                        }
                    }

                // The final step is reached only for a well that has wellbores. The bar is closed
                // after the try block in either case.
                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);
                   }


        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }

        // This also runs after the XmlException handler has printed a failed well parse.
        PrinonexProgressPanel.getInstance().finish();
        System.out.println("_readSingleWell=" + System.currentTimeMillis());
        return wellUID;
    }



    /**
     * Builds one WellSurveyPoint per trajectory station, in station order. Azimuth, inclination,
     * measured depth and true vertical depth are each narrowed from double to float. The depth
     * unit is taken from the trajectory's mdMn unit when present.
     */
    private static void updateSurveyPoints(ObjTrajectory trajectory, String wellbore) {

                List<WellSurveyPoint> surveyPoints = new ArrayList<WellSurveyPoint>();

        CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
        for(int i=0;i<trajectoryStationArray.length;i++)
        {
            WellSurveyPoint point=new WellSurveyPoint();
            double azm = trajectoryStationArray[i].getAzi().getDoubleValue();
            double inc = trajectoryStationArray[i].getIncl().getDoubleValue();

            double md = trajectoryStationArray[i].getMd().getDoubleValue();

            double tvd = trajectoryStationArray[i].getTvd().getDoubleValue();


                   point.setMeasuredDepth((float)md);

                 point.setAzimuth((float)azm);

                 point.setInclination((float)inc);


                point.setTrueVerticalDepth((float)tvd);


                //Add this to List
                surveyPoints.add(point);



        }

        MeasuredDepthCoord mdMn = trajectory.getMdMn();
        // The unit stays "ft" unless the trajectory carries an mdMn coordinate with a unit of
        // measure.
        String trajectoryDepthUnit="ft";
            if(mdMn != null)
            {
                MeasuredDepthUom.Enum uom = mdMn.getUom();
                trajectoryDepthUnit=uom.toString();
            }

    }



    /**
     * Reads a log from the given HDF file and adds it to the well window showing the project's
     * active wellbore. It asks first when the log's wellbore differs from the window's active
     * bore.
     */
    private static void showLogforNode(final H5File h5File, final PBIdentifiableNode logNode) {

        String logId = logNode.getId();

        if (logId != null) {
            try {

               final MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
               final String  hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
               final String projectName =activeProject.getProject_Properties().getProjectName();
               String wellboreId = null;
               String wellUid = null;
               // Two levels up from a log is the wellbore, assuming the log sits directly under a
               // logs container.
               TreeNode wellbore = logNode.getParent().getParent();

               if (wellbore instanceof PBIdentifiableNode) {
                   PBIdentifiableNode node = (PBIdentifiableNode) wellbore;
                   // The well node sits two levels above the wellbore node, with a wellbores
                   // container between them.
                   TreeNode parent = node.getParent().getParent();
                   wellUid = ((PBIdentifiableNode)parent).getId();
                   wellboreId = node.getId();
               } else {
                   //Main node
                   TreeNode wellboreNode = wellbore.getParent();//Or wellbore node..
                   if (wellboreNode instanceof PBIdentifiableNode) {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellboreNode;
                         TreeNode parent = node.getParent().getParent();
                        wellUid = ((PBIdentifiableNode)parent).getId();
                        wellboreId = node.getId();


                    }
               }

                // The node's user object text serves as the log's key within the well and
                // wellbore.
                String xmlText =  PB_Log_IO_Manager.getInstance( hdfFilePath).getLogDataset(h5File,projectName,wellUid,wellboreId,logNode.getUserObject().toString());
                Object objectForUid = ObjLog.Factory.parse(xmlText);
                // If the parsed document is not an ObjLog, nothing is shown.
                if (objectForUid instanceof ObjLog){

                ObjLog objLog = (ObjLog) objectForUid;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                String activeWellbore = activeProject.getActiveWellbore(wellUid);
                String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance( hdfFilePath).getWellboreNameForWellboreID(
                           activeProject.getProject_Properties().getProjectName(),
                           wellUid,
                           h5File,
                          activeWellbore);
                //Check if corresponding view exists

                final TopComponent.Registry reg = TopComponent.getRegistry();
                final Set<TopComponent> set = reg.getOpened();
                Iterator<TopComponent> iter = set.iterator();
                while (iter.hasNext()) {

                    TopComponent topcomp = iter.next();

                    if (topcomp instanceof WellTopComponent) {
                        WellTopComponent top1 = (WellTopComponent) topcomp;
                        if (top1.getWell().getUid().equalsIgnoreCase(wellUid)) {

                            // Only a window for this well whose wellbore id equals the project's
                            // active wellbore for the well is used.
                            if (top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {// Where we should be able to display the values of the log
                                int showConfirmDialog = JOptionPane.YES_OPTION;
                                // When the window's active bore already matches the log's
                                // wellbore, no dialog appears and the answer counts as yes.
                                if (!top1.getActiveBoreID().equalsIgnoreCase(wellboreId)) {

                                    Frame mainWindow = WindowManager.getDefault().getMainWindow();
                                    showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "<html>Log <b>" + logNode.toString().trim() + "</b> does not belong to the active wellbore "
                                            + "<b>" + wellboreNameForWellboreID + "</b>. Do you still want to display the data  ?</html>", "Log display", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                                }
                                if (showConfirmDialog == JOptionPane.YES_OPTION) {
                                    //Show Log
                                    JPanel currentPanel = top1.getCurrentPanel();
                                    // The log is added only while the window's current panel is a
                                    // log panel; otherwise the call ends quietly.
                                    if(currentPanel instanceof Xkria_Log_Master_Panel)
                                    {
                                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                       // This overload passes the wellbore name, not the id, to
                                       // addLogs.
                                       xkria_Log_Master_Panel.addLogs(wellUid, new DataSeries[]{seriesFromObjLog},wellboreNameForWellboreID,logId);

                                    }

                                }
                                else {
                                    // Declining flips the checking state of this log's tree path
                                    // instead of adding the log.
                                    PB_DataBrowser_Tree_Utility.getTree().getCheckingModel().toggleCheckingPath(new TreePath(logNode.getPath()));
                                }
                                // The search stops at the first matching window, whether the log
                                // was added, declined or skipped.
                                break;
                            }
                        }
                    }
                }


                }
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }


        }}

    /**
     * Adds the log of the given node to the log panel of the open window of its well.
     *
     * @param logNode
     */
    protected static void showLogforNode(final PBIdentifiableNode logNode) {

        // A log node without an id is ignored.
        String logId = logNode.getId();

        if (logId != null) {

               final MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
               final String  hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
               String wellboreName = null;
               // wellboreName receives the wellbore node's id, not a display name. That id keys
               // the cache, the path lookup, the comparison with the window's active bore and the
               // addLogs call.
               TreeNode wellbore = getWellboreNode(logNode);
               if (wellbore instanceof PBIdentifiableNode) {
                  PBIdentifiableNode node = (PBIdentifiableNode) wellbore;
                  wellboreName = node.getId();
               } else {
                   //Main node
                   TreeNode wellboreNode = wellbore.getParent();//Or wellbore node..
                   if (wellboreNode instanceof PBIdentifiableNode) {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellboreNode;
                         wellboreName = node.getId();
                    }
               }

               // wellUid stays "" if neither the node at the well level nor its parent is
               // identifiable.
               TreeNode wellNode=getWellNode(logNode);
               String wellUid = "";
                    if (wellNode instanceof PBIdentifiableNode) {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                        wellUid = node.getId();
                    } else {
                        //Main node
                        TreeNode well = wellNode.getParent();
                        if (well instanceof PBIdentifiableNode) {
                         PBIdentifiableNode wNode = (PBIdentifiableNode) well;
                         wellUid = wNode.getId();
                     }
                    }

                 //Try to  check for the dataseries first
                Object objectForUid=null;
                DataSeries dataSeries=null;
                // With reference data on, the registry is tried first under (logId, wellUid,
                // wellboreName). Only on a miss is the ObjLog read from the HDF file. With it off,
                // the file is always read.
                if(PB_DataSeriesRegistry.useReferenceData())
                {
                   dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logId, wellUid, wellboreName);
                    if(dataSeries == null)
                    {
                        objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId, wellboreName, ObjLog.class);
                    }
                }
                else
                {
                  objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId, wellboreName, ObjLog.class);
                }


                Object seriesFromObjLog;//DataSeries
                // If neither a cached series nor an ObjLog was obtained, nothing is shown.
                if (objectForUid instanceof ObjLog || (dataSeries !=null)){

                    if(dataSeries == null) //If dataseries not available from the cache
                    {
                        ObjLog objLog = (ObjLog) objectForUid;
                        seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                        if (PB_DataSeriesRegistry.useReferenceData()) {
                            // The freshly built series is cached under the same three keys, so the
                            // next request for this log skips the file read.
                            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache((DataSeries) seriesFromObjLog, logId, wellUid, wellboreName);
                       }
                    }
                     else
                    {
                        seriesFromObjLog =dataSeries;
                    }

                    if(PB_DataSeriesRegistry.useReferenceData())
                    {
                      // With reference data on, the registry's reference series replaces the
                      // cached or fresh one before display.
                      seriesFromObjLog = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries((DataSeries) seriesFromObjLog);
                    }
                String activeWellbore = activeProject.getActiveWellbore(wellUid);
                String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance( hdfFilePath).getWellboreNameForWellboreID(
                           activeProject.getProject_Properties().getProjectName(),
                           wellUid,
                           hdfFilePath,
                          activeWellbore);
                //Check if corresponding view exists

                final TopComponent.Registry reg = TopComponent.getRegistry();
                final Set<TopComponent> set = reg.getOpened();
                Iterator<TopComponent> iter = set.iterator();
                while (iter.hasNext()) {

                    TopComponent topcomp = iter.next();

                    if (topcomp instanceof WellTopComponent) {
                        WellTopComponent top1 = (WellTopComponent) topcomp;
                        // Unlike the HDF-file overload, any window for this well qualifies; its
                        // wellbore id is not compared with the project's active wellbore.
                        if (top1.getWell().getUid().equalsIgnoreCase(wellUid)) {

                                int showConfirmDialog = JOptionPane.YES_OPTION;
                                // The log's wellbore id is compared with the window's active bore
                                // id, ignoring case. A mismatch asks the user before adding.
                                if (!top1.getActiveBoreID().equalsIgnoreCase(wellboreName)) {

                                    Frame mainWindow = WindowManager.getDefault().getMainWindow();
                                    showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "<html>Log <b>" + logNode.toString().trim() + "</b> does not belong to the active wellbore "
                                            + "<b>" + wellboreNameForWellboreID + "</b>. Do you still want to display the data  ?</html>", "Log display", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                                }
                                if (showConfirmDialog == JOptionPane.YES_OPTION) {
                                    //Show Log
                                    JPanel currentPanel = top1.getCurrentPanel();
                                    if(currentPanel instanceof Xkria_Log_Master_Panel)
                                    {
                                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                       xkria_Log_Master_Panel.addLogs(wellUid, new DataSeries[]{(DataSeries) seriesFromObjLog},wellboreName,logId);

                                    }

                                }
                                else {
                                    // Declining flips the checking state of this log's tree path
                                    // instead of adding the log.
                                    PB_DataBrowser_Tree_Utility.getTree().getCheckingModel().toggleCheckingPath(new TreePath(logNode.getPath()));
                                }
                                // Only the first window found for the well is used.
                                break;
                        }
                    }
                }
               }

        }
    }

    /**
     * Finds the wellbore node for a log node. Example: a log under a logs container is two levels
     * below its wellbore; a checkbox log with a non-blank run has one more level, so three parents
     * are climbed.
     */
    private static TreeNode getWellboreNode(DefaultMutableTreeNode logNode) {
        //A log under a run sits one level deeper
        TreeNode wellbore;
        if(logNode instanceof PBCheckboxLogNode)
        {
            PBCheckboxLogNode logNode1=(PBCheckboxLogNode)logNode;
            if(!logNode1.getRun().trim().isEmpty())
            {
                wellbore = logNode.getParent().getParent().getParent();
            }
            else
            {
                wellbore = logNode.getParent().getParent();
            }
        }
        else
        {
                wellbore = logNode.getParent().getParent();
         }
        return wellbore;
    }

    /**
     * The well sits two levels above the wellbore, with a wellbores container between them. It is
     * therefore four parents up from a plain log and five from a checkbox log with a non-blank
     * run.
     */
    private static TreeNode getWellNode(DefaultMutableTreeNode logNode) {
         TreeNode wellNode;
        if(logNode instanceof PBCheckboxLogNode)
        {
            PBCheckboxLogNode logNode1=(PBCheckboxLogNode)logNode;
            if(!logNode1.getRun().trim().isEmpty())
            {
                 wellNode = logNode.getParent().getParent().getParent().getParent().getParent();
            }
            else
            {
                 wellNode = logNode.getParent().getParent().getParent().getParent();
            }
        }
        else
        {
              wellNode = logNode.getParent().getParent().getParent().getParent();
         }
        return wellNode;
    }

}
