/*
 * Drives the unit dialog's add-dimension path through SwingTestSupport's reflection helpers. It
 * adds a "viscosity" dimension with two unit rows, applies, and checks the text of the
 * unitdimensions.xml written under the resources folder. user.dir points at the temporary
 * directory during the test and is put back after each one.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.well.common.ui.Dialogs.Add_New_Unit_Dialog;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The unit dialog's "Add Dimension" half, whose XML this class writes (the category half is in Add_New_Unit_DialogTest). */
class newUnitClassEncapsulator_XML_IOTest {

    /**
     * Captured when the test instance is built, so restore can undo the change to user.dir.
     */
    private final String userDir = System.getProperty("user.dir");

    @AfterEach
    void restore() {
        System.setProperty("user.dir", userDir);
    }

    @Test
    void aNewDimensionWithItsUnitsAndRangesIsWrittenOnApply(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        new File("resources").mkdirs();
        System.setProperty("user.dir", dir.toString());
        Add_New_Unit_Dialog dialog = new Add_New_Unit_Dialog(null, false);
        // Answers with "OK" the message dialogs the dialog's buttons open; stopping it in the
        // finally block keeps it from answering dialogs of later tests.
        Timer answers = SwingTestSupport.answerDialogs("OK");
        try {
            SwingTestSupport.press(dialog, "btnAddDimensionActionPerformed");
            ((JComboBox<?>) SwingTestSupport.field(dialog, "cmbUnitDimension")).setSelectedItem("viscosity");
            SwingTestSupport.press(dialog, "btnAddActionPerformed");
            // Two presses give two rows in the unit table, filled below as rows 0 and 1.
            SwingTestSupport.press(dialog, "btnAddActionPerformed");
            JTable units = (JTable) SwingTestSupport.field(dialog, "unitTable");
            units.setValueAt("cP", 0, 0);
            units.setValueAt("0", 0, 1);
            units.setValueAt("100", 0, 2);
            // Row 1 gets only a unit name, so its two range cells stay empty and appear as
            // "Pa.s,," in the written XML.
            units.setValueAt("Pa.s", 1, 0);
            SwingTestSupport.press(dialog, "btnUpdateActionPerformed");
            // The dialog's private f1 field is pointed at a file inside the temporary directory
            // before Apply.
            SwingTestSupport.setField(dialog, "f1", dir.resolve("ranges.properties").toFile());
            SwingTestSupport.press(dialog, "btnApplyActionPerformed");
        } finally {
            answers.stop();
        }

        String dimensions = Files.readString(dir.resolve("resources/unitdimensions.xml"));
        assertTrue(dimensions.contains("viscosity"), dimensions);
        assertTrue(dimensions.contains("cP,0,100"), dimensions);
        assertTrue(dimensions.contains("Pa.s,,"), dimensions);
        dialog.dispose();
    }
}
