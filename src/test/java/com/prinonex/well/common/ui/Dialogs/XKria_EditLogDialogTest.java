/*
 * Checks the log edit dialog on the fixture's "GR" log, which holds the values 60, 90, 75 and 50
 * at depths 1000 to 4000. It covers saving edits into the log, saving them as a new log, smoothing
 * into a copy, and switching back from smoothing. Each test builds the dialog on the event thread
 * and calls its private handlers there. A timer, also on the event thread, records and closes
 * every message box the handlers raise, which lets a blocked modal call return. The stored results
 * are read back by log name and compared by their value (x) column.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.ObjLog;

import static org.junit.jupiter.api.Assertions.*;

/** Editing and smoothing a log of the wellbore in the dialog the data browser opens for it. */
class XKria_EditLogDialogTest {

    /**
     * JUnit injects a fresh temporary directory for each test, so every test gets its own project
     * file.
     */
    @TempDir
    Path dir;
    private ProjectFixture fx;
    /**
     * Uid of the "GR" log that addLog returns; the dialog is opened on it.
     */
    private String gr;
    private XKria_EditLogDialog dialog;
    /**
     * Message texts, in the order the answer timer closed their boxes; tests compare the whole
     * list.
     */
    private final List<String> messages = new ArrayList<>();
    private Timer answer;

    @BeforeEach
    void openDialog() throws Exception {
        fx = new ProjectFixture(dir);
        gr = fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90, 3000, 75, 4000, 50);
        // Sets the same "openingproject" value that the start leaves behind, as InstallerTest
        // checks.
        System.setProperty("openingproject", "false");
        ObjLog log = (ObjLog) PB_Data_Accessor.getInstance(fx.path).getObjectForUidByPath(gr, fx.wellboreId, ObjLog.class);
        // The dialog is built on the event thread and is not modal; the last argument is passed as
        // false.
        SwingUtilities.invokeAndWait(() -> dialog = new XKria_EditLogDialog(null, false, "w1", fx.wellboreId, gr, log, "GR", false));
        // Every 100 ms, on the event thread, this finds each showing JDialog that holds a
        // JOptionPane, records its message and disposes the dialog. That unblocks a handler that
        // is waiting on the box inside invokeAndWait.
        answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? SwingTestSupport.find(w, JOptionPane.class) : null;
                if (pane != null) {
                    messages.add(String.valueOf(pane.getMessage()));
                    w.dispose();
                }
            }
        });
        answer.start();
    }

    @AfterEach
    void closeDialog() {
        // The timer is stopped before the dialog is disposed so that it cannot keep polling
        // windows in later tests.
        answer.stop();
        dialog.dispose();
    }

    /**
     * Runs the named private handler on the event thread and waits for it. Checked reflection
     * failures are rethrown unchecked, because the Runnable cannot throw them.
     */
    private void press(String handler) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                SwingTestSupport.press(dialog, handler);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    /**
     * Looks the log up by name in the project file and returns null when no log has that name.
     */
    private DataSeries stored(String name) {
        PB_Log_IO_Manager logs = PB_Log_IO_Manager.getInstance(fx.path);
        String uid = logs.getLogUIDForLogName(fx.name, "w1", fx.wellboreId, name);
        return uid == null ? null : logs.getDataSeriesForLogID(fx.name, "w1", fx.wellboreId, uid);
    }

    /**
     * Collects the x values, which addLog fills with the log values; the y values are the depths.
     */
    private static List<Double> values(DataSeries series) {
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < series.getItemCount(); i++) {
            values.add(series.getX(i).doubleValue());
        }
        return values;
    }

    @Test
    void editedValuesAndRemovedRowsAreSavedIntoTheLogOnOk() throws Exception {
        JTable table = SwingTestSupport.find(dialog, JTable.class);
        assertEquals(4, table.getRowCount());
        // Cell (1, 2) holds the value at depth 2000, which changes from 90 to 95; row 3, the value
        // 50, is then removed.
        table.setValueAt("95", 1, 2);
        table.setRowSelectionInterval(3, 3);
        press("removeButtonActionPerformed");
        press("btnApplyActionPerformed");
        press("btnOkActionPerformed");

        assertTrue(dialog.isIsOk());
        // Only the edited rows are saved, so "GR" ends up as 60, 95, 75, and no copy is added
        // beside it.
        assertEquals(List.of(60.0, 95.0, 75.0), values(stored("GR")));
        assertEquals(List.of("GR"), PB_Log_IO_Manager.getInstance(fx.path).getLogList(fx.name, "w1", fx.wellboreId));
    }

    @Test
    void saveAsNewRefusesATakenNameAndThenAddsTheCopyBesideTheLog() throws Exception {
        SwingTestSupport.find(dialog, JTable.class).setValueAt("95", 1, 2);
        ((JRadioButton) SwingTestSupport.field(dialog, "rbtSaveAsNew")).setSelected(true);
        JTextField name = (JTextField) SwingTestSupport.field(dialog, "txtNewName");
        // "gr" differs from "GR" only in case, and it must still be refused with the message shown
        // and without the OK flag being set.
        name.setText("gr");
        press("btnOkActionPerformed");
        assertEquals(List.of("Log name gr already exists !"), messages);
        assertFalse(dialog.isIsOk());

        name.setText("GR edited");
        press("btnApplyActionPerformed");
        press("btnOkActionPerformed");

        assertTrue(dialog.isIsOk());
        // The original log keeps its values, and only the copy carries the edit to 95.
        assertEquals(List.of(60.0, 90.0, 75.0, 50.0), values(stored("GR")));
        assertEquals(List.of(60.0, 95.0, 75.0, 50.0), values(stored("GR edited")));
    }

    @Test
    void smoothingSavesAMedianSmoothedCopyAndRefusesAnEvenSpan() throws Exception {
        ((JComboBox<?>) SwingTestSupport.field(dialog, "actionCombo")).setSelectedItem("Smoothing");
        JTextField span = (JTextField) SwingTestSupport.field(dialog, "txtSmothingFactor");
        // An even span of 4 must be refused with a message; only odd spans are accepted.
        span.setText("4");
        press("btnApplyActionPerformed");
        assertEquals(List.of("Span Value should be odd number"), messages);

        span.setText("3");
        press("btnApplyActionPerformed");
        press("btnOkActionPerformed");

        assertTrue(dialog.isIsOk());
        // With span 3 and windows cut short at both ends, the expected medians are: index 0 gives
        // median(60, 90) = 75; index 1 gives median(60, 90, 75) = 75; index 2 gives median(90, 75,
        // 50) = 75; index 3 gives median(75, 50) = 62.5. The result is stored as "GRSmooth".
        assertEquals(List.of(75.0, 75.0, 75.0, 62.5), values(stored("GRSmooth")));
        assertEquals(List.of(60.0, 90.0, 75.0, 50.0), values(stored("GR")));
    }

    @Test
    void savingAnEditAfterSmoothingKeepsTheSmoothedValuesOutOfTheLog() throws Exception {
        JComboBox<?> action = (JComboBox<?>) SwingTestSupport.field(dialog, "actionCombo");
        action.setSelectedItem("Smoothing");
        ((JTextField) SwingTestSupport.field(dialog, "txtSmothingFactor")).setText("3");
        press("btnApplyActionPerformed");
        // After smoothing is applied, switching back to "Editing" and pressing OK must store the
        // unchanged values, not the smoothed ones.
        action.setSelectedItem("Editing");
        press("btnOkActionPerformed");

        assertTrue(dialog.isIsOk());
        assertEquals(List.of(60.0, 90.0, 75.0, 50.0), values(stored("GR")));
    }
}
