/*
 * Generates logs for the fixture's wellbore from a depth equation and from a few points, saves one
 * and reads it back from the file. It also checks the expression parser on a malformed expression
 * and on the precedence of unary minus against powers.
 */
package com.prinonex.xkria.datagenerator.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DataGenerator_Module_ManagerTest {

    @Test
    void logsMadeFromAnEquationAndFromPointsAreStoredInTheWellbore(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        WellSurveyDataObject.getInstance().removeWellPath("wb1");
        DataGenerator_Module_Manager manager = DataGenerator_Module_Manager.getInstance("w1", "wb1");
        UOM density = UOMRegistry.getUnitCategoryForName("Density").getUom();
        UOM depth = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();

        // Depths 1000, 1010 and 1020 (step 10); 2·(d-1000)/100 gives 0, 0.2 and 0.4, and
        // ln(exp(1.5)) adds 1.5, giving 1.5, 1.7 and 1.9.
        DataSeries rhob = manager.generateFromEquation("RHOB", density, depth, 1000, 1020, 10, "2 * (depth - 1000) / 100 + ln(exp(1.5))");
        String uid = manager.saveLog(rhob);
        DataSeries stored = PB_Log_IO_Manager.getInstance(p.path).getDataSeriesForLogID(p.name, "w1", "wb1", uid);
        assertEquals(3, stored.getItemCount());
        assertEquals(1.5, stored.getX(0).doubleValue(), 1e-9);
        assertEquals(1.7, stored.getX(1).doubleValue(), 1e-9);
        assertEquals(1.9, stored.getX(2).doubleValue(), 1e-9);
        assertEquals(1020, stored.getY(2).doubleValue(), 1e-9);
        // The stored log keeps the Density category of its value unit.
        assertEquals("Density", stored.getXunits().getCategory());

        // Depths 950 to 1150 in steps of 50 give five samples: 950 lies before the first point and
        // keeps its value 1, 1050 interpolates to 1.5, and 1150 lies past the last point and keeps
        // 2.
        DataSeries points = manager.generateFromValues("NPHI", density, depth, 950, 1150, 50, new double[]{1000, 1100}, new double[]{1, 2});
        assertArrayEquals(new double[]{1, 1, 1.5, 2, 2}, points.getXArray(), 1e-9);
        // An unclosed parenthesis is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> manager.generateFromEquation("X", density, depth, 0, 10, 5, "2 * (depth"));
    }

    @Test
    void aPowerBindsTighterThanALeadingMinus(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        WellSurveyDataObject.getInstance().removeWellPath("wb1");
        UOM depth = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();

        DataSeries log = DataGenerator_Module_Manager.getInstance("w1", "wb1").generateFromEquation("X",
                UOMRegistry.getUnitCategoryForName("Density").getUom(), depth, 10, 10, 1, "-depth^2 + 2^-1");

        // At depth 10, -depth^2 is -(10^2) = -100 and 2^-1 is 0.5, giving -99.5; binding the minus
        // first would give 100.5.
        assertEquals(-99.5, log.getX(0).doubleValue(), 1e-9);
    }
}
