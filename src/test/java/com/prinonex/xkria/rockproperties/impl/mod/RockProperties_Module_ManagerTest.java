/*
 * Builds every rock-properties input chart from a constant 100 us/ft sonic and a short density
 * log. The first curve of each chart is checked against Castagna's mudrock line for Vs, the
 * elastic relations for Poisson's ratio and Young's modulus, and Horsrud's UCS.
 */
package com.prinonex.xkria.rockproperties.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class RockProperties_Module_ManagerTest {

    @Test
    void propertiesFollowCastagnaAndHorsrudWithPseudoDensityBelowTheDensityLog(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        DataFlowProvider.reset();
        fx.addLog("DT", "Slowness", 1000, 100, 2000, 100);
        // The density log spans only 900 to 1100 ft, so the 1000 ft sonic sample uses 2.5 g/cm3.
        fx.addLog("RHOB", "Density", 900, 2.5, 1100, 2.5);

        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorForClassName(RockProperties_Module_Manager.class.getName());
        RockProperties_Module_Manager instance = RockProperties_Module_Manager.getInstance(desc.getUID(), "w1", "wb1");
        Map<String, DataSeries> curves = new HashMap<String, DataSeries>();
        for (String type : instance.getRocksPanelTypes()) {
            ChartPanel panel = instance.createInputChartPanel(type);
            curves.put(type, (DataSeries) ((XYSeriesCollection) panel.getChart().getXYPlot().getDataset(0)).getSeries(0));
        }

        // 100 us/ft is 10000 ft/s, or 3.048 km/s. Castagna then gives Vs of about 1.455 km/s and a
        // Poisson's ratio of about 0.352.
        double vp = 3.048;
        double vs = 0.8621 * vp - 1.1724;
        double ratio = (vp * vp - 2 * vs * vs) / (2 * (vp * vp - vs * vs));
        // Velocities in km/s times density in kg/m3, divided by 1000, give GPa: about 14.3 GPa at
        // 2500 kg/m3.
        double modulusPerDensity = vs * vs * (3 * vp * vp - 4 * vs * vs) / (vp * vp - vs * vs) / 1000;
        assertEquals(ratio, curves.get("Poisson's Ratio").getX(0).doubleValue(), 1e-12);
        assertEquals(2500 * modulusPerDensity, curves.get("Young's Modulus").getX(0).doubleValue(), 1e-9);
        // 2000 ft lies below the density log: Gardner gives 2.3 g/cm3 for 100 us/ft
        assertEquals(2300 * modulusPerDensity, curves.get("Young's Modulus").getX(1).doubleValue(), 1e-9);
        // Horsrud with Vp in km/s gives about 20.2 MPa.
        assertEquals(0.77 * Math.pow(3.048, 2.93), curves.get("UCS").getX(1).doubleValue(), 1e-9);
    }
}
