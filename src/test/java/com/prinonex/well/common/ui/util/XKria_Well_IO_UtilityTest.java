/*
 * Creates a well node in the project's HDF file for a new well and reads it back through the well
 * IO manager. The check covers the node list beside the fixture's existing well, the stored name,
 * the WITSML well XML, and a metadata attribute on the well's Wellbores group.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.ObjWell;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Well_IO_UtilityTest {

    @Test
    void newWellNodeHoldsTheActiveWellInTheFile(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid("w2");
        well.setName("Well 2");
        p.project.addWell(well);

        XKria_Well_IO_Utility.createWellNodeInHDF(well, p.name, p.path, "Well 2");

        PB_Well_IO_Manager wells = PB_Well_IO_Manager.getInstance(p.path);
        // The fixture's file already holds "w1", so the new node comes after it in the list.
        assertEquals(java.util.List.of("w1", "w2"), wells.getWellNodesList(p.path, p.name));
        assertEquals("Well 2", wells.getWellName(p.name, "w2"));
        assertEquals("Well 2", ObjWell.Factory.parse(wells.getWellInfo(p.name, "w2")).getName());
        assertEquals("Well Bores Meta Data", PrinonexHDF_FileIO2.getAttributeForKey(p.path, "/" + p.name + "/Wells/w2/Wellbores", "metadata"));
        // An unknown well uid gives null instead of an exception.
        assertNull(wells.getWellInfo(p.name, "missing"));
    }
}
