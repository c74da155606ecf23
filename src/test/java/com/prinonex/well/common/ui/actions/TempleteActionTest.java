/*
 * Runs the load-template action in a newly opened well window holding three logs that reach 3000.
 * It collects every chart track the window then shows and closes the window within the same
 * event-thread task. It then checks that the template gave more tracks than there are logs, each
 * showing depth 0 to 3000.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import java.awt.Component;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class TempleteActionTest {

    @Test
    void loadActiveTemplateShowsTheTemplateTracksOverTheWholeWellbore(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120, 3000, 100);
        fx.addLog("RHOB", "Density", 1000, 2.1, 2000, 2.3, 3000, 2.4);
        XKria_View_Manager.getInstance().createView(fx.name, "w1", fx.wellboreId, fx.path, "Default View");
        System.setProperty("openingproject", "false");
        // The list is filled on the event dispatch thread and read on the test thread after
        // invokeAndWait returns.
        List<ChartPanel> tracks = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            WellTopComponent window = new WellTopComponent(new WeakReference<>(fx.well));
            window.setActiveBoreID(fx.wellboreId);
            window.open();
            SystemAction.get(TempleteAction.class).performAction();
            // Only components that are a Resizable wrapping a ChartPanel count as tracks.
            for (Component c : ((Xkria_Log_Master_Panel) window.getCurrentPanel()).getAllComponents()) {
                if (c instanceof Resizable && ((Resizable) c).getComp() instanceof ChartPanel) {
                    tracks.add((ChartPanel) ((Resizable) c).getComp());
                }
            }
            // The window is closed inside the same task, so no AfterEach method is needed; the
            // collected charts stay usable for the checks.
            window.close();
        });

        // More than three tracks means the template added tracks beyond one per log.
        assertTrue(tracks.size() > 3);
        for (ChartPanel track : tracks) {
            // The range starts at 0 rather than at the first sample at 1000, and ends at the
            // deepest sample at 3000.
            assertEquals(new Range(0, 3000), track.getChart().getXYPlot().getRangeAxis().getRange());
        }
    }
}
