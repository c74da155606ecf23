/*
 * Builds the data browser window on the event thread, as the program's start does, and reads its
 * tree level by level. The levels are the project, its Wells and Correlations groups, the
 * wellbores and their logs. The second test stores a log and a new wellbore after the start and
 * checks that updateProjectDataBrowserTree adds them.
 */
package com.prinonex.well.common.ui.windows;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The data browser window filled at the start and refreshed as the "ProjectBrowser" action refreshes it. */
class DataBrowserTopComponentTest {

    @Test
    void startShowsTheProjectWithItsWellsWellboresAndLogs(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120);
        DataBrowserTopComponent browser = start(fx);
        DefaultMutableTreeNode root = browser.getDataBrowserPanel().getRoot();
        // The root holds one child, the fixture's project.
        assertEquals("[Field A]", labels(root));
        assertEquals("[Wells, Correlations]", labels(root.getChildAt(0)));
        // Four first-child steps from the root reach the node listing the wellbores, and two more
        // from a wellbore reach its logs.
        assertEquals("[Main bore]", labels(root.getChildAt(0).getChildAt(0).getChildAt(0).getChildAt(0)));
        // DT comes before GR although GR was stored first.
        assertEquals("[DT, GR]", labels(root.getChildAt(0).getChildAt(0).getChildAt(0).getChildAt(0).getChildAt(0).getChildAt(0)));
    }

    @Test
    void refreshShowsTheDataStoredSinceTheStart(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        DataBrowserTopComponent browser = start(fx);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        PB_WellBore_IO_Manager.getInstance(fx.path).addWellBoreToWell(fx.name, "w1", "wb2", "Second bore", null);
        // Run on the event thread and waited for, so the tree is rebuilt before it is read.
        SwingUtilities.invokeAndWait(browser::updateProjectDataBrowserTree);
        DefaultMutableTreeNode wellbores = (DefaultMutableTreeNode) browser.getDataBrowserPanel().getRoot().getChildAt(0).getChildAt(0).getChildAt(0).getChildAt(0);
        assertEquals("[Main bore, Second bore]", labels(wellbores));
        // Only GR was stored, and it shows under the first wellbore, "Main bore".
        assertEquals("[GR]", labels(wellbores.getChildAt(0).getChildAt(0)));
    }

    /** The window filled as the program's start fills it. */
    private static DataBrowserTopComponent start(ProjectFixture fx) throws Exception {
        System.setProperty("openingproject", "false");
        // A one-element array lets the lambda hand the window it builds back out of the event
        // thread.
        DataBrowserTopComponent[] browser = new DataBrowserTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            browser[0] = new DataBrowserTopComponent();
            browser[0].insertProjectsInDataBrowserTree(fx.project.getHdfFile(), List.of(fx.name));
            browser[0].loadDataBrowserHierarchyToProject();
        });
        return browser[0];
    }

    /**
     * Joins the toString of each direct child in order into the "[a, b]" form of List.toString, so
     * each assertion compares one string.
     */
    private static String labels(javax.swing.tree.TreeNode node) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            labels.add(node.getChildAt(i).toString());
        }
        return labels.toString();
    }
}
