/*
 * Shows the project data tree in a panel whose only child is a scroll pane filling the
 * BorderLayout center. The constructor builds that layout, then has PB_DataBrowser_Tree_Utility
 * create the tree inside the scroll pane and sets up drag and drop on it. The tree, its model and
 * its root are reached through static accessors of that utility, so every method here works on the
 * same shared tree. updateProjectDataBrowserTree fills the root from the active project's HDF file
 * and then expands the result.
 */
package com.melsatix.databrowser.ui.panels;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.ui.util.PBProjectTreeCellRenderer;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.well.common.ui.util.DataBrowserTreeTransferHandler;

import javax.swing.DropMode;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

public class PB_Generic_DataBrowserPanel extends javax.swing.JPanel {

    /**
     * Creates new form PB_Generic_DataBrowserPanel
     */
    public PB_Generic_DataBrowserPanel() {
        // Must run before initTree, because treeScrollPane is only assigned inside initComponents.
        initComponents();
        PB_DataBrowser_Tree_Utility.getInstance().initTree(treeScrollPane);
        PB_DataBrowser_Tree_Utility.getTree().setDragEnabled(true);
        // ON_OR_INSERT lets a drop land either on an existing node or between nodes.
        PB_DataBrowser_Tree_Utility.getTree().setDropMode(DropMode.ON_OR_INSERT);
        PB_DataBrowser_Tree_Utility.getTree().setTransferHandler(new DataBrowserTreeTransferHandler() {

            @Override
            public boolean importData(TransferHandler.TransferSupport support) {
                boolean importData = super.importData(support);
                return importData;
            }
        });

    }

    public void updateProjectDataBrowserTree() {

        // Runs only when the system property is present and exactly "true"; the null test comes
        // first so equals is never called on null.
        if (System.getProperty("showallnode.enabled") != null && (System.getProperty("showallnode.enabled")).equals("true")) {
            MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
            MelsaTix_Project activeProject = manager.getActiveProject();

            if (activeProject != null) {
                PB_DataBrowser_Tree_Utility.getTree().setCellRenderer(new PBProjectTreeCellRenderer()); // <-- to modify the currently rendered tree

                MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();

                PBTreeLoader.getInstance().loadTreeAtOneShot(PB_DataBrowser_Tree_Utility.getRoot(), project_Properties.getHDFFilePath());
                PB_DataBrowser_Tree_Utility.getModel().reload();

                // The second reload and the expansion are queued on the event thread, so they run
                // after the current event has been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        PB_DataBrowser_Tree_Utility.getModel().reload();
                        expandAll();
                    }
                });
            }
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * getRowCount is read again on every pass because expanding a row inserts its children as rows
     * right after it; with rows A and B, expanding A (children a1, a2) raises the count from 2 to
     * 4, and the loop then reaches a1 at row 1, so nested levels are expanded in the same sweep.
     */
    public void expandAll() {
        int row = 0;
        while (row < PB_DataBrowser_Tree_Utility.getTree().getRowCount()) {
            PB_DataBrowser_Tree_Utility.getTree().expandRow(row);
            row++;
        }
    }

    public DefaultMutableTreeNode getRoot() {
        return PB_DataBrowser_Tree_Utility.getRoot();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        treeScrollPane = new javax.swing.JScrollPane();

        setLayout(new java.awt.BorderLayout());
        add(treeScrollPane, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JScrollPane treeScrollPane;
}
