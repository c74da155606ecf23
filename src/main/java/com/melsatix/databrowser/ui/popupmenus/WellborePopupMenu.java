package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.Dialogs.DuplicateWellboreNameDialog;
import com.prinonex.well.common.ui.Dialogs.ExportWellboreLogs;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.windows.WindowManager;

/**
 * Context menu for a wellbore node of the data browser tree: duplicate the wellbore, export its
 * logs to a text file, or remove it. Each item acts on the node selected when it is chosen; the
 * wellbore's well is the node's well id.
 */
public class WellborePopupMenu extends JPopupMenu {

    public WellborePopupMenu() {
        JMenuItem duplicateMenuItem = new JMenuItem("Duplicate Wellbore");
        duplicateMenuItem.addActionListener(e -> duplicateWellbore());
        JMenuItem exportLogsMenuItem = new JMenuItem("Export Logs");
        exportLogsMenuItem.addActionListener(e -> exportLogs());
        JMenuItem removeMenuItem = new JMenuItem("Remove Wellbore");
        removeMenuItem.addActionListener(e -> removeWellbore());
        add(duplicateMenuItem);
        add(exportLogsMenuItem);
        add(removeMenuItem);
    }

    /** The selected wellbore node, or null when the selection is no such node. */
    private static PBIdentifiableNode selectedWellbore() {
        DefaultMutableTreeNode node = PB_DataBrowser_Tree_Utility.getSelectedNode();
        // A PBIdentifiableNode without a well id is not taken as a wellbore, so every action below
        // can rely on getWellID being set.
        return node instanceof PBIdentifiableNode && ((PBIdentifiableNode) node).getWellID() != null
                ? (PBIdentifiableNode) node : null;
    }

    private void duplicateWellbore() {
        PBIdentifiableNode wellbore = selectedWellbore();
        if (wellbore == null) {
            return;
        }
        MelsaTix_Project_Properties properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        // The names of all wellbores of the same well go to the dialog, in the map's order,
        // together with the selected wellbore's id.
        String[] names = PB_WellBore_IO_Manager.getInstance(properties.getHDFFilePath())
                .getWellboreAndIdMap(properties.getProjectName(), wellbore.getWellID(), properties.getHDFFilePath())
                .values().toArray(new String[0]);
        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        DuplicateWellboreNameDialog dialog = new DuplicateWellboreNameDialog(mainWindow, wellbore.getWellID(), wellbore.getId(), names, true);
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
        // Only an OK result refreshes the tree, using the same refresh as the well menu.
        if (dialog.isIsOk()) {
            WellPopupMenu.updateDataBrowser();
        }
    }

    private void exportLogs() {
        PBIdentifiableNode wellbore = selectedWellbore();
        if (wellbore == null) {
            return;
        }
        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        ExportWellboreLogs dialog = new ExportWellboreLogs(mainWindow, true, wellbore.getWellID(), wellbore.getId());
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
    }

    private void removeWellbore() {
        PBIdentifiableNode wellbore = selectedWellbore();
        if (wellbore == null) {
            return;
        }
        // asks first, refuses to remove a well's last wellbore and closes the wellbore's windows
        if (new DataBrowserEventHandler().removeWellboreAction(wellbore.getWellID(), wellbore.getId(), wellbore.toString())) {
            // The tree is refreshed only when the handler reports the wellbore removed. A refusal
            // or a cancel leaves the tree as it is.
            WellPopupMenu.updateDataBrowser();
        }
    }
}
