/*
 * Checks the Show Well item of a well node. Choosing it opens one well window, choosing it again
 * reuses that window, and the well becomes the project's active well. choose right-clicks the node
 * and clicks the item on the event thread, with no dialog handling. wellWindows lists the well
 * windows that are open afterwards.
 */
package com.melsatix.databrowser.util;

import com.melsatix.databrowser.GenericDataBrowserFixture;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.TopComponent;

import static com.melsatix.databrowser.GenericDataBrowserFixture.node;
import static org.junit.jupiter.api.Assertions.*;

class PB_DataBrowser_Node_UtilityTest {

    private final GenericDataBrowserFixture browser = new GenericDataBrowserFixture();

    @Test
    void showWellOpensOneWindowForTheWellAndThenReusesIt(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        browser.open();

        choose(node("Well 1"), "Show Well");
        List<WellTopComponent> first = wellWindows();
        choose(node("Well 1"), "Show Well");
        List<WellTopComponent> second = wellWindows();

        try {
            assertEquals(1, first.size());
            assertEquals("w1", first.get(0).getWell().getUid());
            // Equal lists after the second choose mean no new window was opened and the same one
            // was kept.
            assertEquals(first, second);
            assertEquals("w1", fx.project.getActiveWell().getUid());
        } finally {
            // Closes the windows even when an assertion fails, so they do not remain for later
            // tests.
            SwingUtilities.invokeAndWait(() -> second.forEach(TopComponent::close));
        }
    }

    private static List<WellTopComponent> wellWindows() throws Exception {
        // The empty task lets the work the menu action queued on the event thread finish before
        // the registry is read.
        SwingUtilities.invokeAndWait(() -> { });
        List<WellTopComponent> windows = new ArrayList<>();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                windows.add((WellTopComponent) tc);
            }
        }
        return windows;
    }

    @AfterEach
    void closeBrowser() throws Exception {
        browser.close();
    }

    /** Right-clicks the node in the tree and clicks the item of the menu that shows. */
    private static void choose(PBIdentifiableNode node, String item) throws Exception {
        // No timer answers dialogs here, so an item that opened a modal dialog would block this
        // call until the dialog closed.
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = PB_DataBrowser_Tree_Utility.getTree();
            Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
            // A release with the popup trigger flag set, 20 pixels into the node's row, stands in
            // for the right-click.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 20, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            MenuSelectionManager.defaultManager().clearSelectedPath();
            SwingTestSupport.button(menu, item).doClick();
        });
    }
}
