/*
 * Checks that a QRA module set up for one case shows only that case's logs on its input track. The
 * wellbore is created with a descriptor list naming the QRA manager, with uid qra.pp and a
 * Pressure input. The provider is reset afterwards, so the descriptors are read from this
 * wellbore.
 */
package com.prinonex.xkria.qra.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class QRA_Module_ManagerTest {

    @Test
    void theInputTrackShowsTheLogsOfTheCase(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        PB_WellBore_IO_Manager.getInstance(fx.path).addWellBoreToWell(fx.name, "w1", "wb1", "Main bore",
                "<moduleDescriptors><module><uid>qra.pp</uid><managerClassName>" + QRA_Module_Manager.class.getName()
                + "</managerClassName><param>qra.pp</param><param>pore pressure</param><input>Pressure</input></module></moduleDescriptors>");
        DataFlowProvider.reset();
        fx.addLog("Low_PP", "Pressure", 1000, 400, 2000, 900);
        fx.addLog("High_PP", "Pressure", 1000, 600, 2000, 1100);
        fx.addLog("GR", "Gamma Ray", 1000, 50);

        List<DataSeries> shown = Xkria_Log_Plot_Manager.getInstance().getTrackSeries(
                QRA_Module_Manager.getInstance("qra.pp", "pore pressure", "w1", "wb1", "High").createInputChartPanelWithID(null));

        // Of the three logs only High_PP matches the High case; Low_PP belongs to the other case,
        // and GR is not a pressure log.
        assertEquals(1, shown.size());
        assertEquals("High_PP", shown.get(0).getKey());
        assertEquals(1100, shown.get(0).getX(1).doubleValue(), 1e-9);
    }
}
