/*
 * Checks how TableEditCalculationUtil.computeValues fills a survey row after one cell is edited.
 * The columns are MD, TVD, pressure, EMW and type. The wb1 well path maps MD 11000 to TVD 10000.
 * In "rft" mode a pressure gives an EMW and an EMW gives a pressure, both through the row's TVD.
 * The second test reads a TVD written with a German decimal comma.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import java.nio.file.Path;
import java.util.Locale;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class TableEditCalculationUtilTest {

    /**
     * Writes the value and selects that cell, so the selection marks the edited cell, then runs
     * the calculation with the MD, pressure and EMW unit categories.
     */
    private static void edit(CopyPasteTable table, int column, Object value, String panel) {
        table.setValueAt(value, 0, column);
        table.changeSelection(0, column, false, false);
        TableEditCalculationUtil.computeValues(table, UOMRegistry.getUnitCategoryForName("Measured Depth"),
                UOMRegistry.getUnitCategoryForName("Pressure"), UOMRegistry.getUnitCategoryForName("emw"), panel);
    }

    @Test
    void editedCellsFillTheirDependentColumns(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        // MD 0, 1000 and 11000 map to TVD 0, 1000 and 10000 in feet, so an MD of 11000 looks up
        // TVD 10000.
        WellSurveyDataObject.getInstance().setWellPathEncapsulator("wb1",
                new WellPathEncapsulator(new double[]{0, 1000, 11000}, new double[]{0, 1000, 10000}, "ft"));
        CopyPasteTable table = new CopyPasteTable();
        table.setModel(new DefaultTableModel(new Object[1][5], new Object[]{"MD", "TVD", "P", "EMW", "Type"}));

        edit(table, 0, "11000", "rft");
        assertEquals("10000", table.getValueAt(0, 1));
        edit(table, 2, "5000", "rft");
        // Pressure 5000 at TVD 10000 gives an EMW of 9.625, stored as a Double.
        assertEquals(9.625, (Double) table.getValueAt(0, 3), 1e-3);
        edit(table, 3, "10", "rft");
        // EMW 10 at TVD 10000 gives back pressure 5194.8052, the inverse of the step above: 5000 *
        // 10 / 9.625.
        assertEquals("5194.8052", table.getValueAt(0, 2));

        edit(table, 2, "1", "angle");
        // In "angle" mode the pressure edit leaves the EMW at the 10 entered before.
        assertEquals("10", table.getValueAt(0, 3));
        edit(table, 1, "x", "rft");
        // A non-numeric TVD leaves the MD at 11000.
        assertEquals("11000", table.getValueAt(0, 0));
    }

    @Test
    void emwIsComputedFromATvdWrittenInTheUsersLocale(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        // loaded first, so that its format keeps the locale the other cases run in
        Class.forName(TableEditCalculationUtil.class.getName());
        Locale locale = Locale.getDefault(Locale.Category.FORMAT);
        // Under the German format "8000,5" reads as 8000.5.
        Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY);
        try {
            CopyPasteTable table = new CopyPasteTable();
            table.setModel(new DefaultTableModel(new Object[][]{{null, "8000,5", null, null, null}}, new Object[]{"MD", "TVD", "P", "EMW", "Type"}));

            edit(table, 2, "5000", "rft");
            // EMW scales inversely with TVD: 9.625 at 10000 becomes 9.625 * 10000 / 8000.5, about
            // 12.03, at 8000.5.
            assertEquals(9.625 * 10000 / 8000.5, (Double) table.getValueAt(0, 3), 1e-3);
        } finally {
            // Put back in finally, so a failed assertion cannot leave other tests running in the
            // German format.
            Locale.setDefault(Locale.Category.FORMAT, locale);
        }
    }
}
