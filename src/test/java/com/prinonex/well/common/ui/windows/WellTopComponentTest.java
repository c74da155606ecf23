/*
 * Opens a well window on the fixture's wellbore and drives the actions of its tab popup menu.
 * These are Save View, Remove All Tracks, Restore View, Show and Hide Well Design, and Rename
 * View, and the tests check both the track panel and the view stored in the project file. Swing
 * work runs inside invokeAndWait, so each assertion sees finished work. savedView parses the
 * current view's stored XML, and savedRowTracks counts its non-fixed tracks to compare with the
 * panel's track count. Each test calls open first and closes its well windows afterwards.
 */
package com.prinonex.well.common.ui.windows;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess_XML_IO;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Component;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class WellTopComponentTest {

    /**
     * Set by open, which every test calls first.
     */
    private WellTopComponent window;
    private ProjectFixture fx;

    @AfterEach
    void closeWellWindows() throws Exception {
        // Runs after every test, so the windows one test opened do not stay open into the next.
        ProjectFixture.closeWellWindows();
    }

    @Test
    void saveViewStoresTheTracksOfTheWindowInTheCurrentView(@TempDir Path dir) throws Exception {
        open(dir);
        // The freshly opened window's current view is stored with no track settings yet.
        assertTrue(savedView().getChartPanelSettingList().isEmpty());
        // A one-element array carries the count out of the event-thread lambda.
        int[] shown = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = tracks();
            popup("Save View").actionPerformed(null);
        });
        // The template fills the window with more than three tracks.
        assertTrue(shown[0] > 3);
        // Only row tracks are compared, since savedRowTracks leaves out the template's
        // "fixedPanel" entries.
        assertEquals(shown[0], savedRowTracks());
    }

    @Test
    void removeAllTracksEmptiesTheWindowAndRestoreViewFillsItAgain(@TempDir Path dir) throws Exception {
        open(dir);
        SwingUtilities.invokeAndWait(() -> {
            int shown = tracks();
            popup("Remove All Tracks").actionPerformed(null);
            assertEquals(0, tracks());
            // popup gives null here because the window offers no "Remove All Tracks" item while it
            // holds no tracks.
            assertNull(popup("Remove All Tracks"));
            popup("Restore View").actionPerformed(null);
            assertEquals(shown, tracks());
            // With tracks back, the item is offered again.
            assertNotNull(popup("Remove All Tracks"));
        });
    }

    @Test
    void showWellDesignShowsTheWellDesignTrackAndHideWellDesignHidesIt(@TempDir Path dir) throws Exception {
        open(dir);
        SwingUtilities.invokeAndWait(() -> {
            // The same row header object is queried after each action.
            Xkria_Log_Master_Panel.RowHeaderPanel rowHeader = ((Xkria_Log_Master_Panel) window.getCurrentPanel()).getRowHeaderPanel();
            assertFalse(rowHeader.isWellDesignDisplayed());
            popup("Show Well Design").actionPerformed(null);
            assertTrue(rowHeader.isWellDesignDisplayed());
            popup("Hide Well Design").actionPerformed(null);
            assertFalse(rowHeader.isWellDesignDisplayed());
        });
    }

    @Test
    void aSavedWellDesignIsShownAgainWhenTheViewIsRestored(@TempDir Path dir) throws Exception {
        open(dir);
        // Taken before the event-thread steps so the paint count can be read later from this
        // thread.
        CompareResultChartPanel design = (CompareResultChartPanel) ((Xkria_Log_Master_Panel) window.getCurrentPanel()).getRowHeaderPanel().getWellChart();
        SwingUtilities.invokeAndWait(() -> {
            // Gives the frame a definite size before the design is shown and the view saved.
            SwingUtilities.getWindowAncestor(window).setSize(1000, 800);
            popup("Show Well Design").actionPerformed(null);
            popup("Save View").actionPerformed(null);
            popup("Remove All Tracks").actionPerformed(null);
        });
        Thread.sleep(1000); // the window is drawn before the view is restored
        SwingUtilities.invokeAndWait(() -> {
            // Zeroing the counter means only paints after the restore count.
            design.setPaintCount(0);
            popup("Restore View").actionPerformed(null);
            assertTrue(((Xkria_Log_Master_Panel) window.getCurrentPanel()).getRowHeaderPanel().isWellDesignDisplayed());
            // Saving again stores the restored state, which savedView then reads.
            popup("Save View").actionPerformed(null);
        });
        assertTrue(savedView().isWellDesignDisplayed());
        // Polls at most 30 times at 100 ms, about three seconds, and stops at the first paint.
        for (int i = 0; i < 30 && design.getPaintCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(design.getPaintCount() > 0, "the well design is drawn once the view is built");
    }

    @Test
    void saveViewKeepsTheFixedTracksOfTheTemplateWhileTheWellDesignIsHidden(@TempDir Path dir) throws Exception {
        open(dir);
        // The row header's first component, whose preferred width is taken before the template is
        // applied.
        Component design = ((Xkria_Log_Master_Panel) window.getCurrentPanel()).getRowHeaderPanel().getComponent(0);
        int width = design.getPreferredSize().width;
        SwingUtilities.invokeAndWait(() -> {
            // Applies the template through its NetBeans system action on the event thread.
            SystemAction.get(TempleteAction.class).performAction();
            popup("Save View").actionPerformed(null);
            popup("Remove All Tracks").actionPerformed(null);
            popup("Restore View").actionPerformed(null);
            popup("Show Well Design").actionPerformed(null);
        });
        // A fixed track of the template is stored although the well design is hidden when the view
        // is saved.
        assertTrue(savedView().getChartPanelSettingList().stream().anyMatch(t -> "fixedPanel".equals(t.getPanelLocation())));
        assertEquals(width, design.getPreferredSize().width, "the hidden well design keeps its width");
    }

    @Test
    void renameViewStoresTheNewNameAndRetitlesTheTabButRefusesAWorkflowProcessName(@TempDir Path dir) throws Exception {
        open(dir);
        // A workflow with a process named "Logs" is loaded, so "Logs" is a name the rename must
        // refuse.
        PrinonexProcessNode logs = new PrinonexProcessNode();
        logs.setProcessName("Logs");
        PrinonexAppProcess workflow = new PrinonexAppProcess();
        workflow.addProcessNode(logs);
        PB_Workflow_Visibility_Manager.getInstance().loadWorkFlow(PrinonexAppProcess_XML_IO.getWorkFlowXMLFromObject(workflow));
        String viewId = XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "My View");
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(fx.path);
        // After OK with the refused name, a dialog still shows "Logs" in its field, which rename's
        // timer then cancels, so the stored name stays "My View".
        rename("Logs");
        assertEquals("My View", io.getViewNameForViewID(fx.name, "w1", "wb1", fx.path, viewId));
        // An accepted name closes the dialog on OK and is stored under the same view id.
        rename("Gas View");
        assertEquals("Gas View", io.getViewNameForViewID(fx.name, "w1", "wb1", fx.path, viewId));
        // The tab title holds the well name, the wellbore name and, in brackets, the new view
        // name.
        assertTrue(window.getHtmlDisplayName().contains("Well 1_Main bore [ Gas View ]"), window.getHtmlDisplayName());
    }

    @Test
    void closingTheWindowSavesItsView(@TempDir Path dir) throws Exception {
        open(dir);
        int[] shown = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = tracks();
            // Closing on the event thread stores the view before the count is compared.
            window.close();
        });
        assertEquals(shown[0], savedRowTracks());
    }

    @Test
    void aHiddenWindowSavesAndDropsItsTracksWhenLeftAndShowsThemAgainWhenActivated(@TempDir Path dir) throws Exception {
        open(dir);
        // A second wellbore for the other window to open on.
        PB_WellBore_IO_Manager.getInstance(fx.path).addWellBoreToWell(fx.name, "w1", "wb2", "Side bore", null);
        int[] shown = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = tracks();
            // The first window's frame is hidden before the other window becomes active.
            SwingUtilities.getWindowAncestor(window).setVisible(false);
            WellTopComponent other = new WellTopComponent(new WeakReference<>(fx.well));
            other.setActiveBoreID("wb2");
            other.open();
            other.requestActive();
        });
        // Activating the other window makes wb2 the active wellbore of w1.
        assertEquals("wb2", fx.project.getActiveWellbore("w1"));
        // The left window has saved its tracks and no longer has a current panel.
        assertNull(window.getCurrentPanel());
        assertEquals(shown[0], savedRowTracks());

        SwingUtilities.invokeAndWait(() -> {
            SwingUtilities.getWindowAncestor(window).setVisible(true);
            window.requestActive();
        });
        // Counted in a separate event-thread task, which runs only after the previous one has
        // finished.
        SwingUtilities.invokeAndWait(() -> assertEquals(shown[0], tracks()));
        // Activating the first window again makes wb1 the active wellbore.
        assertEquals("wb1", fx.project.getActiveWellbore("w1"));
    }

    /** Runs "Rename View" and types the name in its dialog; a dialog still open after OK is cancelled. */
    private void rename(String name) throws Exception {
        // The popup action blocks in a modal dialog, so this timer does the typing from the event
        // thread every 200 ms. For each showing JDialog it reads the field, sets the name and
        // clicks OK, or clicks Cancel when the field already held the name, which means an earlier
        // OK did not close the dialog.
        Timer timer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JTextField field = SwingTestSupport.find((JDialog) w, JTextField.class);
                    boolean typed = name.equals(field.getText());
                    field.setText(name);
                    SwingTestSupport.button((JDialog) w, typed ? "Cancel" : "OK").doClick();
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(() -> popup("Rename View").actionPerformed(null));
        } finally {
            // Stopped even when the action throws, so no later dialog gets answered.
            timer.stop();
        }
    }

    /** A window on the wellbore showing its "Default View" with the template's tracks, as the program opens it. */
    private void open(Path dir) throws Exception {
        fx = new ProjectFixture(dir);
        // DT is stored at 1000, 2000 and 3000 with falling values 140, 120 and 100.
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120, 3000, 100);
        window = fx.openWellWindow(true);
    }

    private XKria_MasterPanel_Settings savedView() {
        // The view manager supplies the id of the view current for w1/wb1, and its stored XML is
        // fetched by that id; with no XML, savedView returns null.
        String viewId = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore("w1", "wb1");
        String xml = PB_WellBore_IO_Manager.getInstance(fx.path).getViewDataset(fx.name, "w1", "wb1", viewId);
        return xml == null ? null : (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(new StringBuffer(xml));
    }

    /** The number of tracks of the row (not the row header) stored in the current view. */
    private int savedRowTracks() {
        // The constant is on the left of equals, so a track with no location is counted as a row
        // track.
        return (int) savedView().getChartPanelSettingList().stream().filter(t -> !"fixedPanel".equals(t.getPanelLocation())).count();
    }

    private int tracks() {
        // Requires a current panel; the count is the number of components in its chart collection
        // panel.
        return ((Xkria_Log_Master_Panel) window.getCurrentPanel()).getChartCollectionPanel().getComponentCount();
    }

    /** The item of the tab's popup menu, or null. */
    private Action popup(String name) {
        // Matches on each action's NAME value and skips null entries of the list.
        for (Action a : window.getActions()) {
            if (a != null && name.equals(a.getValue(Action.NAME))) {
                return a;
            }
        }
        return null;
    }
}
