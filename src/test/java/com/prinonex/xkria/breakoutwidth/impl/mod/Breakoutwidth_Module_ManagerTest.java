/*
 * Stores pore pressure, maximum horizontal stress and mud weight logs over the shared density and
 * sonic logs from PressureTestSupport. It then checks the module's breakout width at depth Z2
 * against the same Kirsch hoop-stress solution worked out in the test.
 */
package com.prinonex.xkria.breakoutwidth.impl.mod;

import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.valueAt;
import static com.prinonex.interpretation.mod.PressureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class Breakoutwidth_Module_ManagerTest {

    /**
     * Pascals per psi, which turns the psi values of the pressure logs into Pa.
     */
    private static final double PSI = 6894.757293168361;

    @Test
    void breakoutWidthWhereTheKirschHoopStressExceedsTheUcs(@TempDir Path dir) throws Exception {
        ProjectFixture fx = project(dir);
        densityAndSonic(fx);
        fx.addLog("PP", "Pressure", 1000, 500, 2000, 1000, 3000, 1500);
        fx.addLog("SHmax", "Pressure", 1000, 1000, 2000, 2500, 3000, 4500);
        fx.addLog("Mud Weight", "emw", 1000, 9.0, 3000, 9.0);

        double width = valueAt(Breakoutwidth_Module_Manager.getInstance("w1", "wb1").getBreakoutWidth(), Z2);

        // 2000 ft: the effective hoop stress exceeds the UCS where cos 2t <= x; the width is 180 - acos x
        double nu = poissonsRatio(90);
        double pp = 1000 * PSI;
        // Minimum horizontal stress from the uniaxial-strain form nu/(1-nu)·(S - Pp) + Pp, with S
        // taken as 2000·G·Z2.
        double shmin = nu / (1 - nu) * (2000 * G * Z2 - pp) + pp;
        double shmax = 2500 * PSI;
        // Mud pressure at Z2 from the constant 9.0 mud weight stored in the log.
        double pw = 9 * 119.82642731689663 * G * Z2;
        double x = (shmax + shmin - 2 * pp - (pw - pp) - ucs(90)) / (2 * (shmax - shmin));
        // x inside (-1, 1) keeps acos defined, so the width lies strictly between 0 and 180
        // degrees.
        assertTrue(x > -1 && x < 1);
        assertEquals(180 - Math.toDegrees(Math.acos(x)), width, 1e-6);
    }
}
