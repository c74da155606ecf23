/*
 * Checks the well registry's lookups. Registering a name a second time, with its case changed and
 * spaces around it, is expected to return the same uid. A wellbore stored through
 * updateWellBoreByUniqueID is expected to be found by name, by id and in the well's list.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.scanner.db.dataorg.DB_WellBore;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The well registry keeps a well's uid, and its wellbores, for every project that names the well. */
class PB_Well_Data_Scanner_UtilityTest {

    @Test
    void aWellKeepsItsUidAndWellboresAcrossRegistrations() {
        // nanoTime keeps the name apart from any well that other runs have registered.
        String name = "Registry Well " + System.nanoTime();
        String uid = PB_Well_Data_Scanner_Utility.registerWellWithScanner(name);

        assertEquals(uid, PB_Well_Data_Scanner_Utility.registerWellWithScanner("  " + name.toLowerCase() + " "));
        assertEquals(uid, PB_Well_Data_Scanner_Utility.getWellByName(name).getWellUID());
        // The new well has no ST1 wellbore before one is stored.
        assertFalse(PB_Well_Data_Scanner_Utility.checkWellBoreExists(uid, "ST1"));

        DB_WellBore bore = new DB_WellBore();
        bore.setWellUID(uid);
        bore.setWellBoreUID("wb-" + uid);
        bore.setWellBoreName("ST1");
        // The wellbore is tied to the well by setWellUID and is later found by its name ST1.
        assertTrue(PB_Well_Data_Scanner_Utility.updateWellBoreByUniqueID(bore));

        assertEquals("wb-" + uid, PB_Well_Data_Scanner_Utility.getWellBoreByName(uid, "ST1"));
        assertTrue(PB_Well_Data_Scanner_Utility.checkWellBoreIDExists(uid, "wb-" + uid));
        assertEquals(1, PB_Well_Data_Scanner_Utility.getWellBores(uid).size());
        // A name that was never registered is reported as absent.
        assertFalse(PB_Well_Data_Scanner_Utility.checkWellExists("Never " + name));
    }
}
