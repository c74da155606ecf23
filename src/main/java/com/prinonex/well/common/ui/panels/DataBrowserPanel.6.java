package com.prinonex.well.common.ui.panels;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.melsatix.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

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
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserPanel extends JPanel {

    public DefaultMutableTreeNode selectedNode;
    protected DataBrowserEventHandler dataBrowserEventHandler;

    public String readSingleWellAtOneShot(MelsaTix_Project project, String wellUID, String wellboreID, String viewName) {

        //Read Well
        try {
            System.out.println("_readSingleWell=" + System.currentTimeMillis());
            
            String hdfFilePath = project.getProject_Properties().getHDFFilePath();
            // The project stays marked as open while the HDF file is read. Each branch below
            // clears the mark again, but an exception caught by the outer catch skips that, so the
            // mark stays set.
            project.setFileOpen(true);
            H5File hdf5File = project.getHdfFile();
            PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            ProjectTCDisplaySetting projectTCDisplaySetting = null;
            String projectsWellDisplayProperties = project_IO_Manager.getProjectsWellDisplayProperties(hdf5File, project.getProject_Properties().getProjectName());
            if (projectsWellDisplayProperties != null) {
                projectTCDisplaySetting = getProjectTCDisplaySetting(projectsWellDisplayProperties);
            }

            String xmlText = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(hdf5File, project.getProject_Properties().getProjectName(), wellUID);

            ObjWell well = ObjWell.Factory.parse(xmlText);
            PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);

            project.addWell(well);
            String status = "<html><FONT COLOR=BLUE SIZE=4>" + "Opening Well Topcomponent" + "</FONT></html>";
            StatusDisplayer.getDefault().setStatusText(status);

            // The top component gets only a weak reference to the well, so it does not keep the
            // well object reachable by itself.
            WeakReference<ObjWell> wref = new WeakReference<>(project.getActiveWell());
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
            WellTopComponent wtc = new WellTopComponent(wref, true);
            wtc.open();


            //Read WellBores
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdf5File, project.getProject_Properties().getProjectName(), wellUID);
            if (wellboreNodesList != null && wellboreNodesList.size() > 0) {

                //Get the activewellbore and set it in the topcomponent
                String activeWellBoreID = wellboreID;

                // An explicit wellbore argument takes priority over the saved wellbore status. If
                // neither gives one, the first wellbore node is used.
                if (activeWellBoreID == null && projectTCDisplaySetting != null) {
                    activeWellBoreID = (String) projectTCDisplaySetting.getWellboreStatus().get(wellUID);
                }

                if (activeWellBoreID != null) {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, activeWellBoreID);
                    // The saved or requested branch passes the HDF file to the top component,
                    // while the fallback branch below uses the overload that takes only the ID.
                    wtc.setActiveBoreID(hdf5File, activeWellBoreID);

                } else {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, wellboreNodesList.get(0));
                    wtc.setActiveBoreID(wellboreNodesList.get(0));
                    activeWellBoreID = wellboreNodesList.get(0);                    
                }

                //Read Trajectory and Initialise  and put it in the WellSurveyDataObject
                PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);
                // Every wellbore of the well is initialised, not only the active one, so each gets
                // its lithology fill flag, well path, survey unit, datum and current view.
                for (int i = 0; i < wellboreNodesList.size(); i++) {

                    // The lithology fill flag is read first. Any failure to read it stores false
                    // for that wellbore, so later reads find a value.
                    try {
                        project.getFillLithogy(wellUID, wellboreNodesList.get(i));
                    } catch (Exception e) {
                        project.setFillLitholgy(wellUID, wellboreNodesList.get(i), false);
                    }

                    String trajectoryXML = wellBore_IO_Manager.getTrajectory(hdf5File, project.getProject_Properties().getProjectName(), well.getUid(), wellboreNodesList.get(i));
                    ObjTrajectory trajectory = null;
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;
                    try {
                        // An empty or blank trajectory leaves the wellbore with a null well path.
                        // A null trajectory string throws here and is swallowed by the surrounding
                        // catch with the same result.
                        if (!trajectoryXML.trim().isEmpty()) {
                            try {
                                trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                updateSurveyPoints(trajectory,wellboreNodesList.get(i));
                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }
                            PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);

                            if (trajectory != null) {
                                wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                            }
                        }
                    } catch (Exception e) {
                        // a missing or broken trajectory leaves the wellbore without a well path
                    }

                    PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
                    // This runs even when no trajectory was parsed, so a null encapsulator is
                    // stored for the wellbore and can replace any earlier value.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);
                    Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(wellUID, wellboreNodesList.get(i));

                    if (projectTCDisplaySetting != null) {
                        Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting.getWellBoreDatumHashMap();
                        Integer datum = wellBoreDatumHashMap.get(wellboreNodesList.get(i));
                        if (datum != null) {
                            MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(wellboreNodesList.get(i), datum);
                        }
                    }
                    String ActiveView = null;
                    // Without saved display settings, the first view node becomes the active view.
                    // An empty or null view list throws here, and the outer catch then abandons
                    // the rest of the load.
                    if (projectTCDisplaySetting == null) {
                        List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNodesList(hdfFilePath, project.getProject_Properties().getProjectName(), wellUID, wellboreNodesList.get(i));
                        ActiveView = viewList.get(0);
                    } else {
                        ActiveView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, wellboreNodesList.get(i));
                        if (ActiveView == null) {
                            List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNodesList(hdfFilePath, project.getProject_Properties().getProjectName(), wellUID, wellboreNodesList.get(i));
                            if (viewList != null && viewList.size() > 0) {

                                ActiveView = viewList.get(0);
                            }
                        }
                    }

                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, wellboreNodesList.get(i), ActiveView);
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);

                PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);

                wtc.requestActive();
                PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
                String activeView = null;

                // The view saved for the active wellbore takes precedence over the first stored
                // view. The name resolved for it replaces the viewName argument.
                if (activeWellBoreID != null && projectTCDisplaySetting != null) {

                    activeView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, activeWellBoreID);
                }
                if (activeView == null && activeWellBoreID != null) {

                    List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNodesList(hdfFilePath, project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID);
                    if (viewList != null && !viewList.isEmpty()) {
                        activeView = viewList.get(0);
                    }
                }
                if (activeView != null) {
                    // This overwrites the caller's viewName whenever an active view ID is known.
                    // The returned name may be null, which sends control to the logs-view branch
                    // below.
                    viewName = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNameForViewID(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, hdf5File, activeView);
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, activeView);

                }
                // When no view name was given or resolved, and the workflow flag is not exactly
                // "true", the wellbore falls back to the view stored under the name "Default
                // View".
                if (viewName == null && ((property == null) || (!property.equals("true")))) {
                    String viewID = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewIDForViewName(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, hdf5File, "Default View");
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, viewID);

                }
                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
                String wellboreNameForWellboreID;
                if (activeWellBoreID != null) {
                    wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, hdf5File, activeWellBoreID);
                } else {
                    wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, hdf5File, wellboreNodesList.get(0));
                }

                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
                // A resolved view name opens that view. Otherwise the logs of the first wellbore
                // in the tree are plotted.
                if (viewName != null) {
                    String spaces = "    ";
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ " + viewName + " ] " + spaces + "</b>" + "</FONT> </html>";
                    wtc.setHtmlDisplayName(labelText);
                    XKria_Views_Utility.getInstance().handleViewAction(hdf5File, viewName);
                    project.setFileOpen(false);
                } else {
                    status = "<html><FONT COLOR=BLUE SIZE=4>" + "Opening Logs View" + "</FONT></html>";
                    StatusDisplayer.getDefault().setStatusText(status);
                    // The logs branch assumes the selected tree node is the well, with wellbores
                    // as its first child and logs as the first child of the first wellbore. A node
                    // without children makes getChildAt throw, and the outer catch then swallows
                    // it.
                    final DefaultMutableTreeNode wellbores = (DefaultMutableTreeNode) selectedNode.getChildAt(0);
                    final int childCount = wellbores.getChildCount();
                    if (childCount > 0) {
                        final DefaultMutableTreeNode wellbore = (DefaultMutableTreeNode) wellbores.getChildAt(0);
                        final DefaultMutableTreeNode logs = (DefaultMutableTreeNode) wellbore.getChildAt(0);
                        String spaces = "    ";

                        String labelText = "";
                        // When the workflow flag is "true", the title leaves out the "[ Logs View
                        // ]" suffix.
                        if ((property != null) && (property.equals("true"))) {
                            labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + spaces + "</b>" + "</FONT> </html>";
                        } else {
                            labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ Logs View ] " + spaces + "</b>" + "</FONT> </html>";
                        }
                        wtc.setHtmlDisplayName(labelText);
                        // Only checkbox log nodes are shown. Other children of the logs node are
                        // skipped.
                        for (int i = 0; i < logs.getChildCount(); i++) {
                            TreeNode childAt = logs.getChildAt(i);
                            if (childAt instanceof PBCheckboxLogNode) {
                                showLogforNode(hdf5File, (PBIdentifiableNode) childAt);
                            }
                        }
                    }
                    project.setFileOpen(false);
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);

            } else {
                String labelText = null;

                labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + well.getName() + "</b>" + "</FONT> </html>";

                wtc.setHtmlDisplayName(labelText);
            }

            PrinonexProgressPanel.getInstance().finish();
            project.setFileOpen(false);

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        System.out.println("_readSingleWell=" + System.currentTimeMillis());
        // The well UID is returned even when loading failed, because exceptions are caught above
        // and only printed.
        return wellUID;
    }

    /**
     * Converts each trajectory station into a survey point, narrowing its doubles to float. Every
     * station must carry azimuth, inclination, MD and TVD, otherwise this throws. The depth unit
     * defaults to "ft" when the trajectory has no minimum MD.
     */
    public void updateSurveyPoints(ObjTrajectory trajectory, String wellbore) {
        List<WellSurveyPoint> surveyPoints = new ArrayList<>();

        CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
        for (int i = 0; i < trajectoryStationArray.length; i++) {
            WellSurveyPoint point = new WellSurveyPoint();
            double azm = trajectoryStationArray[i].getAzi().getDoubleValue();
            double inc = trajectoryStationArray[i].getIncl().getDoubleValue();
            double md = trajectoryStationArray[i].getMd().getDoubleValue();
            double tvd = trajectoryStationArray[i].getTvd().getDoubleValue();
            point.setMeasuredDepth((float) md);
            point.setAzimuth((float) azm);
            point.setInclination((float) inc);
            point.setTrueVerticalDepth((float) tvd);
            surveyPoints.add(point);
        }
        // The unit is taken from the minimum measured depth coordinate, not from each station.
        MeasuredDepthCoord mdMn = trajectory.getMdMn();
        String trajectoryDepthUnit = "ft";

        if (mdMn != null) {
            MeasuredDepthUom.Enum uom = mdMn.getUom();
            trajectoryDepthUnit = uom.toString();
        }
    }

    private void removeWellMenuItemActionPerformed(ActionEvent evt) {

        //Method Additions for Well removal
        dataBrowserEventHandler.performRemoveWell(selectedNode);
        updateDepthStretchingDataBrowser();
    }

    /**
     * Only a selected node that is an identifiable node supplies a well ID. For any other
     * selection the method does nothing.
     */
    public void performRemoveWell() throws HeadlessException {
        String wellID = null;
        String wellName = "";
        if (selectedNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
            wellName = node.toString();
            wellID = node.getId();
        }

        if (wellID != null) {
            WellTopComponent well_top = null;
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            int showConfirmDialog = JOptionPane.showConfirmDialog(mainframe, "Are you sure you want to remove " + wellName + " ?", "Remove Well", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (showConfirmDialog == JOptionPane.YES_OPTION) {
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                // All open top components for this well are closed, since several can show the
                // same well. well_top ends up holding the last well component seen, whether or not
                // it was closed.
                for (TopComponent tcomp : set) {
                    if (tcomp instanceof WellTopComponent) {
                        well_top = (WellTopComponent) tcomp;
                        if (well_top.getWell().getUid().equals(wellID)) {
                            well_top.close();
                        }
                    }
                }

                MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                // The well is removed from the HDF file before it is removed from the in-memory
                // project.
                PB_Well_IO_Manager.getInstance(project_Properties.getHDFFilePath()).removeWell(project_Properties.getProjectName(), wellID);
                activeProject.removeWell(wellID);

                // After the removal, the component for the project's active well and wellbore is
                // brought to front, and all other well components get the plain well icon.
                updateWellTopComponetActiveWell(activeProject);
                if ((well_top != null) && ((well_top.getComponent(0)) instanceof XKria_Depth_Stretching_Master_Panel)) {

                }
            }

            // The data browser tree is refreshed even when removal was declined, because this sits
            // outside the confirmation branch.
            TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
            if (tc != null) {
                DataBrowserTopComponent c1 = ((DataBrowserTopComponent) tc);
                c1.open();
                c1.setVisible(true);
                c1.updateProjectDataBrowserTree();
            }
            PBWorkflowExplorerTopComponent.getEventHandler().invokeActionMethod("com.prinonex.xfem.ui.actions.XFEM_RemoveActiveWellAction");
        }
    }

    private void updateWellTopComponetActiveWell(MelsaTix_Project activeProject) {

        if (activeProject.getActiveWell() != null) {
            String activeWell = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(activeWell);
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent tcomp : set) {
                if (tcomp instanceof WellTopComponent) {
                    WellTopComponent well_top = (WellTopComponent) tcomp;
                    // The wellbore match ignores case, while the well UID match is exact.
                    if ((well_top.getWell().getUid().equals(activeWell)) && well_top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        well_top.requestActive();
                    } else {
                        well_top.setIcon(ImageUtilities.loadImage("com/prinonex/ui/icons/common/well3.gif", true));
                    }
                }
            }
        }
    }

    private void editLogActionPerformed(ActionEvent evt) {
        editLogActionPerformed();

    }

    protected void editLogActionPerformed() throws HeadlessException {
        dataBrowserEventHandler.performEditLog(selectedNode);
    }
}
