/*
 * Shows an image stored in the active project's HDF file in a dialog. The constructor loads the
 * image for the given node, sizes the dialog to 70% of the main window in each direction, and
 * shows it centred on that window.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.ui.dialogs.ReadImageFileDialog;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.openide.windows.WindowManager;

public class DataBrowser_ReadImage {

    public DataBrowser_ReadImage(PBIdentifiableNode node) {

        BufferedImage image = getBufferedImage(node);
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        int width = mainWindow.getWidth();
        int height = mainWindow.getHeight();
        // Both factors are 0.7, so a 1600 x 1000 main window gives a 1120 x 700 dialog.
        double heightFactor = 0.7;
        double widthFactor = 0.7;
        int dialogWidth = (int) (width * heightFactor);
        int dialogHeight =(int) (height * widthFactor);
        ReadImageFileDialog dialog = new ReadImageFileDialog(mainWindow, true, image);
        dialog.setTitle("Open Image File");
        dialog.setSize(dialogWidth, dialogHeight);
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
    }
    
    /**
     * Returns the Buffered Image of the ImageNodeSelected
     */
    private BufferedImage getBufferedImage(PBIdentifiableNode node) {

        // Looks up the image by three keys: the active project's HDF file path, the node's HDF
        // path and the node's id.
        BufferedImage image = null;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfPath = node.getHdfPath();
        String id = node.getId();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        image = PrinonexHDF_FileIO.getBufferedImage(hdfFilePath, hdfPath, id);
        return image;
    }
}
