/*
 * Checks duplicating a well together with its logs and rock types in the project HDF file. Three
 * logs are written under wb1, one of them nested in a run group, and a rock_types string names the
 * source well. After the well is copied, getLogList is expected to give new uids to the logs that
 * carry the full attribute set and to keep the uid of a log that has only two attributes.
 * duplicate_rock_type_xml is then expected to rewrite the well named in the copy's rock_types,
 * while the source well's logs keep their uids.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import ncsa.hdf.object.h5.H5File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class Duplicate_well_UtilityTest {

    /**
     * Attribute names in a fixed order; log() pairs the first values.length of them with the given
     * values.
     */
    private static final String[] KEYS = {"uid", "hdf_datatype", "data.source", "datatype", "data.category", "xunit.category", "yunit.category"};

    private static void log(H5File file, String path, String... values) throws Exception {
        H5_StringDataset_Example.createDataset(file, path, "<log/>");
        // copyOf cuts the keys to the number of values. With two values only uid and hdf_datatype
        // are written.
        PrinonexHDF_FileIO2.addAttributeToNode(file, path, java.util.Arrays.copyOf(KEYS, values.length), values);
    }

    @Test
    void copiedWellGetsNewLogIdsAndItsOwnIdsInRockTypes(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        H5File file = p.project.getHdfFile();
        String wb = p.wellborePath();
        log(file, wb + "/Logs/GR", "11", "float", "imported", "depth", "gamma", "gAPI", "m");
        // A log nested in a run group shows that logs below subgroups are reached as well.
        log(file, wb + "/Logs/run1/run1_DT", "12", "float", "imported", "depth", "sonic", "us/ft", "m");
        // Only uid and hdf_datatype are set here, and the test expects this log to keep uid 13 in
        // the copy.
        log(file, wb + "/Logs/short", "13", "float");
        H5_StringDataset_Example.createDataset(file, wb + "/rock_types", "<rocks well=\"w1\" wellbore=\"wb1\"/>");

        // The returned id of the new well builds the paths of the copy below.
        String copy = PB_Well_IO_Manager.getInstance(p.path).duplicateWellWithUid(p.name, "w1", "Well 1 copy");
        Duplicate_well_Utility utility = Duplicate_well_Utility.getInstance();
        utility.getLogList(p.path, PB_WellBore_IO_Manager.getInstance(p.path), copy, "wb1");
        // Passes the copy's well and wellbore first, then the source well and wellbore. The test
        // expects well="w1" to become the copy's id.
        utility.duplicate_rock_type_xml(p.path, copy, "wb1", "w1", "wb1");

        String copied = "/" + p.name + "/Wells/" + copy + "/Wellbores/wb1";
        String grUid = PrinonexHDF_FileIO2.getAttributeForKey(p.path, copied + "/Logs/GR", "uid");
        assertNotEquals("11", grUid);
        assertNotEquals("12", PrinonexHDF_FileIO2.getAttributeForKey(p.path, copied + "/Logs/run1/run1_DT", "uid"));
        assertEquals("gamma", PrinonexHDF_FileIO2.getAttributeForKey(p.path, copied + "/Logs/GR", "data.category"));
        assertEquals("13", PrinonexHDF_FileIO2.getAttributeForKey(p.path, copied + "/Logs/short", "uid"));
        // The source well's GR keeps uid 11, so the source logs are not changed.
        assertEquals("11", PrinonexHDF_FileIO2.getAttributeForKey(p.path, wb + "/Logs/GR", "uid"));
        assertEquals("Well 1 copy", PB_Well_IO_Manager.getInstance(p.path).getObjWell(p.name, copy).getName());
        assertEquals("<rocks well=\"" + copy + "\" wellbore=\"wb1\"/>", PrinonexHDF_FileIO2.getDatasetasString(p.path, copied + "/rock_types"));
    }
}
