package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBProjectTreeCellRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingEvent;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingListener;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingModel;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;

public class DataBrowserPanel extends JPanel {

    private JMenuItem WellboreLogs;
    private JMenuItem addGroupMenu;
    private JMenuItem addWell;
    private JMenuItem addWellBore;
    private JMenuItem insertLog;
    private JPopupMenu logPopUpMenu;
    private JMenuItem registerAllWellsMenuItem;
    private JMenuItem registerWellDBMenuItem;
    private JMenuItem showAllNodes;
    private JMenuItem showWellBoreMenu;
    private JMenuItem showWellLocation;
    private JMenu showWellboreMenuNew;
    private JMenuItem testMenuItem;
    DefaultTreeModel model;
    DefaultMutableTreeNode root;
    protected CheckboxTree tree;
    private boolean menusvisible = true;
    public static final String PROJECTS_NODE = "  Projects";
    public static final String WELLS_NODE = "Wells";
    public static final String CORRELATION = "Correlations";
    public static final String WELLBORES_NODE = "Wellbores";
    public static final String SEISMIC_VOLUMES_NODE = "Seismic_Volumes";
    public static final String LOGS_NODE = "Logs";
    public static final String IMAGES_NODE = "Images";
    public static final String FORMATIONS_NODE = "Formations";
    public static final String TRAJECTORIES_NODE = "Trajectories";
    public static final String DTSNODE = "DTS Data";
    public DefaultMutableTreeNode selectedNode;
    protected boolean checkingEnabled = true;
    public boolean removeLogChk = true;
    private HashMap<ScientificEquationWithPath, Boolean> equationMap;
    private static final String PASSIVE_WELL_ICON_PATH = "com/prinonex/ui/icons/common/well3.gif";
    private static final String ADD_GROUP_ICON_PATH = "com/prinonex/melsatix/ui/icon/group.png";
    private static final String REMOVE_GROUP_ICON_PATH = "com/prinonex/ui/icons/common/delete_obj.gif";
    private int wellCount;
    protected DataBrowserEventHandler dataBrowserEventHandler;

    public DataBrowserPanel() {
        initComponents();
        _initTree();
        _clearTree();
        _addMouseEvent();
        // equationMap is created after the tree and mouse setup, so that setup must not use it.
        equationMap = new HashMap<>();
        addWell.setVisible(false);
        // Only PetraView shows registerAllWellsMenuItem; showWellLocation and
        // registerWellDBMenuItem are hidden for every product.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            showWellLocation.setVisible(false);
            registerWellDBMenuItem.setVisible(false);
            registerAllWellsMenuItem.setVisible(true);
        } else {
             showWellLocation.setVisible(false);
            registerWellDBMenuItem.setVisible(false);
            registerAllWellsMenuItem.setVisible(false);
        }
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {
            showWellboreMenuNew.setVisible(false);
        }
        insertLog.setVisible(false);
         addWellBore.setVisible(false);
         showWellBoreMenu.setVisible(false);
         WellboreLogs.setVisible(false);
        ImageIcon loadImageIcon = ImageUtilities.loadImageIcon(ADD_GROUP_ICON_PATH, true);
        addGroupMenu.setIcon(loadImageIcon);

