package com.prinonex.well.common.ui.panels;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserPanel extends JPanel {
    public DefaultMutableTreeNode selectedNode;

    /**
     * Loads one well from the project file, opens a new WellTopComponent for it and picks the
     * active wellbore and view. The result is always wellUID, even if the well XML fails to parse.
     * A parse failure skips everything after it except the progress finish.
     */
    private String _readSingleWell(MelsaTix_Project project, String wellUID, String wellboreID, String viewName) {
        try {
            System.out.println("_readSingleWell=" + System.currentTimeMillis());
            PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            String projectsWellDisplayProperties = project_IO_Manager.getProjectsWellDisplayProperties(project.getProject_Properties().getProjectName());

            ProjectTCDisplaySetting projectTCDisplaySetting = null;

            if (projectsWellDisplayProperties != null) {
                projectTCDisplaySetting = getProjectTCDisplaySetting(projectsWellDisplayProperties);
            }

            String xmlText = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(project.getProject_Properties().getProjectName(), wellUID);
            ObjWell well = ObjWell.Factory.parse(xmlText);

            // Progress runs on a scale of 10. The steps below report 0 to 8 and then 10.
            PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);

            project.addWell(well);
            // The component holds the active well only through a weak reference. addWell must run
            // first so that getActiveWell returns this well.
            WeakReference<ObjWell> wref = new WeakReference<>(project.getActiveWell());

            WellTopComponent wtc = null;
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);

            // The workflow flag only counts when it is exactly the text "true". Any other value,
            // or none, builds the standard component.
            if (property != null && property.equals("true")) {
                wtc = new WellTopComponent(wref, true);
            } else {
                wtc = new WellTopComponent(wref);
            }

            // The flag is set right after open(), so the isDisplayed checks below are always true
            // once open() returns normally.
            boolean isDisplayed = false;
            wtc.open();

            isDisplayed = true;

            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(project.getProject_Properties().getHDFFilePath(), project.getProject_Properties().getProjectName(), wellUID);

            // With no wellbores listed, no wellbore, trajectory, view or title is set up. The
            // component is already open and only the progress finish runs.
            if (wellboreNodesList != null && wellboreNodesList.size() > 0) {

                // The active wellbore comes from the first available source: the wellboreID
                // argument, then the wellbore saved for this well in the display settings, then
                // the first listed wellbore.
                String activeWellBoreID = wellboreID;

                if (activeWellBoreID == null) {
                    activeWellBoreID = projectTCDisplaySetting == null ? null : (String) projectTCDisplaySetting.getWellboreStatus().get(wellUID);
                }

                if (activeWellBoreID != null) {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, activeWellBoreID);
                    wtc.setActiveBoreID(activeWellBoreID);
                } else {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, wellboreNodesList.get(0));
                    wtc.setActiveBoreID(wellboreNodesList.get(0));
                    activeWellBoreID = wellboreNodesList.get(0);

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);

                for (int i = 0; i < wellboreNodesList.size(); i++) {

                    // fill lithology defaults to false when it cannot be read
                    try {
                        project.getFillLithogy(wellUID, wellboreNodesList.get(i));
                    } catch (Exception ex) {

                        project.setFillLitholgy(wellUID, wellboreNodesList.get(i), false);
                    }

                    String trajectoryXML = wellBore_IO_Manager.getTrajectory(project.getProject_Properties().getProjectName(), well.getUid(), wellboreNodesList.get(i));
                    ObjTrajectory trajectory = null;
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;

                    // Any exception other than an XML parse error, for example from building the
                    // well path, is dropped without a trace. The wellbore then keeps a null well
                    // path.
                    try {

                        // A blank trajectory leaves the well path null. It is still stored below,
                        // so an earlier path for this wellbore id is replaced with null.
                        if (!trajectoryXML.trim().isEmpty()) {

                            try {
                                trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                // Survey points are updated only when the trajectory parses.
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
                    // This runs for every wellbore, with or without a trajectory, so each listed
                    // wellbore gets an entry.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);

                    if (projectTCDisplaySetting != null) {
                        Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting.getWellBoreDatumHashMap();
                        Integer datum = wellBoreDatumHashMap.get(wellboreNodesList.get(i));

                        // The datum is applied only when one was saved for this wellbore.
                        // Otherwise the project keeps whatever datum it had.
                        if (datum != null) {
                            MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(wellboreNodesList.get(i), datum);
                        }
                    }

                    if (projectTCDisplaySetting != null) {
                        // The saved view is set for every wellbore, even when it is null.
                        String ActiveView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, wellboreNodesList.get(i));
                        XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, wellboreNodesList.get(i), ActiveView);
                    }
                }

                if (isDisplayed) {
                    PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
                    PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
                    wtc.requestActive();
                }

                PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);

                String activeView = null;

                // A saved view for the active wellbore overrides the viewName argument. Its name
                // is looked up from the stored view id.
                if (activeWellBoreID != null && projectTCDisplaySetting != null) {
                    activeView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, activeWellBoreID);
                }

                if (activeView != null) {
                    viewName = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNameForViewID(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, project.getProject_Properties().getHDFFilePath(), activeView);
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, activeView);
                }

                // With neither a saved view nor a viewName argument, the active wellbore is
                // switched to the view id found under the name "Default View". viewName stays
                // null, so the log tree branch below is used.
                if (viewName == null) {
                    String viewID = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewIDForViewName(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, project.getProject_Properties().getHDFFilePath(), "Default View");
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, viewID);
                }

                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);

                if (isDisplayed) {

                    String wellboreNameForWellboreID = null;

                    // activeWellBoreID was filled in above whenever wellbores exist, so in
                    // practice the first branch is the one taken.
                    if (activeWellBoreID != null) {

                        wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, project.getProject_Properties().getHDFFilePath(), activeWellBoreID);

                    } else {
                        wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, project.getProject_Properties().getHDFFilePath(), wellboreNodesList.get(0));
                    }

                    PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);

                    // With a known view name, the tab title shows it in brackets, for example
                    // "W1_Main [ Logs ]", and the view action is run by that name.
                    if (viewName != null) {
                        String font = "<FONT COLOR=BLUE FACE=Calibri SIZE=4>";
                        String spaces = "    ";
                        String labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ " + viewName + " ] " + spaces + "</b>" + "</FONT> </html>";

                        wtc.setHtmlDisplayName(labelText);

                        XKria_Views_Utility.getInstance().handleViewAction(viewName);
                    } else {

                        DefaultMutableTreeNode wellbores = null;

                        // Without a view name, the tree selection decides which logs to show. A
                        // node of type "wellbore" (any case) is used as the wellbore list
                        // directly. Any other identifiable node is taken to have its wellbore list
                        // as child 0.
                        if (selectedNode instanceof PBIdentifiableNode) {
                            PBIdentifiableNode pbnode = (PBIdentifiableNode) selectedNode;

                            if (pbnode.getType().equalsIgnoreCase("wellbore")) {
                                wellbores = selectedNode;

                            } else {
                                wellbores = (DefaultMutableTreeNode) selectedNode.getChildAt(0);
                            }
                        }

                        int childCount = wellbores.getChildCount();
                        // Only the first wellbore in the tree is used, and its first child is
                        // taken as the logs node.
                        if (childCount > 0) {

                            DefaultMutableTreeNode wellbore = (DefaultMutableTreeNode) wellbores.getChildAt(0);
                            DefaultMutableTreeNode logs = (DefaultMutableTreeNode) wellbore.getChildAt(0);

                            String font = "<FONT COLOR=BLUE FACE=Calibri SIZE=4>";
                            String spaces = "    ";
                            String labelText = "";

                            // In workflow mode the title omits the "[ Logs View ]" tag.
                            if (property != null && property.equals("true")) {
                                labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + spaces + "</b>" + "</FONT> </html>";
                            } else {
                                labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ Logs View ] " + spaces + "</b>" + "</FONT> </html>";

                            }

                            wtc.setHtmlDisplayName(labelText);
                            for (int i = 0; i < logs.getChildCount(); i++) {
                                TreeNode childAt = logs.getChildAt(i);

                                // Only checkbox log children are shown. Other child types under
                                // the logs node are skipped.
                                if (childAt instanceof PBCheckboxLogNode) {
                                    showLogforNode((PBIdentifiableNode) childAt);

                                }
                            }
                        }

                    }

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);

            }

        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
        PrinonexProgressPanel.getInstance().finish();
        System.out.println("_readSingleWell=" + System.currentTimeMillis());
        return wellUID;
    }

    /**
     * Same loading steps as _readSingleWell. The one difference is in the view-less branch:
     * selectedNode is always treated as a well node whose child 0 holds the wellbores, whatever
     * its type.
     */
    private String _readWellAndActivateWellbore_NewTab(MelsaTix_Project project, String wellUID, String wellboreID, String viewName) {
        try {
            // The timing log reuses the _readSingleWell label, so the two methods print the same
            // marker.
            System.out.println("_readSingleWell=" + System.currentTimeMillis());
            PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            String projectsWellDisplayProperties = project_IO_Manager.getProjectsWellDisplayProperties(project.getProject_Properties().getProjectName());

            ProjectTCDisplaySetting projectTCDisplaySetting = null;

            if (projectsWellDisplayProperties != null) {
                projectTCDisplaySetting = getProjectTCDisplaySetting(projectsWellDisplayProperties);
            }

            String xmlText = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(project.getProject_Properties().getProjectName(), wellUID);
            ObjWell well = ObjWell.Factory.parse(xmlText);

            PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);

            project.addWell(well);
            // addWell must run first so that getActiveWell returns this well. The component keeps
            // only a weak reference to it.
            WeakReference<ObjWell> wref = new WeakReference<>(project.getActiveWell());

            WellTopComponent wtc = null;
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);

            if (property != null && property.equals("true")) {
                wtc = new WellTopComponent(wref, true);
            } else {
                wtc = new WellTopComponent(wref);
            }

            boolean isDisplayed = false;
            wtc.open();
            isDisplayed = true;

            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(project.getProject_Properties().getHDFFilePath(), project.getProject_Properties().getProjectName(), wellUID);

            if (wellboreNodesList != null && wellboreNodesList.size() > 0) {

                String activeWellBoreID = wellboreID;

                if (activeWellBoreID == null) {
                    // The wellbore order is the same as in _readSingleWell: the argument, then the
                    // saved status for the well, then the first listed wellbore.
                    activeWellBoreID = projectTCDisplaySetting == null ? null : (String) projectTCDisplaySetting.getWellboreStatus().get(wellUID);
                }

                if (activeWellBoreID != null) {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, activeWellBoreID);
                    wtc.setActiveBoreID(activeWellBoreID);
                } else {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, wellboreNodesList.get(0));
                    wtc.setActiveBoreID(wellboreNodesList.get(0));
                    activeWellBoreID = wellboreNodesList.get(0);

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);

                for (int i = 0; i < wellboreNodesList.size(); i++) {

                    // fill lithology defaults to false when it cannot be read
                    try {
                        project.getFillLithogy(wellUID, wellboreNodesList.get(i));
                    } catch (Exception ex) {

                        project.setFillLitholgy(wellUID, wellboreNodesList.get(i), false);
                    }

                    String trajectoryXML = wellBore_IO_Manager.getTrajectory(project.getProject_Properties().getProjectName(), well.getUid(), wellboreNodesList.get(i));
                    ObjTrajectory trajectory = null;
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;

                    // Errors other than XML parsing are swallowed here, and the wellbore keeps a
                    // null well path.
                    try {

                        if (!trajectoryXML.trim().isEmpty()) {

                            try {
                                trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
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
                    // A null path is stored when the trajectory is blank or could not be used.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);

                    if (projectTCDisplaySetting != null) {
                        Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting.getWellBoreDatumHashMap();
                        Integer datum = wellBoreDatumHashMap.get(wellboreNodesList.get(i));

                        if (datum != null) {
                            MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(wellboreNodesList.get(i), datum);
                        }
                    }

                    if (projectTCDisplaySetting != null) {
                        String ActiveView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, wellboreNodesList.get(i));
                        XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, wellboreNodesList.get(i), ActiveView);
                    }
                }

                if (isDisplayed) {
                    PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
                    PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
                    wtc.requestActive();

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);

                String activeView = null;

                if (activeWellBoreID != null && projectTCDisplaySetting != null) {
                    activeView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, activeWellBoreID);
                }

                // A saved active view overrides the viewName argument.
                if (activeView != null) {
                    viewName = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNameForViewID(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, project.getProject_Properties().getHDFFilePath(), activeView);
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, activeView);
                }

                // When no view is known, the view id named "Default View" becomes current, and the
                // log tree branch runs below.
                if (viewName == null) {
                    String viewID = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewIDForViewName(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, project.getProject_Properties().getHDFFilePath(), "Default View");
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, viewID);
                }

                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);

                if (isDisplayed) {

                    String wellboreNameForWellboreID = null;

                    if (activeWellBoreID != null) {

                        wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, project.getProject_Properties().getHDFFilePath(), activeWellBoreID);

                    } else {
                        wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, project.getProject_Properties().getHDFFilePath(), wellboreNodesList.get(0));
                    }

                    PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);

                    if (viewName != null) {
                        String font = "<FONT COLOR=BLUE FACE=Calibri SIZE=4>";
                        String spaces = "    ";
                        String labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ " + viewName + " ] " + spaces + "</b>" + "</FONT> </html>";

                        wtc.setHtmlDisplayName(labelText);

                        XKria_Views_Utility.getInstance().handleViewAction(viewName);
                    } else {

                        // Assumes selectedNode is the well node, with its wellbore list at child 0
                        // and each wellbore's logs at child 0.
                        DefaultMutableTreeNode wellbores = (DefaultMutableTreeNode) selectedNode.getChildAt(0);//WellBore
                        int childCount = wellbores.getChildCount();
                        if (childCount > 0) {

                            DefaultMutableTreeNode wellbore = (DefaultMutableTreeNode) wellbores.getChildAt(0);
                            DefaultMutableTreeNode logs = (DefaultMutableTreeNode) wellbore.getChildAt(0);

                            String font = "<FONT COLOR=BLUE FACE=Calibri SIZE=4>";
                            String spaces = "    ";
                            String labelText = "";

                            // In workflow mode the "[ Logs View ]" tag is left out of the title.
                            if (property != null && property.equals("true")) {
                                labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + spaces + "</b>" + "</FONT> </html>";
                            } else {
                                labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ Logs View ] " + spaces + "</b>" + "</FONT> </html>";

                            }

                            wtc.setHtmlDisplayName(labelText);
                            for (int i = 0; i < logs.getChildCount(); i++) {
                                TreeNode childAt = logs.getChildAt(i);

                                // Only checkbox log nodes are passed to showLogforNode.
                                if (childAt instanceof PBCheckboxLogNode) {
                                    showLogforNode((PBIdentifiableNode) childAt);

                                }
                            }
                        }

                    }

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);

            }

        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
        PrinonexProgressPanel.getInstance().finish();
        System.out.println("_readSingleWell=" + System.currentTimeMillis());
        return wellUID;
    }
}
