/*
 * Checks how the interpretation manager builds the hydrostatic pressure of the normally pressured
 * area from two inputs: the well's extra information, serialized by the JAXB converter, and an air
 * gap string passed beside it. The manager is fetched by module key, unit category, well and
 * wellbore, and then given those settings. It is then either calculated directly, giving pressure
 * in Pa, or asked for its input track, whose Hydrostatic Pressure series is in EMW. Both
 * singletons are reset first so module state from other tests cannot change the results.
 */
package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.nio.file.Path;
import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class Interpretation_Module_ManagerTest {

    @Test
    void normallyPressuredAreaIsTheWaterColumnBelowTheAirGap(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        DataFlowProvider.reset();
        Interpretation_Module_Manager.reset();
        fx.addLog("Mud Weight", "emw", 1000, 9.0, 2000, 9.5);
        Well_Ext_Info info = new Well_Ext_Info();
        info.setWaterDensity("1.05");
        info.setWaterDensityUnit("g/cm3");
        info.setAirGap("100");
        info.setAirGapUnit("ft");

        // as the well actions do: the air gap in metres overrides that of the extra information
        Interpretation_Module_Manager manager = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", "w1", "wb1");
        manager.updateNormallyPressSettings(JAXBContext_Converter.getObjectInfoAsString(info), "50");
        manager.CalculateNormallyPressArea();
        // 1050 kg/m3 * g * (2000 ft - 50 m)
        assertEquals(1050 * 9.80665 * (609.6 - 50), Interpretation_Module_Manager.valueAt(manager.getHydrostaticPressure(), 609.6), 1e-6);

        // as the template loads it: the input track shows it as EMW, 1050 * (TVD - air gap) / TVD
        manager.updateNormallyPressSettings(JAXBContext_Converter.getObjectInfoAsString(info), "");
        // With an empty air gap string, the 100 ft of the extra information applies instead.
        ChartPanel track = manager.createInputChartPanel2();
        DataSeries hydrostatic = Xkria_Log_Plot_Manager.getInstance().getTrackSeries(track).stream()
                .filter(s -> s.getKey().equals("Hydrostatic Pressure")).findFirst().get();
        assertEquals("emw", hydrostatic.getXunits().getCategory());
        // At 1000 ft (304.8 m): 1050 * 900 / 1000 = 945 kg/m3.
        assertEquals(1050 * (1000 - 100) / 1000.0, Interpretation_Module_Manager.valueAt(hydrostatic, 304.8), 1e-9);
        // At 2000 ft (609.6 m): 1050 * 1900 / 2000 = 997.5 kg/m3.
        assertEquals(1050 * (2000 - 100) / 2000.0, Interpretation_Module_Manager.valueAt(hydrostatic, 609.6), 1e-9);
    }
}
