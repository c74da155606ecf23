/*
 * Checks the edit chart that EditLogPlotManager builds for a gamma ray log. Depth goes on the
 * inverted range axis over the log's depths, 1000 to 3000. Log values go on the domain axis, over
 * their own span of 60 to 90 unless resources/datascale.properties under user.dir has an entry for
 * the log's category and unit. user.dir is pointed at the temp directory while the test runs and
 * is restored after each test.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.panels.EditLogChartPanel;
import java.nio.file.Files;
import java.nio.file.Path;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class EditLogPlotManagerTest {

    /**
     * Read when the test instance is built, so that restore() can put it back; otherwise later
     * tests would read the scale file from a deleted temp directory.
     */
    private final String userDir = System.getProperty("user.dir");

    @AfterEach
    void restore() {
        System.setProperty("user.dir", userDir);
    }

    @Test
    void theEditChartShowsTheLogDownItsDepthsOnTheScaleOfItsCategoryOrElseItsOwnSpan(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        // Depth and value pairs 1000/60, 2000/90 and 3000/75 give a depth span of 1000 to 3000 and
        // a value span of 60 to 90.
        String gr = fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75);
        DataSeries series = PB_Log_IO_Manager.getInstance(fx.path).getDataSeriesForLogID(fx.name, "w1", fx.wellboreId, gr);
        System.setProperty("user.dir", dir.toString());
        Files.createDirectories(dir.resolve("resources"));
        // This file holds only a density entry, so the gamma log falls back to its own span of 60
        // to 90.
        Files.writeString(dir.resolve("resources/datascale.properties"), "density.density.g/cm3.unit.option=2,3\n");

        XYPlot plot = EditLogPlotManager.getInstance().getChartPanelForSeries("w1", series, true, 0, fx.wellboreId, gr)
                .getChart().getXYPlot();
        assertEquals(new Range(1000, 3000), plot.getRangeAxis().getRange());
        assertTrue(plot.getRangeAxis().isInverted());
        assertEquals(new Range(60, 90), plot.getDomainAxis().getRange());

        // The key is built from the category names and the current unit symbol, and "0,150"
        // becomes the domain range 0 to 150 on the next chart built.
        Files.writeString(dir.resolve("resources/datascale.properties"),
                "gamma_ray.gamma." + series.getXunits().getCurrentUnitSymbol() + ".unit.option=0,150\n");
        EditLogChartPanel chart = EditLogPlotManager.getInstance().getChartPanelForSeries("w1", series, true, 0, fx.wellboreId, gr);
        assertEquals(new Range(0, 150), chart.getChart().getXYPlot().getDomainAxis().getRange());
    }
}
