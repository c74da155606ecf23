/*
 * Checks that the composite pore pressure output uses a Pore Pressure log where the log covers the
 * depth, and the hydrostatic pressure of fresh water elsewhere. The manager is created from the
 * UID of the data flow's module descriptor for its class. The first series of its output track is
 * then read back in EMW.
 */
package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.nio.file.Path;
import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.prinonex.interpretation.mod.PressureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class PorePressureComposite_Module_ManagerTest {

    @Test
    void porePressureLogsOverrideTheHydrostaticPressureWhereTheyCoverTheDepth(@TempDir Path dir) throws Exception {
        ProjectFixture fx = project(dir);
        fx.addLog("Mud Weight", "emw", 1000, 9.0, 3000, 10.0);
        fx.addLog("Pore Pressure", "emw", 2000, 10.0, 3000, 11.0);

        // The module descriptor registered under this class name supplies the UID that the manager
        // instance is keyed by.
        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorForClassName(PorePressureComposite_Module_Manager.class.getName());
        PorePressureComposite_Module_Manager manager = PorePressureComposite_Module_Manager.getInstance(desc.getUID(), "w1", "wb1");
        ChartPanel output = manager.createOutputChartPanel(manager);

        DataSeries pp = Xkria_Log_Plot_Manager.getInstance().getTrackSeries(output).get(0);
        assertEquals("emw", pp.getXunits().getCategory());
        // fresh water above the log, in kg/m3; the log's 11 ppg at 3000 ft
        assertEquals(1000, Interpretation_Module_Manager.valueAt(pp, Z1), 1e-9);
        // 11 ppg times the factor of kg/m3 per ppg gives about 1318 kg/m3.
        assertEquals(11 * 119.82642731689663, Interpretation_Module_Manager.valueAt(pp, Z3), 1e-9);
    }
}
