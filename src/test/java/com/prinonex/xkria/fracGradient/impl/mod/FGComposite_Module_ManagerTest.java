/*
 * Adds a leak-off test at 2500 ft over the shared density and sonic logs and reads the first
 * series of the fracture gradient composite's output chart. At 2000 ft the series must follow the
 * Eaton fracture gradient worked out in the test, and at 2500 ft it must take the leak-off value.
 */
package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.nio.file.Path;
import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.valueAt;
import static com.prinonex.interpretation.mod.PressureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class FGComposite_Module_ManagerTest {

    @Test
    void leakOffTestsTakeThePlaceOfTheEatonFractureGradient(@TempDir Path dir) throws Exception {
        ProjectFixture fx = project(dir);
        densityAndSonic(fx);
        fx.addLog("LOT", "emw", 2500, 14.0);

        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorForClassName(FGComposite_Module_Manager.class.getName());
        FGComposite_Module_Manager manager = FGComposite_Module_Manager.getInstance(desc.getUID(), "w1", "wb1");
        ChartPanel output = manager.createOutputChartPanel(manager);

        // The first series of the output chart's track is the composite fracture gradient.
        DataSeries fg = Xkria_Log_Plot_Manager.getInstance().getTrackSeries(output).get(0);
        // 2000 ft: Eaton pore pressure from DT 90 and its trend (the geometric mean), then Eaton FG, as EMW
        double sv = 2000 * G * Z2;
        // The trend value is cbrt(100·90·70), about 85.73; 85.73/90 cubed is about 0.864, so pore
        // pressure is the overburden less 0.864 of its gap to the 1000·G·Z2 hydrostatic term.
        double pp = sv - (sv - 1000 * G * Z2) * Math.pow(Math.cbrt(100 * 90 * 70) / 90, 3);
        double nu = poissonsRatio(90);
        assertEquals((nu / (1 - nu) * (sv - pp) + pp) / (G * Z2), valueAt(fg, Z2), 1e-6);
        // 2500 ft is 762 m; there the stored 14.0 replaces the Eaton value.
        assertEquals(14 * 119.82642731689663, valueAt(fg, 2500 * 0.3048), 1e-9);
    }
}
