package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.melsatix.ui.dataorg.DataDescriptor;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.util.DataBrowser_Hierarchy_Manager;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Default data-browser panel. The tree is read from the project file and then arranged the way
 * the user left it: the hierarchy saved in the project (group folders, places of imported data,
 * sort order, expanded nodes) is applied to the freshly read nodes. Group folders can be added,
 * renamed and removed, a node's children sorted, and imported data placed into a group; every such
 * change is saved to the project at once.
 */
public class DataBrowserPanel2 extends DataBrowserPanel {

    /** True when the user cancelled the last group (folder) selection dialog. */
    public boolean isCancelledfolderDialog = false;

    private final DataBrowser_Hierarchy_Manager hierarchyManager = new DataBrowser_Hierarchy_Manager();
    /** Whether calculated (default) logs are shown in the tree. */
    private boolean showDefaultLogs = true;
    /** Set while the tree is rebuilt, so expansion changes made by the rebuild are not recorded. */
    private boolean loadingTree = false;
    /** Separator put before the common items in each menu that borrows them. */
    private final Map<JPopupMenu, JPopupMenu.Separator> separators = new HashMap<>();

    public DataBrowserPanel2() {
        super();
        // The hierarchy manager reads the tree from a PBIdentifiableNode root, so the plain root
        // of the base tree is replaced by one built like the root of the saved hierarchy.
        PBIdentifiableNode projectsRoot = new PBIdentifiableNode(PBTreeLoader.PROJECTS, "", PBTreeLoader.PROJECTS);
        // The user object is what the tree shows as the root's label.
        projectsRoot.setUserObject(PROJECTS_NODE);
        model.setRoot(projectsRoot);
        // The model and the base panel each hold the root, so both are given the same node.
        setRoot(projectsRoot);
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                _recordExpansion(event.getPath(), true);
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                _recordExpansion(event.getPath(), false);
            }
        });
        // Well and wellbore group menus do not offer adding a group; log group and image menus do.
        _addGroupItemsOnShow(getWellGroupPopUpMenu(), false);
        _addGroupItemsOnShow(getWellboreGroupPopMenu(), false);
        _addGroupItemsOnShow(getLogGroupPopUpMenu(), true);
        _addGroupItemsOnShow(imagesPopUpMenu, true);
        // the well information shows the active well, so the clicked well becomes it, shown in a window or not
        getShowWellInfo().addActionListener(e -> MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(((PBIdentifiableNode) selectedNode).getId()));
    }

    /** Keeps the expanded state of a node, so it is saved with the hierarchy. */
    private void _recordExpansion(TreePath path, boolean expanded) {
        Object node = path.getLastPathComponent();
        // Expansion events caused by a rebuild or re-expansion are ignored, so they cannot
        // overwrite the expanded flags that were just restored.
        if (!loadingTree && node instanceof PBIdentifiableNode) {
            ((PBIdentifiableNode) node).setExpandNode(expanded);
        }
    }

    /**
     * Gives the menu of a container node the group, sort and expand/collapse items each time it
     * opens; addFolder tells whether a group can be added there.
     */
    private void _addGroupItemsOnShow(final JPopupMenu menu, final boolean addFolder) {
        menu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // This runs on every opening, because the common items may have been moved to
                // another menu since the last one.
                addCommnMenuToPopups(menu, addFolder, false, false, true);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /**
     * Moves the common items (add group, remove group, rename group, sort, collapse and expand
     * children) into the given menu, showing only the ones the flags allow. A menu item belongs to
     * one menu at a time, so the items follow the menu that is opened. The sort choice shows the
     * selected node's order.
     */
    @Override
    protected void addCommnMenuToPopups(JPopupMenu menu, boolean addFolder, boolean removeFolder, boolean renameFolder, boolean collapseExpandChildMenu) {
        JComponent[] items = {getAddGroupMenu(), getRemoveFolderMenu(), getRenameGroupMenuItem(), getSortMenuPopup(),
            getCollapseAllMenuItem(), getExpandChildsMenuItem()};
        // Adding a Swing component to a container removes it from its old one, so the items are
        // added only when they currently sit in another menu.
        if (items[0].getParent() != menu) {
            // The common popup holds only these items and gets no separator.
            if (menu != getCommonPopUp()) {
                if (!separators.containsKey(menu)) {
                    separators.put(menu, new JPopupMenu.Separator());
                }
                // Each menu's separator is added once and is then reused.
                if (separators.get(menu).getParent() != menu) {
                    menu.add(separators.get(menu));
                }
            }
            for (JComponent item : items) {
                menu.add(item);
            }
        }
        // Visibility is set on every call because the items are shared, and the previous menu may
        // have shown other ones.
        getAddGroupMenu().setVisible(addFolder);
        getRemoveFolderMenu().setVisible(removeFolder);
        getRenameGroupMenuItem().setVisible(renameFolder);
        getCollapseAllMenuItem().setVisible(collapseExpandChildMenu);
        getExpandChildsMenuItem().setVisible(collapseExpandChildMenu);
        // When the selected node has no stored order, ascending is shown.
        boolean ascending = !(selectedNode instanceof PBIdentifiableNode) || ((PBIdentifiableNode) selectedNode).isSortAscending();
        getSortAscending().setSelected(ascending);
        getSortDescending().setSelected(!ascending);
    }

    /**
     * Group folders get the common menu; every other node gets the menu the base panel chooses.
     */
    @Override
    protected void _showPopUpOnTree(MouseEvent e) {
        // While the system property "openingproject" is "true", no popup is shown at all.
        if ("true".equals(System.getProperty("openingproject"))) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && _isGroup(path.getLastPathComponent())) {
            // The clicked group is selected first, so the menu actions work on it rather than on
            // an earlier selection.
            tree.setSelectionPath(path);
            selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
            // A group folder can be removed and renamed, but no group can be added inside it from
            // here.
            addCommnMenuToPopups(getCommonPopUp(), false, true, true, true);
            getCommonPopUp().show((JComponent) e.getSource(), e.getX(), e.getY());
            return;
        }
        super._showPopUpOnTree(e);
    }

    /** The well node above the given node, found by its type, so group folders in between count. */
    @Override
    public TreeNode getWellNode(DefaultMutableTreeNode logNode) {
        TreeNode well = _findAncestor(logNode, PBTreeLoader.WELL);
        // When there is no ancestor of that type, the base panel's lookup is used.
        return well != null ? well : super.getWellNode(logNode);
    }

    /** The wellbore node above the given node, found by its type, so group folders in between count. */
    @Override
    public TreeNode getWellboreNode(DefaultMutableTreeNode logNode) {
        TreeNode wellbore = _findAncestor(logNode, PBTreeLoader.WELLBORE);
        return wellbore != null ? wellbore : super.getWellboreNode(logNode);
    }

    /**
     * A log placed in a group folder is shown when a chart of its well and wellbore has the log's
     * id as first input or the log's name (with its run, if any) as title. Other logs are checked
     * by the base panel.
     */
    @Override
    protected boolean isLogShown(DefaultMutableTreeNode logNode) {
        if (!_isGroup(logNode.getParent())) {
            return super.isLogShown(logNode);
        }
        TreeNode wellNode = getWellNode(logNode);
        TreeNode wellboreNode = getWellboreNode(logNode);
        // A log without both a well and a wellbore above it is never reported as shown.
        if (!(wellNode instanceof PBIdentifiableNode) || !(wellboreNode instanceof PBIdentifiableNode)) {
            return false;
        }
        String wellID = ((PBIdentifiableNode) wellNode).getId();
        String wellboreID = ((PBIdentifiableNode) wellboreNode).getId();
        String logID = logNode instanceof PBIdentifiableNode ? ((PBIdentifiableNode) logNode).getId() : null;
        // For run "R1" and log "GR", the title matched below is "R1_GR"; without a run it is "GR".
        String logName = logNode.toString().trim();
        if (logNode instanceof PBCheckboxLogNode) {
            String run = ((PBCheckboxLogNode) logNode).getRun();
            if (run != null && !run.trim().isEmpty()) {
                logName = run + "_" + logName;
            }
        }
        Set<TopComponent> opened = TopComponent.getRegistry().getOpened();
        for (TopComponent topComponent : opened) {
            if (!(topComponent instanceof WellTopComponent)) {
                continue;
            }
            WellTopComponent wellTop = (WellTopComponent) topComponent;
            // Only windows of the same well and wellbore, compared ignoring case, whose current
            // panel is a log master panel are searched.
            if (!wellTop.getWell().getUid().equalsIgnoreCase(wellID) || !wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)
                    || !(wellTop.getCurrentPanel() instanceof Xkria_Log_Master_Panel)) {
                continue;
            }
            Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) wellTop.getCurrentPanel();
            for (Component component : masterPanel.getChartCollectionPanel().getComponents()) {
                if (component instanceof Resizable && ((Resizable) component).getComp() instanceof CompareResultChartPanel) {
                    CompareResultChartPanel cp = (CompareResultChartPanel) ((Resizable) component).getComp();
                    // Charts of another well or wellbore in the same window are skipped, and ids
                    // are trimmed before they are compared.
                    if (!cp.getWellUid().trim().equalsIgnoreCase(wellID.trim()) || !cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())) {
                        continue;
                    }
                    List<String> inputIDs = cp.getInputIDs();
                    // Only the first input id counts; with no inputs, only the chart title can
                    // match.
                    String firstInput = inputIDs != null && !inputIDs.isEmpty() ? inputIDs.get(0) : null;
                    if ((firstInput != null && logID != null && firstInput.trim().equalsIgnoreCase(logID.trim()))
                            || cp.getChart().getTitle().getText().trim().equalsIgnoreCase(logName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Refreshing the tree reloads it from the project file and applies the saved hierarchy. */
    @Override
    public void updateProjectDataBrowserTree() {
        loadDatabrowserHierarchy();
    }

    /**
     * Reads the tree from the project file and arranges it as in the hierarchy saved in the
     * project. Nodes that are new in the file keep the place the file gives them; nodes that are no
     * longer in the file are dropped, except group folders.
     */
    @Override
    public void loadDatabrowserHierarchy() {
        _loadHierarchy(false);
    }

    /**
     * Same as loadDatabrowserHierarchy, but the tree is read through the project's open file
     * handle instead of opening the file by its path.
     */
    public void loadDatabrowserHierarchyNew() {
        _loadHierarchy(true);
    }

    /**
     * Reads the tree and arranges it by the saved hierarchy. Nodes shown before keep their
     * expanded state; the others take the saved one.
     */
    private void _loadHierarchy(final boolean useOpenFile) {
        // When this is called off the event thread, the work is queued to that thread and the
        // caller returns before the tree is rebuilt.
        if (useOpenFile && !SwingUtilities.isEventDispatchThread()) {
            // reading through the open handle fills the tree on the event thread
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    _loadHierarchy(true);
                }
            });
            return;
        }
        // The expanded state is read before the tree is cleared; it is keyed by id and HDF path,
        // because the rebuilt tree holds new node objects.
        Map<String, Boolean> shownExpanded = _expansionState();
        // From here until finally, expansion events are not recorded on the nodes.
        loadingTree = true;
        try {
            root.removeAllChildren();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            if (activeProject != null) {
                String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
                if (useOpenFile) {
                    boolean fileOpen = activeProject.isFileOpen();
                    // The project is marked open only for the read, and the flag is then set back
                    // to its earlier value.
                    activeProject.setFileOpen(true);
                    PBTreeLoader.getInstance().loadTreeAtOneShot(activeProject.getHdfFile(), tree, root, hdfFilePath);
                    activeProject.setFileOpen(fileOpen);
                } else {
                    PBTreeLoader.getInstance().loadTreeAtOneShot(root, hdfFilePath);
                }
                DataBrowserXmlNode savedHierarchy = hierarchyManager.getDataBrowserHierarchyFromHDF();
                if (savedHierarchy != null) {
                    DataBrowserXmlNode merged = hierarchyManager.compareAndInsertNewNodes(tree, savedHierarchy, false);
                    _arrangeTree(merged);
                }
                // Calculated logs are removed after the arrangement, so the saved hierarchy still
                // places them when they are shown.
                if (!showDefaultLogs) {
                    _removeCalculatedLogs();
                }
                // The state of nodes that were shown before the reload overrides the saved flags;
                // new nodes keep the saved ones.
                Enumeration nodes = root.breadthFirstEnumeration();
                while (nodes.hasMoreElements()) {
                    Object node = nodes.nextElement();
                    if (node instanceof PBIdentifiableNode) {
                        PBIdentifiableNode identifiable = (PBIdentifiableNode) node;
                        Boolean expanded = shownExpanded.get(_key(identifiable.getId(), identifiable.getHdfPath()));
                        if (expanded != null) {
                            identifiable.setExpandNode(expanded);
                        }
                    }
                }
            }
            // The model must report the new structure before any path can be expanded.
            model.reload();
            _expandFlaggedNodes(root);
        } finally {
            loadingTree = false;
        }
        // The log check boxes are updated in a later event, after the rebuilt tree is in place.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateLogCheckBoxNode();
            }
        });
    }

    /** Whether each node now in the tree is expanded, by id and HDF path. */
    private Map<String, Boolean> _expansionState() {
        Map<String, Boolean> state = new HashMap<>();
        Enumeration nodes = root.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            // The root is left out; it is always expanded by _expandFlaggedNodes.
            if (node != root && node instanceof PBIdentifiableNode) {
                PBIdentifiableNode identifiable = (PBIdentifiableNode) node;
                state.put(_key(identifiable.getId(), identifiable.getHdfPath()), tree.isExpanded(new TreePath(identifiable.getPath())));
            }
        }
        return state;
    }

    /**
     * Rebuilds the tree below the root in the order of the merged hierarchy, reusing the nodes
     * just read from the file (they carry the current names and node kinds). A node of the
     * hierarchy that is no longer in the file is left out and its children move up to its parent;
     * group folders exist only in the hierarchy and are created from it. Nodes read from the file
     * that the hierarchy does not place stay under their original parent.
     */
    private void _arrangeTree(DataBrowserXmlNode merged) {
        // One key can occur for several nodes, so each key maps to a list; its nodes are handed
        // out in the order they were read.
        Map<String, LinkedList<DefaultMutableTreeNode>> fileNodes = new HashMap<>();
        // Nodes are mapped by identity, whatever equals the node classes define.
        Map<DefaultMutableTreeNode, DefaultMutableTreeNode> fileParents = new IdentityHashMap<>();
        // Breadth-first order puts parents before their children and keeps file order among
        // siblings for the reattachment below.
        List<DefaultMutableTreeNode> order = new ArrayList<>();
        Enumeration nodes = root.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (node == root) {
                continue;
            }
            order.add(node);
            fileParents.put(node, (DefaultMutableTreeNode) node.getParent());
            if (node instanceof PBIdentifiableNode) {
                PBIdentifiableNode identifiable = (PBIdentifiableNode) node;
                String key = _key(identifiable.getId(), identifiable.getHdfPath());
                if (!fileNodes.containsKey(key)) {
                    fileNodes.put(key, new LinkedList<DefaultMutableTreeNode>());
                }
                fileNodes.get(key).add(node);
            }
        }
        // Every node is detached and emptied, so each one gets its children only from the
        // hierarchy or, failing that, from its file parent.
        root.removeAllChildren();
        for (DefaultMutableTreeNode node : order) {
            node.removeAllChildren();
        }
        Set<DefaultMutableTreeNode> placed = Collections.newSetFromMap(new IdentityHashMap<DefaultMutableTreeNode, Boolean>());
        _placeChildren(merged, root, fileNodes, placed);
        for (DefaultMutableTreeNode node : order) {
            // A node the hierarchy does not place goes back under its parent from the file, after
            // the children the hierarchy placed there.
            if (!placed.contains(node)) {
                fileParents.get(node).add(node);
                placed.add(node);
            }
        }
    }

    private void _placeChildren(DataBrowserXmlNode xmlNode, DefaultMutableTreeNode parent,
            Map<String, LinkedList<DefaultMutableTreeNode>> fileNodes, Set<DefaultMutableTreeNode> placed) {
        for (DataBrowserXmlNode child : xmlNode.getChilds()) {
            DataDescriptor descriptor = child.getDescriptor();
            DefaultMutableTreeNode node = null;
            if (descriptor != null) {
                LinkedList<DefaultMutableTreeNode> candidates = fileNodes.get(_key(descriptor.getUid(), descriptor.getPath()));
                if (candidates != null && !candidates.isEmpty()) {
                    // The node is taken out of the list, so it is placed only once even when the
                    // hierarchy names its key twice.
                    node = candidates.removeFirst();
                    if (node instanceof PBIdentifiableNode) {
                        ((PBIdentifiableNode) node).setSortAscending(descriptor.isSortAscending());
                        ((PBIdentifiableNode) node).setExpandNode(descriptor.isExpandNode());
                    }
                } else if (PBTreeLoader.GROUP.equalsIgnoreCase(descriptor.getAtttribute())) {
                    PBIdentifiableNode group = _createGroupNode(descriptor.getName(), descriptor.getUid(), descriptor.getPath(),
                            descriptor.getWellID(), descriptor.getWellboreID());
                    group.setSortAscending(descriptor.isSortAscending());
                    group.setExpandNode(descriptor.isExpandNode());
                    node = group;
                }
            }
            if (node != null) {
                parent.add(node);
                placed.add(node);
                _placeChildren(child, node, fileNodes, placed);
            } else {
                // The node is gone, so its children are placed one level up, under the current
                // parent.
                _placeChildren(child, parent, fileNodes, placed);
            }
        }
    }

    private static String _key(String uid, String path) {
        // For example, uid "12" and path "/P/W1" give "12\n/P/W1"; a null part becomes "null"
        // through string concatenation.
        return uid + "\n" + path;
    }

    private PBIdentifiableNode _createGroupNode(String name, String uid, String hdfPath, String wellID, String wellboreID) {
        PBIdentifiableNode group = new PBIdentifiableNode(name);
        group.setType(PBTreeLoader.GROUP);
        group.setId(uid);
        group.setHdfPath(hdfPath);
        group.setWellID(wellID);
        group.setWellboreID(wellboreID);
        return group;
    }

    private void _removeCalculatedLogs() {
        // Nodes are collected first and removed afterwards, so the enumeration is not changed
        // while it runs.
        List<DefaultMutableTreeNode> calculatedLogs = new ArrayList<>();
        Enumeration nodes = root.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof PBCheckboxCalculatedLog) {
                calculatedLogs.add((DefaultMutableTreeNode) node);
            }
        }
        for (DefaultMutableTreeNode log : calculatedLogs) {
            log.removeFromParent();
        }
    }

    /**
     * Expands the start node and every node below it that was left expanded, as long as its parent
     * is expanded too.
     */
    private void _expandFlaggedNodes(DefaultMutableTreeNode start) {
        // The start node is always expanded, whatever its flag.
        tree.expandPath(new TreePath(start.getPath()));
        Enumeration nodes = start.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // A node is expanded only when its parent is expanded, because expandPath would also
            // open a collapsed parent; breadth-first order decides the parents first.
            if (node != start && node instanceof PBIdentifiableNode && ((PBIdentifiableNode) node).isExpandNode()
                    && tree.isExpanded(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()))) {
                tree.expandPath(new TreePath(node.getPath()));
            }
        }
    }

    /** Saves the tree as the project's data-browser hierarchy; showMsg confirms it to the user. */
    @Override
    public void saveDataBrowserHierarchy(boolean showMsg) {
        // Without an active project nothing is saved and no message is shown.
        if (MelsaTix_Manager.getInstance().getActiveProject() == null) {
            return;
        }
        hierarchyManager.createDBHierarchyAndSave(tree);
        if (showMsg) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Data browser hierarchy saved.",
                    "Data Browser", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Adds the nodes of the tree that the saved hierarchy lacks to it and saves the result,
     * showing the merged hierarchy first. With no saved hierarchy the tree is saved as it is.
     */
    @Override
    protected void insertNewNodesInSavedEncapsulator() {
        if (MelsaTix_Manager.getInstance().getActiveProject() == null) {
            return;
        }
        DataBrowserXmlNode savedHierarchy = hierarchyManager.getDataBrowserHierarchyFromHDF();
        // With no saved hierarchy, the whole current tree becomes the saved hierarchy.
        if (savedHierarchy == null) {
            hierarchyManager.createDBHierarchyAndSave(tree);
        } else {
            hierarchyManager.saveDBHierarchyXML(hierarchyManager.compareAndInsertNewNodes(tree, savedHierarchy, true));
        }
    }

    /**
     * Rewrites the project part of the HDF paths after the project was renamed, in the tree and
     * in the saved hierarchy.
     */
    public void changeProjectPathOnTree(String oldProjectName, String newProjectName) {
        // The tree and the saved hierarchy are both rewritten, so the next reload still matches
        // nodes by path.
        hierarchyManager.changeProjectNameOnDatabrowserTree(root, oldProjectName, newProjectName);
        hierarchyManager.changeProjectNameOnHierarchyXML(oldProjectName, newProjectName);
    }

    /**
     * Shows (true) or hides (false) the calculated logs, then reloads the tree.
     */
    @Override
    public void showOrHideDefaultLogs(boolean showLog) {
        showDefaultLogs = showLog;
        loadDatabrowserHierarchy();
    }

    /** Adds a group folder, named by the user, under the selected data folder. */
    @Override
    protected void addGroupNodeActionPerformed() {
        if (!(selectedNode instanceof PBIdentifiableNode)) {
            return;
        }
        PBIdentifiableNode parent = (PBIdentifiableNode) selectedNode;
        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        GenericRenameDialog dialog = new GenericRenameDialog(mainWindow, true, "", _childNames(parent), "Group", false);
        dialog.setTitle("Enter group name.");
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
        if (!dialog.isrenamed()) {
            return;
        }
        PBIdentifiableNode group = _addGroup(parent, dialog.getNewname());
        tree.setSelectionPath(new TreePath(group.getPath()));
        saveDataBrowserHierarchy(false);
    }

    /**
     * Creates a group folder at the end of the parent's children. It takes the parent's HDF path,
     * well and wellbore, and a new unique id.
     */
    private PBIdentifiableNode _addGroup(PBIdentifiableNode parent, String name) {
        // A parent without an HDF path gives the group an empty path.
        String hdfPath = parent.getHdfPath() != null ? parent.getHdfPath() : "";
        PBIdentifiableNode group = _createGroupNode(name, String.valueOf(PrinonexUniqueIDGenerator.getUniqueID()), hdfPath,
                parent.getWellID(), parent.getWellboreID());
        // insertNodeInto notifies the tree, so the group appears without a reload.
        model.insertNodeInto(group, parent, parent.getChildCount());
        // The parent is expanded so the new group is visible.
        tree.expandPath(new TreePath(parent.getPath()));
        return group;
    }

    /** Labels of the parent's children. */
    private String[] _childNames(DefaultMutableTreeNode parent) {
        String[] names = new String[parent.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = parent.getChildAt(i).toString();
        }
        return names;
    }

    /**
     * Removes the selected group folder after confirmation. Its contents are kept: they move to the
     * group's parent, where the group was.
     */
    @Override
    protected void removeFolderMenu() {
        if (!_isGroup(selectedNode)) {
            return;
        }
        DefaultMutableTreeNode group = selectedNode;
        int answer = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                "Remove group " + group + " ? Its contents are kept.", "Remove Group", JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) group.getParent();
        // The group's place is kept, so its contents take it: parent [A, G, B] with G holding [x,
        // y] becomes [A, x, y, B].
        int index = parent.getIndex(group);
        parent.remove(group);
        while (group.getChildCount() > 0) {
            // Inserting a child removes it from the group, so child 0 is always the next one, and
            // index++ keeps their order.
            parent.insert((DefaultMutableTreeNode) group.getChildAt(0), index++);
        }
        selectedNode = null;
        // After the structure change, nodes below the parent are expanded again from their flags.
        model.nodeStructureChanged(parent);
        _expandFlaggedNodes(parent);
        updateLogCheckBoxNode();
        saveDataBrowserHierarchy(false);
    }

    /** Renames the selected group folder; the name must differ from its siblings'. */
    @Override
    protected void renameGroupMenu() {
        if (!_isGroup(selectedNode)) {
            return;
        }
        DefaultMutableTreeNode group = selectedNode;
        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        GenericRenameDialog dialog = new GenericRenameDialog(mainWindow, true, group.toString(),
                _childNames((DefaultMutableTreeNode) group.getParent()), "Group", true);
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
        if (!dialog.isrenamed()) {
            return;
        }
        // The user object is the label shown, so this is the rename.
        group.setUserObject(dialog.getNewname());
        model.nodeChanged(group);
        saveDataBrowserHierarchy(false);
    }

    /**
     * Sorts the children of the selected node by name, ignoring case, in the given direction. The
     * direction is kept on the node and saved with the hierarchy.
     */
    @Override
    public void sortDatabrowserNodes(final boolean sortAscending) {
        if (!(selectedNode instanceof PBIdentifiableNode)) {
            return;
        }
        PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
        node.setSortAscending(sortAscending);
        List<DefaultMutableTreeNode> children = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            children.add((DefaultMutableTreeNode) node.getChildAt(i));
        }
        // Descending order swaps the arguments, so both directions ignore case in the same way.
        Collections.sort(children, (first, second) -> sortAscending
                ? first.toString().compareToIgnoreCase(second.toString())
                : second.toString().compareToIgnoreCase(first.toString()));
        // The children are re-added in sorted order; add keeps that order.
        node.removeAllChildren();
        for (DefaultMutableTreeNode child : children) {
            node.add(child);
        }
        // Events from the structure change and the re-expansion are not recorded, so the
        // children's saved expanded flags are not overwritten.
        loadingTree = true;
        try {
            model.nodeStructureChanged(node);
            _expandFlaggedNodes(node);
        } finally {
            loadingTree = false;
        }
        updateLogCheckBoxNode();
        saveDataBrowserHierarchy(false);
    }

    /** Collapses every node below the selected node; the selected node stays expanded. */
    @Override
    protected void collapseAllChildNodesAction() {
        if (selectedNode == null) {
            return;
        }
        List<DefaultMutableTreeNode> descendants = new ArrayList<>();
        Enumeration nodes = selectedNode.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // Leaves are skipped because they cannot be expanded or collapsed.
            if (node != selectedNode && !node.isLeaf()) {
                descendants.add(node);
            }
        }
        // deepest first, so each collapse is recorded on its node
        for (int i = descendants.size() - 1; i >= 0; i--) {
            // Collapsing through the tree fires the listener, so each node's expanded flag is
            // saved as false.
            tree.collapsePath(new TreePath(descendants.get(i).getPath()));
        }
    }

    /** Expands the selected node and every node below it. */
    @Override
    protected void expandAllChildNodesAction() {
        if (selectedNode == null) {
            return;
        }
        Enumeration nodes = selectedNode.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // Leaves cannot be expanded; the selected node itself is included.
            if (!node.isLeaf()) {
                tree.expandPath(new TreePath(node.getPath()));
            }
        }
    }

    /**
     * Adds a node for new data to the tree and saves the hierarchy. The node goes into the data
     * folder named by the descriptor's category (for example "Logs" or "Images") of its wellbore,
     * or of its well when no wellbore is given; see _findContainer. Nothing is added when the well
     * or wellbore is not in the tree, or when a node with the same id and HDF path is already there.
     */
    public void insertNewNodeInTree(DataDescriptor nodeDescriptor) {
        DefaultMutableTreeNode container = _findContainer(nodeDescriptor, true);
        // The hierarchy is saved only when a node was actually added.
        if (container != null && _insertNode(nodeDescriptor, container) != null) {
            saveDataBrowserHierarchy(false);
        }
    }

    /**
     * Lets the user choose the group folder that receives imported data, from the groups of the
     * data folder of the first descriptor, or type the name of a new one; an empty choice means no
     * group. On OK the nodes of the descriptors are added to the tree, those of that data folder
     * into the chosen group, and the hierarchy is saved. isCancelledfolderDialog tells whether the
     * dialog was cancelled; then nothing is added.
     */
    public void invokeGroupSelectionDialog(ArrayList<DataDescriptor> importDescriptorList) {
        // The flag is reset on every call, so a return without the dialog never reports a cancel.
        isCancelledfolderDialog = false;
        if (importDescriptorList == null || importDescriptorList.isEmpty()) {
            return;
        }
        DataDescriptor first = importDescriptorList.get(0);
        // When the data's owner is not in the tree, no dialog is shown and nothing is added.
        if (_findOwner(first) == null) {
            return;
        }
        // Only existing folders are looked up here; create is false, so opening the dialog adds no
        // category folder.
        DefaultMutableTreeNode container = _findContainer(first, false);
        List<String> groupNames = new ArrayList<>();
        // The empty first entry is the choice for no group.
        groupNames.add("");
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            if (_isGroup(container.getChildAt(i))) {
                groupNames.add(container.getChildAt(i).toString());
            }
        }
        JComboBox<String> groupBox = new JComboBox<>(groupNames.toArray(new String[groupNames.size()]));
        groupBox.setEditable(true);
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel("Group for the imported data (empty for none):"), BorderLayout.NORTH);
        panel.add(groupBox, BorderLayout.CENTER);
        int answer = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), panel, "Select Group",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            isCancelledfolderDialog = true;
            return;
        }
        // After OK, the category folder is created if it is missing.
        container = _findContainer(first, true);
        // The editor's item holds a typed name even when it was never committed as the selection.
        Object choice = groupBox.getEditor().getItem();
        String groupName = choice == null ? "" : choice.toString().trim();
        DefaultMutableTreeNode group = null;
        if (!groupName.isEmpty() && container != null) {
            group = _findChild(container, groupName);
            // A child with that name that is not a group does not count, and a new group is added
            // beside it.
            if (!_isGroup(group)) {
                group = _addGroup((PBIdentifiableNode) container, groupName);
            }
        }
        for (DataDescriptor descriptor : importDescriptorList) {
            DefaultMutableTreeNode target = _findContainer(descriptor, true);
            // Only data going into the same folder as the first descriptor is put into the chosen
            // group; the rest goes into its own folder.
            if (target == container && group != null) {
                target = group;
            }
            if (target != null) {
                _insertNode(descriptor, target);
            }
        }
        saveDataBrowserHierarchy(false);
    }

    /** The wellbore of the descriptor, else its well, else the first project; null when not in the tree. */
    private DefaultMutableTreeNode _findOwner(DataDescriptor descriptor) {
        String wellID = descriptor.getWellID();
        String wellboreID = descriptor.getWellboreID();
        // A wellbore id takes precedence over a well id.
        if (wellboreID != null && !wellboreID.trim().isEmpty()) {
            return _findOwner(PBTreeLoader.WELLBORE, wellboreID, wellID);
        } else if (wellID != null && !wellID.trim().isEmpty()) {
            return _findOwner(PBTreeLoader.WELL, wellID, null);
        } else if (root.getChildCount() > 0) {
            // Data with neither a wellbore nor a well goes under the first project node.
            return (DefaultMutableTreeNode) root.getChildAt(0);
        }
        return null;
    }

    /**
     * The node new data described by the descriptor goes under: the child of its owner (see
     * _findOwner) named by the category (a log without one goes into Logs), or the owner itself
     * when there is no category; then, for a log of a run, the run's node if there is one. A
     * missing category folder is added as a group when create is set, else null is returned.
     */
    private DefaultMutableTreeNode _findContainer(DataDescriptor descriptor, boolean create) {
        DefaultMutableTreeNode owner = _findOwner(descriptor);
        String category = descriptor.getCategory();
        // A log with no category goes into the Logs folder.
        if ((category == null || category.trim().isEmpty()) && PBTreeLoader.LOG.equalsIgnoreCase(descriptor.getAtttribute())) {
            category = LOGS_NODE;
        }
        if (owner == null || category == null || category.trim().isEmpty()) {
            return owner;
        }
        DefaultMutableTreeNode folder = _findChild(owner, category.trim());
        // A missing folder can be created only under an identifiable owner.
        if (folder == null && create && owner instanceof PBIdentifiableNode) {
            folder = _addGroup((PBIdentifiableNode) owner, category.trim());
        }
        String run = descriptor.getRunName();
        // The run's node is used only when it already exists; otherwise the category folder
        // receives the data.
        if (folder != null && run != null && !run.trim().isEmpty() && _findChild(folder, run.trim()) != null) {
            folder = _findChild(folder, run.trim());
        }
        return folder;
    }

    /** The node of the given type and id; for a wellbore, wellID (if given) must be its well's id. */
    private DefaultMutableTreeNode _findOwner(String type, String id, String wellID) {
        Enumeration nodes = root.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object next = nodes.nextElement();
            if (next instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) next;
                // The type is compared ignoring case, but the id must match exactly.
                if (type.equalsIgnoreCase(node.getType()) && id.equals(node.getId())) {
                    TreeNode well = _findAncestor(node, PBTreeLoader.WELL);
                    // When no wellID is given, or the node has no well above it, the first node of
                    // that type and id is accepted.
                    if (wellID == null || wellID.trim().isEmpty() || !(well instanceof PBIdentifiableNode)
                            || wellID.equals(((PBIdentifiableNode) well).getId())) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    private DefaultMutableTreeNode _findChild(DefaultMutableTreeNode parent, String label) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Labels are trimmed but compared with case; the first match wins.
            if (parent.getChildAt(i).toString().trim().equals(label)) {
                return (DefaultMutableTreeNode) parent.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Adds the node described by the descriptor at the end of the parent's children, unless a node
     * with the same id and HDF path is in the tree already. Returns the new node, or null.
     */
    private DefaultMutableTreeNode _insertNode(DataDescriptor descriptor, DefaultMutableTreeNode parent) {
        // Duplicates are checked across the whole tree, not just under this parent.
        if (hierarchyManager.findNode(root, descriptor.getUid(), descriptor.getPath()) != null) {
            return null;
        }
        PBIdentifiableNode node = _createNode(descriptor);
        model.insertNodeInto(node, parent, parent.getChildCount());
        tree.expandPath(new TreePath(parent.getPath()));
        return node;
    }

    /**
     * Node for a descriptor. Logs become log nodes: stored logs (all-digit uid) can be checked and
     * shown, other uids are calculated logs, as when the tree is read from the file.
     */
    private PBIdentifiableNode _createNode(DataDescriptor descriptor) {
        String type = descriptor.getAtttribute();
        String uid = descriptor.getUid();
        PBIdentifiableNode node;
        if (PBTreeLoader.LOG.equalsIgnoreCase(type)) {
            // For example, uid "123" gives a stored log, while "12a", "abc" or a null uid gives a
            // calculated log.
            if (uid != null && uid.matches("[0-9]+")) {
                node = new PBCheckboxLogNode(descriptor.getName());
            } else {
                node = new PBCheckboxCalculatedLog(descriptor.getName());
            }
        } else if (descriptor.isCoreImage()) {
            PBIdentifiableCoreImageNode coreNode = new PBIdentifiableCoreImageNode(descriptor.getName());
            coreNode.setIsCoreImage(true);
            coreNode.setImageDepth(descriptor.getImageDepth());
            coreNode.setDepthHeight(descriptor.getDepthHeight());
            node = coreNode;
        } else {
            node = new PBIdentifiableNode(descriptor.getName());
        }
        node.setId(uid);
        node.setType(type);
        node.setHdfPath(descriptor.getPath());
        node.setWellID(descriptor.getWellID());
        node.setWellboreID(descriptor.getWellboreID());
        node.setRunName(descriptor.getRunName());
        return node;
    }

    private static boolean _isGroup(Object node) {
        return node instanceof PBIdentifiableNode && PBTreeLoader.GROUP.equalsIgnoreCase(((PBIdentifiableNode) node).getType());
    }

    /** The nearest node of the given type above the node, or null. */
    private static TreeNode _findAncestor(DefaultMutableTreeNode node, String type) {
        // The search starts at the parent, so the node itself is never returned; a null node gives
        // null.
        TreeNode current = node == null ? null : node.getParent();
        while (current != null) {
            if (current instanceof PBIdentifiableNode && type.equalsIgnoreCase(((PBIdentifiableNode) current).getType())) {
                return current;
            }
            current = current.getParent();
        }
        return null;
    }
}
