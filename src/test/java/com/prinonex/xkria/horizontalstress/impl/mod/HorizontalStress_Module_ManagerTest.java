/*
 * Checks the horizontal stress module end to end. A temporary project gets density, sonic, pore
 * pressure and SHmax logs plus a one-sample Shmin LOT log, and the module is found through its
 * data-flow descriptor. The curves it draws are then read back from its stress and tectonic-regime
 * tracks. Shmin is expected from uniaxial strain, SHmax from its log, and the regime code is
 * compared at three depths.
 */
package com.prinonex.xkria.horizontalstress.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.valueAt;
import static com.prinonex.interpretation.mod.PressureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class HorizontalStress_Module_ManagerTest {

    private static final double PSI = 6894.757293168361;

    @Test
    void uniaxialStrainShminStoredSHmaxAndTheTectonicRegime(@TempDir Path dir) throws Exception {
        ProjectFixture fx = project(dir);
        densityAndSonic(fx);
        fx.addLog("PP", "Pressure", 1000, 500, 2000, 1000, 3000, 1500);
        fx.addLog("SHmax", "Pressure", 1000, 800, 2000, 2500, 3000, 4500);
        fx.addLog("Shmin LOT", "Pressure", 3000, 3000);

        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorForClassName(HorizontalStress_Module_Manager.class.getName());
        HorizontalStress_Module_Manager manager = HorizontalStress_Module_Manager.getInstance(desc.getUID(), "w1", "wb1");
        List<DataSeries> stresses = Xkria_Log_Plot_Manager.getInstance().getTrackSeries(manager.createHorizontalStressChartPanel());
        DataSeries regime = Xkria_Log_Plot_Manager.getInstance().getTrackSeries(manager.createTectoniRegimeChartPanel()).get(0);

        // 2000 ft, as EMW: Shmin = v / (1 - v) * (Sv - Pp) + Pp with a Biot coefficient of 1; SHmax of its log
        double nu = poissonsRatio(90);
        double shmin = nu / (1 - nu) * (2000 * G * Z2 - 1000 * PSI) + 1000 * PSI;
        // Dividing by g times depth turns Pa into an equivalent mud weight in kg/m3, so the stress
        // tracks hold EMW rather than pressure.
        assertEquals(shmin / (G * Z2), valueAt(stresses.get(0), Z2), 1e-6);
        assertEquals(2500 * PSI / (G * Z2), valueAt(stresses.get(1), Z2), 1e-6);
        // normal (SHmax below Sv), strike-slip, reverse (the Shmin log above Sv)
        assertEquals(1, valueAt(regime, Z1), 1e-9);
        assertEquals(2, valueAt(regime, Z2), 1e-9);
        assertEquals(3, valueAt(regime, Z3), 1e-9);
    }
}
