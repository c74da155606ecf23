/*
 * Gives the tree a single Remove entry. After a yes confirmation it reads the selected node and
 * deletes the HDF object at that node's own path from the active project's file. It then refreshes
 * the data browser and revalidates the tree. The refresh and revalidation run after any yes
 * answer, even when nothing was selected.
 */
package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class RemovableItemPopupMenu extends JPopupMenu{
    private JMenuItem removalMenuItem;
    private PBIdentifiableNode node;

    public RemovableItemPopupMenu() {
        init();
    }

    private void init() {
       removalMenuItem = new JMenuItem("Remove");
       removalMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
             int result = JOptionPane.showConfirmDialog(null,
                     "Are you sure you want to remove this item?", "Remove Item",
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.QUESTION_MESSAGE, null);
             // Only a yes answer goes on. The selection is read after the dialog closes and is
             // cast to PBIdentifiableNode.
             if (result == JOptionPane.YES_OPTION) {
                node = (PBIdentifiableNode)PB_DataBrowser_Tree_Utility.getSelectedNode();
                if(node != null) {
                   _removeItemFromHDF(node);
                }
                _updateDataBrowser();
             }
          }
       });
       add(removalMenuItem);
    }

    protected void _removeItemFromHDF(DefaultMutableTreeNode node) {
       System.out.println("placeholder");
       // Nodes that are not PBIdentifiableNode are ignored. The HDF path is used as stored,
       // without the id appended.
       if(node instanceof PBIdentifiableNode) {
            PBIdentifiableNode pbNode = (PBIdentifiableNode)node;
            String hdfPath = pbNode.getHdfPath();
           MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hdfFilepath = "";
            try {
                // If the canonical path cannot be resolved, the IOException is reported and the
                // removal call still runs.
                hdfFilepath = activeProject.getHdfFile().getCanonicalPath();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            PrinonexHDF_FileIO2.removeHObject(hdfFilepath, hdfPath);
       }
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
        // Revalidation of the tree happens whether or not the refresh above ran.
        PB_DataBrowser_Tree_Utility.getTree().revalidate();
   }
}
