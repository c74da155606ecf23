/*
 * Popup menu for core sample group nodes with two items: one opens a depth filter dialog for the
 * node selected in the data browser tree, the other asks the data browser window to refresh. Both
 * read the tree's selection or the active project when clicked, not from state set before the menu
 * is shown.
 */
package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.Dialogs.DatabrowserGroupDepthFilterDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class CoreSampleGroupNodePopupMenu extends JPopupMenu {

    private JMenuItem filterListMenuItem;
    private JMenuItem removeFilterListMenuItem;
    private PBIdentifiableNode node;
    /**
     * Static, so a single flag is shared by every instance of this menu; it is written through
     * setFilterApplied.
     */
    private static boolean filterApplied = false;

    public CoreSampleGroupNodePopupMenu() {
        init();
    }

    private void init() {
        filterListMenuItem = new JMenuItem("Filter Images");
        removeFilterListMenuItem = new JMenuItem("Remove Filter");
        filterListMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selection is cast without a check, so the selected node must be a
                // PBIdentifiableNode or a ClassCastException is thrown.
                node = (PBIdentifiableNode) PB_DataBrowser_Tree_Utility.getSelectedNode();
                DatabrowserGroupDepthFilterDialog groupDepthFilteDialog = new DatabrowserGroupDepthFilterDialog(null, true, node);
                groupDepthFilteDialog.setTitle(node.getType());
                // A null argument centers the dialog on the screen.
                groupDepthFilteDialog.setLocationRelativeTo(null);
                groupDepthFilteDialog.setVisible(true);
            }
        });
        removeFilterListMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CoreSampleGroupNodePopupMenu._updateDataBrowser();
            }
        });
        add(filterListMenuItem);
        add(removeFilterListMenuItem);
    }

    public static void setFilterApplied(boolean filterApplied) {
        CoreSampleGroupNodePopupMenu.filterApplied = filterApplied;
    }

    /**
     * Finds the window registered as DataBrowserTopComponent and refreshes it only if it
     * implements Refreshable and a project is active; when no such window exists the lookup gives
     * null, instanceof is false, and nothing happens.
     */
    private static void _updateDataBrowser() {
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (tc instanceof Refreshable) {
            Refreshable refreshable = (Refreshable) tc;
            if (activeProject != null) {
                refreshable.refresh();
            }
        }
    }
}
