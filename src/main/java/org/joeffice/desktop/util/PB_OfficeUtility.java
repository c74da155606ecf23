package org.joeffice.desktop.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

/**
 * Opens documents stored beside the project (office files, images) in the applications the
 * desktop associates with them.
 */
public class PB_OfficeUtility {

    /**
     * Opens an office document for editing in its associated application. When the desktop has no
     * edit action for it, the document is opened instead.
     */
    public static void openOfficeDocument(String filePath) {
        File file = new File(filePath);
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
            try {
                Desktop.getDesktop().edit(file);
                return;
            } catch (IOException | UnsupportedOperationException | IllegalArgumentException ex) {
                // no editor is associated with this file type, or the file is missing; open it
                // below, which tells the user when it cannot
            }
        }
        openInDefaultApp(filePath);
    }

    /**
     * Opens the file in the application the desktop associates with its type. A message tells the
     * user when the desktop cannot open it.
     */
    public static void openInDefaultApp(String filePath) {
        File file = new File(filePath);
        String failure = null;
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            failure = "Opening files is not supported on this desktop.";
        } else {
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException | IllegalArgumentException ex) {
                failure = "File " + file.getName() + " could not be opened: " + ex.getMessage();
            }
        }
        if (failure != null) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), failure, "Open File",
                    JOptionPane.WARNING_MESSAGE);
        }
    }
}
