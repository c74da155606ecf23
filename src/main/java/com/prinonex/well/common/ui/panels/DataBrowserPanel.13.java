package com.prinonex.well.common.ui.panels;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.openide.windows.TopComponent;

public class DataBrowserPanel extends javax.swing.JPanel {

    DefaultTreeModel model;
    DefaultMutableTreeNode root;
    protected CheckboxTree tree;
    public DefaultMutableTreeNode selectedNode;
    private javax.swing.JPopupMenu correlationPopup;
    private javax.swing.JMenuItem duplicateLog;
    private javax.swing.JMenuItem editLog;
    private javax.swing.JMenuItem exportLog;
    private javax.swing.JMenuItem hideLogFromDisplay;
    protected javax.swing.JPopupMenu imagesPopUpMenu;
    private javax.swing.JPopupMenu logGroupPopUpMenu;
    private javax.swing.JPopupMenu logPopUpMenu;
    private javax.swing.JPopupMenu projectPopupMenu;
    private javax.swing.JMenuItem removeLog;
    private javax.swing.JMenuItem renameLog;
    private javax.swing.JMenuItem showLogMenu;
    private javax.swing.JPopupMenu treePopUp;
    private javax.swing.JPopupMenu wellGroupPopUpMenu;
    private javax.swing.JPopupMenu wellPopUpMenu;
    private javax.swing.JPopupMenu wellboreGroupPopMenu;
    private javax.swing.JPopupMenu wellborePopUpMenu;

