package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.util.PB_DataBrowser_Node_Utility;
import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.Dialogs.DuplicateWellNameDialog;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Context menu for a well node of the data browser tree: show the well in its window, duplicate
 * it, or remove it. Each item acts on the node selected when it is chosen.
 */
public class WellPopupMenu extends JPopupMenu {

    public WellPopupMenu() {
        JMenuItem showWellMenuItem = new JMenuItem("Show Well");
        // Reads the selection when the item is clicked, not when the menu was built, so one menu
        // serves whichever well node is selected.
        showWellMenuItem.addActionListener(e -> {
            DefaultMutableTreeNode node = PB_DataBrowser_Tree_Utility.getSelectedNode();
            if (node != null) {
                PB_DataBrowser_Node_Utility.showWell(node);
            }
        });
        JMenuItem duplicateWellMenuItem = new JMenuItem("Duplicate Well");
        duplicateWellMenuItem.addActionListener(e -> duplicateWell());
        JMenuItem removeWellMenuItem = new JMenuItem("Remove Well");
        removeWellMenuItem.addActionListener(e -> {
            DefaultMutableTreeNode node = PB_DataBrowser_Tree_Utility.getSelectedNode();
            if (node != null) {
                // asks first, closes the well's windows and refreshes the data browser
                new DataBrowserEventHandler().performRemoveWell(node);
            }
        });
        add(showWellMenuItem);
        add(duplicateWellMenuItem);
        add(removeWellMenuItem);
    }

    private void duplicateWell() {
        DefaultMutableTreeNode node = PB_DataBrowser_Tree_Utility.getSelectedNode();
        // Duplicating needs the node's id, so a plain tree node or an empty selection does
        // nothing.
        if (!(node instanceof PBIdentifiableNode)) {
            return;
        }
        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        DuplicateWellNameDialog dialog = new DuplicateWellNameDialog(mainWindow, ((PBIdentifiableNode) node).getId(), true);
        dialog.setTitle("Duplicate Well");
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
        // isIsOk is read after setVisible returns; the tree is refreshed only when the dialog
        // reports OK.
        if (dialog.isIsOk()) {
            updateDataBrowser();
        }
    }

    /** Refreshes the data browser window when a project is open. */
    static void updateDataBrowser() {
        // findTopComponent gives null when the window is not there, and the instanceof check
        // covers that case too. This method has package visibility so that WellborePopupMenu can
        // share it.
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (tc instanceof Refreshable && MelsaTix_Manager.getInstance().getActiveProject() != null) {
            ((Refreshable) tc).refresh();
        }
    }
}
