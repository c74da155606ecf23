/*
 * Each test opens a well window, with a frame width set by openWindow, and fills it from the
 * template. It then runs toolbar actions through run, which performs the action on the event
 * dispatch thread and lays the frame out again. While the action runs, a timer records and closes
 * any message dialog. The helpers track, chart and scrolled read the chart collection panel and
 * the horizontal scroll position. The tests compare these with what each action should leave. The
 * window is closed after every test.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The toolbar actions on the tracks of the window of the active well and wellbore: Fit to Width,
 * Fit to Height, Move Right / Move Left, Enable/Disable Drag and Enable/Disable Zoom.
 */
class TrackActionsTest {

    /**
     * JUnit injects a fresh temporary directory into this field before each test.
     */
    @TempDir
    Path dir;
    private WellTopComponent window;
    private Xkria_Log_Master_Panel panel;
    /**
     * Messages seen during one test, in the order shown.
     */
    private final List<String> messages = new ArrayList<>();

    /** Opens the well window, as wide as given, with the tracks of the template (as TempleteActionTest does). */
    private void openWindow(int width) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        System.setProperty("openingproject", "false");
        SwingUtilities.invokeAndWait(() -> {
            window = new WellTopComponent(new WeakReference<>(fx.well));
            window.setActiveBoreID(fx.wellboreId);
            window.open();
            SystemAction.get(TempleteAction.class).performAction();
            panel = (Xkria_Log_Master_Panel) window.getCurrentPanel();
            // The frame width decides whether the tracks overflow the viewport: 1600 is used where
            // they must overflow or all be shown, 700 where the row has to scroll.
            SwingUtilities.getWindowAncestor(window).setSize(width, 900);
            // Laying the frame out now lets the tests read sizes and positions right away.
            SwingUtilities.getWindowAncestor(window).validate();
        });
    }

    @AfterEach
    void closeWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (window != null) {
                window.close();
            }
        });
    }

    /** Runs the action as its menu item does, noting and closing the messages it shows. */
    private void run(Class<? extends CallableSystemAction> action) throws Exception {
        // Unlike the dialog answerer in RemoveView_ActionTest, this closes a dialog on the first
        // tick it is seen, without pressing any button.
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? SwingTestSupport.find(w, JOptionPane.class) : null;
                if (pane != null) {
                    messages.add(String.valueOf(pane.getMessage()));
                    w.dispose();
                }
            }
        });
        answer.start();
        try {
            // The action runs on the event dispatch thread, and a modal dialog keeps that thread
            // pumping events, so the timer still fires while a notice is showing.
            SwingUtilities.invokeAndWait(() -> {
                SystemAction.get(action).performAction();
                // window stays null in the test that never opens one.
                if (window != null) {
                    // Laying out again after the action updates widths and scroll position before
                    // the assertions.
                    SwingUtilities.getWindowAncestor(window).validate();
                }
            });
        } finally {
            answer.stop();
        }
    }

    private Resizable track(int i) {
        // Each child of the chart collection panel is a Resizable wrapping the track's chart.
        return (Resizable) panel.getChartCollectionPanel().getComponent(i);
    }

    private ChartPanel chart(int i) {
        return (ChartPanel) track(i).getComp();
    }

    private int scrolled() {
        // The x of the viewport's view position is the horizontal scroll in pixels.
        return panel.getjScrollPane1().getViewport().getViewPosition().x;
    }

    @Test
    void fitToWidthSharesThePanelWidthEquallyAmongTheTracks() throws Exception {
        openWindow(1600);
        // The tracks first overflow the viewport, so the action has something to shrink.
        assertTrue(panel.getChartCollectionPanel().getWidth() > panel.getjScrollPane1().getViewport().getWidth());

        run(FitToScreenAction.class);

        for (Component track : panel.getAllComponents()) {
            // Zero-width components are skipped; every other track must be as wide as the first.
            if (track instanceof Resizable && track.getWidth() > 0) {
                assertEquals(track(0).getWidth(), track.getWidth());
            }
        }
        assertTrue(panel.getChartCollectionPanel().getWidth() <= panel.getjScrollPane1().getViewport().getWidth());
    }

    @Test
    void fitToHeightShowsTheWholeWellboreAgainAfterAZoom() throws Exception {
        openWindow(1600);
        // Zooming one track must move all of them, which the check on track 3 confirms before the
        // action runs.
        SwingUtilities.invokeAndWait(() -> chart(0).getChart().getXYPlot().getRangeAxis().setRange(1200, 1500));
        assertEquals(new Range(1200, 1500), chart(3).getChart().getXYPlot().getRangeAxis().getRange());

        run(MasterPanelZoomOutAction.class);

        for (int i = 0; i < panel.getChartCollectionPanel().getComponentCount(); i++) {
            // The whole wellbore is shown from depth 0 to the deepest sample at 3000.
            assertEquals(new Range(0, 3000), chart(i).getChart().getXYPlot().getRangeAxis().getRange());
        }
    }

    @Test
    void anUpwardZoomDragOnAnEmptyTrackShowsTheWholeWellboreOnEveryTrack() throws Exception {
        openWindow(1600);
        SwingUtilities.invokeAndWait(() -> {
            // An empty track is appended with the panel's current display range, so it is the last
            // child zoomed below.
            SystemAction.get(AddNewTrack_Action.class).addTrackToMasterPanel(panel, panel.getDisplayRange(), "wb1");
            chart(0).getChart().getXYPlot().getRangeAxis().setRange(1200, 1500);
            chart(panel.getChartCollectionPanel().getComponentCount() - 1).restoreAutoBounds(); // as JFreeChart answers an upward drag
        });
        for (int i = 0; i < panel.getChartCollectionPanel().getComponentCount(); i++) {
            assertEquals(new Range(0, 3000), chart(i).getChart().getXYPlot().getRangeAxis().getRange());
        }
    }

    @Test
    void anUpwardZoomDragKeepsTheValueRangeTheTrackHad() throws Exception {
        openWindow(1600);
        SwingUtilities.invokeAndWait(() -> {
            ChartPanel gr = chart(0);
            gr.getChart().getXYPlot().getDomainAxis().setRange(0, 140);
            gr.getChart().getXYPlot().getRangeAxis().setRange(1200, 1500);
            // A left-button press at (60, 300) reaches the chart before the release handling
            // below, as a real drag would.
            gr.dispatchEvent(new MouseEvent(gr, MouseEvent.MOUSE_PRESSED, 0, 0, 60, 300, 1, false, MouseEvent.BUTTON1));
            gr.restoreAutoBounds(); // as JFreeChart answers the upward drag when the button is released
        });
        // The value axis keeps the 0 to 140 set above, while depth returns to the whole wellbore.
        assertEquals(new Range(0, 140), chart(0).getChart().getXYPlot().getDomainAxis().getRange());
        assertEquals(new Range(0, 3000), chart(0).getChart().getXYPlot().getRangeAxis().getRange());
    }

    @Test
    void theTracksOfTheTemplateZoomInDepthOnly() throws Exception {
        openWindow(1600);
        for (Component track : panel.getAllComponents()) {
            // The cast assumes every component is a Resizable holding a ChartPanel; the class name
            // is the failure message.
            assertFalse(((ChartPanel) ((Resizable) track).getComp()).isDomainZoomable(), ((Resizable) track).getComp().getClass().getName());
        }
    }

    @Test
    void moveRightAndLeftScrollTheRowByOneTrack() throws Exception {
        // At 700 wide the row overflows, so moving right has to scroll.
        openWindow(700);

        run(MoveChartPanelNextAction.class);
        // One move right scrolls until the second track sits at the left edge. Right then left
        // lands there again, and one more left returns to 0.
        assertEquals(track(1).getX(), scrolled());
        run(MoveChartPanelNextAction.class);
        run(MoveChartPanelPreviousAction.class);
        assertEquals(track(1).getX(), scrolled());
        run(MoveChartPanelPreviousAction.class);
        assertEquals(0, scrolled());
    }

    @Test
    void dragTurnsTheMoveGripsOfTheTracksOnAndOff() throws Exception {
        openWindow(1600);

        run(EnableChartPanelDragAction.class);
        assertTrue(panel.isEnableDrag());
        // grip is read reflectively because the test has no other access to it.
        assertTrue(((Component) SwingTestSupport.field(track(0), "grip")).isVisible());

        run(EnableChartPanelDragAction.class);
        assertFalse(panel.isEnableDrag());
        assertFalse(((Component) SwingTestSupport.field(track(0), "grip")).isVisible());
    }

    @Test
    void zoomMakesEveryTrackZoomableAndKeepsTheSetting() throws Exception {
        openWindow(1600);
        // The toggle is relative to the current setting, and running it twice leaves the shared
        // setting as it was found.
        boolean before = GenericChartDisplaySetting.getInstance().isRangeZoomEnabled();

        run(EnableDisableZoomAction.class);
        for (int i = 0; i < panel.getChartCollectionPanel().getComponentCount(); i++) {
            assertEquals(!before, chart(i).isRangeZoomable());
        }
        assertEquals(!before, GenericChartDisplaySetting.getInstance().isRangeZoomEnabled());

        run(EnableDisableZoomAction.class);
        assertEquals(before, chart(0).isRangeZoomable());
        assertEquals(before, GenericChartDisplaySetting.getInstance().isRangeZoomEnabled());
    }

    @Test
    void whileACalculationRunsTheTracksAreLeftAsTheyAreWithANotice() throws Exception {
        openWindow(700);
        // The fourth track's width is kept to prove Fit to Width changed nothing.
        int width = track(3).getWidth();
        // Setting a process type marks a calculation as running; finish in finally ends it so
        // later tests are not blocked.
        PrinonexProgressPanel.getInstance().setProcessType("Pore pressure");
        try {
            run(EnableChartPanelDragAction.class);
            run(FitToScreenAction.class);
            run(MoveChartPanelNextAction.class);
        } finally {
            PrinonexProgressPanel.getInstance().finish();
        }
        // Each of the three actions must show exactly one notice.
        assertEquals(3, messages.size());
        assertTrue(messages.stream().allMatch("Please wait, another calculation is running"::equals), messages.toString());
        // Drag stays off, the width is unchanged and the row is not scrolled, so none of the
        // actions acted.
        assertFalse(panel.isEnableDrag());
        assertEquals(width, track(3).getWidth());
        assertEquals(0, scrolled());
    }

    @Test
    void fitToHeightWithoutAProjectWarns() throws Exception {
        MelsaTix_Project active = MelsaTix_Manager.getInstance().getActiveProject();
        // No window is opened; the active project is cleared and put back in finally even if the
        // action throws.
        MelsaTix_Manager.getInstance().setActiveProject(null);
        try {
            run(MasterPanelZoomOutAction.class);
        } finally {
            MelsaTix_Manager.getInstance().setActiveProject(active);
        }
        assertEquals(List.of("Active project not found"), messages);
    }
}
