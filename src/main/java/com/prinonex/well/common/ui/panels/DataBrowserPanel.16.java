package com.prinonex.well.common.ui.panels;

import com.melsatix.welldb.io.PB_WellDB_ConnectionManager;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserPanel extends JPanel {

    public DefaultMutableTreeNode selectedNode;
    private JTextField ipAddress;
    private JTextField port;
    private JTextField dbName;
    private JTextField userName;
    private JPasswordField password;
    private JPanel dbConnectPanel;
    public boolean removeLogChk = true;
    private javax.swing.JMenu sortMenuPopup;
    private javax.swing.JRadioButtonMenuItem sortAscending;
    private javax.swing.JRadioButtonMenuItem sortDescending;
    private javax.swing.JMenuItem addProject;
    private javax.swing.JMenuItem addWell;
    private javax.swing.JMenuItem addWellBore;
    private javax.swing.JMenuItem addNewWellboreMenuItem;
    private javax.swing.JMenuItem editLog;
    private javax.swing.JMenu moveLog;
    private javax.swing.JMenuItem removeLog;
    private javax.swing.JMenuItem hideLogFromDisplay;
    private javax.swing.JMenuItem duplicateLog;
    private javax.swing.JMenuItem insertLog;
    private javax.swing.JMenuItem exportLog;
    private javax.swing.JMenuItem removeWellbore;
    private javax.swing.JMenuItem renameWellbore;
    private javax.swing.JMenuItem saveDBHierarchy;
    private javax.swing.JMenuItem renameLog;
    private javax.swing.JMenuItem removeWellMenuItem;
    private javax.swing.JMenuItem dtsRemoveDataMenuItem;
    private javax.swing.JMenuItem duplicateWellbore;
    private javax.swing.JMenuItem duplicateWellMenuItem;
    private javax.swing.JMenuItem loadHierarchyMenuItem;
    private javax.swing.JMenuItem restoreDataBrowserMenu;
    private javax.swing.JMenu showWellboreMenuNew;
    private javax.swing.JMenuItem showWellboreNewTabMenuItem;
    private javax.swing.JMenuItem showWellboreExistingTabMenuItem;
    private javax.swing.JMenuItem showProjectInfo;
    private javax.swing.JMenuItem showWellMenuItem;
    private javax.swing.JMenuItem showLogMenu;
    private javax.swing.JMenuItem viewCrossPlotMenu;
    private javax.swing.JMenuItem showAllNodes;
    private javax.swing.JMenuItem expandChildsMenuItem;
    private JMenuItem registerWellDBMenuItem;
    private JMenuItem registerAllWellsMenuItem;
    private javax.swing.JMenuItem showWellBoreMenu;
    private javax.swing.JMenuItem showWellInfo;
    private javax.swing.JMenuItem showWellLocation;

    public boolean isRemoveLogChk() {
        return removeLogChk;
    }

    public JMenuItem getAddNewWellboreMenuItem() {
        return addNewWellboreMenuItem;
    }

    public JMenuItem getAddProject() {
        return addProject;
    }

    public JMenuItem getAddWell() {
        return addWell;
    }

    public JMenuItem getAddWellBore() {
        return addWellBore;
    }

    public JMenuItem getDtsRemoveDataMenuItem() {
        return dtsRemoveDataMenuItem;
    }

    public JMenuItem getDuplicateLog() {
        return duplicateLog;
    }

    public JMenuItem getDuplicateWellMenuItem() {
        return duplicateWellMenuItem;
    }

    public JMenuItem getDuplicateWellbore() {
        return duplicateWellbore;
    }

    public JMenuItem getEditLog() {
        return editLog;
    }

    public JMenuItem getExportLog() {
        return exportLog;
    }

    public JMenuItem getInsertLog() {
        return insertLog;
    }

    public JMenuItem getLoadHierarchyMenuItem() {
        return loadHierarchyMenuItem;
    }

    public JMenuItem getRegisterAllWellsMenuItem() {
        return registerAllWellsMenuItem;
    }

    public JMenuItem getRegisterWellDBMenuItem() {
        return registerWellDBMenuItem;
    }

    public JMenuItem getRemoveLog() {
        return removeLog;
    }

    public JMenuItem getRemoveLogFromDisplay() {
        return hideLogFromDisplay;
    }

    public JMenuItem getRemoveWellMenuItem() {
        return removeWellMenuItem;
    }

    public JMenuItem getRemoveWellbore() {
        return removeWellbore;
    }

    public JMenuItem getRenameLog() {
        return renameLog;
    }

    public JMenuItem getRenameWellbore() {
        return renameWellbore;
    }

    public JMenuItem getRestoreDataBrowserMenu() {
        return restoreDataBrowserMenu;
    }

    public JMenuItem getSaveDBHierarchy() {
        return saveDBHierarchy;
    }

    public JMenuItem getShowAllNodes() {
        return showAllNodes;
    }

    public JMenuItem getShowLogMenu() {
        return showLogMenu;
    }

    public JMenuItem getShowProjectInfo() {
        return showProjectInfo;
    }

    public JMenuItem getShowWellBoreMenu() {
        return showWellBoreMenu;
    }

    public JMenuItem getShowWellInfo() {
        return showWellInfo;
    }

    public JMenuItem getShowWellLocation() {
        return showWellLocation;
    }

    public JMenuItem getShowWellMenuItem() {
        return showWellMenuItem;
    }

    public JMenuItem getShowWellboreExistingTabMenuItem() {
        return showWellboreExistingTabMenuItem;
    }

    public JMenu getShowWellboreMenuNew() {
        return showWellboreMenuNew;
    }

    public JMenuItem getShowWellboreNewTabMenuItem() {
        return showWellboreNewTabMenuItem;
    }

    public JMenuItem getViewCrossPlotMenu() {
        return viewCrossPlotMenu;
    }
    private JMenuItem renameGroupMenuItem;

    public JMenuItem getRenameGroupMenuItem() {
        return renameGroupMenuItem;
    }

    public JMenu getMoveLog() {
        return moveLog;
    }

    public JMenu getSortMenuPopup() {
        return sortMenuPopup;
    }

    /**
     * Reads every well of the active project from its HDF file and writes each one to a MySQL
     * database, taking connection details from DBAccess.properties in the working directory or, if
     * that file is absent, from the user.
     */
    public void registerAllWellsToDatabase() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String xmlText = null, wellExtInfo = null;
        List<String> wellNodesList = null;
        boolean fileOpen = activeProject.isFileOpen();
        String dbUrl;
        dbUrl = null;
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        File dbproperty = new File("DBAccess.properties");
        String ipAddressStr = null;
        String PortStr = null;
        String dbStr = null;
        String userStr = null;
        String passwordStr = null;
        // Prompt only when no readable properties file exists; a directory with that name is
        // treated as missing. When the file is read, any absent key stays null and appears as the
        // text "null" in the URL.
        if (!dbproperty.exists() || dbproperty.isDirectory()) {
            // The dialog embeds dbConnectPanel, so the text fields read below are the ones on that
            // panel; Cancel or closing the dialog aborts before any project state is changed.
            int result = JOptionPane.showConfirmDialog(mainWindow, dbConnectPanel, "Please Enter Database information: ", JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }
            ipAddressStr = ipAddress.getText();
            PortStr = port.getText();
            dbStr = dbName.getText();
            userStr = userName.getText();
            passwordStr = new String(password.getPassword());
        } else{
            try {
                Properties DBProps = new Properties();
                FileInputStream in;
                in = new FileInputStream(dbproperty);
                DBProps.load(in);
                ipAddressStr = DBProps.getProperty("IPAddress");
                PortStr = DBProps.getProperty("Port");
                dbStr = DBProps.getProperty("DataBase");
                userStr = DBProps.getProperty("UserName");
                passwordStr = DBProps.getProperty("Password");
                in.close();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // The password is placed in the URL query string; the console print below deliberately
        // stops before it so it is not echoed.
        dbUrl = "jdbc:mysql://" + ipAddressStr + ":" + PortStr + "/" + dbStr + "?user=" + userStr + "&password=" + passwordStr;
        System.out.println("url: jdbc:mysql://" + ipAddressStr + ":" + PortStr + "/" + dbStr + "?user=" + userStr);
        // Remember the original open state in fileOpen so the project can be put back the way it
        // was at the end; the flag must be set before the well list is read, because that read
        // requires an open file.
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            wellNodesList = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellNodesList(activeProject.getHdfFile(),projectName);
        }
        if (wellNodesList != null) {
            java.sql.Statement createStatement = null;
            java.sql.Connection connection = null;
            PB_WellDB_ConnectionManager instanceDB = PB_WellDB_ConnectionManager.getInstance();
            instanceDB.setConnectionUrl(dbUrl);
            instanceDB.initConnection();
            connection = instanceDB.getConnection();
            try {
                if (connection != null) {
                    createStatement = connection.createStatement();
                    int maxProgress = wellNodesList.size();
                    // Starts with a maximum of 10 that is replaced by the well count once the
                    // notice dialog has closed.
                    PrinonexProgressPanel.getInstance().initProgressBarDeterminate("Registering Well", 10, false, false);
                    PrinonexProgressPanel.getInstance().setRepaintNeeded(true);
                    // Short modal notice that closes itself after half a second
                    final JOptionPane optionPane = new JOptionPane("start to load....", JOptionPane.INFORMATION_MESSAGE);
                    final JDialog dialog = new JDialog();
                    dialog.setTitle("Message");
                    dialog.setModal(true);
                    dialog.setLocationRelativeTo(mainWindow);
                    dialog.setContentPane(optionPane);
                    // The user cannot close the notice; only the timer dismisses it.
                    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                    dialog.pack();
                    // The modal dialog blocks at setVisible until this one-shot timer disposes it,
                    // so the loop starts roughly half a second later.
                    Timer timer = new Timer(500, new AbstractAction() {

                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            dialog.dispose();
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                    dialog.setVisible(true);
                    PrinonexProgressPanel.getInstance().setMaximumProgress(maxProgress);
                    PrinonexProgressPanel.getInstance().setProgress(1);
                    int i = 1;
                    for (String wellUID : wellNodesList) {
                        xmlText = null;
                        wellExtInfo = null;
                        // Both strings are reset for each well so a failed read never reuses the
                        // previous well's data.
                        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                            xmlText = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName(), wellUID);
                            wellExtInfo = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellExtInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName(), wellUID);
                        }
                        // A well is loaded only when both its WITSML XML and its extended info are
                        // present; otherwise it is silently skipped.
                        if (wellExtInfo != null && xmlText != null) {
                            try {
                                StringBuffer buffer = new StringBuffer(wellExtInfo);
                                Well_Ext_Info well_Info = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Well_Ext_Info.class);
                                ObjWell well = ObjWell.Factory.parse(xmlText);
                                loadToDB(connection, well, well_Info, hdfFilePath,projectName);
                                // Progress stops advancing at maxProgress; for example, with 5
                                // wells it shows 1 to 4 here and is set to 5 after the loop. Wells
                                // skipped for missing XML or a parse error do not advance it.
                                if (i < maxProgress) {
                                    PrinonexProgressPanel.getInstance().setProgress(i);
                                    i++;
                                }
                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }

                        }
                    }
                    // The property file is written only after a connected pass and only if it does
                    // not exist yet, so values typed into the prompt are saved for later runs;
                    // when they came from the file this is skipped.
                    if(!dbproperty.exists()){
                        // Writes the current text field contents, not the values used for the URL,
                        // so it matches them only when they came from the prompt.
                        DB_property_file();
                    }
                    instanceDB.closeConnection();
                    PrinonexProgressPanel.getInstance().setProgress(maxProgress);
                    // The count reports every well in the list, including ones skipped above.
                    JOptionPane.showMessageDialog(mainWindow, wellNodesList.size() + "well(s) registered successfully", "", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(mainWindow, "Database connection failed", "", JOptionPane.WARNING_MESSAGE);
                }
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(mainWindow, "Database connection failed, check your database information!", "", JOptionPane.WARNING_MESSAGE);
            } finally {
                if (createStatement != null) {
                    try {
                        createStatement.close();
                    } catch (SQLException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
        // Restores the open state captured at entry; this runs even when the connection failed or
        // the well list was null.
        if(!fileOpen){
            activeProject.setFileOpen(false);
        }
        PrinonexProgressPanel.getInstance().finish();
    }

    /**
     * Saves the connection fields, including the password as plain text, to DBAccess.properties in
     * the working directory; any failure is only printed.
     */
    private void DB_property_file(){
         try {
             String strPassword = new String(password.getPassword());
             Properties props = new Properties();
                props.setProperty("IPAddress", ipAddress.getText());
                props.setProperty("Port", ""+port.getText());
                props.setProperty("DataBase", ""+dbName.getText());
                props.setProperty("UserName", ""+userName.getText());
                props.setProperty("Password", ""+strPassword);
             File f = new File("DBAccess.properties");
             try (OutputStream out = new FileOutputStream(f)) {
                 props.store(out,
                        "database access information");
             }
         } catch (Exception e) {
         e.printStackTrace();
         }
    }
    public JRadioButtonMenuItem getSortAscending() {
        return sortAscending;
    }

    public JRadioButtonMenuItem getSortDescending() {
        return sortDescending;
    }

    public JMenuItem getExpandChildsMenuItem() {
        return expandChildsMenuItem;
    }

    public void setExpandChildsMenuItem(JMenuItem expandChildsMenuItem) {
        this.expandChildsMenuItem = expandChildsMenuItem;
    }

    /**
     * Lets the user choose an image file and appends it under the HDF path of the selected node,
     * then refreshes the tree. selectedNode must be a PBIdentifiableNode.
     */
    private void _addImage(java.awt.event.ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        CoreImageSettingPanel settingPanel = new CoreImageSettingPanel();
        fileChooser.setAccessory(settingPanel);
        // Starts browsing in the user's home directory.
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        FileFilter filter = new FileNameExtensionFilter("Image File", "jpg", "png", "bmp", "tif");
        fileChooser.setFileFilter(filter);
        int result = fileChooser.showOpenDialog(DataBrowserPanel.this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

            // Core images also carry a depth and a height; both fields must parse as numbers or a
            // NumberFormatException is thrown before anything is written.
            if (settingPanel.isCoreImage()) {
                double depth = Double.parseDouble(settingPanel.getDepth());
                double depthHeight = Double.parseDouble(settingPanel.getDepthHeight());
                com.prinonex.hdf.io.time.PrinonexHDF_FileIO.appendBufferedImage(hdfFilePath, ((PBIdentifiableNode) selectedNode).getHdfPath(), selectedFile.getName(), selectedFile.getAbsolutePath(), depth, depthHeight);
            } else {
                com.prinonex.hdf.io.time.PrinonexHDF_FileIO.appendBufferedImage(hdfFilePath, ((PBIdentifiableNode) selectedNode).getHdfPath(), selectedFile.getName(), selectedFile.getAbsolutePath());
            }
            updateProjectDataBrowserTree();

        }


    }

    public void updateDepthStretchingDataBrowser() {
    }

    public void showOrHideDefaultLogs(boolean showLog) {
    }

}
