/*
 * Checks the casing and tubing settings dialog opened from the panel's settings button. The
 * check-box choices come from resources/WellInfoSetting.properties under user.dir, which the test
 * points at its temp directory and restores afterwards. A timer changes the boxes and presses
 * Apply. The test then reads the file back, inspects the casing table's column widths and checks
 * whether the tubing panel is shown.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.awt.Window;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class CasingSettingsTest {

    /**
     * Value before the test, put back after each test.
     */
    private final String userDir = System.getProperty("user.dir");

    @AfterEach
    void restore() {
        System.setProperty("user.dir", userDir);
    }

    @Test
    void applyKeepsTheChoicesInTheSettingsFileAndHidesTheUncheckedColumns(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        Path settings = dir.resolve("resources/WellInfoSetting.properties");
        Files.createDirectories(settings.getParent());
        // Grade shown and weight hidden at the start, so the test can see the dialog load these
        // choices.
        Files.writeString(settings, "settingButton=true\ncGrade=true\ncWeight=false\n");
        System.setProperty("user.dir", dir.toString());
        // Created after user.dir points at the temp directory.
        XKria_CasingandTubing_Panel panel = new XKria_CasingandTubing_Panel("tmp1");

        boolean[] weightShownAtOpen = new boolean[1];
        Timer apply = new Timer(100, null);
        apply.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof CasingSettings && w.isShowing()) {
                    apply.stop();
                    try {
                        // Read before any change, so it reflects what the dialog loaded from the
                        // file.
                        weightShownAtOpen[0] = ((JCheckBox) SwingTestSupport.field(w, "cWeight")).isSelected();
                        ((JCheckBox) SwingTestSupport.field(w, "cGrade")).setSelected(false);
                        ((JCheckBox) SwingTestSupport.field(w, "cWeight")).setSelected(true);
                        ((JCheckBox) SwingTestSupport.field(w, "tInfo")).setSelected(false);
                        // Apply saves the choices and closes the dialog, letting the handler below
                        // return.
                        SwingTestSupport.button((CasingSettings) w, "Apply").doClick();
                    } catch (Exception ex) {
                        w.dispose();
                    }
                }
            }
        });
        apply.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    // Calls the button's private handler by name on the event thread, where the
                    // modal dialog opens.
                    SwingTestSupport.press(panel, "settingBtnActionPerformed");
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
        } finally {
            apply.stop();
        }

        // The dialog opened with weight unchecked, as the file said.
        assertFalse(weightShownAtOpen[0]);
        Properties stored = new Properties();
        try (Reader in = Files.newBufferedReader(settings)) {
            stored.load(in);
        }
        // Keys that the dialog did not change keep their values.
        assertEquals("true", stored.getProperty("settingButton"));
        assertEquals("false", stored.getProperty("cGrade"));
        assertEquals("true", stored.getProperty("cWeight"));
        assertEquals("false", stored.getProperty("tInfo"));
        JTable casing = panel.getCasingTable();
        // Column 7, the grade, is hidden with a max width of 0; column 8, the weight, is shown
        // again at 150.
        assertEquals(0, casing.getColumnModel().getColumn(7).getMaxWidth());
        assertEquals(150, casing.getColumnModel().getColumn(8).getMaxWidth());
        // With tInfo off, the tubing panel is hidden.
        assertFalse(((JPanel) SwingTestSupport.field(panel, "tubingPanel")).isVisible());
    }
}
