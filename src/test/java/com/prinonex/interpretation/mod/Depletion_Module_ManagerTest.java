/*
 * Checks that the depletion manager takes its depleted pressure from the log named Depleted
 * Pressure and not from the Formation Pressure log, with depth converted from ft to m and pressure
 * from psi to Pa.
 */
package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.prinonex.interpretation.mod.PressureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class Depletion_Module_ManagerTest {

    @Test
    void depletedPressureIsThatOfTheDepletedPressureLogs(@TempDir Path dir) throws Exception {
        ProjectFixture fx = project(dir);
        fx.addLog("Depleted Pressure", "Pressure", 2000, 1500, 2500, 1400);
        fx.addLog("Formation Pressure", "Pressure", 2000, 1800);

        DataSeries depleted = Depletion_Module_Manager.getInstance("w1", "wb1").getDepletedPressure();

        assertEquals(2, depleted.getItemCount());
        // The second point, 1400 psi at 2500 ft, is looked up at 762 m and compared in Pa.
        assertEquals(1400 * 6894.757293168361, Interpretation_Module_Manager.valueAt(depleted, 2500 * 0.3048), 1e-6);
    }
}
