/*
 * Checks the Eaton pore pressure that the calculation manager derives from the DT sonic log. The
 * overburden comes from the density log and the hydrostatic pressure from fresh water, both set up
 * by PressureTestSupport.
 */
package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.prinonex.interpretation.mod.PressureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class PorePressureCalculation_Module_ManagerTest {

    @Test
    void eatonPorePressureFromTheSonicAndItsNormalCompactionTrend(@TempDir Path dir) throws Exception {
        ProjectFixture fx = project(dir);
        densityAndSonic(fx);

        DataSeries pp = PorePressureCalculation_Module_Manager.getInstance("w1", "wb1").getPorePressures().get(0);

        // at 3000 ft: the trend of DT is the geometric mean times sqrt(70 / 100)
        double normal = Math.cbrt(100 * 90 * 70) * Math.sqrt(0.7);
        // Overburden of 2000 kg/m3 rock over 914.4 m, in Pa.
        double sv = 2000 * G * Z3;
        double ph = 1000 * G * Z3;
        assertEquals("Eaton DT", pp.getKey());
        // Eaton with exponent 3: overburden minus (overburden minus hydrostatic) times (trend DT /
        // measured DT) cubed, where the measured DT is 70 at 3000 ft.
        assertEquals(sv - (sv - ph) * Math.pow(normal / 70, 3), Interpretation_Module_Manager.valueAt(pp, Z3), 1e-3);
    }
}
