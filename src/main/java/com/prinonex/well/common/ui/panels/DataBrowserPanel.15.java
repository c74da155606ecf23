package com.prinonex.well.common.ui.panels;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckBoxTreeNode;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.CsLogCurveInfo;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserPanel extends javax.swing.JPanel {

    protected CheckboxTree tree;
    protected boolean checkingEnabled = true;

    // Re-checks the tree nodes of the logs that are shown in the active well's log panel
    public void updateLogCheckBoxNode() {

        // Turns off the tree's reaction to checking changes while this method sets checks itself,
        // so the toggles below are not handled as user clicks. It is turned back on after the
        // outer catch, so any Exception still re-enables it.
        checkingEnabled = false;
        try {
            // All checks are cleared first, so each toggleCheckingPath below turns a node on. A
            // node matched an even number of times ends up unchecked again.
            tree.getCheckingModel().clearChecking();

            String ActivewellUid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();

            String WellUID = "";

            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Expects the root's first child's first child to hold the well nodes. Any other tree
            // shape throws an index or cast exception, which the outer catch reports as missing
            // project/well nodes.
            DefaultMutableTreeNode wellNode = (DefaultMutableTreeNode) rootNode.getChildAt(0).getChildAt(0);
            int childCount = wellNode.getChildCount();
            TopComponent.Registry reg = TopComponent.getRegistry();

            Set<TopComponent> set = reg.getOpened();

            Iterator<TopComponent> iter = set.iterator();

            while (iter.hasNext()) {

                TopComponent topcomp = iter.next();

                if (topcomp instanceof WellTopComponent) {

                    WellTopComponent top1 = (WellTopComponent) topcomp;
                    // Only a well window showing the active well is synced. The uid comparison
                    // ignores case.
                    if (top1.getWell().getUid().equalsIgnoreCase(ActivewellUid)) {
                        for (int i = 0; i < childCount; i++) {

                            TreeNode well = wellNode.getChildAt(i);
                            if (well instanceof PBIdentifiableNode) {
                                PBIdentifiableNode node = (PBIdentifiableNode) well;
                                // WellUID is set only for identifiable nodes. Any other node keeps
                                // the id of the last identifiable node before it, or "" if there
                                // was none.
                                WellUID = node.getId();
                            }

                            // Selects the tree's well node that matches the open window's well.
                            if (WellUID.equalsIgnoreCase(top1.getWell().getUid())) {

                                JPanel currentPanel = top1.getCurrentPanel();

                                if (currentPanel instanceof Xkria_Log_Master_Panel) {

                                    Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;

                                    // Charts sit inside Resizable wrappers in the chart
                                    // collection. Only CompareResultChartPanel contents are
                                    // matched against the tree.
                                    Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                                    for (int j = 0; j < components.length; j++) {

                                        if (components[j] instanceof Resizable) {
                                            Resizable r = (Resizable) components[j];
                                            JComponent comp = r.getComp();
                                            if (comp instanceof CompareResultChartPanel) {
                                                CompareResultChartPanel cp = (CompareResultChartPanel) comp;

                                                // The chart title is the key for plain logs. It is
                                                // compared trimmed and case-insensitive with the
                                                // tree node's label.
                                                String title = cp.getChart().getTitle().getText();

                                                // The wellbores are under the well node's first
                                                // child, and the logs are under each wellbore's
                                                // first child.
                                                int childCountWellbores = well.getChildAt(0).getChildCount();

                                                for (int k = 0; k < childCountWellbores; k++) {
                                                    String WellboreUID = "";
                                                    TreeNode wellbore = well.getChildAt(0).getChildAt(k);
                                                    if (wellbore instanceof PBIdentifiableNode) {
                                                        PBIdentifiableNode node = (PBIdentifiableNode) wellbore;
                                                        WellboreUID = node.getId();
                                                    }
                                                    // An exception while matching one wellbore is
                                                    // printed and the loop moves on to the next
                                                    // wellbore.
                                                    try {
                                                        // Wellbore ids are compared exactly, with only the
                                                        // chart's value trimmed.
                                                        if (WellboreUID.equals(cp.getWellBore().trim())) {
                                                            int childCountLogs = wellbore.getChildAt(0).getChildCount();

                                                            for (int l = 0; l < childCountLogs; l++) {

                                                                if (wellbore.getChildAt(0).getChildAt(l).toString().trim().equalsIgnoreCase(title)) {
                                                                    if (wellbore.getChildAt(0).getChildAt(l) instanceof PBCheckboxLogNode) {
                                                                        PBCheckBoxTreeNode logNode = (PBCheckBoxTreeNode) wellbore.getChildAt(0).getChildAt(l);
                                                                        TreePath treePath = new TreePath(logNode.getPath());
                                                                        tree.getCheckingModel().toggleCheckingPath(treePath);
                                                                    }
                                                                }
                                                                // Calculated logs are matched by the chart's first
                                                                // input id, not by title. An empty or null input
                                                                // list matches nothing.
                                                                if (wellbore.getChildAt(0).getChildAt(l) instanceof PBCheckboxCalculatedLog) {
                                                                    PBCheckboxCalculatedLog logNode = (PBCheckboxCalculatedLog) wellbore.getChildAt(0).getChildAt(l);

                                                                    List<String> inputIDs = cp.getInputIDs();
                                                                    String logid = null;
                                                                    if (inputIDs != null && !inputIDs.isEmpty()) {
                                                                        logid = inputIDs.get(0);
                                                                    }
                                                                    if (logid != null && logNode.getId().equalsIgnoreCase(logid)) {
                                                                        TreePath treePath = new TreePath(logNode.getPath());
                                                                        tree.getCheckingModel().toggleCheckingPath(treePath);
                                                                    }
                                                                } else {
                                                                    // Any node that is not a calculated log, including a
                                                                    // plain log node, has its children searched for a
                                                                    // checkbox whose id equals the first input id. A
                                                                    // failure here is printed and only skips that node.
                                                                    try {
                                                                        TreeNode childAt = wellbore.getChildAt(0).getChildAt(l);
                                                                        int childCount1 = childAt.getChildCount();
                                                                        for (int m = 0; m < childCount1; m++) {
                                                                            TreeNode childAt1 = childAt.getChildAt(m);
                                                                            if (childAt1 instanceof PBCheckBoxTreeNode) {
                                                                                PBCheckBoxTreeNode logNode = (PBCheckBoxTreeNode) childAt1;

                                                                                List<String> inputIDs = cp.getInputIDs();
                                                                                String logid = null;
                                                                                if (inputIDs != null && !inputIDs.isEmpty()) {
                                                                                    logid = inputIDs.get(0);
                                                                                }
                                                                                if (logid != null && logNode.getId().equalsIgnoreCase(logid)) {
                                                                                    TreePath treePath = new TreePath(logNode.getPath());
                                                                                    tree.getCheckingModel().toggleCheckingPath(treePath);
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception ex) {
                                                                        System.out.println("NOT RUN NODE");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        System.out.println(e);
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

            }

        } catch (Exception e) {
            System.out.println("Data browser does not contain project/well nodes");
        }
        checkingEnabled = true;
    }
        
    
    
    private HashMap<ScientificEquationWithPath, Boolean> equationMap;

    
    
    /**
     * Returns true, after warning the user, when this exact equation object already has a plot.
     * Matching uses reference identity, so an equal but different object counts as new. On a miss,
     * the equation is recorded as plotted before false is returned.
     */
    private boolean checkInstanceExists(ScientificEquationWithPath sEquation) {
        Object[] toArray = equationMap.keySet().toArray();

        for (Object c : toArray) {
            if (c instanceof ScientificEquationWithPath) {
                ScientificEquationWithPath sEqn = (ScientificEquationWithPath) c;
                if (sEquation == sEqn) {
                    // A false value means the equation is known but has no plot yet, so it is
                    // recorded again below.
                    if (equationMap.get(sEqn)) {
                        JOptionPane.showMessageDialog(null, "Already Plot is created ", "Cross Plot", JOptionPane.WARNING_MESSAGE);
                        return true;
                    }

                }
            }
        }
        equationMap.put(sEquation, Boolean.TRUE);
        return false;

    }

    /**
     * Despite the name, this forwards a log removal to the well window. It does nothing when there
     * is no active project or well.
     */
    private void updateDispalyLogs(String wellId, String wellboreId, String logId) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }

        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return;
        }

        WellTopComponent wellTopComp = _getWellTopComponentFromRegistry();

        if (wellTopComp != null && (wellTopComp.getCurrentPanel() instanceof WellDisplayPanelInterface)) {
            ((WellDisplayPanelInterface) wellTopComp.getCurrentPanel()).logRemoved(wellId, wellboreId, logId);
        }
    }

    /**
     * Returns the first opened WellTopComponent in the registry's set order, which need not show
     * the active well. Returns null when none is open.
     */
    private WellTopComponent _getWellTopComponentFromRegistry() {

        TopComponent.Registry reg = TopComponent.getRegistry();

        Set<TopComponent> set = reg.getOpened();

        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                WellTopComponent top1 = (WellTopComponent) t;
                return top1;
            }
        }

        return null;
    }

    /**
     * Tells the well window's current panel that a log was removed, but only if that panel
     * implements WellDisplayPanelInterface. With no active project or well, nothing happens.
     */
    protected void updateDispalyAfterRemoveLog(String wellid, String wellboreID, String logId) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }

        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return;
        }

        WellTopComponent wellTopComp = _getWellTopComponentFromRegistry();

        if (wellTopComp != null && (wellTopComp.getCurrentPanel() instanceof WellDisplayPanelInterface)) {
            ((WellDisplayPanelInterface) wellTopComp.getCurrentPanel()).logRemoved(wellid, wellboreID, logId);
        }
    }

    /**
     * Same guards as the removal path, but reports a rename.
     */
    protected void updateDispalyAfterRenameLogs(String wellId, String wellboreID, String logId) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }

        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return;
        }

        WellTopComponent wellTopComp = _getWellTopComponentFromRegistry();

        if (wellTopComp != null && (wellTopComp.getCurrentPanel() instanceof WellDisplayPanelInterface)) {
            ((WellDisplayPanelInterface) wellTopComp.getCurrentPanel()).logRenamed(wellId, wellboreID, logId);
        }

    }

    /**
     * Writes the well, its field, wellbores and logs into the database. Each row is inserted when
     * its uid or name is not found, and updated when it is. The field goes first, then the well,
     * then the wellbores and logs, because each later row stores the database id read back for its
     * parent.
     */
    private void loadToDB(Connection connection, ObjWell well, Well_Ext_Info well_Info, String hdfFilePath, String projectName) throws SQLException {

        String oil_field_id = null;
        String logUID, logfilePath, logDataset;
        String projectFilePath;

        String fieldName, company, country, county, state, uid, wellName, wellid;
        String wlatitude, wlongtitude;
        fieldName = well.getField();
        // Single quotes are doubled so the values can sit inside quoted SQL literals. For example,
        // O'Hara becomes O''Hara. Any of these getters returning null throws NullPointerException
        // before anything is written.
        fieldName = fieldName.replace("'", "''");
        company = well_Info.getCompany();
        company = company.replace("'", "''");
        country = well.getCountry();
        country = country.replace("'", "''");
        county = well.getCounty();
        county = county.replace("'", "''");
        state = well.getState();
        state = state.replace("'", "''");
        // Every field row gets this fixed uid, both on insert and on update.
        uid = "1234567890";
        wellName = well.getName();
        wellName = wellName.replace("'", "''");

        wellid = well.getUid();
        // escaped copy of the well uid for use inside SQL literals
        String wellidSql = String.valueOf(wellid).replace("'", "''");
        wlatitude = well_Info.getxCoordinate();
        wlatitude = wlatitude.replace("'", "''");
        wlongtitude = well_Info.getyCoordinate();
        wlongtitude = wlongtitude.replace("'", "''");

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        projectFilePath = activeProject.getProject_Properties().getOriginalPath();
        // Backslashes become forward slashes, so C:\p\x.prj is stored as C:/p/x.prj.
        projectFilePath = projectFilePath.replace("\\", "/");
        projectFilePath = projectFilePath.replace("'", "''");
        Statement stmt = null;
        Connection con = connection;
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath, projectName, wellid);
        PB_Log_IO_Manager wellboreLog_IO_Manager = PB_Log_IO_Manager.getInstance(hdfFilePath);

        try {
            stmt = con.createStatement();

            String idQuery = "select * from oil_field where name='" + fieldName + "'";

            ResultSet rs = stmt.executeQuery(idQuery);
            // The field is looked up by name, which acts as its key here. An existing field only
            // has its uid overwritten.
            if (!rs.next()) {

                String q = "insert into oil_field ( version,coordinates, name,uid,company,country,county, state) values ('0','coordinates','" + fieldName + "','" + uid + "','" + company + "','" + country + "','" + county + "','" + state + "')";
                stmt.executeUpdate(q);
                rs.close();
            } else {
                stmt.executeUpdate("update oil_field set uid='" + uid + "' where name='" + fieldName + "'");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        try {
            stmt = con.createStatement();
            String fieldQuery = "select id from oil_field where name='" + fieldName + "'";

            // The id is read back after the upsert. If it is not found, oil_field_id stays null
            // and the well row gets the text 'null'.
            ResultSet rs = stmt.executeQuery(fieldQuery);
            if (rs.next()) {
                oil_field_id = rs.getString("id");
                rs.close();
            } else {
                System.out.println("no field");
            }

            String wellQuery = "select * from well where uid='" + wellidSql + "'";
            // Running another query on the same Statement closes the previous ResultSet, as JDBC
            // requires. Each result is read before the next call.
            ResultSet rsWell = stmt.executeQuery(wellQuery);
            if (!rsWell.next()) {

                stmt.executeUpdate("insert into well ( version,name, uid,latitude,longitude,oil_field_id) values ('0','" + wellName + "','" + wellidSql + "','" + wlatitude + "','" + wlongtitude + "','" + oil_field_id + "')");
                rsWell.close();
            } else {
                // Updating an existing well sets version to '1'. New rows get '0'.
                stmt.executeUpdate("update well set name='" + wellName + "',latitude='" + wlatitude + "',longitude='" + wlongtitude + "',oil_field_id='" + oil_field_id + "',version='1' where uid='" + wellidSql + "' ");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        try {
            String well_id = null;
            stmt = con.createStatement();
            String wellQuery = "select id from well where uid='" + wellidSql + "'";
            ResultSet rs = stmt.executeQuery(wellQuery);
            if (rs.next()) {

                well_id = rs.getString("id");
                rs.close();
            } else {
                System.out.println("no well");
            }

            for (String wellboreID1 : wellboreNodesList) {

                // String.valueOf turns a null name or id into the text "null" before escaping.
                String wellbore_name = wellBore_IO_Manager.getWellboreNameForWellboreID(projectName, wellid, hdfFilePath, wellboreID1);
                // escaped copies for use inside SQL literals
                String wellboreIDSql = String.valueOf(wellboreID1).replace("'", "''");
                wellbore_name = String.valueOf(wellbore_name).replace("'", "''");

                String wellboreQuery = "select * from well_bore where uid='" + wellboreIDSql + "'";

                ResultSet rsWellbore = stmt.executeQuery(wellboreQuery);
                if (!rsWellbore.next()) {
                    // New wellbores get constant placeholder values for azi, easting, inc, md,
                    // northing and tvd. An update never changes these columns.
                    String q = "insert into well_bore ( version,azi,easting,inc, md,northing,tvd,well_id, uid,name) values ('0','11','11','11','11','11','11','" + well_id + "','" + wellboreIDSql + "','" + wellbore_name + "')";
                    stmt.executeUpdate(q);
                    rsWellbore.close();
                } else {
                    stmt.executeUpdate("update well_bore set name='" + wellbore_name + "',well_id='" + well_id + "',version='1' where uid='" + wellboreIDSql + "' ");
                }

                String well_bore_id = null;
                stmt = con.createStatement();
                // The wellbore's database id is re-read so its logs can point to it. If it is
                // missing, the logs store 'null'.
                String wellboreIDQuery = "select id from well_bore where uid='" + wellboreIDSql + "'";
                ResultSet rswellboreID = stmt.executeQuery(wellboreIDQuery);
                if (rswellboreID.next()) {

                    well_bore_id = rswellboreID.getString("id");
                    rs.close();
                } else {
                    System.out.println("no wellbore");
                }
                List<String> wellboreLogList = wellboreLog_IO_Manager.getLogList(projectName, wellid, wellboreID1);

                for (String wellboreLogName1 : wellboreLogList) {
                    logUID = wellboreLog_IO_Manager.getLogUIDForLogName(projectName, wellid, wellboreID1, wellboreLogName1);
                    logfilePath = wellboreLog_IO_Manager.getLogPath(projectName, wellid, wellboreID1, wellboreLogName1);
                    logDataset = wellboreLog_IO_Manager.getLogDataset(projectName, wellid, wellboreID1, wellboreLogName1);
                    ObjLog log = null;
                    try {
                        // If the stored dataset does not parse, description stays null and is
                        // saved as the text "null".
                        log = ObjLog.Factory.parse(logDataset);
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    String description = null;
                    if (log != null) {
                        // Only the first curve's description is used. A log with no curves throws
                        // an index exception here.
                        CsLogCurveInfo logCurveInfoArray = log.getLogCurveInfoArray(0);
                        description = logCurveInfoArray.getCurveDescription();
                    }

                    // The object fetched by uid is assumed to exist. The depth range comes from
                    // the Y extent of its series.
                    ObjLog objLog = (ObjLog) PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUid(logUID, ObjLog.class);
                    DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                    String xUnit = seriesFromObjLog.getXunits().getCurrentUnitSymbol();
                    String yUnit = seriesFromObjLog.getYunits().getCurrentUnitSymbol();
                    Double start_depth = seriesFromObjLog.getMinY();
                    Double end_depth = seriesFromObjLog.getMaxY();
                    // NaN cannot be stored as a number literal, so an empty or undefined depth
                    // range is saved as 0.0.
                    if (Double.isNaN(start_depth)) {
                        start_depth = 0.0;
                    }
                    if (Double.isNaN(end_depth)) {
                        end_depth = 0.0;
                    }
                    // escaped copies for use inside SQL literals
                    String logUIDSql = String.valueOf(logUID).replace("'", "''");
                    String logNameSql = String.valueOf(wellboreLogName1).replace("'", "''");
                    logfilePath = String.valueOf(logfilePath).replace("'", "''");
                    description = String.valueOf(description).replace("'", "''");
                    xUnit = String.valueOf(xUnit).replace("'", "''");
                    yUnit = String.valueOf(yUnit).replace("'", "''");
                    String wellboreLogQuery = "select * from well_log where uid='" + logUIDSql + "'";
                    ResultSet rsWellboreLog = stmt.executeQuery(wellboreLogQuery);
                    // Logs are keyed by uid. The log name fills both mnemonic and name on insert,
                    // and an update never changes mnemonic or description.
                    if (!rsWellboreLog.next()) {
                        String q = "insert into well_log ( version,description,end_depth,mnemonic,start_depth,uid,xunits,yunits,log_path,well_bore_id,name,file_path) values ('0','" + description + "','" + end_depth + "','" + logNameSql + "','" + start_depth + "','" + logUIDSql + "','" + xUnit + "','" + yUnit + "','" + logfilePath + "','" + well_bore_id + "','" + logNameSql + "','" + projectFilePath + "')";
                        stmt.executeUpdate(q);
                        rsWellboreLog.close();
                    } else {
                        stmt.executeUpdate("update well_log set name='" + logNameSql + "',end_depth='" + end_depth + "',start_depth='" + start_depth + "',xunits='" + xUnit + "',yunits='" + yUnit + "',log_path='" + logfilePath + "',file_path='" + projectFilePath + "',well_bore_id='" + well_bore_id + "',version='1' where uid='" + logUIDSql + "' ");
                    }

                }
            }
        } finally {

            if (stmt != null) {
                stmt.close();
            }
        }

    }

    public JPopupMenu getCommonPopUp() {
        return commonPopUp;
    }

    public JPopupMenu getCorrelationPopup() {
        return correlationPopup;
    }

    public JPopupMenu getDtsPopUpMenu() {
        return dtsPopUpMenu;
    }

    public JPopupMenu getProjectGroupPopUp() {
        return projectGroupPopUp;
    }

    public JPopupMenu getProjectPopupMenu() {
        return projectPopupMenu;
    }

    public JPopupMenu getTreePopUp() {
        return treePopUp;
    }

    protected void addCommnMenuToPopups(JPopupMenu menu, boolean addFolder, boolean removeFolder, boolean renameFolder, boolean collapseExpandChildMenu) {
    }

    /**
     * Returns the same item as getAddGroupMenu.
     */
    public JMenuItem getAddFolderMenu() {
        return addGroupMenu;
    }

    public JMenuItem getRemoveFolderMenu() {
        return removeFolderMenu;
    }

    public JMenuItem getAddGroupMenu() {
        return addGroupMenu;
    }

    public void setAddGroupMenu(JMenuItem addGroupMenu) {
        this.addGroupMenu = addGroupMenu;
    }

    public JMenuItem getCollapseAllMenuItem() {
        return collapseAllMenuItem;
    }

    public void setCollapseAllMenuItem(JMenuItem collapseAllMenuItem) {
        this.collapseAllMenuItem = collapseAllMenuItem;
    }

    public JMenuItem getTestMenuItem() {
        return testMenuItem;
    }

    public void setTestMenuItem(JMenuItem testMenuItem) {
        this.testMenuItem = testMenuItem;
    }

    public JMenuItem getWellboreLogs() {
        return WellboreLogs;
    }

    public JPopupMenu getLogGroupPopUpMenu() {
        return logGroupPopUpMenu;
    }

    public JPopupMenu getWellGroupPopUpMenu() {
        return wellGroupPopUpMenu;
    }

    public JPopupMenu getWellPopUpMenu() {
        return wellPopUpMenu;
    }

    public JPopupMenu getWellboreGroupPopMenu() {
        return wellboreGroupPopMenu;
    }

    public JPopupMenu getWellborePopUpMenu() {
        return wellborePopUpMenu;
    }

    // Variables declaration - do not modify                     
    private javax.swing.JPopupMenu commonPopUp;
    private javax.swing.JPopupMenu correlationPopup;
    private javax.swing.JPopupMenu dtsPopUpMenu;
    private javax.swing.JPopupMenu logGroupPopUpMenu;
    private javax.swing.JPopupMenu projectGroupPopUp;
    private javax.swing.JPopupMenu projectPopupMenu;
    private javax.swing.JMenuItem removeFolderMenu;
    private javax.swing.JPopupMenu treePopUp;
    private javax.swing.JPopupMenu wellGroupPopUpMenu;
    private javax.swing.JPopupMenu wellPopUpMenu;
    private javax.swing.JPopupMenu wellboreGroupPopMenu;
    private javax.swing.JPopupMenu wellborePopUpMenu;

    private javax.swing.JMenuItem addGroupMenu;
    private JMenuItem WellboreLogs;

    private JMenuItem collapseAllMenuItem;
    private JMenuItem testMenuItem;
    // End of variables declaration                   
}
