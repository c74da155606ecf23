/*
 * Checks that the table of the export dialog lists a wellbore's logs with name, first depth, last
 * depth, curve unit and depth unit, and that it is empty for an unknown wellbore.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.well.common.ui.ProjectFixture;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ExportWellboreLogsTest {

    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            // Depth-first search of the component tree that returns the first JTable found, or
            // null when there is none.
            JTable t = child instanceof JTable ? (JTable) child : child instanceof Container ? table((Container) child) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    void listsTheWellboreLogsWithTheirDepthRangeAndUnits(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        // Three samples, so the listed range runs from the first depth, 1000, to the last, 1001.
        p.addLog("GR", "Gamma Ray", 1000, 45, 1000.5, 60, 1001, 52);

        ExportWellboreLogs dialog = new ExportWellboreLogs(null, false, "w1", p.wellboreId);
        JTable logs = table(dialog.getContentPane());

        assertEquals(1, logs.getRowCount());
        assertEquals("GR", logs.getValueAt(0, 0));
        // Depths are shown as the string form of a double.
        assertEquals("1000.0", logs.getValueAt(0, 1));
        assertEquals("1001.0", logs.getValueAt(0, 2));
        assertEquals("gAPI", logs.getValueAt(0, 3));
        assertEquals("ft", logs.getValueAt(0, 4));
        assertEquals(0, table(new ExportWellboreLogs(null, false, "w1", "other").getContentPane()).getRowCount());
        dialog.dispose();
    }
}
