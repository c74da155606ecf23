/*
 * Drives the performance dialog's three duplication handlers one after another on one fixture
 * project and counts what each leaves in the project file. Each press writes a count into the
 * dialog's private text field and then calls the matching private handler by reflection with a
 * null event, on the test thread. The wellbore copies, log copies and well copies are each counted
 * through their IO manager.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The performance dialog copies a well, a wellbore or a log as many times as asked. */
class PerformanceTestDialogTest {

    /**
     * Reads a private field of the exact runtime class; inherited fields are not found by
     * getDeclaredField.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Sets the count text first, because the handler reads that field when it runs; the handler
     * gets a null event.
     */
    private static void press(Object o, String count, String field, String handler) throws Exception {
        ((JTextField) field(o, field)).setText(count);
        Method m = o.getClass().getDeclaredMethod(handler, java.awt.event.ActionEvent.class);
        m.setAccessible(true);
        m.invoke(o, (Object) null);
    }

    @Test
    void copiesWellsWellboresAndLogs(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        p.addLog("GR", "Gamma Ray", 1000, 45, 1001, 60, 1002, 52, 1003, 50);
        PerformanceTestDialog dialog = new PerformanceTestDialog(null, false);

        // Two wellbore copies plus the fixture's own wellbore make three.
        press(dialog, "2", "noOfLogTF1", "startDuplicationWellboreActionPerformed");
        assertEquals(3, PB_WellBore_IO_Manager.getInstance(p.path).getWellboreNodesList(p.path, p.name, "w1").size());

        // One copy of the single "GR" log gives two logs on the fixture wellbore.
        press(dialog, "1", "noOfLogTF", "startDuplicationLogActionPerformed");
        List<String> logs = PB_Log_IO_Manager.getInstance(p.path).getLogList(p.name, "w1", p.wellboreId);
        assertEquals(2, logs.size(), logs.toString());

        // Three well copies plus "w1" make four wells, and at least one of them must carry the
        // name "Well 13".
        press(dialog, "3", "noOfWellsTF", "startDuplicationActionPerformed");
        PB_Well_IO_Manager wells = PB_Well_IO_Manager.getInstance(p.path);
        List<String> uids = wells.getWellNodesList(p.path, p.name);
        assertEquals(4, uids.size());
        assertTrue(uids.stream().anyMatch(uid -> "Well 13".equals(wells.getWellName(p.name, uid))));
        dialog.dispose();
    }
}
