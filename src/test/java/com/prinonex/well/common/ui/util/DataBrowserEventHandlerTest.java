/*
 * Runs the data browser's popup actions that reach the event handler on the fixture project, then
 * checks the windows, the project file and the project. browser builds the browser on the event
 * thread as the start does. click selects a tree node by its labels and clicks a private popup
 * item while a timer answers modal dialogs and notes their text in shown. Tests that open windows
 * close them in finally so later tests start without them.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.panels.DataBrowserPanel;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.TopComponent;

import static org.junit.jupiter.api.Assertions.*;

/** The well and log jobs the data browser hands to its event handler, run from the browser's popup items. */
class DataBrowserEventHandlerTest {

    /**
     * Labels from the root down to the fixture's well node.
     */
    private static final String[] WELL = {"Field A", "Wells", "Well 1"};
    @TempDir
    Path dir;
    private ProjectFixture fx;
    /**
     * Option pane messages, or the titles of other modal dialogs, noted by click in the order they
     * showed.
     */
    private final List<String> shown = new ArrayList<>();

    @BeforeEach
    void openProject() throws Exception {
        fx = new ProjectFixture(dir);
        System.setProperty("openingproject", "false");
    }

    @Test
    void removeWellClosesItsWindowAndRemovesItFromTheFileAndTheProject() throws Exception {
        WellTopComponent window = new WellTopComponent(new WeakReference<>(fx.well));
        // The well's window is opened on the event thread so that the removal has an open window
        // to close.
        SwingUtilities.invokeAndWait(window::open);
        // Yes answers the confirmation, and the removal then reaches the open window, the well
        // list in the file and the project's wells.
        click(browser(), "removeWellMenuItem", WELL, "Yes");
        assertEquals(List.of("Are you sure you want to remove Well 1 ?"), shown);
        assertFalse(window.isOpened());
        assertEquals(List.of(), PB_Well_IO_Manager.getInstance(fx.path).getWellNodesList(fx.path, fx.name));
        assertEquals(0, fx.project.getWells().getWellArray().length);
    }

    @Test
    void showWellInOneShotOpensAWindowOnItsWellbore() throws Exception {
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        DataBrowserPanel browser = browser();
        List<WellTopComponent> opened = new ArrayList<>();
        // Set for this test only and cleared in finally, because system properties are global to
        // the JVM.
        System.setProperty("showallnode.enabled", "true");
        try {
            click(browser, "showWellMenuItem", WELL);
            // Only well windows that the registry lists as open are counted; exactly one is
            // expected, on wellbore wb1 of w1.
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof WellTopComponent) {
                    opened.add((WellTopComponent) tc);
                }
            }
            assertEquals(1, opened.size());
            assertEquals("w1", opened.get(0).getWell().getUid());
            assertEquals("wb1", opened.get(0).getActiveBoreID());
            assertTrue(opened.get(0).getHtmlDisplayName().contains("Well 1_Main bore [ Logs View ]"));
            assertEquals("w1", fx.project.getActiveWell().getUid());
        } finally {
            System.clearProperty("showallnode.enabled");
            for (WellTopComponent window : opened) {
                // Closed on the event thread so that no well window stays registered as open for
                // later tests.
                SwingUtilities.invokeAndWait(window::close);
            }
        }
    }

    @Test
    void aWellboreReadThatFailsLeavesTheFileNoLongerFlaggedOpen() throws Exception {
        // as showWellboreInExistingTabAction calls it: a wellbore without a view and no tree node
        try {
            SwingUtilities.invokeAndWait(() -> new DataBrowserEventHandler().readSingleWellAtOneShot(fx.project, "w1", "wb1", null, null));
            // Even when the read fails, the project file must not stay flagged open.
            assertFalse(fx.project.isFileOpen());
        } finally {
            ProjectFixture.closeWellWindows();
        }
    }

    @Test
    void editLogRefusesALogWithoutData() throws Exception {
        // Added with no depth and value pairs.
        fx.addLog("EMPTY", "Gamma Ray");
        click(browser(), "editLog", new String[]{"Field A", "Wells", "Well 1", "Wellbores", "Main bore", "Logs", "EMPTY"}, "OK");
        assertEquals(List.of("Log is empty"), shown);
    }

    /** The data browser as the start fills it. */
    private DataBrowserPanel browser() throws Exception {
        // A one-element array lets the event-thread lambda hand the browser back to the test
        // thread.
        DataBrowserPanel[] browser = new DataBrowserPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            DataBrowserTopComponent window = new DataBrowserTopComponent();
            window.insertProjectsInDataBrowserTree(fx.project.getHdfFile(), List.of(fx.name));
            window.loadDataBrowserHierarchyToProject();
            browser[0] = window.getDataBrowserPanel();
        });
        return browser[0];
    }

    /**
     * Selects the node at the labels as the right click does and clicks the popup item, pressing
     * the buttons in turn in the modal dialogs that show up and noting their messages in shown.
     */
    private void click(DataBrowserPanel browser, String item, String[] labels, String... buttons) throws Exception {
        DefaultMutableTreeNode node = browser.getRoot();
        for (String label : labels) {
            // A label not found among the children leaves node where it is, so a wrong label
            // silently selects its parent.
            for (int i = 0; i < node.getChildCount(); i++) {
                if (node.getChildAt(i).toString().trim().equals(label)) {
                    node = (DefaultMutableTreeNode) node.getChildAt(i);
                    break;
                }
            }
        }
        DefaultMutableTreeNode selected = node;
        Field field = DataBrowserPanel.class.getDeclaredField(item);
        field.setAccessible(true);
        JMenuItem menuItem = (JMenuItem) field.get(browser);
        // Index of the next button to press, kept in an array so the timer's lambda can change it.
        int[] next = {0};
        Timer timer = new Timer(150, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    JOptionPane pane = SwingTestSupport.find(w, JOptionPane.class);
                    shown.add(pane != null ? String.valueOf(pane.getMessage()) : ((JDialog) w).getTitle());
                    // Dialogs beyond the given buttons are closed without a choice.
                    if (next[0] < buttons.length) {
                        SwingTestSupport.button(w, buttons[next[0]++]).doClick(0);
                    } else {
                        w.dispose();
                    }
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                browser.getTree().setSelectionPath(new TreePath(selected.getPath()));
                // The right click sets selectedNode, so it is set here by hand before the item
                // runs.
                browser.selectedNode = selected;
                menuItem.doClick(0);
            });
            // An empty task queued behind the click returns only after the events the handler
            // posted earlier have run, so their dialogs are answered before the timer stops.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            timer.stop();
        }
    }
}
