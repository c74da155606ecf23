/*
 * Checks that the composite density module splices the density log with a Gardner pseudo density
 * computed from sonic where the density log has no samples. The input chart is expected to hold
 * three datasets. Dataset 1 is the pseudo density in g/cm3, and dataset 2 is the bulk density in
 * kg/m3.
 */
package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import java.nio.file.Path;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class OverburdenComposite_Module_ManagerTest {

    @Test
    void bulkDensityIsTheDensityLogWithGardnerPseudoDensityOutsideIt(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        DataFlowProvider.reset();
        fx.addLog("RHOB", "Density", 1400, 2.4, 1600, 2.5);
        fx.addLog("DT", "Slowness", 1000, 100, 1500, 90, 2000, 50);

        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorWithParams(OverburdenComposite_Module_Manager.class.getName(), "density");
        ChartPanel panel = OverburdenComposite_Module_Manager.getInstance(desc.getUID(), "overburden", "w1", "wb1").createInputChartPanel();

        XYPlot plot = panel.getChart().getXYPlot();
        assertEquals(3, plot.getDatasetCount());
        DataSeries pseudo = (DataSeries) ((XYSeriesCollection) plot.getDataset(1)).getSeries(0);
        DataSeries bulk = (DataSeries) ((XYSeriesCollection) plot.getDataset(2)).getSeries(0);
        assertEquals("Pseudo Density", pseudo.getKey());
        // Gardner at 100 us/ft: 10000 ft/s to the power 0.25 is 10, and times 0.23 that gives 2.3
        // g/cm3.
        assertEquals(2.3, pseudo.getX(0).doubleValue(), 1e-9);
        // 1000 ft sonic, 1400 and 1600 ft density, 2000 ft sonic; the 1500 ft sonic lies within the density log
        assertEquals(4, bulk.getItemCount());
        assertEquals(2300, bulk.getX(0).doubleValue(), 1e-6);
        assertEquals(2400, bulk.getX(1).doubleValue(), 1e-6);
        assertEquals(2500, bulk.getX(2).doubleValue(), 1e-6);
        // At 50 us/ft, 20000 ft/s gives 230 * 20000^0.25, about 2735 kg/m3, placed at 2000 ft, or
        // 609.6 m.
        assertEquals(230 * Math.pow(20000, 0.25), bulk.getX(3).doubleValue(), 1e-6);
        assertEquals(609.6, bulk.getY(3).doubleValue(), 1e-6);
    }
}
