/*
 * Gives a thin-section group node two entries. Filter Images opens a
 * DatabrowserGroupDepthFilterDialog for the selected node, titled with the node's type. Remove
 * Filter refreshes the data browser window, provided it implements Refreshable and a project is
 * active.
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

public class ThinSectionGroupNodePopupMenu extends JPopupMenu {

    private JMenuItem filterListMenuItem;
    private JMenuItem removeFilterListMenuItem;
    private PBIdentifiableNode node;
    /**
     * Static, so a single value is shared by every instance and is set through setFilterApplied.
     */
    private static boolean filterApplied = false;
    public ThinSectionGroupNodePopupMenu() {
        init();
    }

    private void init() {
        filterListMenuItem = new JMenuItem("Filter Images");
        removeFilterListMenuItem = new JMenuItem("Remove Filter");
        filterListMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selection is read at click time and must be a non-null PBIdentifiableNode,
                // because its type is used as the dialog title.
                node = (PBIdentifiableNode) PB_DataBrowser_Tree_Utility.getSelectedNode();
                DatabrowserGroupDepthFilterDialog groupDepthFilteDialog = new DatabrowserGroupDepthFilterDialog(null, true, node);
                groupDepthFilteDialog.setTitle(node.getType());
                // A null reference centers the dialog on the screen rather than on a window.
                groupDepthFilteDialog.setLocationRelativeTo(null);
                groupDepthFilteDialog.setVisible(true);
               
            }
        });

        removeFilterListMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Removing the filter is done only by refreshing the data browser window, with no
                // other state reset here.
                _updateDataBrowser();//remove filter
            }
        });

        add(filterListMenuItem);
        add(removeFilterListMenuItem);
    }
    
    public static void setFilterApplied(boolean filterApplied) {
        ThinSectionGroupNodePopupMenu.filterApplied = filterApplied;
    }

    private static void _updateDataBrowser() {
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");  // the one and only
          MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
         if(tc instanceof Refreshable) {
            Refreshable refreshable = (Refreshable)tc;
            if(activeProject != null) {
               refreshable.refresh();
            }
         }
    }
}