        // showAllNodes is shown only when the system property debug.mode is "true", in any letter
        // case.
        String property = System.getProperty("debug.mode");
        if (property != null && property.equalsIgnoreCase("true")) {
            showAllNodes.setVisible(true);
        } else {
            showAllNodes.setVisible(false);
        }
        testMenuItem.setVisible(false); //this is only for instrumental use. normal users will never use this options.

    }

    public void setAndUpdateEventHandler(DataBrowserEventHandler eventHandler) {
        dataBrowserEventHandler = eventHandler;
        // The handler receives the current tree. If _initTree runs again afterwards, this call
        // must be repeated or the handler keeps the old tree.
        dataBrowserEventHandler.setTree(tree);
    }

    public void _initTree() {
        tree = new CheckboxTree();
        tree.addTreeCheckingListener(new TreeCheckingListener() {

            @Override
            public void valueChanged(TreeCheckingEvent tce) {
                // removeLogChk stays false for the whole handling of one checking event and is set
                // back to true at the end, so other code can tell a checkbox-driven change from a
                // direct one.
                removeLogChk = false;
                if (checkingEnabled) {
                    TreePath path = tce.getPath();
                    // Checking also selects the path so that selectedNode and the tree selection
                    // point at the node that was checked before _showLog or _removeLog runs.
                    tree.setSelectionPath(path);
                    Object obj = tree.getLastSelectedPathComponent();
                    if (obj != null) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
                        selectedNode = node;
                    }
                    // Only log and calculated-log nodes plot anything; checking a well, wellbore
                    // or folder node just updates selectedNode.
                    if (selectedNode instanceof PBCheckboxLogNode
                            || selectedNode instanceof PBCheckboxCalculatedLog) {
                        if (tce.isCheckedPath()) {
                            // The isLogShown test keeps a second check from plotting the same log
                            // twice and keeps an uncheck from removing a chart that is not open.
                            if (!isLogShown(selectedNode)) {
                                _showLog();
                            }
                        } else {
                            if (isLogShown(selectedNode)) {
                                _removeLog();
                            }
                        }
                    }
                }
                removeLogChk = true;
            }
        });
        // SIMPLE mode checks only the clicked node, so each checking event stands for exactly one
        // log to show or remove.
        tree.setSelectsByChecking(true);
        tree.getCheckingModel().setCheckingMode(TreeCheckingModel.CheckingMode.SIMPLE);
        tree.setCellRenderer(new PBProjectTreeCellRenderer());
        // Any earlier tree is removed from the panel first, so calling this again leaves a single
        // tree.
        removeAll();
        add(tree);
        // model and root are taken from the new tree, so the setters must be kept in step with the
        // tree if they are used.
        model = (DefaultTreeModel) tree.getModel();
        root = (DefaultMutableTreeNode) model.getRoot();
        // The root label starts with two spaces; code that compares against PROJECTS_NODE must
        // keep them.
        root.setUserObject(PROJECTS_NODE);
    }

    public TreeNode getWellNode(DefaultMutableTreeNode logNode) {
        TreeNode wellNode;
        if (logNode instanceof PBCheckboxLogNode) {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            if (!logNode1.getRun().trim().isEmpty()) {
                // A log with a non-blank run sits one level deeper, under a run node, so the well
                // is five parents up instead of four. Any change to the tree layout must update
                // this depth and the one in getWellboreNode together.
                wellNode = logNode.getParent().getParent().getParent().getParent().getParent();
            } else {
                wellNode = logNode.getParent().getParent().getParent().getParent();
            }
        } else {
            wellNode = logNode.getParent().getParent().getParent().getParent();
        }
        return wellNode;
    }

    public TreeNode getWellboreNode(DefaultMutableTreeNode logNode) {
        TreeNode wellbore;
        if (logNode instanceof PBCheckboxLogNode) {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            if (!logNode1.getRun().trim().isEmpty()) {
                // A log under a run node has the wellbore three parents up; without a run it is
                // two. A node too shallow for this depth makes getParent return null and the chain
                // throws.
                wellbore = logNode.getParent().getParent().getParent();
            } else {
                wellbore = logNode.getParent().getParent();
            }
        } else {
            wellbore = logNode.getParent().getParent();
        }
        return wellbore;
    }

    /**
     * Gets log name with run no, to distinguish between runs of the same log.
     *
     * @return Log name with run no prefix, if any.
     * @param logNode log node
     */
    private String getLogName(DefaultMutableTreeNode logNode) {
        String logName;
        if (logNode instanceof PBCheckboxLogNode) {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            if (!logNode1.getRun().trim().isEmpty()) {
                // With run "R1" and log "GR" this gives "R1_GR". That is the same form isLogShown
                // compares against chart titles.
                logName = logNode1.getRun() + "_" + logNode1.toString().trim();
            } else {
                logName = logNode1.toString().trim();
            }
        } else {
            logName = logNode.toString().trim();
        }
        return logName;
    }

    /**
     * Checks whether the log of the given node is already plotted in an open
     * well window for the same well and wellbore.
     *
     * @param logNode log node
     * @return true if a matching chart is shown
     */
    protected boolean isLogShown(DefaultMutableTreeNode logNode) {
        DefaultMutableTreeNode wellNodeNm = (DefaultMutableTreeNode) getWellNode(logNode);
        String wellID = "";
        // When the well node carries no id, its parent is tried. If neither has one the log cannot
        // be matched to a window, so it counts as not shown.
        if (wellNodeNm instanceof PBIdentifiableNode) {
            PBIdentifiableNode wellNode = (PBIdentifiableNode) wellNodeNm;
            wellID = wellNode.getId();
        } else {
            TreeNode parent = wellNodeNm.getParent();
            if (!(parent instanceof PBIdentifiableNode)) {
                return false;
            }
            PBIdentifiableNode wellNode = (PBIdentifiableNode) parent;
            wellID = wellNode.getId();
        }
        String wellboreID = "";
        TreeNode wellBoreNode = getWellboreNode(logNode);
        if (wellBoreNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellBoreNode;
            wellboreID = node.getId();
        } else {
            TreeNode parent = wellBoreNode.getParent();
            if (parent instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) parent;
                wellboreID = node.getId();
            }
        }
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) {
            TopComponent comp = iter.next();
            if (comp instanceof WellTopComponent) {
                WellTopComponent wellTpComp = (WellTopComponent) comp;
                // Windows are matched on both well uid and wellbore id, ignoring case, so the same
                // log name in another well or wellbore does not count as shown.
                if (wellTpComp.getWell().getUid().equalsIgnoreCase(wellID)
                        && wellTpComp.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                    JPanel currentPanel = wellTpComp.getCurrentPanel();
                    // Only the log master panel is searched; a window showing any other panel
                    // reports the log as not shown.
                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                        Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                        for (int i = 0; i < components.length; i++) {
                            // Charts are wrapped in Resizable containers, so each child is
                            // unwrapped before its CompareResultChartPanel is reached.
                            if (components[i] instanceof Resizable) {
                                Resizable r = (Resizable) components[i];
                                JComponent com = r.getComp();
                                if (com instanceof CompareResultChartPanel) {
                                    CompareResultChartPanel cp = (CompareResultChartPanel) com;
                                    String logNm = cp.getChart().getTitle().getText();
                                    String nodeName = selectedNode.toString().trim();
                                    // logs under a run node are titled with the run prefix
                                    if (!selectedNode.getParent().toString().equalsIgnoreCase(LOGS_NODE)) {
                                        nodeName = selectedNode.getParent().toString() + "_" + nodeName;
                                    }
                                    if (cp.getWellUid().trim().equalsIgnoreCase(wellID.trim())
                                            && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())
                                            && logNm.trim().equalsIgnoreCase(nodeName)) {
                                        return true;
                                    } else if (logNode instanceof PBCheckboxCalculatedLog) {
                                        PBCheckboxCalculatedLog logNodeCalc = (PBCheckboxCalculatedLog) logNode;
                                        List<String> inputIDs = cp.getInputIDs();
                                        String logid = null;
                                        if (inputIDs != null && !inputIDs.isEmpty()) {
                                            logid = inputIDs.get(0);
                                        }
                                        if (logid != null && logNodeCalc.getId().equalsIgnoreCase(logid)
                                                && cp.getWellUid().trim().equalsIgnoreCase(wellID.trim())
                                                && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    //setter getters
    public DefaultTreeModel getModel() {
        return model;
    }

    public void setModel(DefaultTreeModel model) {
        this.model = model;
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }

    public void setRoot(DefaultMutableTreeNode root) {
        this.root = root;
    }

    public JTree getTree() {
        return tree;
    }

    public JPopupMenu getLogPopUpMenu() {
        return logPopUpMenu;
    }

    public void setLogPopUpMenu(JPopupMenu logPopUpMenu) {
        this.logPopUpMenu = logPopUpMenu;
    }


    public DefaultMutableTreeNode getSelectedNode() {
        return selectedNode;
    }


}
