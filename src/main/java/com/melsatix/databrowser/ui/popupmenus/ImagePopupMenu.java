/*
 * Popup menu for image nodes in the data browser tree with three actions: open a file path in the
 * system's default application, read the selected image through DataBrowser_ReadImage, and remove
 * the selected image. Removal first updates tracks through ImageRemoveUtility, then deletes the
 * image dataset from the active project's HDF file, drops the id from PB_Image_Registry and asks
 * the data browser window to refresh. The last selected node stays in the node field between
 * clicks.
 */
package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.util.DataBrowser_ReadImage;
import com.prinonex.well.common.ui.util.ImageRemoveUtility;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.joeffice.desktop.util.PB_OfficeUtility;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ImagePopupMenu extends JPopupMenu {

    ImageRemoveUtility imageRemoveUtility;


    private JMenuItem openFileInAppMenuItem;
    private JMenuItem readImageFileMenuItem;
    private JMenuItem removeImageMenuItem;
    /**
     * Used only by the open-in-default-application item and only when non-null; nothing in this
     * class assigns it, so callers set it through setFilePath before showing the menu.
     */
    String filePath;
    private PBIdentifiableNode node;

 
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ImagePopupMenu() {
        init();
    }

    private void init() {
        openFileInAppMenuItem = new JMenuItem("Open In Default Application");
        readImageFileMenuItem = new JMenuItem("Read Image File");
        removeImageMenuItem = new JMenuItem("Remove Item");

        openFileInAppMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (filePath != null) {
                    PB_OfficeUtility.openInDefaultApp(filePath);
                }
            }
        });

        readImageFileMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                node = (PBIdentifiableNode) PB_DataBrowser_Tree_Utility.getSelectedNode();
                if (node != null) {
                    readImagefile(node);
                }
            }
        });

        removeImageMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                node = (PBIdentifiableNode) PB_DataBrowser_Tree_Utility.getSelectedNode();
                if (node != null) {
                    // Tracks are updated before the dataset is deleted, so that step runs while
                    // the image still exists in the file and in the registry.
                    updateTrack(node);
                    removeImage(node);
                }
            }
        });

        add(openFileInAppMenuItem);
        add(readImageFileMenuItem);
        add(removeImageMenuItem);
    }

    public void readImagefile(PBIdentifiableNode node) {
        new DataBrowser_ReadImage(node);
    }

    public void removeImage(PBIdentifiableNode node) {
        // The dataset path is the node's group path plus its id; hdfPath /well/images with id img3
        // gives /well/images/img3.
        String nodeHDFPath = node.getHdfPath() + "/" + node.getId();
        MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = manager.getActiveProject();
        PB_DataBrowser_Tree_Utility.getTree();
        TreePath[] selectionPaths = PB_DataBrowser_Tree_Utility.getTree().getSelectionPaths();
        int[] selectionRows = PB_DataBrowser_Tree_Utility.getTree().getSelectionRows();
        Object selectionPathsZero = selectionPaths[0];
        String hdfFilepath = "";
        // If the canonical path cannot be read, the IOException is reported and the method still
        // goes on to the removal call.
        try {
            hdfFilepath = activeProject.getHdfFile().getCanonicalPath();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        System.out.println("nodeHDFPath = " + nodeHDFPath);
        System.out.println("hdfFilepath = " + hdfFilepath);
        PrinonexHDF_FileIO2.removeDataset(hdfFilepath, nodeHDFPath);
        // drop the removed image from the registry as well
        PB_Image_Registry.getInstance().remove(node.getId());
        _updateDataBrowser();
    
    }

    /**
     * Refreshes the DataBrowserTopComponent window only when it implements Refreshable and a
     * project is active; a missing window yields null, which fails instanceof, so nothing happens.
     */
    private static void _updateDataBrowser() {
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = manager.getActiveProject();

        if (tc instanceof Refreshable) {
            Refreshable refreshable = (Refreshable) tc;
            if (activeProject != null) {
                refreshable.refresh();
            }
        }
    }
    /**
     * Passes the active project, the node id and the node to updateTracksOnImageRemoval on the
     * shared ImageRemoveUtility; the remove action calls this right before removeImage.
     */
    public void updateTrack(PBIdentifiableNode node) {
        String id = node.getId();
        MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = manager.getActiveProject();
        ImageRemoveUtility.getInstance().updateTracksOnImageRemoval(activeProject, id, node);

    }
}
