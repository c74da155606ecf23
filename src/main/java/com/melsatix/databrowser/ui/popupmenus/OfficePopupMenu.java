/*
 * Builds the right-click menu for a file node: open the file inside the application, open it in
 * the system's default application, load it as an Excel sheet, or remove the selected node from
 * the project's HDF file. Every action reads the filePath field at click time, so the caller must
 * call setFilePath before the menu is used. Opening a missing file shows a warning. A .pdf goes to
 * a Pdf_ImportDialog sized from the main window, and other files go to PB_OfficeUtility. After a
 * removal the data browser window is refreshed.
 */
package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.scanner.ui.dialogs.Pdf_ImportDialog;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.Dialogs.ReadExcelFileDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.commons.io.FilenameUtils;
import org.joeffice.desktop.util.PB_OfficeUtility;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OfficePopupMenu extends JPopupMenu{
    private JMenuItem openFileMenuItem;
    private JMenuItem openFileInAppMenuItem;
    private JMenuItem readExcelFileMenuItem;
    private JMenuItem removeExcelFileMenuItem;
    /**
     * Path of the file this menu acts on. It is package-visible, set through setFilePath, and
     * stays null until set.
     */
    String filePath;
    public OfficePopupMenu() {
        init();
    }

    private void init() {
       openFileMenuItem = new JMenuItem("Open File");
       openFileInAppMenuItem = new JMenuItem("Open In Default Application");
       readExcelFileMenuItem = new JMenuItem("Read Excel File");
       removeExcelFileMenuItem = new JMenuItem("Remove File");
       openFileMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
              // The dialog title is the text after the last backslash. With no backslash,
              // lastIndexOf gives -1 and the whole path is used, so "C:\docs\a.pdf" gives "a.pdf".
              int lastIndexOf = filePath.lastIndexOf("\\");
              String fileName = filePath.substring(lastIndexOf + 1, (filePath).length());
              JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
              File file = new File(filePath);
              // A missing file ends the action with a warning, and no dialog or office call
              // follows.
              if(!file.exists()) {
                String message = "File: " + file.getName() + " is missing. Please check the path";
                JOptionPane.showMessageDialog(mainWindow, message, "Missing File", JOptionPane.WARNING_MESSAGE);
                return;
              } else if (file.exists() && filePath.endsWith(".pdf")) {
                    int width = mainWindow.getWidth();
                    int height = mainWindow.getHeight();
                    int numerator = 7;
                    int denominator = 10;
                    Pdf_ImportDialog pdf_ImportDialog = new Pdf_ImportDialog(mainWindow, filePath, true);
                    // Multiplying before dividing keeps integer math exact enough: 7/10 alone
                    // would be 0. A 1000 by 800 main window gives a 700 by 640 dialog, that is 70
                    // percent of the width and 80 percent of the height.
                    pdf_ImportDialog.setSize(width * numerator / denominator,
                            height * (numerator+1) / denominator);
                    pdf_ImportDialog.setLocationRelativeTo(mainWindow);
                    pdf_ImportDialog.setTitle(fileName);
                    pdf_ImportDialog.setVisible(true);
                } else if (filePath != null && file.exists()) {
                    // Existing files that do not end in .pdf open through
                    // PB_OfficeUtility.openOfficeDocument.
                    PB_OfficeUtility.openOfficeDocument(filePath);
                }
          }
       });

       openFileInAppMenuItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
             if(filePath != null) {
               // Hands the path to PB_OfficeUtility to open outside the application, and does
               // nothing when no path is set.
               PB_OfficeUtility.openInDefaultApp(filePath);
             }
          }
       });

       readExcelFileMenuItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
             if(filePath != null) {
                 readexcelfile(filePath);
             }
          }
       });

       removeExcelFileMenuItem.addActionListener(new ActionListener() {
           @Override
           public void actionPerformed(ActionEvent e) {
               removeExcelNode();
           }
       });


       add(openFileMenuItem);
       add(openFileInAppMenuItem);
       add(readExcelFileMenuItem);
       add(removeExcelFileMenuItem);
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private void removeExcelNode() {
        PBIdentifiableNode node = (PBIdentifiableNode) PB_DataBrowser_Tree_Utility.getSelectedNode();
        // The object to delete is the node's HDF path joined with its id. For example, a path of
        // "/wells/W1" and an id of "doc3" give "/wells/W1/doc3".
        String nodeHDFPath = node.getHdfPath() + "/" + node.getId();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilepath = "";
        try {
            // An IOException here is reported through Exceptions.printStackTrace, and the removal
            // call below still runs.
            hdfFilepath = activeProject.getHdfFile().getCanonicalPath();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        PrinonexHDF_FileIO2.removeHObject(hdfFilepath, nodeHDFPath);
        // The refresh makes the tree show the data without the removed object.
        _updateDataBrowser();
    }

    /**
     * Sizes the dialog to 70 percent of the main window in each direction, truncated by the int
     * cast: a 1366 by 768 window gives 956 by 537.
     */
    public void readexcelfile(String filePath) {
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        int width = mainWindow.getWidth();
        int height = mainWindow.getHeight();
        double heightFactor = 0.7;
        double widthFactor = 0.7;
        int dialogWidth = (int) (width * heightFactor);
        int dialogHeight = (int) (height * widthFactor);

        ReadExcelFileDialog dialog = new ReadExcelFileDialog(mainWindow, true);

        dialog.setTitle("Load Excel File");
        dialog.setSize(dialogWidth, dialogHeight);
        dialog.setLocationRelativeTo(mainWindow);
        // The file is read into the dialog before its extension is checked, so readFile runs for
        // any path.
        dialog.readFile(filePath);

        File file = new File(filePath);
        String fileName = file.getName();
        String ext = FilenameUtils.getExtension(fileName).toLowerCase();
        // The extension is lowercased and compared ignoring case. So "data.XLSX" shows the dialog,
        // while "notes.csv" leaves it hidden.
        if (!ext.equalsIgnoreCase("xls") && !ext.equalsIgnoreCase("xlsx")) {
            dialog.setVisible(false);
        } else {
            dialog.setFilename(fileName);
            dialog.setVisible(true);
        }
    }

    /**
     * Finds the data browser window by its id and refreshes it only when that window implements
     * Refreshable and a project is active; otherwise the call does nothing.
     */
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
