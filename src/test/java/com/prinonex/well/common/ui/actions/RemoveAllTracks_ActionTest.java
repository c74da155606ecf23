/*
 * Checks that the remove-all-tracks action empties the track row of the open well window and marks
 * the current view of wellbore "wb1" inactive. The test builds a project with one log and creates
 * "Default View", then opens and fills the window on the event dispatch thread and counts its
 * tracks. It runs the action from the test thread and checks the result back on the event dispatch
 * thread. The view's active flag is set again in a finally block so later tests find it as before.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ViewStatus;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class RemoveAllTracks_ActionTest {

    /**
     * Closes every well window a test left open, so the next test's action does not act on this
     * test's window.
     */
    @AfterEach
    void closeWellWindows() throws Exception {
        ProjectFixture.closeWellWindows();
    }

    @Test
    void clearsTheTracksOfTheActiveWindowAndMarksItsViewInactive(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        System.setProperty("openingproject", "false");
        String viewId = XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "Default View");
        // One-element arrays let the lambdas below hand values back, since a local captured by a
        // lambda must be effectively final.
        WellTopComponent[] window = new WellTopComponent[1];
        int[] before = new int[1];
        // invokeAndWait blocks until the window is built and counted, so both values are set
        // before the action runs.
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WellTopComponent(new WeakReference<>(fx.well));
            window[0].setActiveBoreID("wb1");
            window[0].open();
            XKria_Views_Utility.getInstance().handleViewAction("Default View");
            // The count is taken before the action so that the later check of zero tracks cannot
            // pass on a window that never had any.
            before[0] = ((Xkria_Log_Master_Panel) window[0].getCurrentPanel()).getChartCollectionPanel().getComponentCount();
        });

        try {
            SystemAction.get(RemoveAllTracks_Action.class).performAction();
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(before[0] > 0);
                assertEquals(0, ((Xkria_Log_Master_Panel) window[0].getCurrentPanel()).getChartCollectionPanel().getComponentCount());
                assertFalse(ViewStatus.getInstance().isViewActive("wb1", viewId));
            });
        } finally {
            // This runs even when an assertion fails, so the view is active again for later tests.
            ViewStatus.getInstance().setViewActive("wb1", viewId, true);
        }
    }
}
