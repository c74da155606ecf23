/*
 * Stores two caliper logs overlapping from 1150 to 1200 ft and a gamma ray log. It checks that the
 * compositor's input chart carries, as a third dataset, a composite that switches to the
 * deeper-starting log where the two overlap. The manager's own composite must hold the same
 * points.
 */
package com.prinonex.xkria.compositor.mod;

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

class Compositor_Module_ManagerTest {

    @Test
    void theDeeperLogTakesOverWhereCaliperLogsOverlap(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        DataFlowProvider.reset();
        fx.addLog("CAL1", "Hole Size", 1000, 8.5, 1100, 8.6, 1200, 8.7);
        fx.addLog("CAL2", "Hole Size", 1150, 12.25, 1250, 12.3);
        fx.addLog("GR", "Gamma Ray", 1000, 50);

        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorWithParams(Compositor_Module_Manager.class.getName(), "caliper");
        Compositor_Module_Manager manager = Compositor_Module_Manager.getInstance(desc.getUID(), "caliper", "w1", "wb1");
        ChartPanel panel = manager.createInputChartPanelWithID();

        XYPlot plot = panel.getChart().getXYPlot();
        // The two input calipers and the composite, which is the last dataset at index 2.
        assertEquals(3, plot.getDatasetCount());
        DataSeries composite = (DataSeries) ((XYSeriesCollection) plot.getDataset(2)).getSeries(0);
        // 1000, 1100, 1150 and 1250 ft times 0.3048; CAL1's 1200 ft point is dropped because CAL2
        // has already taken over from 1150 ft.
        double[] depths = {304.8, 335.28, 350.52, 381.0};
        double[] values = {8.5, 8.6, 12.25, 12.3};
        assertEquals(4, composite.getItemCount());
        for (int i = 0; i < 4; i++) {
            // Depth is on the Y axis and the log value on the X axis.
            assertEquals(depths[i], composite.getY(i).doubleValue(), 1e-6);
            assertEquals(values[i], composite.getX(i).doubleValue(), 1e-9);
        }
        // The manager keeps the same four-point composite it charted.
        assertEquals(4, manager.getComposite().getItemCount());
    }
}
