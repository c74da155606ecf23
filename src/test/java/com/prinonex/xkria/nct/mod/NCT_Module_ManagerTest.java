/*
 * Feeds a three-sample sonic log to the normal compaction trend module. It then checks that the
 * plotted trend is the least-squares exponential of slowness against depth. The well path for wb1
 * is removed first, so no survey left by another test changes the depths.
 */
package com.prinonex.xkria.nct.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import java.nio.file.Path;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class NCT_Module_ManagerTest {

    @Test
    void sonicTrendIsTheLeastSquaresExponentialAgainstDepth(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        DataFlowProvider.reset();
        WellSurveyDataObject.getInstance().removeWellPath("wb1");
        fx.addLog("DT", "Slowness", 1000, 100, 2000, 90, 3000, 70);

        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorWithParams(NCT_Module_Manager.class.getName(), "sonic");
        ChartPanel panel = NCT_Module_Manager.getInstance(desc.getUID(), "sonic", "w1", "wb1").createInputChartPanel();

        DataSeries trend = (DataSeries) ((XYSeriesCollection) panel.getChart().getXYPlot().getDataset(1)).getSeries(0);
        // equally spaced depths: the line through the mean of ln(DT) with slope (ln 70 - ln 100) / (2 * 304.8)
        double mean = Math.cbrt(100 * 90 * 70);
        // cbrt(100 * 90 * 70) is about 85.7, so the trend runs from about 102.5 at 1000 ft,
        // through 85.7, to about 71.7 at 3000 ft. X is slowness and Y is depth in metres.
        assertEquals(mean * Math.sqrt(100.0 / 70), trend.getX(0).doubleValue(), 1e-9);
        assertEquals(mean, trend.getX(1).doubleValue(), 1e-9);
        assertEquals(mean * Math.sqrt(70.0 / 100), trend.getX(2).doubleValue(), 1e-9);
        assertEquals(914.4, trend.getY(2).doubleValue(), 1e-6);
    }
}
