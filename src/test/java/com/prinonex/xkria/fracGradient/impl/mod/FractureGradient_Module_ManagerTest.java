/*
 * Builds a temporary project with density and sonic logs plus a pore pressure log. It then asks
 * the fracture gradient module for its curve and checks the value at Z2 against Eaton's relation
 * Fg = v / (1 - v) * (Sv - Pp) + Pp, with Sv taken as 2000 kg/m3 times g times depth.
 */
package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.valueAt;
import static com.prinonex.interpretation.mod.PressureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class FractureGradient_Module_ManagerTest {

    @Test
    void eatonFractureGradientFromOverburdenPorePressureAndPoissonsRatio(@TempDir Path dir) throws Exception {
        ProjectFixture fx = project(dir);
        densityAndSonic(fx);
        fx.addLog("Pore Pressure", "Pressure", 2000, 1000, 3000, 1500);

        double fg = valueAt(FractureGradient_Module_Manager.getInstance("w1", "wb1").getFractureGradient(), Z2);

        // 1000 psi, the log's 2000 ft sample, converted to Pa.
        double pp = 1000 * 6894.757293168361;
        double nu = poissonsRatio(90);
        assertEquals(nu / (1 - nu) * (2000 * G * Z2 - pp) + pp, fg, 1e-3);
    }
}
