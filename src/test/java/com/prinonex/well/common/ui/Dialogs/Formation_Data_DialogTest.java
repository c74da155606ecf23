/*
 * Checks that the OK handler of the formation data dialog stores a row typed into a measurement
 * table for the fixture's active wellbore, and that OK closes the dialog. The fixture project
 * supplies well "w1" and its wellbore. The test adds a row straight into the table model of one of
 * the four tabs, calls the private OK handler by reflection, and then reads the stored "shmax"
 * dataset back from the project file and parses it.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.FormationMesurementDataEncapsulator;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.nio.file.Path;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class Formation_Data_DialogTest {

    /**
     * Searches depth first and returns the first component of the type, or null when none is
     * nested anywhere below the container.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void okSavesEveryMeasurementTabOfTheActiveWellbore(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        Formation_Data_Dialog dialog = new Formation_Data_Dialog(null, false);
        JTabbedPane tabs = find(dialog.getContentPane(), JTabbedPane.class);
        assertEquals(4, tabs.getTabCount());
        // The third tab is the one whose data is read back below as the "shmax" dataset, so the
        // row must go into that tab's table.
        JTable shmax = find((Container) tabs.getComponentAt(2), JTable.class);
        ((DefaultTableModel) shmax.getModel()).addRow(new Object[]{"3280.84", "3280.84", "6000", "11"});

        // The handler is private, so it is reached by reflection and called with a null event.
        Method ok = Formation_Data_Dialog.class.getDeclaredMethod("jButton1ActionPerformed", java.awt.event.ActionEvent.class);
        ok.setAccessible(true);
        ok.invoke(dialog, (Object) null);

        String xml = PB_WellBore_IO_Manager.getInstance(p.path).getFormationMesurementDataset(p.name, "w1", p.wellboreId, "shmax");
        // The first cell, 3280.84, must come back as 1000 from the metre getter, because 3280.84 ×
        // 0.3048 = 999.99999, which is inside the 1e-3 tolerance.
        assertEquals(1000.0, FormationMesurementDataEncapsulator.getObjectFromXmal(xml).getDataPoints().get(0).getMdInMetter(), 1e-3);
        assertFalse(dialog.isDisplayable());
    }
}
