package com.prinonex.well.common.ui.panels;

import com.melsatix.welldb.io.PB_WellDB_ConnectionManager;
import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.Dialogs.DuplicateWellboreNameDialog;
import com.prinonex.well.common.ui.actions.XFEM_WellBore_SelectionAction;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.io.composite.util.WellboreModelUtil;
import com.prinonex.xkria.io.composite.util.Xkria_Extention_Util;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserPanel extends JPanel {

    public DefaultMutableTreeNode selectedNode;
    protected DataBrowserEventHandler dataBrowserEventHandler;
    private JPanel dbConnectPanel;
    private JTextField dbName;
    private JTextField ipAddress;
    private JPasswordField password;
    private JTextField port;
    private JTextField userName;
    private JMenuItem removeFolderMenu;
    private JMenuItem testMenuItem;

    private void addNewWellboreMenuItemActionPerformed(ActionEvent evt) {
        String wellID = "";
        
        if (selectedNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode bIdentifiableNode = (PBIdentifiableNode) selectedNode;
            wellID = bIdentifiableNode.getId();
        }

        // Wellbore names are read from the first child of the selected well node, so that child is
        // expected to be the wellbore folder; a well node with no children throws here.
        TreeNode parent = selectedNode.getChildAt(0);
        int childCount = parent.getChildCount();
        String wellboreName = "";
        
        
        // The existing names are handed to the rename dialog so that it can reject a name that is
        // already used under this well.
        String[] oldNames = new String[childCount];
        
        for(int i = 0; i < childCount; i++){
             String childName = parent.getChildAt(i).toString();
             
             oldNames[i] = childName;
        }
        
        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        GenericRenameDialog dialog = new GenericRenameDialog(mainWindow, true, wellboreName,oldNames, "Wellbore", false);
        dialog.setTitle("Enter wellbore name.");
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
        if (dialog.isrenamed()) {
            wellboreName = dialog.getNewname();
            //now create the wellbore
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();        
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();

            PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hdfFilePath);
            PB_WellBore_IO_Manager wellBoreIOManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            
            // The offset wellbore ID is looked up before the new wellbore is created; an empty
            // result means there is nothing to copy from.
            String offsetWellboreID = WellboreModelUtil.getInstance().getOffsetWellboreID(activeProject, wellBoreIOManager, projectName, wellID, hdfFilePath);
            
            String wellExtraInformation = Xkria_Extention_Util.getWellExtraInformation();
            String newWellboreID = Xkria_Extention_Util.addNewWellbore(wellIOManager, projectName, wellID, wellboreName, wellBoreIOManager, offsetWellboreID);
            MelsaTix_Manager.getInstance().getActiveProject().getActiveWellbore(wellID);
            
            // Offset data is copied only in the GEOSmart product and only when an offset wellbore
            // exists; trim() means a blank ID counts as empty.
            if( !offsetWellboreID.trim().isEmpty() && ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")){
                //copy offset wellbore data.
                WellboreModelUtil.getInstance().handledWellboreModel(activeProject, wellID, newWellboreID, offsetWellboreID);
            }
            
            //read workflow flag 
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
            
            PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
            
            // Without a configured workflow process no views are created for the new wellbore.
            if(prinonexAppProcess != null){
                for(PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()){
                    String processName = spn.getProcessName();
                    
                    if(property != null && property.equalsIgnoreCase("true")){
                        XKria_View_Manager.getInstance().createView(projectName, wellID, newWellboreID, hdfFilePath, processName.trim());
                    }else{
                        XKria_View_Manager.getInstance().createView(projectName, wellID, newWellboreID, hdfFilePath, processName.trim() + " View");
                    }
                    
                }
            }

            if (!ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
                XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "Log");
            }
            
            // Normal pressure settings are saved only when the pore pressure calculation setting
            // is visible.
            if(WellInfoSettings.getVisible("poreprussure.calculate")){
                saveNormallyPressSettings(projectName, hdfFilePath, wellID, newWellboreID, wellExtraInformation);
            }
                        
            // The hierarchy is reloaded last so that the tree shows the wellbore and views created
            // above.
            loadDatabrowserHierarchy();
        }
    }

    private void showWellboreExistingTabMenuItemActionPerformed(ActionEvent evt) {
        _showWellboreInExistingTabAction();
    }

    private void showWellboreNewTabMenuItemActionPerformed(ActionEvent evt) {
        showWellboreOnNewTab();
    }

    protected void showWellboreOnNewTab() {
        
        String wellID = null;
        
        if(selectedNode == null)
            return;
        
        // The selected wellbore node is expected to sit two levels below its well node (well,
        // folder, wellbore); a node placed higher throws here.
        TreeNode wellNode = (TreeNode) selectedNode.getParent().getParent();
                
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellID = node.getId();
        }
        
        if(wellID == null)
            return;
        
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        // The wellbore ID is resolved from the node's display text, so it depends on tree labels
        // matching stored wellbore names.
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName, wellID, hdfFilePath, selectedNode.toString());
        
        showWellboreOnNewTabAction(wellID, wellboreID);        
    }

    protected void showWellboreOnNewTabAction(String wellID, String wellboreID) {
        if ((wellID == null) || (wellboreID == null)) {
            return;
        }

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();

        String wellid = wellID;

        // Three cases follow: the wellbore is already shown, only its well is shown and the
        // wellbore opens in a new tab, or the whole well must be read first.
        if (isWellboreDipslayed(wellID, wellboreID)) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, selectedNode.toString() + " already displayed!");
        } else if (isWellDipslayed(wellID)) {
            ObjWell well = getWellRefFromDisplayedWell(wellID, wellboreID);
            
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Wellbore");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
            
            final XFEM_WellBore_SelectionAction action =   (XFEM_WellBore_SelectionAction) SystemAction.get(XFEM_WellBore_SelectionAction.class);
            
            // The progress bar is started first, and the work is queued with invokeLater so the
            // bar can paint before the read runs; the view is saved before switching tabs.
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    XKria_Views_Utility.getInstance().saveView();
                    action.activateWellBoreInNewTab(well, projectName, hdfFilePath, wellid, wellboreID);
                }
            });

        } else {//well is not displayed
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
            
            SwingUtilities.invokeLater(new Runnable() {
                                    
                @Override
                public void run() {
                    PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Wellbore | " +  selectedNode.toString(), true);
                    String _readSingleWell;

                    // Only the exact value "true" selects reading the whole well at once; any
                    // other value uses the single-well read.
                    if (System.getProperty("showallnode.enabled") != null && System.getProperty("showallnode.enabled").equals("true")) {
                        _readSingleWell = dataBrowserEventHandler.readSingleWellAtOneShot(activeProject, wellid, wellboreID, null, null);
                    } else {
                        _readSingleWell = _readSingleWell(activeProject, wellid, wellboreID, null);
                    }

                    // The active well changes only when the read returned a result.
                    if (_readSingleWell != null) {
                        activeProject.setActiveWell(_readSingleWell);
                    }

                }
            });
            
        }
    }

    private void duplicateWellboreActionPerformed(ActionEvent evt) {
        duplicateWellboreAction();
    }

     protected void duplicateWellboreAction() {
        String wellUid = null;
        String wellboreUid = null;
        
        if ((selectedNode != null) && (selectedNode instanceof PBIdentifiableNode)) {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
            wellboreUid = node.getId();
        }
        
        // The well is taken from the grandparent node as in showWellboreOnNewTab; this runs even
        // when selectedNode is null, and throws in that case.
        TreeNode wellNode = (TreeNode) selectedNode.getParent().getParent();
                
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellUid = node.getId();
        }
        
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());

        String[] wellBoreNames = _getWellBoreNames(project_Properties.getHDFFilePath(), wellBore_IO_Manager, wellUid);
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        DuplicateWellboreNameDialog dialog = new DuplicateWellboreNameDialog(mainframe, wellUid, wellboreUid, wellBoreNames, true);

        dialog.setLocationRelativeTo(mainframe);
        dialog.setVisible(true);

        // The tree is refreshed only when the dialog was confirmed.
        if (dialog.isIsOk()) {
            updateProjectDataBrowserTree();
        }
    }

    private void registerAllWellsMenuItemActionPerformed(ActionEvent evt) {
        registerAllWellsToDatabase();
    }

    private void dtsRemoveDataMenuItemActionPerformed(ActionEvent evt) {

        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        
        // Any node whose label is not the imported label is treated as calibrated data.
        String dataRemoved =
                selectedNode.toString().equalsIgnoreCase(PBTreeLoader.IMPORTED) ?
                    PBTreeLoader.IMPORTED : PBTreeLoader.CALIBRATED;
        
        String dataTypeRemoved =
        selectedNode.toString().equalsIgnoreCase(PBTreeLoader.IMPORTED) ?
           PBTreeLoader.DTSRAWDATA : "DTS_Calibrated_Data";
        
        int showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "Do you want to remove " + dataRemoved + " ?", "", JOptionPane.YES_NO_OPTION);

        if (showConfirmDialog == JOptionPane.YES_OPTION) {
            dataBrowserEventHandler.removeDTSDataFromHDF(selectedNode, dataTypeRemoved);
            updateProjectDataBrowserTree();
        }
    }

    private void addGroupMenuActionPerformed(ActionEvent evt) {
        addGroupNodeActionPerformed();
    }

    protected void addGroupNodeActionPerformed() {
    }

    private void removeFolderMenuActionPerformed(ActionEvent evt) {
        removeFolderMenu();
    }

    protected void removeFolderMenu() {
    }

    private void saveDBHierarchyActionPerformed(ActionEvent evt) {
        // Saving the hierarchy also hides the test menu item.
        testMenuItem.setVisible(false);
        saveDataBrowserHierarchy(true);
    }

    private void loadHierarchyMenuItemActionPerformed(ActionEvent evt) {
        // Loading first calls save with false, then rebuilds the tree from the stored hierarchy.
        saveDataBrowserHierarchy(false);
        loadDatabrowserHierarchy();
    }


    private void testMenuItemActionPerformed(ActionEvent evt) {
        insertNewNodesInSavedEncapsulator();
    }


    private void renameGroupMenuItemActionPerformed(ActionEvent evt) {
        renameGroupMenu();
    }


    private void sortAscendingActionPerformed(ActionEvent evt) {
        sortDatabrowserNodes(true);
    }


    private void sortDescendingActionPerformed(ActionEvent evt) {
        sortDatabrowserNodes(false);
    }

    public void sortDatabrowserNodes(boolean sortAscending) {
        
    }


    private void sortAscendingPropertyChange(PropertyChangeEvent evt) {
    }


    private void registerWellDBMenuItemActionPerformed(ActionEvent evt) {

        String wellID = null;
        String dbUrl = null;

        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        int result = JOptionPane.showConfirmDialog(mainWindow, dbConnectPanel, "Please Enter Database information: ", JOptionPane.OK_CANCEL_OPTION);

        if (result == JOptionPane.OK_OPTION) {

            String strPassword = new String(password.getPassword());
            // The password travels inside the JDBC URL as a query parameter, so this string must
            // not be logged or shown; the log line below rebuilds the URL without the user and
            // password parts.
            dbUrl = "jdbc:mysql://" + ipAddress.getText() + ":" + port.getText() + "/" + dbName.getText() + "?user=" + userName.getText() + "&password=" + strPassword;

            // credentials are left out of the log
            System.out.println("url: " + "jdbc:mysql://" + ipAddress.getText() + ":" + port.getText() + "/" + dbName.getText());

            if (selectedNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
                wellID = node.getId();

                if (wellID != null) {
                    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                    String projectName = activeProject.getProject_Properties().getProjectName();
                    String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

                    String xmlText = null;
                    String wellExtInfo = null;

                    // An open HDF file handle is reused when there is one; otherwise the manager
                    // reads by project name.
                    if (activeProject.isFileOpen() && (activeProject.getHdfFile() != null)) {
                        xmlText = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName(), wellID);
                        wellExtInfo = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellExtInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName(), wellID);
                    } else {
                        xmlText = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellInfo(activeProject.getProject_Properties().getProjectName(), wellID);
                        wellExtInfo = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellExtInfo(activeProject.getProject_Properties().getProjectName(), wellID);
                    }

                    // Registration stops without a message when either the well XML or its extra
                    // information is missing.
                    if (wellExtInfo == null || xmlText == null) {
                        return;
                    }

                    Statement createStatement = null;

                    try {
                        StringBuffer buffer = new StringBuffer(wellExtInfo);
                        Well_Ext_Info wellInfo = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Well_Ext_Info.class);

                        ObjWell well = ObjWell.Factory.parse(xmlText);

                        PB_WellDB_ConnectionManager instance = PB_WellDB_ConnectionManager.getInstance();
                        instance.setConnectionUrl(dbUrl);
                        instance.initConnection();

                        Connection connection = PB_WellDB_ConnectionManager.getInstance().getConnection();

                        if (connection != null) {
                            try {
                                createStatement = connection.createStatement();
                            } catch (SQLException ex) {
                                Exceptions.printStackTrace(ex);
                            }

                            try {
                                loadToDB(connection, well, wellInfo, hdfFilePath, projectName);
                            } catch (SQLException ex) {
                                JOptionPane.showMessageDialog(mainWindow, "Database connection failed,check your database information!", "", JOptionPane.WARNING_MESSAGE);
                            }

                            // The connection is closed and the success message shown even when
                            // loadToDB threw, so the user can see a failure warning followed by a
                            // success message.
                            instance.closeConnection();
                            JOptionPane.showMessageDialog(mainWindow, well.getName() + " registered successfully", "", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(mainWindow, "Database connection failed", "", JOptionPane.WARNING_MESSAGE);
                        }
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    } finally {
                        // Only the statement is closed here; the connection is closed through the
                        // connection manager above, and is not closed when parsing throws before
                        // that point.
                        try {
                            if (createStatement != null) {
                                createStatement.close();
                            }
                        } catch (SQLException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                }
            }
        }
    }

 
}
