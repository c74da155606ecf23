package com.prinonex.well.common.ui.panels;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import java.awt.Component;
import java.awt.Frame;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Base panel for a checkbox tree of logs. It opens, removes and clears log plots in the open
 * WellTopComponent whose well uid matches the node's well.
 */
public class DataBrowserPanel extends JPanel {
    
    protected CheckboxTree tree;
    public DefaultMutableTreeNode selectedNode;
    public boolean removeLogChk = true;
    
    /**
     * Resolves the wellbore and well ids by walking up from logNode, loads the log's DataSeries,
     * and hands it to the matching well window. The showGap parameter is not read here.
     */
    protected void showLogforNode(PBIdentifiableNode logNode, boolean showGap) {
        
        String logId = logNode.getId();
        if (logId == null)
            return;
        
        MelsaTix_Manager p_Manager = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = p_Manager.getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String wellboreName = null;
        
        // The wellbore node may be an intermediate folder node. In that case its parent is the
        // identifiable wellbore, and if neither is identifiable, wellboreName stays null.
        TreeNode wellbore = getWellboreNode(logNode);
        
        if (wellbore instanceof PBIdentifiableNode) {
        
            PBIdentifiableNode node = (PBIdentifiableNode)wellbore;
            wellboreName = node.getId();
        } else {
        
            TreeNode wellboreNode = wellbore.getParent();
            
            if (wellboreNode instanceof PBIdentifiableNode) {
            
                PBIdentifiableNode node = (PBIdentifiableNode)wellboreNode;
                wellboreName = node.getId();
            }
        }
        
        TreeNode wellNode = getWellNode(logNode);
        
        // The well uid starts as "" and not null, so if no identifiable well node is found, no
        // well window's uid matches and nothing is shown.
        String wellUid = "";
        
        if (wellNode instanceof PBIdentifiableNode) {
        
            PBIdentifiableNode node = (PBIdentifiableNode)wellNode;
            wellUid = node.getId();
        } else {
        
            TreeNode well = wellNode.getParent();
            
            if (well instanceof PBIdentifiableNode) {
            
                PBIdentifiableNode wNode = (PBIdentifiableNode)well;
                wellUid = wNode.getId();
            }
        }
        
        Object objectForUid = null;
        DataSeries dataSeries = null;
        
        // With reference data on, the registry cache is tried first, and the HDF file is read only
        // when the cache misses. With it off, the file is always read.
        if (PB_DataSeriesRegistry.useReferenceData()) {
            
            dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logId, wellUid, wellboreName);
            
            if (dataSeries == null)
                objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId, wellboreName, ObjLog.class);
        } else
            objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId, wellboreName, ObjLog.class);
            
        
        // Continues only if a series came from the cache or the file returned an ObjLog. Any other
        // result, including null, silently does nothing.
        if (objectForUid instanceof ObjLog || dataSeries != null) {
        
            Object seriesFromObjLog;
            
            if (dataSeries == null) {
            
                ObjLog objLog = (ObjLog)objectForUid;
                
                seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                
                // A series freshly read from the file is cached under the same key (log id, well
                // uid, wellbore name), so the next lookup for this log hits the cache.
                if (PB_DataSeriesRegistry.useReferenceData())
                    PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache((DataSeries)seriesFromObjLog, logId, wellUid, wellboreName);
            } else
                seriesFromObjLog = dataSeries;
            
            // The reference series is resolved after caching, so the cache holds the series built
            // from the file rather than its reference form.
            if (PB_DataSeriesRegistry.useReferenceData())
                seriesFromObjLog = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries((DataSeries)seriesFromObjLog);
            
            String activeWellbore = activeProject.getActiveWellbore(wellUid);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(), wellUid, hdfFilePath, activeWellbore);
            
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();
            
            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();
                
                if (topcomp instanceof WellTopComponent) {
                
                    WellTopComponent top1 = (WellTopComponent)topcomp;
                    
                    // Only the first open window for this well is used, because of the break
                    // below. Uids are compared case-insensitively.
                    if (top1.getWell().getUid().equalsIgnoreCase(wellUid)) {
                        
                        int showConfirmDialog = JOptionPane.YES_OPTION;
                        
                        // If the log's wellbore is not the window's active bore, the user must
                        // confirm. Without that check, a log from another wellbore would be
                        // plotted silently.
                        if (!top1.getActiveBoreID().equalsIgnoreCase(wellboreName)) {
                        
                            Frame mainWindow = WindowManager.getDefault().getMainWindow();
                            // wellboreNameForWellboreID is the display name of the window's active
                            // wellbore, not of the log's wellbore.
                            showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "<html>Log <b>" + logNode.toString().trim() + "</b> does not belong to the active wellbore <b>" + wellboreNameForWellboreID + "</b>. Do you still want to display the data  ?</html>", "Log display", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        }
                        
                        // The log is added only when the window currently shows the log master
                        // panel. Otherwise a YES answer does nothing and the checkbox stays
                        // checked.
                        if (showConfirmDialog == JOptionPane.YES_OPTION) {
                        
                            JPanel currentPanel = top1.getCurrentPanel();
                            
                            if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            
                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel)currentPanel;
                                xkria_Log_Master_Panel.addLogs(wellUid, new DataSeries[] { (DataSeries)seriesFromObjLog }, wellboreName, logId);
                            }
                        } else
                            tree.getCheckingModel().toggleCheckingPath(new TreePath(logNode.getPath()));
                            
                        break;
                    }
                }
            }
        }
    } 


    /**
     * Variant that reads the log XML straight from an open H5File. Here the tree is assumed to run
     * well > folder > wellbore > folder > log, with an optional extra level under the wellbore.
     */
    protected void showLogforNode(H5File h5File, PBIdentifiableNode logNode) {
        
        String logId = logNode.getId();
        if (logId == null)
            return;
        
        try {
            MelsaTix_Manager p_Manager = MelsaTix_Manager.getInstance();
            MelsaTix_Project activeProject = p_Manager.getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            String wellboreId = null;
            
            String wellUid = null;
            
            // Grandparent of the log node. The parent casts below assume fixed depths, so a
            // differently shaped tree causes a ClassCastException or NullPointerException.
            TreeNode wellbore = logNode.getParent().getParent();
            
            if (wellbore instanceof PBIdentifiableNode) {
            
                PBIdentifiableNode node = (PBIdentifiableNode)wellbore;
                
                TreeNode parent = node.getParent().getParent();
                
                wellUid = ((PBIdentifiableNode)parent).getId();
                wellboreId = node.getId();
                
            } else {
            
                TreeNode wellboreNode = wellbore.getParent();
                
                if (wellboreNode instanceof PBIdentifiableNode) {
                
                    PBIdentifiableNode node = (PBIdentifiableNode)wellboreNode;
                    TreeNode parent = node.getParent().getParent();
                    
                    wellUid = ((PBIdentifiableNode)parent).getId();
                    wellboreId = node.getId();
                }
            }
            
            // The log is looked up by the node's display text (its user object), not by logId. The
            // logId is only passed on to addLogs.
            String xmlText = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogDataset(h5File, projectName, wellUid, wellboreId, logNode.getUserObject().toString());
            
            // A parse failure is caught at the bottom and only printed, so no plot is added and
            // the checkbox state is left unchanged.
            Object objectForUid = ObjLog.Factory.parse(xmlText);
            
            
            if (objectForUid instanceof ObjLog) {
                ObjLog objLog = (ObjLog)objectForUid;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                
                String activeWellbore = activeProject.getActiveWellbore(wellUid);
                String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(), wellUid, h5File, activeWellbore);
                
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                Iterator<TopComponent> iter = set.iterator();
                
                while (iter.hasNext()) {
                    TopComponent topcomp = iter.next();
                    
                    if (topcomp instanceof WellTopComponent) {
                    
                        WellTopComponent top1 = (WellTopComponent)topcomp;
                        
                        // Unlike the other overload, the window must also currently show this
                        // well's active wellbore.
                        if (top1.getWell().getUid().equalsIgnoreCase(wellUid)
                                && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                            
                            int showConfirmDialog = JOptionPane.YES_OPTION;
                            
                            if (!top1.getActiveBoreID().equalsIgnoreCase(wellboreId)) {
                            
                                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                                showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "<html>Log <b>" + logNode.toString().trim() + "</b> does not belong to the active wellbore <b>" + wellboreNameForWellboreID + "</b>. Do you still want to display the data  ?</html>", "Log display", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                            }
                            
                            if (showConfirmDialog == JOptionPane.YES_OPTION) {
                            
                                JPanel currentPanel = top1.getCurrentPanel();
                                
                                if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                
                                    Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel)currentPanel;
                                    // Here the display name of the active wellbore is passed,
                                    // whereas the other overload passes the log's own wellbore id.
                                    xkria_Log_Master_Panel.addLogs(wellUid, new DataSeries[] { seriesFromObjLog }, wellboreNameForWellboreID, logId);
                                }
                                
                            } else
                                tree.getCheckingModel().toggleCheckingPath(new TreePath(logNode.getPath()));
                                
                            break;
                        }
                    }
                }
            }
        } catch (XmlException ex) {
        
            // Only XmlException is caught. Runtime failures from the tree walk reach the caller.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Removes the CompareResultChartPanel plots linked to selectedNode from the matching well
     * window, then clears selectedNode in every case.
     */
    public void _removeLog() {

        if (selectedNode != null) {
        
            String wellUid = "";

            TreeNode wellNode = getWellNode(selectedNode);

            if (wellNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode)wellNode;
                wellUid = node.getId();
            } else {
                TreeNode well = wellNode.getParent();
                // If no identifiable well is found, the method returns early and selectedNode is
                // not reset to null.
                if (!(well instanceof PBIdentifiableNode))
                    return;

                PBIdentifiableNode node = (PBIdentifiableNode)well;
                wellUid = node.getId();
            }

            String wellBoreNode = null;

            TreeNode wellBore = getWellboreNode(selectedNode);

            // The wellbore is identified by its display text, which is then turned into an id by
            // name lookup.
            if (wellBore instanceof PBIdentifiableNode)

                wellBoreNode = wellBore.toString();
            else {
                TreeNode wellboreNode = wellBore.getParent();
                if (!(wellboreNode instanceof PBIdentifiableNode))
                    return;

                wellBoreNode = wellboreNode.toString();
            }

            MelsaTix_Project_Properties project_Properties = MelsaTix_Manager
                    .getInstance().getActiveProject()
                    .getProject_Properties();
            // The target window is chosen by the active project's active well. This may differ
            // from the selected node's wellUid, which is only compared against each chart further
            // down.
            String uid = MelsaTix_Manager.getInstance().getActiveProject()
                    .getActiveWell().getUid();
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager
                    .getInstance(project_Properties.getHDFFilePath());

            String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(
                    project_Properties.getProjectName(), uid,
                    project_Properties.getHDFFilePath(), wellBoreNode);

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();

            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();

                if (topcomp instanceof WellTopComponent) {

                    WellTopComponent top1 = (WellTopComponent)topcomp;

                    if (top1.getWell().getUid().equalsIgnoreCase(uid)
                            && top1.getWellBoreId().equalsIgnoreCase(
                            wellboreID)) {

                        JPanel currentPanel = top1.getCurrentPanel();

                        if (currentPanel instanceof Xkria_Log_Master_Panel) {

                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel)currentPanel;
                            Component[] components = xkria_Log_Master_Panel
                                    .getChartCollectionPanel().getComponents();

                            // This loop removes components from the panel while iterating over a
                            // snapshot array, so the removal does not disturb the iteration.
                            for (int i = 0; i < components.length; i++) {
                                if (components[i] instanceof Resizable) {
                                    Resizable r = (Resizable)components[i];
                                    JComponent comp = r.getComp();
                                    if (comp instanceof CompareResultChartPanel) {
                                        CompareResultChartPanel cp = (CompareResultChartPanel)comp;
                                        
                                        String title = cp.getChart().getTitle()
                                                .getText();
                                        String logid = null;
                                        String lognodeid = "";
                                        String nodeName = "";

                                        // Compare the node selected with the
                                        // first input id of cp
                                        List<String> inputIDs = cp.getInputIDs();

                                        if (inputIDs != null && !inputIDs.isEmpty()) {
                                            logid = inputIDs.get(0);
                                        }

                                        // Calculated plots are titled "<parent>_<node>". Nodes
                                        // directly under "LOGS" get an empty nodeName, so they can
                                        // match only through their id.
                                        if (!selectedNode.getParent().toString().equalsIgnoreCase("LOGS")) {
                                            nodeName = selectedNode.getParent().toString()+ "_" + selectedNode.toString();
                                        }
                                
                                        if (selectedNode instanceof PBCheckboxLogNode) {
                                            PBCheckboxLogNode lognode = (PBCheckboxLogNode)selectedNode;
                                            lognodeid = lognode.getId();
                                        
                                        } else if (selectedNode instanceof PBCheckboxCalculatedLog) {
                                        
                                            PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog)selectedNode;
                                            lognodeid = lognode.getId();
                                        }

                                        try {
                                            // The first branch matches a plot whose first input id
                                            // equals the node's id. The second matches by chart
                                            // title for calculated logs. Both also require the
                                            // well uid and wellbore id to match, ignoring case and
                                            // surrounding spaces.
                                            if (logid != null
                                                    && cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim())
                                                    && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) 
                                                    && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                                
                                                xkria_Log_Master_Panel.getChartCollectionPanel().remove(r); // delete the comparecharplot
                                                xkria_Log_Master_Panel.getChartCollectionPanel().revalidate();

                                            } else if (cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim())
                                                    && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())
                                                    && nodeName.trim().equalsIgnoreCase(title.trim())) {
                                                xkria_Log_Master_Panel.getChartCollectionPanel().remove(r); // delete the comparecharplot
                                                xkria_Log_Master_Panel.getChartCollectionPanel().revalidate();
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

        selectedNode = null;
    }
    
    /**
     * Removes every series whose key text exactly equals seriesName, in every XYSeriesCollection
     * dataset of the chart. Datasets of other types are left as they are.
     */
    protected void _removeLogFromTemplate(ChartPanel cp, String seriesName) {
        XYPlot plot = cp.getChart().getXYPlot();
        
        int datasetcount = plot.getDatasetCount();
        
        for (int i = 0; i < datasetcount; i++) {
            XYDataset dataset = plot.getDataset(i);
            
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection)dataset;
                
                int seriesCount = collection.getSeriesCount();
                
                // The loop walks backward so that removing a series does not shift the indices
                // still to be visited.
                for (int j = seriesCount - 1; j>=0; j--) {
                    
                    if (collection.getSeriesKey(j).toString().equals(seriesName)) {
                        collection.removeSeries(collection.getSeries(j));
                    }
                }
            }
        }
        
        // The panel is revalidated and repainted even when nothing was removed.
        cp.revalidate();
        cp.repaint();
    }
    
    public boolean getremoveLogChk() {
        return removeLogChk;
    }

}
