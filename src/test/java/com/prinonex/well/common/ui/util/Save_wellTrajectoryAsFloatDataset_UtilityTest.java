/*
 * Checks writing a WITSML trajectory into the project file as a float table named
 * trajectory_datatable under the fixture's wellbore. Each station becomes one row of seven floats
 * holding its MD, its TVD and its dogleg severity. A DLS text that does not read as a number
 * becomes -999. The table also gets attributes for the DLS column and the trajectory name, and
 * writing the same trajectory twice still leaves two rows.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.ObjTrajectory;

import static org.junit.jupiter.api.Assertions.*;

class Save_wellTrajectoryAsFloatDataset_UtilityTest {

    /**
     * Builds a station with fixed inclination, azimuth and displacements, so only the MD, TVD and
     * DLS text differ between rows.
     */
    private static CsTrajectoryStation station(double md, double tvd, String dls) {
        CsTrajectoryStation s = CsTrajectoryStation.Factory.newInstance();
        s.addNewMd().setDoubleValue(md);
        s.setTvd(null);
        s.addNewIncl().setDoubleValue(2);
        s.addNewAzi().setDoubleValue(45);
        s.addNewDispNs().setDoubleValue(1.5);
        s.addNewDispEw().setDoubleValue(-1.5);
        // DLS is set as text: "0.3" is expected to read as 0.3 and "INF" as -999.
        s.addNewDls().setStringValue(dls);
        org.witsml.schemas.x1Series.WellVerticalDepthCoord t = org.witsml.schemas.x1Series.WellVerticalDepthCoord.Factory.newInstance();
        t.setDoubleValue(tvd);
        s.setTvd(t);
        return s;
    }

    @Test
    void stationsBecomeARowEachOfTheTrajectoryTable(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        ObjTrajectory trajectory = ObjTrajectory.Factory.newInstance();
        trajectory.setName("Survey A");
        trajectory.setTrajectoryStationArray(new CsTrajectoryStation[]{station(100, 99.5, "0.3"), station(200, 198, "INF")});

        Save_wellTrajectoryAsFloatDataset_Utility.getInstance().writeTrajectoryToHDFAsFloatDataset(trajectory);
        // The second write of the same trajectory must leave two rows, not four, so the table is
        // replaced rather than added to.
        Save_wellTrajectoryAsFloatDataset_Utility.getInstance().writeTrajectoryToHDFAsFloatDataset(trajectory);

        String table = p.wellborePath() + "/trajectory_datatable";
        H5File file = p.project.getHdfFile();
        H5ScalarDS ds = (H5ScalarDS) file.get(table);
        // Two stations give a table of 2 rows by 7 columns.
        assertArrayEquals(new long[]{2, 7}, ds.getDims());
        // Values come back row by row, so row r and column c sit at r*7+c. 13 is row 1, column 6,
        // the DLS of the "INF" station.
        float[] values = (float[]) ds.read();
        assertEquals(100f, values[0]);
        assertEquals(99.5f, values[1]);
        assertEquals(0.3f, values[6]);
        assertEquals(-999f, values[13]);
        assertEquals("7", PrinonexHDF_FileIO2.getAttributeForKey(p.path, table, "DLS"));
        assertEquals("Survey A", PrinonexHDF_FileIO2.getAttributeForKey(p.path, table, "Trajectory Name"));
    }
}