    /**
     * Removes a log node from storage (stored logs only), from every open chart of its well and
     * wellbore, and from the tree. A null node skips all of that but still reloads and expands the
     * tree.
     */
    protected void _removeLogFromHDF(DefaultMutableTreeNode logNode) {

        String wellboreID = "";
        String wellUid = "";
        if (logNode != null) {
            wellUid = "";
            // The well id comes from the node getWellNode returns, or else from that node's
            // parent. If neither is a PBIdentifiableNode the method returns before anything is
            // removed.
            TreeNode wellNode = getWellNode(logNode);
            if (wellNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                wellUid = node.getId();
            } else {
                TreeNode well = wellNode.getParent();
                if (!(well instanceof PBIdentifiableNode)) {
                    return;
                }
                PBIdentifiableNode node = (PBIdentifiableNode) well;
                wellUid = node.getId();
            }
            String wellBoreNodeName = null;
            // The wellbore is resolved the same way, but by its display name rather than by id.
            // The name is turned into a wellbore id by the lookup below.
            TreeNode wellboreNode = getWellboreNode(logNode);
            if (wellboreNode instanceof PBIdentifiableNode) {
                wellBoreNodeName = wellboreNode.toString();
            } else {
                wellboreNode = wellboreNode.getParent();
                if (!(wellboreNode instanceof PBIdentifiableNode)) {
                    return;
                }
                wellBoreNodeName = wellboreNode.toString();
            }
            MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
            // This wellboreID is used both for the storage removal and for matching open windows
            // and chart panels, so all of them must use the same id form.
            wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(), wellUid, project_Properties.getHDFFilePath(), wellBoreNodeName);
            // Only PBCheckboxLogNode entries are deleted from storage. A PBCheckboxCalculatedLog
            // is only taken off the displays and out of the tree.
            if (logNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode checkboxLogNode = (PBCheckboxLogNode) logNode;
                String id = checkboxLogNode.getId();
                String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
                String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
                PB_Log_IO_Manager.getInstance(hfdFilePath).removeNormalLog(projectName, wellUid, wellboreID, id);
            }

            // Remove log from display
            Component[] lastComponents = null;
            // Every open WellTopComponent for the same well uid and wellbore id is updated, not
            // just the active one. Both ids are compared ignoring case.
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();
            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();
                if (topcomp instanceof WellTopComponent) {
                    WellTopComponent wellTop = (WellTopComponent) topcomp;
                    if (wellTop.getWell().getUid().equalsIgnoreCase(wellUid) && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                        JPanel currentPanel = wellTop.getCurrentPanel();
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                            Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                            // Keeps the component array of the chart panel most recently scanned,
                            // so the compositors can be updated after the loop over its charts.
                            lastComponents = components;
                            for (Component component : components) {
                                if (component instanceof Resizable) {
                                    Resizable r = (Resizable) component;
                                    JComponent comp = r.getComp();
                                    if (comp instanceof CompareResultChartPanel) {
                                        CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                        String title = cp.getChart().getTitle().getText();
                                        String logid = null;
                                        String lognodeid = "";
                                        String nodeName="";
                                        // A chart can be matched by title, in the form
                                        // "<parent>_<log>", for example "Group_GR" for log GR
                                        // under node Group. When the parent is the LOGS node
                                        // itself, nodeName stays empty and a title match is only
                                        // possible with an empty title.
                                        if(!(logNode.getParent().toString().equalsIgnoreCase("LOGS")))
                                                nodeName = logNode.getParent().toString()+"_"+logNode.toString();
                                        List<String> inputIDs = cp.getInputIDs();
                                        if (inputIDs != null && !inputIDs.isEmpty()) {
                                            // Only the first input id of a chart is compared with
                                            // the log node id. A chart with no input ids can match
                                            // only by title.
                                            logid = inputIDs.get(0);
                                        }
                                        if (logNode instanceof PBCheckboxLogNode) {
                                            PBCheckboxLogNode lognode = (PBCheckboxLogNode) logNode;
                                            lognodeid = lognode.getId();
                                        } else if (logNode instanceof PBCheckboxCalculatedLog) {
                                            PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) logNode;
                                            lognodeid = lognode.getId();
                                        }
                                        // The title match and the input id match both also require
                                        // the same well uid and wellbore id, compared after
                                        // trimming and ignoring case.
                                        if (cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim()) && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) && title.trim().equalsIgnoreCase(nodeName.trim())) {
                                            xkria_Log_Master_Panel.getChartCollectionPanel().remove(r);
                                            xkria_Log_Master_Panel.getChartCollectionPanel().validate();
                                        } else if (logid != null && cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim()) && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                            xkria_Log_Master_Panel.getChartCollectionPanel().remove(r);
                                            xkria_Log_Master_Panel.getChartCollectionPanel().revalidate();
                                        }
                                    } else if (comp instanceof GenericChartPanel) {
                                        GenericChartPanel chartPanel = (GenericChartPanel) comp;
                                        // Template charts are not removed whole. Only this log's
                                        // curve is taken out of them, looked up by the node's
                                        // display text.
                                        if (chartPanel.getType().equals("template")) {
                                            _removeLogFromTemplate((GenericChartPanel) comp, logNode.toString());
                                        }
                                    }
                                }
                            }
                        }
                        // Update compositors
                        if (lastComponents != null) {
                            // Compositors are refreshed only when a log master panel was scanned,
                            // using the components collected above.
                            updateCompositors(lastComponents, wellUid, wellboreID);
                        }

                        // Update caliper log for well design
                        wellTop.updateCaliperOnWellDesign();
                    }
                }
            }
            // The tree node is detached only after the displays are updated, because the title
            // match above reads logNode.getParent().
            logNode.removeFromParent();
            if (logNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode checkboxLogNode = (PBCheckboxLogNode) logNode;
                String id = checkboxLogNode.getId();
                // The display refresh after removal runs only for stored logs, keyed by well uid,
                // wellbore id and log id.
                updateDispalyAfterRemoveLog(wellUid, wellboreID, id);
            }
        }
        logNode = null;

        // Reloading from root and expanding everything rebuilds the view after the structural
        // change; earlier expansion state is not kept.
        model.reload(root);
        tree.expandAll();
    }
    private JPopupMenu dtsPopUpMenu;

    /**
     * Chooses and shows the context menu for the tree node under the mouse, enabling or disabling
     * log menu items to match what is currently charted.
     */
    protected void _showPopUpOnTree(java.awt.event.MouseEvent e) {
        // No menu is shown while the "openingproject" system property is "true". The property is
        // expected to be set, because equals is called on its value.
        String property = System.getProperty("openingproject");
        if (property.equals("true")) {
            return;
        }
        int x = e.getX();
        int y = e.getY();
        if (tree == null) {
            return;
        }
        if (e.getSource() instanceof javax.swing.JTree) {
            TreePath path = tree.getPathForLocation(x, y);
            if (path == null) {
                return;
            }
            // The clicked node is selected first, so selectedNode and the menu actions work on the
            // node under the mouse even if it was not selected before.
            tree.setSelectionPath(path);

            Object obj = tree.getLastSelectedPathComponent();
            if (obj != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
                selectedNode = node;
                String str = obj.toString();

                // Labels may carry a suffix starting with "(", for example "Wells(3)". Splitting
                // on "(" leaves "Wells" to compare against.
                String[] split = str.split("\\(");
                // The order of these checks matters: the first match wins. For example, a child of
                // "Correlations" gets the correlation menu even if its own text matches a later
                // rule.
                if (split[0].equals("  Projects")) {
                    treePopUp.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
                else if (split[0].equals("Wells")) {
                    wellGroupPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
                else if (split[0].equals("Wellbores")) {
                    wellboreGroupPopMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
                else if (node.getParent().toString().trim().equals("Correlations")) {
                    correlationPopup.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (split[0].equals("Logs")) {

                    logGroupPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals("  Projects")) {
                    projectPopupMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().startsWith("Wells")) {
                    wellPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals("Wellbores")) {
                    wellborePopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.toString().equals("Images")) {
                    imagesPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals(PBTreeLoader.IMPORTED)) {
                    dtsPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals(PBTreeLoader.CALIBRATED)) {
                    dtsPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals("Logs")) {
                    // The "DTS Data" node shares the log menu but hides the log item actions. The
                    // loop sets the same visibility once per menu element, so the result equals a
                    // single pass.
                    if (node.toString().equals("DTS Data")) {
                        MenuElement[] subElements = getLogPopUpMenu().getSubElements();
                        for (int i = 0; i < subElements.length; i++) {
                            renameLog.setVisible(false);
                            showLogMenu.setVisible(false);
                            removeLog.setVisible(false);
                            hideLogFromDisplay.setVisible(false);
                            duplicateLog.setVisible(false);
                            exportLog.setVisible(false);
                        }
                        logPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                    } else {
                        // Only log nodes get the log menu. Any other child of "Logs" falls back to
                        // the project tree menu.
                        if (node instanceof PBCheckboxLogNode || node instanceof PBCheckboxCalculatedLog) {
                            MenuElement[] subElement = logPopUpMenu.getSubElements();
                            boolean popUpFlag = false;
                            boolean isWellDisplayed = false;
                            if (selectedNode != null) {
                                enableRenameFlag(subElement);
                                String wellUid = "";
                                // Assumed layout: log, then Logs, then wellbore, then a group
                                // node, then the well. So the well is four parents up and the
                                // wellbore two. If the layout differs, wellUid stays "".
                                TreeNode wellNode = selectedNode.getParent().getParent().getParent().getParent();
                                if (wellNode instanceof PBIdentifiableNode) {
                                    PBIdentifiableNode idNode = (PBIdentifiableNode) wellNode;
                                    wellUid = idNode.getId();
                                }
                                String wellBoreUid = null;
                                TreeNode wellBoreParent = selectedNode.getParent().getParent();
                                if (wellBoreParent instanceof PBIdentifiableNode) {
                                    PBIdentifiableNode idNode = (PBIdentifiableNode) wellBoreParent;
                                    wellBoreUid = idNode.getId();
                                }
                                String wellBoreNode = selectedNode.getParent().getParent().toString();
                                MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
                                String uid = wellUid;
                                PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
                                String wellboreID = wellBoreUid;
                                // When the wellbore node carries no id, the id is looked up from
                                // its display name.
                                if (wellBoreUid == null) {
                                    wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(), wellBoreNode);
                                }
                                TopComponent.Registry reg = TopComponent.getRegistry();
                                Set<TopComponent> set = reg.getOpened();
                                Iterator<TopComponent> iter = set.iterator();
                                while (iter.hasNext()) {
                                    TopComponent topcomp = iter.next();
                                    if (topcomp instanceof WellTopComponent) {
                                        WellTopComponent wellTop = (WellTopComponent) topcomp;
                                        if (wellTop.getWell().getUid().equalsIgnoreCase(uid) && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                                            // Set for any open window of this well and wellbore,
                                            // whatever panel it shows; it decides whether the
                                            // show-log item is enabled.
                                            isWellDisplayed = true;
                                            JPanel currentPanel = wellTop.getCurrentPanel();
                                            if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                                Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                                                for (int i = 0; i < components.length; i++) {
                                                    if (components[i] instanceof Resizable) {
                                                        Resizable r = (Resizable) components[i];
                                                        JComponent comp = r.getComp();
                                                        if (comp instanceof CompareResultChartPanel) {
                                                            CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                                            cp.getChart().getTitle().getText();
                                                            String logid = null;
                                                            String lognodeid = "";
                                                            List<String> inputIDs = cp.getInputIDs();
                                                            if (inputIDs != null && !inputIDs.isEmpty()) {
                                                                logid = inputIDs.get(0);
                                                            }
                                                            if (selectedNode instanceof PBCheckboxLogNode) {
                                                                PBCheckboxLogNode lognode = (PBCheckboxLogNode) selectedNode;
                                                                lognodeid = lognode.getId();
                                                            } else if (selectedNode instanceof PBCheckboxCalculatedLog) {
                                                                PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) selectedNode;
                                                                lognodeid = lognode.getId();
                                                            }
                                                            // A log counts as charted when the first input id of
                                                            // a chart equals the node id, for the same well and
                                                            // wellbore. Element 1 is then disabled and element 2
                                                            // enabled.
                                                            if (logid != null && cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim()) && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                                                subElement[1].getComponent().setEnabled(false);
                                                                subElement[2].getComponent().setEnabled(true);
                                                                popUpFlag = true;
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // With no matching chart, the pair is set the other way round: element
                            // 1 enabled and element 2 disabled.
                            if (popUpFlag == false) {
                                subElement[1].getComponent().setEnabled(true);
                                subElement[2].getComponent().setEnabled(false);
                            }
                            showLogMenu.setEnabled(isWellDisplayed);
                            logPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());

                        } else {
                            treePopUp.show((JComponent) e.getSource(), e.getX(), e.getY());

                        }
                    }
                } else if (node.getParent().getParent().toString().equals("Logs")) {
                    MenuElement[] subElement = logPopUpMenu.getSubElements();
                    boolean popUpFlag = false;
                    if (selectedNode != null) {
                        enableRenameFlag(subElement);
                        String wellUid = "";
                        TreeNode wellNode = selectedNode.getParent().getParent().getParent().getParent().getParent();
                        if (wellNode instanceof PBIdentifiableNode) {
                            PBIdentifiableNode idNode = (PBIdentifiableNode) wellNode;
                            wellUid = idNode.getId();
                        }
                        String wellBoreNode = selectedNode.getParent().getParent().getParent().toString();
                        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
                        // In this branch the window and wellbore lookup use the active well's uid,
                        // while chart matching uses the uid taken from the tree. The two must
                        // agree for a chart to be found.
                        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
                        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
                        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(), wellBoreNode);
                        TopComponent.Registry reg = TopComponent.getRegistry();
                        Set<TopComponent> set = reg.getOpened();
                        Iterator<TopComponent> iter = set.iterator();
                        while (iter.hasNext()) {
                            TopComponent topcomp = iter.next();
                            if (topcomp instanceof WellTopComponent) {
                                WellTopComponent wellTop = (WellTopComponent) topcomp;
                                if (wellTop.getWell().getUid().equalsIgnoreCase(uid) && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                                    JPanel currentPanel = wellTop.getCurrentPanel();
                                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                        Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                                        for (int i = 0; i < components.length; i++) {
                                            if (components[i] instanceof Resizable) {
                                                Resizable r = (Resizable) components[i];
                                                JComponent comp = r.getComp();
                                                if (comp instanceof CompareResultChartPanel) {
                                                    CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                                    cp.getChart().getTitle().getText();
                                                    String logid = null;
                                                    String lognodeid = "";
                                                    List<String> inputIDs = cp.getInputIDs();
                                                    if (inputIDs != null && !inputIDs.isEmpty()) {
                                                        logid = inputIDs.get(0);
                                                    }
                                                    if (selectedNode instanceof PBCheckboxLogNode) {
                                                        PBCheckboxLogNode lognode = (PBCheckboxLogNode) selectedNode;
                                                        lognodeid = lognode.getId();
                                                    } else if (selectedNode instanceof PBCheckboxCalculatedLog) {
                                                        PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) selectedNode;
                                                        lognodeid = lognode.getId();
                                                    }
                                                    if (logid != null && cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim()) && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                                        subElement[1].getComponent().setEnabled(false);
                                                        subElement[2].getComponent().setEnabled(true);
                                                        popUpFlag = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (popUpFlag == false) {
                        subElement[1].getComponent().setEnabled(true);
                        subElement[2].getComponent().setEnabled(false);
                    }

                    // Unlike the direct-child branch, the show-log item's enabled state is left as
                    // it was last set.
                    logPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Element 0 of the log menu is enabled for stored logs and disabled for calculated logs. For
     * any other node type it is left unchanged.
     */
    public void enableRenameFlag(javax.swing.MenuElement[] subElement) {
        if (selectedNode instanceof PBCheckboxLogNode) {
            subElement[0].getComponent().setEnabled(true);
        } else if (selectedNode instanceof PBCheckboxCalculatedLog) {
            subElement[0].getComponent().setEnabled(false);
        }
    }

    /**
     * The edit item is disabled only for calculated logs; every other node, null included, enables
     * it.
     */
    public void setEditLog(DefaultMutableTreeNode node) {
        // for setting and removing edit menu
        if (node instanceof PBCheckboxCalculatedLog) {
            editLog.setEnabled(false);
        } else {
            editLog.setEnabled(true);
        }
    }

    /**
     * Shows the selected log only when it is not already shown and is a stored or calculated log
     * node. Otherwise nothing happens.
     */
    public void _showLog() {
        if (selectedNode != null && !isLogShown(selectedNode)) {

            if (selectedNode instanceof PBCheckboxLogNode || selectedNode instanceof PBCheckboxCalculatedLog) {
                PBIdentifiableNode logNode = (PBIdentifiableNode) selectedNode;
                showLogforNode(logNode, true);
            }
        }
    }

    /**
     * Shows the log with the second argument false; _showLog passes true.
     */
    protected void showLogforNode(PBIdentifiableNode logNode) {
        showLogforNode(logNode, false);
    }
}
