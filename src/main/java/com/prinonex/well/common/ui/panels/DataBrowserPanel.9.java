package com.prinonex.well.common.ui.panels;
import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.dialogs.CompleteNodeTreeDialog;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.Dialogs.ExportWellboreLogs;
import com.prinonex.well.common.ui.actions.XKria_Well_Information_Action;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.wellmapping.ui.GoogleMapPanel;
import com.prinonex.xkria.wellmapping.ui.WellMappingTopComponent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserPanel extends javax.swing.JPanel {

    
    public javax.swing.tree.DefaultMutableTreeNode selectedNode;

    protected DataBrowserEventHandler dataBrowserEventHandler;

    private JMenu moveLog;

    /**
     * Opens the export dialog for the selected wellbore. The selected node supplies the wellbore
     * id and its grandparent supplies the well id.
     */
    private void WellboreLogsActionPerformed(java.awt.event.ActionEvent evt) {                                             
        String wellboreId = null;
        String WellId = null;
        if (selectedNode != null) {
            javax.swing.tree.TreeNode wellBoreNode = selectedNode;

            if (wellBoreNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) wellBoreNode;
                wellboreId = node.getId();
            }
            // The well node is taken as the grandparent of the selected node, so this handler
            // expects the selection to sit two levels below its well. If the grandparent is not an
            // identifiable node, the well id stays null.
            javax.swing.tree.TreeNode wellNode = selectedNode.getParent().getParent();

            if (wellNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                WellId = node.getId();

            }
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            ExportWellboreLogs obj = new ExportWellboreLogs(mainframe, true, WellId, wellboreId);
            obj.setLocationRelativeTo(mainframe);
            obj.setVisible(true);
        }
    }                                            

    private void restoreDataBrowserMenuActionPerformed(java.awt.event.ActionEvent evt) {                                                       
        loadDatabrowserHierarchy();
    }                                                      

    private void showAllNodesActionPerformed(java.awt.event.ActionEvent evt) {                                             
        if (MelsaTix_Manager.getInstance().getActiveProject() != null) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            CompleteNodeTreeDialog complete = new CompleteNodeTreeDialog(mainWindow, true);
            complete.setLocationRelativeTo(mainWindow);
            complete.setVisible(true);
        } else {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, "Project not found", "", JOptionPane.WARNING_MESSAGE);
        }
    }                                            

    private void viewCrossPlotMenuActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        _showCrossPlot2();
    }                                                 

    private void showWellBoreMenuActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        _showWellboreInExistingTabAction();
    }   
    
    protected void _showWellboreInExistingTabAction() {



        String wellID = null;
        if (selectedNode == null) {
            return;
        }

        // As in the export handler, the well is the grandparent of the selected node. If that node
        // is not identifiable, no well id is found and nothing is shown.
        javax.swing.tree.TreeNode wellNode = selectedNode.getParent().getParent();

        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellID = node.getId();
        }
        if (wellID == null) {
            return;
        }


        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        final String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        final String projectName = activeProject.getProject_Properties().getProjectName();
        final PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        // The wellbore id is looked up by the selected node's display name, not by an id stored on
        // the node.
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName, wellID, hdfFilePath, this.selectedNode.toString());
        showWellboreInExistingTabAction(wellID, wellboreID);

    }
    
    /**
     * If the wellbore is already shown, this only reports it. If its well is already open, only
     * the wellbore is activated. Otherwise the whole well is read and made the active well.
     */
    protected void showWellboreInExistingTabAction(String wellID, String wellboreID) {


        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        final String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        final String projectName = activeProject.getProject_Properties().getProjectName();

        boolean wellboreDipslayed = isWellboreDipslayed(wellID, wellboreID);

        if (wellboreDipslayed) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, selectedNode.toString() + " already displayed!");
            return;
        }
        final String wellid1 = wellID;

        boolean isWellDisplayed = isWellDipslayed(wellID);
        if (isWellDisplayed) {

            // The progress bar is set up first, and the reading is queued with invokeLater. This
            // lets the progress panel paint before the blocking read starts on the event thread.
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Wellbore");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // The current view is saved before another wellbore of the same open well is
                    // activated.
                    XKria_Views_Utility.getInstance().saveView();
                    activateWellBore(projectName, hdfFilePath, wellid1, wellboreID);


                }
            });

        } else {
            final String wellid = wellID;
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    String _readSingleWell;
                    PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Wellbore | " + selectedNode.toString(), true);
                    // When the system property showallnode.enabled is exactly "true", the well is
                    // read in a single pass through the event handler. Any other value, or an
                    // absent property, uses the regular single-well read.
                    if (System.getProperty("showallnode.enabled") != null && System.getProperty("showallnode.enabled").equals("true")) {
                        _readSingleWell = dataBrowserEventHandler.readSingleWellAtOneShot(activeProject, wellid, wellboreID, null, null);
                    } else {
                        _readSingleWell = _readSingleWell(activeProject, wellid, wellboreID, null);
                    }
                    // The active well changes only when the read returned a well id. A null result
                    // leaves the previous active well in place.
                    if (_readSingleWell != null) {
                        activeProject.setActiveWell(_readSingleWell);
                    }
                }

                
            });
        }
    }
    
    /**
     * Places a marker for the selected well on every open well-mapping window whose first child is
     * a map panel. Other open windows are left alone.
     */
    private void showWellLocationActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        String wellID = null;
        if (selectedNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;

            wellID = node.getId();

        }

        if (wellID != null) {

            try {
                MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
                String hdfFilePath = project.getProject_Properties().getHDFFilePath();
                // The project file is marked open here and left open after the lookup.
                project.setFileOpen(true);
                H5File hdf5File = project.getHdfFile();

                String wellList = null;
                PB_Project_IO_Manager.getInstance(hdfFilePath);

                wellList = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(hdf5File, project.getProject_Properties().getProjectName(), wellID);
                String extinfo = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellExtInfo(hdf5File, project.getProject_Properties().getProjectName(), wellID);


                // A marker is only drawn when extended info exists, because the coordinates,
                // producer type and company all come from it.
                if (extinfo != null) {

                    Well_Ext_Info well_Info = null;
                    StringBuffer buffer = new StringBuffer(extinfo);
                    well_Info = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Well_Ext_Info.class);

                    ObjWell well = ObjWell.Factory.parse(wellList);

                    // The marker payload is an '@'-joined string in a fixed order: uid, name,
                    // producer type, x, y, county, company. A consumer splitting on '@' depends on
                    // this order, and a field that itself contains '@' would shift the later
                    // fields.
                    String data = well.getUid() + "@" + well.getName() + "@" + well_Info.getProducerType() + "@" + well_Info.getxCoordinate() + "@" + well_Info.getyCoordinate() + "@" + well.getCounty() + "@" + well_Info.getCompany();


                    TopComponent.Registry reg = TopComponent.getRegistry();

                    Set<TopComponent> set = reg.getOpened();


                    for (TopComponent topComponent : set) {

                        if (topComponent instanceof WellMappingTopComponent) {
                            WellMappingTopComponent wtc = (WellMappingTopComponent) topComponent;

                            if (wtc.getComponent(0) instanceof GoogleMapPanel) {
                                GoogleMapPanel gPanel = (GoogleMapPanel) wtc.getComponent(0);
                                gPanel.ShowMarker(well_Info.getxCoordinate(), well_Info.getyCoordinate(), well_Info.getProducerType(), data);

                            }
                        }

                    }

                }
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }                                                
    

   
    private void showWellInfoActionPerformed(java.awt.event.ActionEvent evt) {                                             
        String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well Information");
        PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                XKria_Well_Information_Action wellinfoaction = (XKria_Well_Information_Action) SystemAction.get(XKria_Well_Information_Action.class);
                wellinfoaction.performAction();
            }
        });
    }                                            
    
    
    /**
     * Rebuilds the "move log" submenu for the selected log. Calculated logs and the node labelled
     * "DTS Data" get no submenu, so they cannot be moved.
     */
    protected void updateLogPopUp() {

        javax.swing.tree.TreeNode wellNode = getWellNode(selectedNode);
        // Old entries are cleared first, so entries from an earlier selection never stay behind,
        // even when the menu ends up hidden.
        moveLog.removeAll();
        javax.swing.tree.TreeNode wellboreNode = getWellboreNode(selectedNode);
        if ((selectedNode instanceof PBCheckboxCalculatedLog) || (selectedNode.toString().equals("DTS Data"))) {
            moveLog.setVisible(false);
            return;
        }
        moveLog.setVisible(true);
        // Ids default to the empty string rather than null, so the trim comparison below cannot
        // fail when no identifiable well or wellbore node is found.
        String wellID = "";
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode bIdentifiableNode = (PBIdentifiableNode) wellNode;

            wellID = bIdentifiableNode.getId();
        }

        String wellboreID = "";
        if (wellboreNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode bIdentifiableNode = (PBIdentifiableNode) wellboreNode;
            wellboreID = bIdentifiableNode.getId();
        }
        updateLogPopUp(wellID, wellboreID);

    }
    
    
    /**
     * Adds one entry for each wellbore of the well except the one the log is already in. An empty
     * wellbore list leaves the submenu empty.
     */
    protected void updateLogPopUp(String wellID, String wellboreID) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager pbManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        List<String> wellboreNodesList = pbManager.getWellboreNodesList(hdfFilePath, projectName, wellID);


        // One menu entry per other wellbore of the well; choosing it moves the selected log there
        for (final String wellIDFromList : wellboreNodesList) {
            // Ids are compared after trimming, so padded ids still match the current wellbore and
            // it is left out.
            if (!wellIDFromList.trim().equals(wellboreID.trim())) {
                String wellNameFromHDF = pbManager.getWellboreNameForWellboreID(projectName, wellID, hdfFilePath, wellIDFromList);


                JMenuItem item = new JMenuItem(wellNameFromHDF);
                // The node and ids are copied into finals when the menu is built. The action later
                // works on the log that was selected then, even if the tree selection has changed
                // since.
                final DefaultMutableTreeNode dmtn = selectedNode;
                final String currentWellID = wellID;
                final String currentWellboreID = wellboreID;
                final String selectedWellboreID = wellIDFromList;

                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // A move copies the log into the target wellbore and only afterwards
                        // removes the original. If the original log dataset cannot be found or
                        // parsed, nothing is copied or removed.
                        if (dmtn instanceof PBCheckboxLogNode) {
                            PBCheckboxLogNode bCheckboxLogNode = (PBCheckboxLogNode) dmtn;
                            PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hdfFilePath);
                            String dataProperty = null;
                            PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
                            Object objectForUid = null;
                            String logDataset = log_IO_Manager.getlogDatasetForUID(projectName, currentWellID, currentWellboreID, bCheckboxLogNode.getId());
                            try {

                                if (logDataset != null) {

                                    objectForUid = ObjLog.Factory.parse(logDataset);

                                }

                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }
                            if (objectForUid instanceof ObjLog) {
                                ObjLog objLog = (ObjLog) objectForUid;
                                com.prinonex.dataorg.DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);


                                List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogList(projectName, wellID, selectedWellboreID);
                                // If the target wellbore already has a log with this name, the
                                // user must pick a new name. Cancelling the rename abandons the
                                // whole move before anything is written.
                                for (String logList1 : logList) {
                                    if (dmtn.toString().equals(logList1)) {
                                        String _invokeRenameLog = _invokeRenameLog(dmtn, logList);
                                        if (_invokeRenameLog != null) {
                                            seriesFromObjLog.setKey(_invokeRenameLog);
                                        } else {
                                            return;
                                        }
                                    }

                                }
                                String run = bCheckboxLogNode.getRun();
                                String dataType = "org.witsml.schemas.x1Series.ObjLogs";

                                // Logs that carry a non-blank run are stored through the run-aware
                                // call, so the run is kept on the copy. Otherwise the plain call
                                // is used.
                                if ((run != null) && (!run.trim().isEmpty())) {
                                    accessor.addLogsToHDFWithRunAndGetID(activeProject, new DataSeries[]{seriesFromObjLog}, currentWellID, selectedWellboreID, bCheckboxLogNode.getDataSource(), dataType, "data.category.imported",run);
                                } else {
                                    accessor.addLogsToHDFandGetID(activeProject, new DataSeries[]{seriesFromObjLog}, currentWellID, selectedWellboreID, bCheckboxLogNode.getDataSource(), dataType, "data.category.imported");
                                }


                                H5ScalarDS dataSetObject = null;
                                H5File hdf5File = null;
                                // The file's open state is remembered and restored after the
                                // attribute copy. A file that was closed before the move ends up
                                // closed again, and an open one is left open.
                                boolean fileOpen = activeProject.isFileOpen();
                                if (fileOpen == false) {
                                    activeProject.setFileOpen(true);
                                }
                                hdf5File = activeProject.getHdfFile();



                                dataSetObject = PB_Log_IO_Manager.getInstance(hdfFilePath).getH5ScalarDSObjectForLogUID(hdf5File, projectName, currentWellID, currentWellboreID, bCheckboxLogNode.getId());
                                dataSetObject = PrinonexHDF_FileIO2.getDataSetObjectForId(hdf5File, "uid", bCheckboxLogNode.getId());
                                // The data.property attribute of the source log is carried to the
                                // new log only when the source has one.
                                dataProperty = PrinonexHDF_FileIO2.getAttributeValue(dataSetObject, "data.property");
                                if (dataProperty != null) {

                                    String[] attributesKeys = {"data.property"};
                                    String[] attributesValues = {dataProperty};
                                    // The attribute is attached using the series key, which is the
                                    // new name if the log was renamed above. This way it reaches
                                    // the copy and not a same-named log.
                                    PB_Log_IO_Manager.getInstance(hdfFilePath).addExtraAttributeToLog(hdf5File, projectName, currentWellID, selectedWellboreID, seriesFromObjLog.getKey().toString(), attributesKeys, attributesValues);
                                }


                                if (fileOpen == false) {
                                    activeProject.setFileOpen(false);
                                }
                             
                                // The source log is removed only after the copy and the attribute
                                // transfer, so a failure before this point leaves the original in
                                // place. The tree is then reloaded to show the move.
                                _removeLogFromHDF(dmtn);
                                updateProjectDataBrowserTree();

                            }
                        }


                    }
                });

                moveLog.add(item);


            }
        }

    }
    
    /**
     * Asks for a new log name that does not clash with the names in the target wellbore. Returns
     * the chosen name, or null if the dialog was closed without renaming.
     */
    private String _invokeRenameLog(DefaultMutableTreeNode selectedList, List<String> existingList) {

        String message1 = "Log - " + selectedList + " is already present in the Wellbore. Please enter a new log name";

        String newname = null;

        Frame f = WindowManager.getDefault().getMainWindow();
        // The array is sized to the list so that toArray fills it in place instead of allocating a
        // new one.
        String[] toArray = new String[existingList.size()];
        toArray = existingList.toArray(toArray);
        GenericRenameDialog logRenameDialog = new GenericRenameDialog(f, true, selectedList.toString(), toArray, "Log", false);

        logRenameDialog.setLocationRelativeTo(f);
        logRenameDialog.setVisible(true);

        if (logRenameDialog.isrenamed()) {

            newname = logRenameDialog.getNewname();
            return newname;
        }
        return null;
    }
}
