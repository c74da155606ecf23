/*
 * Checks that the data browser's tree is saved as a hierarchy in the project file, and that a
 * later start arranges the browser by it while following the data now in the file. start fills a
 * browser on the event thread as the application's start does, and node walks labels down from the
 * root. click selects a node and clicks a private popup item while a timer answers modal dialogs.
 * The shown list records each dialog's message or title in order.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.panels.DataBrowserPanel;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Saving the data browser's hierarchy in the project file and arranging the browser by it at the start. */
class DataBrowser_Hierarchy_ManagerTest {

    /**
     * Labels from the root down to the Logs group of the fixture's main bore.
     */
    private static final String[] LOGS = {"Field A", "Wells", "Well 1", "Wellbores", "Main bore", "Logs"};
    @TempDir
    Path dir;
    private ProjectFixture fx;
    private final List<String> shown = new ArrayList<>();

    @BeforeEach
    void openProject() throws Exception {
        fx = new ProjectFixture(dir);
        System.setProperty("openingproject", "false");
    }

    @Test
    void saveHierarchyStoresTheBrowserTreeInTheProjectFile() throws Exception {
        String gr = fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        DataBrowserPanel browser = start();
        // No labels leave the root selected, and null means no text is typed into the dialog.
        click(browser, "saveDBHierarchy", new String[0], null);
        assertEquals(List.of("Data browser hierarchy saved."), shown);
        DataBrowserXmlNode node = new DataBrowser_Hierarchy_Manager().getDataBrowserHierarchyFromHDF();
        List<String> chain = new ArrayList<>();
        // Follows the first child at each level down to a leaf, noting the name, uid and attribute
        // of each node.
        while (!node.getChilds().isEmpty()) {
            node = node.getChilds().get(0);
            chain.add(node.getDescriptor().getName() + "|" + node.getDescriptor().getUid() + "|" + node.getDescriptor().getAtttribute());
        }
        // Group nodes such as Wells and Logs carry an empty uid, while the well, wellbore and log
        // carry their ids.
        assertEquals(List.of("Field A|Field A|Project", "Wells||Wells", "Well 1|w1|Well", "Wellbores||Wellbores", "Main bore|wb1|Wellbore",
                "Logs||Logs", "GR|" + gr + "|Log"), chain);
        // The path is built from the uids of the well and wellbore, not from their display names.
        assertEquals("/Field A/Wells/w1/Wellbores/wb1/Logs/GR", node.getDescriptor().getPath());
    }

    @Test
    void startKeepsSavedGroupsAndOrderAndFollowsTheDataInTheFile() throws Exception {
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        String dt = fx.addLog("DT", "Slowness", 1000, 140, 2000, 120);
        DataBrowserPanel browser = start();
        // A group named Picked is added under Logs and the logs are sorted descending, with no
        // saveDBHierarchy click.
        click(browser, "addGroupMenu", LOGS, "Picked");
        click(browser, "sortDescending", LOGS, null);
        // The file then changes behind the browser: CAL is added and DT is removed.
        fx.addLog("CAL", "Gamma Ray", 1000, 8, 2000, 9);
        PB_Log_IO_Manager.getInstance(fx.path).removeNormalLog(fx.name, "w1", "wb1", dt);

        DefaultMutableTreeNode logs = node(start(), LOGS);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < logs.getChildCount(); i++) {
            labels.add(logs.getChildAt(i).toString());
        }
        // The group and the order are kept and DT is gone, while CAL, which is new to the saved
        // hierarchy, comes after the known logs.
        assertEquals(List.of("Picked", "GR", "CAL"), labels);
    }

    /** A data browser filled as the start fills it. */
    private DataBrowserPanel start() throws Exception {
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
     * A label not found leaves the walk at its parent, so a wrong label selects that parent
     * without an error.
     */
    private static DefaultMutableTreeNode node(DataBrowserPanel browser, String... labels) {
        DefaultMutableTreeNode node = browser.getRoot();
        for (String label : labels) {
            for (int i = 0; i < node.getChildCount(); i++) {
                if (node.getChildAt(i).toString().trim().equals(label)) {
                    node = (DefaultMutableTreeNode) node.getChildAt(i);
                    break;
                }
            }
        }
        return node;
    }

    /**
     * Selects the node at the labels as the right click does and clicks the popup item; a modal
     * dialog that shows up gets the text (if any) and OK, and its message is noted in shown.
     */
    private void click(DataBrowserPanel browser, String item, String[] labels, String text) throws Exception {
        DefaultMutableTreeNode node = node(browser, labels);
        Field field = DataBrowserPanel.class.getDeclaredField(item);
        field.setAccessible(true);
        JMenuItem menuItem = (JMenuItem) field.get(browser);
        Timer timer = new Timer(150, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    JOptionPane pane = SwingTestSupport.find(w, JOptionPane.class);
                    shown.add(pane != null ? String.valueOf(pane.getMessage()) : ((JDialog) w).getTitle());
                    if (text != null) {
                        // The text goes to the first text field found in the dialog.
                        SwingTestSupport.find(w, JTextField.class).setText(text);
                    }
                    SwingTestSupport.button(w, "OK").doClick(0);
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                browser.getTree().setSelectionPath(new TreePath(node.getPath()));
                browser.selectedNode = node;
                menuItem.doClick(0);
            });
        } finally {
            timer.stop();
        }
    }
}
