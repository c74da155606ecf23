/*
 * Checks the generic data browser panel against a project file. With all nodes shown, refresh
 * rebuilds the tree from the file and expands it; without that setting the tree stays empty. Each
 * test builds the project in a temporary folder and opens the window through openAndRefresh.
 * closeBrowser shuts the window and clears the properties afterwards.
 */
package com.melsatix.databrowser.ui.panels;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import java.nio.file.Path;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class PB_Generic_DataBrowserPanelTest {

    private DataBrowserTopComponent browser;

    @Test
    void refreshShowsTheProjectFromTheFileFullyExpanded(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        System.setProperty("showallnode.enabled", "true");
        openAndRefresh();
        // DT is written after the first refresh, so it appears only if the second refresh reads
        // the file again; the assertion below expects it to be listed before GR.
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120);
        refresh();

        DefaultMutableTreeNode root = PB_DataBrowser_Tree_Utility.getRoot();
        assertEquals(1, root.getChildCount());
        DefaultMutableTreeNode logs = child(root, "Field A", "Wells", "Well 1", "Wellbores", "Main bore", "Logs");
        assertEquals("[DT, GR]", java.util.Collections.list(logs.children()).toString());
        JTree tree = PB_DataBrowser_Tree_Utility.getTree();
        assertTrue(tree.isVisible(new TreePath(((DefaultMutableTreeNode) logs.getFirstChild()).getPath())));
        // A count of eleven covers every visible row, so it holds only while every node of the
        // tree is expanded.
        assertEquals(11, tree.getRowCount());
    }

    @Test
    void withoutShowAllNodesRefreshLeavesTheTreeEmpty(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        openAndRefresh();

        assertEquals(0, PB_DataBrowser_Tree_Utility.getRoot().getChildCount());
    }

    @AfterEach
    void closeBrowser() throws Exception {
        SwingUtilities.invokeAndWait(() -> browser.close());
        System.clearProperty("generic.data.browser");
        System.clearProperty("showallnode.enabled");
    }

    /** Opens the data browser window with the generic panel, as the program does with -Dgeneric.data.browser=true. */
    private void openAndRefresh() throws Exception {
        System.setProperty("generic.data.browser", "true");
        SwingUtilities.invokeAndWait(() -> {
            browser = new DataBrowserTopComponent();
            browser.open();
        });
        refresh();
    }

    private void refresh() throws Exception {
        SwingUtilities.invokeAndWait(() -> browser.refresh());
        // The empty task runs after anything the refresh queued on the event thread, so the tree
        // is complete when refresh returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Follows the labels one level at a time from the given node. When two children share a label
     * the last one is taken, and a missing label fails the test with that label as the message.
     */
    private static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String... labels) {
        for (String label : labels) {
            DefaultMutableTreeNode found = null;
            for (int i = 0; i < node.getChildCount(); i++) {
                if (label.equals(node.getChildAt(i).toString())) {
                    found = (DefaultMutableTreeNode) node.getChildAt(i);
                }
            }
            assertNotNull(found, label);
            node = found;
        }
        return node;
    }
}
