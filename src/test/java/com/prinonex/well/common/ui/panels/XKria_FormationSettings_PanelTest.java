/*
 * Drives the formation settings panel of a single wellbore through its button handlers and checks
 * the rows of its formation table. press runs a handler on the event thread while a timer answers
 * whatever dialog the handler opens, and depth reads a table cell as a number. Tests fill the
 * table model directly or through the handlers. Where depths matter they set the depth singleton
 * CasingCache, which is cleared after each test so its values do not carry over.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import java.awt.Window;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.ObjFormationMarker;

import static org.junit.jupiter.api.Assertions.*;

/** The formation table of one wellbore: adding, inserting, export and import of formation tops. */
class XKria_FormationSettings_PanelTest {

    /**
     * Messages of the option panes that press closed, in order. JUnit makes a new test instance
     * per method by default, so each test starts with an empty list.
     */
    private final List<String> messages = new ArrayList<>();

    @AfterEach
    void forgetCachedDepths() {
        // CasingCache is a singleton, so the air gap, water depth and last MD set by one test
        // would otherwise still be there in the next.
        CasingCache.getInstance().clearCache();
    }

    /** Presses the handler on the event thread: a file chooser gets the file, a message is closed, the insert dialog is filled. */
    private void press(XKria_FormationSettings_Panel panel, String handler, File file, String... insert) throws Exception {
        // Fires every 100 ms on the event thread and still runs while the handler below waits in a
        // modal dialog, because a showing modal dialog keeps dispatching events. Each tick acts on
        // every showing dialog.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing()) {
                    continue;
                }
                JFileChooser chooser = SwingTestSupport.find((JDialog) w, JFileChooser.class);
                JOptionPane pane = SwingTestSupport.find((JDialog) w, JOptionPane.class);
                try {
                    // A file chooser gets the given file and is approved, and an option pane has
                    // its message noted and is closed. Any other dialog is taken as the insert
                    // dialog: its private name, top and bottom fields are filled from insert
                    // before OK.
                    if (chooser != null) {
                        chooser.setSelectedFile(file);
                        chooser.approveSelection();
                    } else if (pane != null) {
                        messages.add(String.valueOf(pane.getMessage()));
                        w.dispose();
                    } else {
                        ((JTextField) SwingTestSupport.field(w, "nameField")).setText(insert[0]);
                        ((JTextField) SwingTestSupport.field(w, "topField")).setText(insert[1]);
                        ((JTextField) SwingTestSupport.field(w, "bottomField")).setText(insert[2]);
                        SwingTestSupport.button((JDialog) w, "OK").doClick();
                    }
                } catch (Exception ex) {
                    // Any failure, such as an insert dialog met while insert is empty, closes the
                    // dialog so the blocked handler can return instead of hanging the test.
                    w.dispose();
                }
            }
        });
        timer.start();
        try {
            // invokeAndWait blocks the test thread until the handler and every dialog it opened
            // are done. A checked exception from the reflective press is rethrown unchecked so the
            // lambda compiles and the test fails.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    SwingTestSupport.press(panel, handler);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
        } finally {
            // Stopped in finally so a failing handler leaves no timer clicking the dialogs of
            // later tests.
            timer.stop();
        }
    }

    private static double depth(JTable table, int row, int column) {
        // Cell values are turned to text and stripped of commas before parsing, so "1,500" reads
        // as 1500.
        return Double.parseDouble(table.getValueAt(row, column).toString().replace(",", ""));
    }

    @Test
    void addedFormationsRunFromBelowAirGapAndWaterToTheLastHoleDepth(@TempDir Path dir) throws Exception {
        // The fixture is built for the project it sets up under dir; the panel below is given only
        // the id "tmp1".
        new ProjectFixture(dir);
        // By the setter names these are metres: 25 m of air gap and 100 m of water, 125 m
        // together.
        CasingCache.getInstance().setAirgapMeter(25);
        CasingCache.getInstance().setWaterDepthMeter(100);
        CasingCache.getInstance().addLastMD("tmp1", 1500);
        DeviationCacheForNewWell cache = new DeviationCacheForNewWell();
        // A deviation path in feet with measured depths 0, 1000 and 2000 and vertical depths 0,
        // 1000 and 1800, registered under the panel's id.
        cache.setWellPathEncapsulator("tmp1", new WellPathEncapsulator(new double[]{0, 1000, 2000}, new double[]{0, 1000, 1800}, "ft"));
        XKria_FormationSettings_Panel panel = new XKria_FormationSettings_Panel("tmp1");
        panel.setDeviationCacheForNewWell(cache);
        JTable table = panel.getFormationTable();

        press(panel, "addFormationButtonActionPerformed", null);
        assertEquals("Formation 1", table.getValueAt(0, 0));
        // The first top lies below air gap and water: 125 m / 0.3048 ≈ 410.105 ft.
        assertEquals(410.105, depth(table, 0, 2), 1e-3);
        // Column 4, the bottom MD, is the 1500 recorded as the last MD of "tmp1".
        assertEquals(1500, depth(table, 0, 4), 1e-9);
        // Column 5 is that bottom taken through the deviation path: 1500 lies halfway between 1000
        // and 2000, so 1000 + 0.5 × 800 = 1400.
        assertEquals(1400, depth(table, 0, 5), 1e-9);

        // A second add moves the hole bottom to the new last row and leaves blank both the bottom
        // of the row above and the top of the new row.
        press(panel, "addFormationButtonActionPerformed", null);
        assertEquals("", table.getValueAt(0, 4));
        assertEquals("Formation 2", table.getValueAt(1, 0));
        assertEquals("", table.getValueAt(1, 2));
        assertEquals(1500, depth(table, 1, 4), 1e-9);
    }

    @Test
    void anInsertedFormationInsideAnotherSplitsIt(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        XKria_FormationSettings_Panel panel = new XKria_FormationSettings_Panel("tmp1");
        JTable table = panel.getFormationTable();
        ((DefaultTableModel) table.getModel()).addRow(new Object[]{"Formation 1", "Default", "1000", "1000", "2000", "2000", "-16777216"});

        // The insert dialog is filled with a formation from 1200 to 1500, which lies inside the
        // 1000 to 2000 row.
        press(panel, "InsertFormationButtonActionPerformed", null, "Marl", "1200", "1500");

        assertEquals(3, table.getRowCount());
        // Row r must run from bounds[r] to bounds[r + 1], giving 1000–1200, 1200–1500 and
        // 1500–2000, with the rows named "Formation 1" to "Formation 3".
        double[] bounds = {1000, 1200, 1500, 2000};
        for (int row = 0; row < 3; row++) {
            assertEquals("Formation " + (row + 1), table.getValueAt(row, 0));
            assertEquals(bounds[row], depth(table, row, 2), 1e-9);
            assertEquals(bounds[row + 1], depth(table, row, 4), 1e-9);
            assertEquals(bounds[row + 1], depth(table, row, 5), 1e-9);
        }
    }

    @Test
    void exportedTopsImportIntoAnotherWellboreAndOtherFilesAreRefused(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        // The source panel is tied to the fixture's well and wellbore, while the target below is
        // built on the id "tmp2" alone.
        XKria_FormationSettings_Panel source = new XKria_FormationSettings_Panel(new WeakReference<>(p.well), p.wellboreId, p.wellboreId);
        DefaultTableModel model = (DefaultTableModel) source.getFormationTable().getModel();
        model.addRow(new Object[]{"Sand", "Default", "1000", "1000", "1500", "1500", "-16777216"});
        model.addRow(new Object[]{"Shale", "Default", "1500", "1500", "2200", "2200", "-16776961"});
        // The chosen name has no extension and the import below reads tops.xml, so the export adds
        // ".xml".
        press(source, "exportFormationButtonActionPerformed", dir.resolve("tops").toFile());

        XKria_FormationSettings_Panel target = new XKria_FormationSettings_Panel("tmp2");
        press(target, "importFormationButtonActionPerformed", dir.resolve("tops.xml").toFile());
        JTable table = target.getFormationTable();
        assertEquals(2, table.getRowCount());
        assertEquals("Shale", table.getValueAt(1, 0));
        assertEquals(1500, depth(table, 1, 2), 1e-6);
        assertEquals(2200, depth(table, 1, 4), 1e-6);

        // A well-formed XML file that holds no formation data must be refused with a message and
        // must leave the two imported rows in place.
        Files.writeString(dir.resolve("other.xml"), "<logs/>\n");
        press(target, "importFormationButtonActionPerformed", dir.resolve("other.xml").toFile());
        assertEquals("Invalid Formation Data!", messages.get(messages.size() - 1));
        assertEquals(2, table.getRowCount());
    }

    @Test
    void aRowWithoutThicknessLeavesTheRowsBelowItInTheMarkers(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        XKria_FormationSettings_Panel panel = new XKria_FormationSettings_Panel(new WeakReference<>(p.well), p.wellboreId, p.wellboreId);
        DefaultTableModel model = (DefaultTableModel) panel.getFormationTable().getModel();
        model.addRow(new Object[]{"Sand", "Default", "1000", "1000", "1500", "1500", "-16777216"});
        // Marl has no thickness: its top and bottom are both 1500.
        model.addRow(new Object[]{"Marl", "Default", "1500", "1500", "1500", "1500", "-16711681"});
        model.addRow(new Object[]{"Shale", "Default", "1500", "1500", "2200", "2200", "-16776961"});

        // Only Sand and Shale become markers. The zero-thickness row is skipped, and the row after
        // it is still taken.
        ObjFormationMarker[] markers = panel.getFormationMarkers(p.wellboreId, "w1", false).getFormationMarkerArray();

        assertEquals(List.of("Sand", "Shale"), Arrays.stream(markers).map(ObjFormationMarker::getName).toList());
    }
}
