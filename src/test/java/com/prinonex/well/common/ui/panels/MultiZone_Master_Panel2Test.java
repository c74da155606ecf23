/*
 * Builds the two-zone master panel on the Swing thread and checks its zones. A log track added
 * with addLogsWithIDOverlay must land in the first zone, ahead of the image zone. The wellbore
 * must get a datum, and the chart panel must be cached. A second test puts an image layout in the
 * chart settings and checks it is restored into the last zone. Results leave the invokeAndWait
 * blocks through arrays and are asserted on the test thread.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import java.awt.Component;
import java.nio.file.Path;
import java.util.HashMap;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartPanel;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The master panel with a depth zone on the left and an image zone on the right. */
class MultiZone_Master_Panel2Test {

    @Test
    void aLogTrackGoesIntoTheDepthZoneListedBeforeTheImageZoneAndTheWellboreGetsADatum(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        String gr = fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        HashMap<String, DataSeries> logs = new HashMap<>();
        // The series is read back from storage by the log ID that addLog returned and is keyed by
        // that ID.
        logs.put(gr, PB_Log_IO_Manager.getInstance(fx.path).getDataSeriesForLogID(fx.name, "w1", fx.wellboreId, gr));
        XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
        settings.setWellboreID(fx.wellboreId);
        settings.setUID("track-1");
        assertNull(fx.project.getWellBoreDatum(fx.wellboreId));
        // Slot 0 receives the chart panel that was added and slot 1 the zone components.
        Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            MultiZone_Master_Panel2 panel = new MultiZone_Master_Panel2("w1", fx.wellboreId, false);
            result[0] = panel.addLogsWithIDOverlay("w1", fx.wellboreId, logs, settings);
            result[1] = panel.getMultiZonePanelComponents();
        });

        Component[] zones = (Component[]) result[1];
        assertEquals(2, zones.length);
        // The first zone wraps the chart panel in a Resizable, and getComp returns the same
        // instance.
        assertSame(result[0], ((Resizable) zones[0]).getComp());
        assertEquals("GR", ((ChartPanel) result[0]).getChart().getXYPlot().getDataset().getSeriesKey(0));
        assertTrue(zones[1] instanceof MultiImagePanel2);
        assertEquals(0, fx.project.getWellBoreDatum(fx.wellboreId));
        // The chart panel is cached under the project name, well, wellbore, current view ID and
        // the settings UID "track-1", with null as the first argument.
        assertSame(result[0], ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(null, fx.name, "w1", fx.wellboreId,
                XKria_View_Manager.getInstance().getCurrentViewIDForWellbore("w1", fx.wellboreId), "track-1"));
    }

    @Test
    void aSavedImageLayoutIsRestoredIntoTheImageZone(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        String cores = fx.wellborePath() + "/Core_Samples";
        // The layout is one row by two columns, and each cell points to an image under the
        // wellbore's Core_Samples folder.
        String layout = "{\"rows\":1,\"columns\":2,\"data\":[{\"row\":0,\"column\":0,\"data\":\"" + cores + "/core1.png\"},"
                + "{\"row\":0,\"column\":1,\"data\":\"" + cores + "/core2.png\"}]}";
        XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
        settings.setInputLogsPath(new HashMap<>(java.util.Map.of("ViewLayout", layout)));
        String[] restored = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            MultiZone_Master_Panel2 panel = new MultiZone_Master_Panel2("w1", fx.wellboreId, false);
            panel.restoreNonDepthZone(settings);
            Component[] zones = panel.getMultiZonePanelComponents();
            // The image zone is taken as the last zone component.
            restored[0] = ((MultiImagePanel2) zones[zones.length - 1]).getViewLayoutSetings();
        });

        // similar compares the JSON objects by content, so key order and formatting may differ;
        // the restored text is the failure message.
        assertEquals(new JSONObject(layout).similar(new JSONObject(restored[0])), true, restored[0]);
    }
}
