/*
 * Tests the deviation survey panel of a wellbore known only by a temporary id. deviated() switches
 * the well type to Deviated and loads MD, inclination and azimuth rows, and run() fires a handler
 * on the event thread while a Swing Timer answers each modal dialog it opens. Messages shown by
 * those dialogs are collected per test, so the expected warnings can be asserted in the order they
 * appeared.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The survey table of one wellbore: calculation, well type switch and CSV export. */
class XKria_Deviation_Survey_PanelTest {

    /**
     * Text of each option pane seen by run, in the order shown; JUnit makes a new instance per
     * test, so it starts empty each time.
     */
    private final List<String> messages = new ArrayList<>();

    private static XKria_Deviation_Survey_Panel deviated(String... mdIncAzm) throws Exception {
        XKria_Deviation_Survey_Panel panel = new XKria_Deviation_Survey_Panel("tmp1", null, null);
        ((JComboBox<?>) SwingTestSupport.field(panel, "wellTypeComboBox")).setSelectedItem("Deviated");
        // Arguments come in triples, one row each.
        for (int i = 0; i < mdIncAzm.length; i += 3) {
            ((DefaultTableModel) panel.getsurveyTable().getModel()).addRow(new Object[]{mdIncAzm[i], mdIncAzm[i + 1], mdIncAzm[i + 2]});
        }
        return panel;
    }

    /** Runs the handler (or selects the well type) on the event thread; a file chooser gets the file, a message the button. */
    private void run(XKria_Deviation_Survey_Panel panel, String handler, String button, File file) throws Exception {
        // While invokeAndWait blocks the test thread, a modal dialog opened by the handler runs
        // its own event loop on the event thread, which still delivers this timer's ticks every
        // 100 ms, so the dialog gets answered and the handler can return.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing()) {
                    continue;
                }
                JFileChooser chooser = SwingTestSupport.find((JDialog) w, JFileChooser.class);
                // A file chooser receives the given file; any other showing dialog is taken to
                // hold a JOptionPane, whose message is recorded before the named button is
                // clicked.
                if (chooser != null) {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                } else {
                    messages.add(String.valueOf(SwingTestSupport.find((JDialog) w, JOptionPane.class).getMessage()));
                    SwingTestSupport.button((JDialog) w, button).doClick();
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    // "select:Vertical" selects "Vertical" after cutting the 7-character prefix,
                    // so the combo box's listeners run as they would for a user.
                    if (handler.startsWith("select:")) {
                        ((JComboBox<?>) SwingTestSupport.field(panel, "wellTypeComboBox")).setSelectedItem(handler.substring(7));
                    } else {
                        SwingTestSupport.press(panel, handler);
                    }
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
        } finally {
            // Stopped in finally so the timer cannot answer dialogs of a later call or test.
            timer.stop();
        }
    }

    private static double cell(JTable table, int row, int column) {
        // Commas are removed first so a value shown with thousands separators, such as "1,954.93",
        // still parses.
        return Double.parseDouble(table.getValueAt(row, column).toString().replace(",", ""));
    }

    @Test
    void calculateFillsTvdDisplacementAndDoglegByMinimumCurvature(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_Deviation_Survey_Panel panel = deviated("0", "0", "0", "1000", "0", "0", "2000", "30", "90");
        run(panel, "calculateButtonActionPerformed", "OK", null);

        JTable table = panel.getsurveyTable();
        assertTrue(messages.isEmpty(), messages.toString());
        // Minimum curvature from 1000 to 2000 ft: the dogleg is 30 degrees (0.5236 rad), the ratio
        // factor is 2/0.5236 × tan 15° = 1.0235, the TVD gain is 500 × (cos 0 + cos 30) × 1.0235 =
        // 954.93, east is 500 × (0 + sin 30 × sin 90) × 1.0235 = 255.87 with north 0, and 30
        // degrees over 1000 ft is 3 per 100.
        assertEquals(1000, cell(table, 1, 3), 1e-3);
        assertEquals(1954.93, cell(table, 2, 3), 0.01);
        assertEquals(0, cell(table, 2, 4), 0.01);
        assertEquals(255.87, cell(table, 2, 5), 0.01);
        assertEquals(255.87, cell(table, 2, 6), 0.01);
        assertEquals(3, cell(table, 2, 7), 1e-3);
    }

    @Test
    void calculateRefusesANegativeOrDecreasingMd(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_Deviation_Survey_Panel negative = deviated("0", "0", "0", "-10", "5", "0");
        run(negative, "calculateButtonActionPerformed", "OK", null);
        // The negative MD is cleared to an empty string and its message recorded.
        assertEquals("", negative.getsurveyTable().getValueAt(1, 0));

        XKria_Deviation_Survey_Panel decreasing = deviated("0", "0", "0", "1000", "5", "0", "900", "5", "0");
        run(decreasing, "calculateButtonActionPerformed", "OK", null);
        // The decreasing row gets no TVD, and the messages hold both warnings in the order the two
        // runs raised them.
        assertNull(decreasing.getsurveyTable().getValueAt(2, 3));
        assertEquals(List.of("MD can not be negative at row 2", "Current MD 900.0 should be less than previous MD 1000.0"), messages);
    }

    @Test
    void switchingToVerticalWipesTheSurveyOnlyWhenConfirmed(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_Deviation_Survey_Panel panel = deviated("0", "0", "0", "1000", "10", "45");

        // Answering No keeps the panel deviated with its rows; the Yes run below clears the rows
        // and the trajectory, and each run records one prompt.
        run(panel, "select:Vertical", "No", null);
        assertFalse(panel.isVertical());
        assertEquals(2, panel.getRowCount());

        run(panel, "select:Vertical", "Yes", null);
        assertEquals(2, messages.size());
        assertTrue(panel.isVertical());
        assertEquals(0, panel.getRowCount());
        assertNull(panel.getTrajectory());
    }

    @Test
    void exportWritesNamesUnitsAndRowsAsCsv(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_Deviation_Survey_Panel panel = deviated("0", "0", "0", "1000", "0", "0", "2000", "30", "90");
        run(panel, "calculateButtonActionPerformed", "OK", null);
        // The chosen file has no extension, and the export writes survey.csv.
        run(panel, "exportSurveyButtonActionPerformed", "OK", dir.resolve("survey").toFile());

        List<String> lines = Files.readAllLines(dir.resolve("survey.csv"));
        assertEquals(List.of("MD,Inc,AZM,TVD,N-S,E-W,H-Dist,Dogleg", "ft,dega,dega,ft,ft,ft,ft"), lines.subList(0, 2));
        // Two header lines plus one line per survey row, three here; the last row's MD is written
        // as "2000" and its TVD as calculated above.
        assertEquals(5, lines.size());
        String[] last = lines.get(4).split(",");
        assertEquals("2000", last[0]);
        assertEquals(1954.93, Double.parseDouble(last[3]), 0.01);
    }
}
