/*
 * Checks the unit prototype action on a fixture project that holds a "GR" log at depths 1000, 2000
 * and 3000. The action is queued on the event thread, and the test thread polls for up to 60 s
 * (600 polls of 100 ms) until the prototype dialog is showing and its tracks are loaded. Then, on
 * the event thread, it switches the depth unit to "m" and back to "ft", and reads the depth range
 * of the last and the first track. The dialog is disposed in a finally block.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.testPrototype.UnitRenderingPrototypeTestDialog;
import java.awt.Window;
import java.nio.file.Path;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class ChangeUnitPrototypeTest {

    @Test
    void thePrototypeShowsTheLogInAllItsTracksAndRescalesTheirDepthsToTheChosenUnit(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir).addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        // The call is queued with invokeLater, not invokeAndWait, so the test thread is free to
        // poll the windows while the action runs.
        SwingUtilities.invokeLater(() -> SystemAction.get(ChangeUnitPrototype.class).performAction());
        UnitRenderingPrototypeTestDialog dialog = null;
        // Polling stops when a loaded dialog is found or after 600 attempts; the latest showing
        // dialog found is kept.
        for (int i = 0; i < 600 && (dialog == null || !loaded(dialog)); i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof UnitRenderingPrototypeTestDialog && w.isShowing()) {
                    dialog = (UnitRenderingPrototypeTestDialog) w;
                }
            }
        }
        // Copied into an effectively final local so that the lambda below can use it.
        UnitRenderingPrototypeTestDialog shown = dialog;
        assertTrue(shown != null && loaded(shown));
        Range[] depths = new Range[3];
        SwingUtilities.invokeAndWait(() -> {
            try {
                JComboBox<?> unit = (JComboBox<?>) SwingTestSupport.field(shown, "unitCB");
                unit.setSelectedItem("m");
                depths[0] = plot(shown, 1999).getRangeAxis().getRange();
                unit.setSelectedItem("ft");
                depths[1] = plot(shown, 1999).getRangeAxis().getRange();
                depths[2] = plot(shown, 0).getRangeAxis().getRange();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            } finally {
                shown.dispose();
            }
        });

        // Metres divided by 0.3048 give feet; for example a lower bound of 304.8 m must read 1000
        // ft after switching back.
        assertEquals(depths[0].getLowerBound() / 0.3048, depths[1].getLowerBound(), 1e-6);
        assertEquals(depths[0].getUpperBound() / 0.3048, depths[1].getUpperBound(), 1e-6);
        // After the switch, the first track must show the same depth range as the last one.
        assertEquals(depths[1], depths[2]);
    }

    /** Whether all 2000 tracks are there and the first and the last show the log. */
    private static boolean loaded(UnitRenderingPrototypeTestDialog dialog) throws Exception {
        return plot(dialog, 1999) != null && plot(dialog, 1999).getDataset().getSeriesCount() == 1
                && "GR".equals(plot(dialog, 0).getDataset().getSeriesKey(0));
    }

    private static XYPlot plot(UnitRenderingPrototypeTestDialog dialog, int track) throws Exception {
        JPanel tracks = (JPanel) SwingTestSupport.field(dialog, "logPanel");
        // Returns null while the panel holds no more than "track" components, so polling can call
        // this before the tracks are built. Each track is a Resizable that wraps a ChartPanel.
        return tracks.getComponentCount() <= track ? null
                : ((ChartPanel) ((Resizable) tracks.getComponent(track)).getComp()).getChart().getXYPlot();
    }
}
