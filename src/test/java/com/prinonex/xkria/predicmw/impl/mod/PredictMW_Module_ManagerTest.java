/*
 * Checks the mud weight window from the prediction module at 2000 ft. Series 0 is pore pressure
 * and series 1 is collapse pressure. Series 2, the lower bound, is the larger of those two. Series
 * 3, the upper bound, equals the uniaxial-strain Shmin.
 */
package com.prinonex.xkria.predicmw.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.prinonex.interpretation.mod.Interpretation_Module_Manager.valueAt;
import static com.prinonex.interpretation.mod.PressureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class PredictMW_Module_ManagerTest {

    private static final double PSI = 6894.757293168361;

    @Test
    void windowFromTheHigherOfPorePressureAndCollapseUpToTheFractureGradient(@TempDir Path dir) throws Exception {
        ProjectFixture fx = project(dir);
        densityAndSonic(fx);
        fx.addLog("PP", "Pressure", 1000, 500, 2000, 1000, 3000, 1500);
        fx.addLog("SHmax", "Pressure", 1000, 1000, 2000, 2500, 3000, 4500);

        List<DataSeries> window = PredictMW_Module_Manager.getInstance("w1", "wb1").getMudWeightWindow();

        // 2000 ft: collapse where the hoop stress in the Shmin direction reaches the UCS
        double nu = poissonsRatio(90);
        double pp = 1000 * PSI;
        double shmin = nu / (1 - nu) * (2000 * G * Z2 - pp) + pp;
        // At the wall in the Shmin direction the hoop stress is 3 SHmax - Shmin - Pw. Setting
        // that, less Pp, equal to UCS gives this Pw.
        double collapse = 3 * 2500 * PSI - shmin - pp - ucs(90);
        assertEquals(pp, valueAt(window.get(0), Z2), 1e-6);
        assertEquals(collapse, valueAt(window.get(1), Z2), 1e-3);
        assertEquals(Math.max(collapse, pp), valueAt(window.get(2), Z2), 1e-3);
        assertEquals(shmin, valueAt(window.get(3), Z2), 1e-3);
    }
}
