/*
 * Runs the lithology module on a gamma-ray log with one cut-off segment and checks the intervals
 * it classifies. The segment is written into the project's encapsulator store before the module is
 * looked up, so the module can read it. The input panel is then linked to the output chart and
 * asked to build the lithology, and the test reads the result back from the output chart.
 */
package com.prinonex.xkria.lithology.mod;

import com.prinonex.lithology.util.LithologyChartPanel;
import com.prinonex.lithology.util.LithologyInputChartPanel;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.lithlogy.util.LithologyCutOffSegment;
import com.prinonex.xkria.energy.lithlogy.util.LithologyEncapsulator_XML_IO;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class Lithology_Module_ManagerTest {

    @Test
    void gammaRayCutOffsGiveSandShalySandAndShale(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        // Every test here uses the same well and wellbore names, w1 and wb1, so the shared
        // provider is reset before this project is read.
        DataFlowProvider.reset();
        fx.addLog("GR", "Gamma Ray", 1000, 30, 1100, 35, 1200, 60, 1300, 90);
        LithologyCutOffSegment segment = new LithologyCutOffSegment();
        segment.setY1(300);
        segment.setY2(400);
        segment.setLowGamma(40);
        segment.setHighGamma(80);
        SegmentEncapsulator segments = new SegmentEncapsulator();
        segments.add(segment, 0);
        PB_Log_IO_Manager.getInstance(fx.path).updateEncapsulators(fx.name, "w1", "wb1", LithologyEncapsulator_XML_IO.getObjectInfoAsStringCutoff(segments),
                "Special", "Lithology_Cutoff_Encapsulator", "Cutoff", "xkria.cutoff", "xkria.lithology.input1");

        // The descriptor is looked up only after the cut-off segment has been stored under the
        // module's input name.
        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorForClassName(Lithology_Module_Manager.class.getName());
        Lithology_Module_Manager instance = Lithology_Module_Manager.getInstance(desc.getUID(), "w1", "wb1");
        LithologyInputChartPanel input = (LithologyInputChartPanel) instance.createCutOffDisplayPanel(instance);
        LithologyChartPanel output = (LithologyChartPanel) instance.createLithologyChartPanel();
        input.setLithologyChartPanel(output);
        // The output panel must be linked first, since the intervals are read from it afterwards.
        input.createAndUpdateLithology();

        List<LithologyChartPanel.Interval> intervals = output.getLithologyIntervals();
        // GR 30 and 35 lie under the low cut-off 40, giving Sand from 1000 to 1200 ft. GR 60 lies
        // between 40 and 80, giving Shaly Sand. GR 90 is above 80, giving Shale from 1300 ft. All
        // depths come back in metres.
        assertEquals(3, intervals.size());
        assertEquals("Sand", intervals.get(0).getName());
        assertEquals(304.8, intervals.get(0).getTop(), 1e-6);
        assertEquals(365.76, intervals.get(0).getBottom(), 1e-6);
        assertEquals("Shaly Sand", intervals.get(1).getName());
        assertEquals("Shale", intervals.get(2).getName());
        assertEquals(396.24, intervals.get(2).getTop(), 1e-6);
    }
}
