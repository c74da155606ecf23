/*
 * Stores formation tops on two wellbores and a gamma ray log on the first. It checks that the tie
 * points come only from tops both wellbores share, and that stretch moves depths piecewise:
 * shifted outside the ties and scaled between them, with the log values kept. An empty tie list is
 * rejected.
 */
package com.prinonex.xkria.depthstretching.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Depth_Stretching_Module_ManagerTest {

    /** Formation tops XML; names and top MDs in m alternate. */
    private static String tops(Object... nameAndTop) {
        ObjFormationMarkers markers = ObjFormationMarkers.Factory.newInstance();
        // Integer division drops an unpaired trailing name.
        ObjFormationMarker[] array = new ObjFormationMarker[nameAndTop.length / 2];
        for (int i = 0; i < array.length; i++) {
            array[i] = ObjFormationMarker.Factory.newInstance();
            array[i].setName((String) nameAndTop[2 * i]);
            // Each top is cast to Double, so callers pass double literals such as 304.8.
            array[i].addNewMdTopSample().setDoubleValue((Double) nameAndTop[2 * i + 1]);
        }
        markers.setFormationMarkerArray(array);
        return markers.xmlText();
    }

    @Test
    void aLogIsStretchedBetweenTheTopsBothWellboresHave(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        PB_WellBore_IO_Manager wellbores = PB_WellBore_IO_Manager.getInstance(p.path);
        wellbores.addWellBoreToWell(p.name, "w1", "wb2", "Sidetrack", null);
        // source wb1: A at 1000 ft, B at 2000 ft; target wb2: A at 1500 ft, B at 3500 ft
        wellbores.addFormationToWellBore(p.name, "w1", "wb1", tops("A", 304.8, "C", 400.0, "B", 609.6), "false");
        // wb2 has no top C, so only A and B can pair up as tie points.
        wellbores.addFormationToWellBore(p.name, "w1", "wb2", tops("A", 457.2, "B", 1066.8), "false");
        // GR at 500 to 2500 ft in steps of 500, with values 10 to 50.
        String gr = p.addLog("GR", "Gamma Ray", 500, 10, 1000, 20, 1500, 30, 2000, 40, 2500, 50);

        XKria_Depth_Stretching_Module_Manager manager = XKria_Depth_Stretching_Module_Manager.getInstance("w1", "wb2");
        List<double[]> ties = manager.getTiePoints("w1", "wb1");
        // One tie for A and one for B.
        assertEquals(2, ties.size());
        DataSeries source = PB_Log_IO_Manager.getInstance(p.path).getDataSeriesForLogID(p.name, "w1", "wb1", gr);
        DataSeries stretched = manager.stretch(source, ties, "GR_wb1");
        String uid = manager.saveLog(stretched);

        // 1500 ft lies halfway from A to B on the source, so it maps halfway from 1500 to 3500 on
        // the target, to 2500.
        DataSeries stored = PB_Log_IO_Manager.getInstance(p.path).getDataSeriesForLogID(p.name, "w1", "wb2", uid);
        // above A shifted by +500 ft, between A and B stretched by 2, below B shifted by +1500 ft
        assertArrayEquals(new double[]{1000, 1500, 2500, 3500, 4000}, stored.getYArray(), 1e-6);
        // Only depths move; the values stay in order.
        assertArrayEquals(new double[]{10, 20, 30, 40, 50}, stored.getXArray(), 1e-9);
        // An empty tie list is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> manager.stretch(source, List.of(), "none"));
    }
}
