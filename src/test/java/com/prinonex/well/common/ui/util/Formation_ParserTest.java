/*
 * Checks Formation_Parser.getFormationTops on a whitespace-separated file whose picks follow an
 * END HEADER line. A quoted horizon name stays one field, and a non-numeric depth reads as 0. A
 * missing file gives an empty list, and a quote left open at the end of a line does not swallow
 * the lines after it.
 */
package com.prinonex.well.common.ui.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class Formation_ParserTest {

    @Test
    void readsThePicksAfterTheHeader(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("tops.txt");
        // In the first row the quoted "Horizon A" is one field, so the measured depth 1510 and
        // azimuth 120 keep their columns. In the second row an x stands where the real depth goes.
        Files.writeString(file, "# export\nX Y Z\nEND HEADER\n"
                + "10.5 20.25 1500 1.2 Top \"Horizon A\" Well-1 HA 1510 PickA JD 3.5 120\n"
                + "1 2 x 4 Base HorizonB Well-1 HB 1600 PickB JD 1 2\n");

        List<XKria_Formation_Importer_Obj> tops = Formation_Parser.getFormationTops(file.toFile(), "\\s+");

        assertEquals(2, tops.size());
        assertEquals("Horizon A", tops.get(0).getHorizonName());
        assertEquals(1510, tops.get(0).getMeasureDepth());
        assertEquals(120, tops.get(0).getAzimuth());
        // The x in the depth column becomes a real depth of 0 instead of dropping the row.
        assertEquals(0, tops.get(1).getRealDepth());
        assertEquals("HB", tops.get(1).getSymbol());
        // A file that does not exist gives an empty list, not an exception.
        assertTrue(Formation_Parser.getFormationTops(new File(dir.toFile(), "none.txt"), ",").isEmpty());
    }

    @Test
    void aQuoteLeftOpenAtTheEndOfALineKeepsTheLinesAfterIt(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("tops.txt");
        Files.writeString(file, "END HEADER\n"
                + "1 2 1500 0 Top \"Horizon A\n"
                + "1 2 1600 0 Base HorizonB Well-1 HB 1610\n");

        List<XKria_Formation_Importer_Obj> tops = Formation_Parser.getFormationTops(file.toFile(), "\\s+");

        assertEquals(2, tops.size());
        assertEquals(1610, tops.get(1).getMeasureDepth());
    }
}
